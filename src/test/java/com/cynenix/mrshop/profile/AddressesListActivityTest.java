package com.cynenix.mrshop.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.softairgames.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ApiTestCase;

/** Issue 13: the older address book (profile/AddressesListActivity), reached by its intent. */
public class AddressesListActivityTest extends ApiTestCase {

    @Test
    public void listsPicksAndDeletesAddresses() {
        logIn();
        AddressesListActivity list = Robolectric.buildActivity(AddressesListActivity.class,
                new Intent(context, AddressesListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.lista_indirizzi);
        waitUntil(() -> rows.getChildCount() == 1);

        rows.getChildAt(0).performClick();
        assertEquals("1", shadowOf(list).getNextStartedActivity().getStringExtra("id_address"));
        rows.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.findViewById(R.id.avviso).getVisibility() == View.VISIBLE);
        assertEquals(0, server.addresses("john@example.com").size());
    }
}
