package com.cynenix.mrshop.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.ShopTestCase;
import com.cynenix.softairgames.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.ProductsFragment;

public class MainActivityTest extends ShopTestCase {
    @Before
    public void settings() {
        loadSettings();
    }

    static RecyclerView list(MainActivity home) {
        return home.findViewById(R.id.container).findViewById(R.id.recycler_view);
    }

    @Test
    public void homeShowsTheShowcaseProducts() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProductsFragment);
        RecyclerView grid = list(home);
        waitUntil(() -> grid.getAdapter().getItemCount() == 8);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 10000);
        TextView title = grid.getChildAt(0).findViewById(R.id.title_text);
        assertEquals("M4 Carbine AEG", title.getText().toString());
    }
}
