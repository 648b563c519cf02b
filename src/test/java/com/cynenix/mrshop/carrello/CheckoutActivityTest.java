/*
 * Robolectric tests of CheckoutActivity's address step, run against the test API: shown addresses
 * and total, delivery custom fields, the address picker and address form, required field
 * validation, the rebinding of checkbox and select rows, and the permission and document flow of a
 * file field. The @Before adds a product to a logged-in customer's cart, saves that cart locally
 * and serialises the cart's custom field groups into config. That config is the step configuration
 * the screen receives as keyCheckoutStepConfig, and tests may replace it before launching. The
 * effects of Next are checked on a freshly fetched server cart, not only on the screen.
 */
package com.cynenix.mrshop.carrello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.addresses.view.AddressesListActivity;
import com.cynenix.mrshop.profile.AddressActivity;
import com.cynenix.softairgames.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.ApiTestCase;
import unnamed.Cart;
import unnamed.CartItem;
import unnamed.DatabaseHelper;
import unnamed.ProductCartApi;
import unnamed.Result2;
import unnamed.ShopApiClient;

/** The checkout's address step, from CheckoutActivity as the cart opens it. */
public class CheckoutActivityTest extends ApiTestCase {
    private String config;

    @Before
    public void customerCart() {
        loadSettings();
        logIn();
        // Product "2" with quantity 1.0; the returned cart is saved locally so the total shown can
        // be compared with findCart() later.
        JsonObject cart = ApiTestCase.<Result2<JsonObject>>await(cb -> ProductCartApi.INSTANCE.addProduct(activity, "2", null, null, 1.0, cb)).getData();
        ApiTestCase.<Cart>await(cb -> DatabaseHelper.getInstance().saveCartAsync(context, cart, cb));
        // The server's custom field groups for this cart become the default config.
        List<CartItem> groups = ApiTestCase.<Result2<List<CartItem>>>await(cb -> ProductCartApi.INSTANCE.getCustomFields(activity, cb)).getData();
        config = CartItem.Companion.toJson(groups);
    }

    private CheckoutActivity launch() {
        return shown(started());
    }

    private ActivityController<CheckoutActivity> started() {
        // The controller is returned, not the activity, so a test can recreate the screen later.
        return Robolectric.buildActivity(CheckoutActivity.class, new Intent().putExtra("keyCheckoutStepConfig", config)).setup();
    }

    private static CheckoutActivity shown(ActivityController<CheckoutActivity> controller) {
        CheckoutActivity screen = controller.get();
        // The progress view going GONE marks the end of loading addresses and fields; tests read
        // the screen only after that.
        waitUntil(() -> screen.findViewById(R.id.progress).getVisibility() == View.GONE);
        return screen;
    }

    /** The checkout's delivery fields: these fields of the given type with two options each. */
    private static String deliveryFields(String... typesAndIds) {
        // Arguments come in type and id pairs: ("CHECKBOX", "kit", "SELECT", "team") gives one
        // DELIVERY group with two fields, each editable with options a and b. An odd count
        // overruns the array on the last pair.
        StringBuilder fields = new StringBuilder();
        for (int i = 0; i < typesAndIds.length; i += 2) {
            fields.append(i > 0 ? "," : "").append("{\"id\":\"").append(typesAndIds[i + 1]).append("\",\"label\":\"L\",\"type\":\"")
                    .append(typesAndIds[i]).append("\",\"editable\":true,\"extensions\":\"jpg, png\",")
                    .append("\"options\":[{\"id\":\"a\",\"label\":\"A\"},{\"id\":\"b\",\"label\":\"B\"}]}");
        }
        return "[{\"area\":\"DELIVERY\",\"step\":\"delivery\",\"fields\":[" + fields + "]}]";
    }

    private static View row(CheckoutActivity screen, int position) {
        // findViewHolderForAdapterPosition is null for a row that is not laid out, so this only
        // works for rows on screen.
        return ((RecyclerView) screen.findViewById(R.id.delivery_fields)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(CheckoutActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Intent next(CheckoutActivity screen) {
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private JsonObject serverCart() {
        // Fetched again each time, so it shows what Next really set on the server.
        return await(cb -> ProductCartApi.fetchCart(context, cb));
    }

    /** Whether some text view on the screen shows this text (e.g. a snackbar's). */
    private static boolean shows(View view, String text) {
        // Depth-first search of the view tree; the loop tests for ViewGroup on every pass, so a
        // plain view just ends the loop.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void savedAddressesAndFieldsAreShownAndNextSetsTheCartAddressesThenOpensTheCarriers() {
        CheckoutActivity screen = launch();

        // Only the end of the label is compared, so a prefix before the amount is allowed.
        assertTrue(text(screen, R.id.cart_total).endsWith(DatabaseHelper.getInstance().findCart().getTotal()));
        waitUntil(() -> text(screen, R.id.shipping_address).contains("Via Roma 1"));
        assertTrue(text(screen, R.id.billing_address).contains("Via Roma 1"));
        assertEquals(1, DatabaseHelper.getInstance().findAllAddresses().size());
        // The default config from the server holds two delivery fields.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.delivery_fields)).getAdapter().getItemCount());

        screen.findViewById(R.id.next_button).performClick();

        Intent next = next(screen);
        assertEquals(ShippingMethodsActivity.class.getName(), next.getComponent().getClassName());
        // The step config is forwarded to the carriers screen, so the next step still has the
        // delivery_notes field.
        assertTrue(next.getStringExtra("keyCheckoutStepConfig").contains("delivery_notes"));
        JsonObject cart = serverCart();
        // Both cart addresses become "1", the customer's only saved address.
        assertEquals("1", cart.get("shipping_address_id").getAsString());
        assertEquals("1", cart.get("billing_address_id").getAsString());
    }

    @Test
    public void emptyOptionalFieldsAreSentEmpty() {
        CheckoutActivity screen = launch();

        screen.findViewById(R.id.next_button).performClick();

        next(screen);
        List<CartItem> groups = ApiTestCase.<Result2<List<CartItem>>>await(cb -> ProductCartApi.INSTANCE.getCustomFields(activity, cb)).getData();
        // Fields the user never touched are stored on the server as "" rather than left unset.
        assertEquals("", groups.get(0).getFields().get(0).getDefaultValue());
        assertEquals("", groups.get(0).getFields().get(1).getDefaultValue());
    }

    @Test
    public void theShippingAddressPickedInTheAddressBookGoesOnTheCart() {
        // saveAddress only reports success, so the new address's id is found afterwards by its
        // alias.
        ApiTestCase.<Result2<Boolean>>await(cb -> ShopApiClient.INSTANCE.saveAddress(activity, null, "Work", "John", "Doe", "Corso Francia 5",
                "", "Torino", "10143", "10", "144", "+39 011 1", "", "", "", "", "", cb));
        String workId = null;
        for (JsonElement a : ApiTestCase.<JsonArray>await(cb -> ShopApiClient.INSTANCE.getAddresses(activity, cb))) {
            if ("Work".equals(a.getAsJsonObject().get("alias").getAsString())) {
                workId = a.getAsJsonObject().get("id").getAsString();
            }
        }
        CheckoutActivity screen = launch();

        screen.findViewById(R.id.shipping_address).performClick();
        Intent picker = next(screen);
        assertEquals(AddressesListActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("shipping", false));
        // The picker's result is delivered with its id extra; only the shipping address changes,
        // and billing keeps Via Roma 1.
        shadowOf(screen).receiveResult(picker, 300, new Intent().putExtra("id", workId));

        waitUntil(() -> text(screen, R.id.shipping_address).contains("Corso Francia 5"));
        assertTrue(text(screen, R.id.billing_address).contains("Via Roma 1"));
        screen.findViewById(R.id.next_button).performClick();
        next(screen);
        assertEquals(workId, serverCart().get("shipping_address_id").getAsString());
    }

    @Test
    public void withoutAddressesNextOpensTheAddressForm() {
        // With the only address deleted, the screen shows the no-address view and Next opens the
        // address form for result with request code 1 instead of moving on.
        ApiTestCase.<Result2<Boolean>>await(cb -> ShopApiClient.INSTANCE.deleteAddress(activity, "1", cb));
        CheckoutActivity screen = launch();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_address).getVisibility());

        screen.findViewById(R.id.next_button).performClick();

        ShadowActivity.IntentForResult form = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), form.intent.getComponent().getClassName());
        assertEquals(1, form.requestCode);
    }

    @Test
    public void aRequiredFieldLeftEmptyStopsTheStepWithTheAreaMessage() {
        // One required TEXT field that the test never fills.
        config = "[{\"area\":\"DELIVERY\",\"step\":\"delivery\",\"fields\":[{\"id\":\"team_name\",\"key\":\"team_name\","
                + "\"label\":\"Team name\",\"type\":\"TEXT\",\"required\":true,\"editable\":true}]}]";
        CheckoutActivity screen = launch();

        screen.findViewById(R.id.next_button).performClick();

        String message = screen.getString(R.string.custom_fields_error_delivery);
        waitUntil(() -> shows(screen.getWindow().getDecorView(), message));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The failed check happens before any cart update: the shipping address id on the server
        // is still JSON null.
        assertTrue(serverCart().get("shipping_address_id").isJsonNull());
    }

    @Test
    public void reboundCheckboxAndSelectRowsKeepTheirOptionsAndChoices() {
        // A CHECKBOX row with two options and a SELECT row; the second checkbox is ticked and the
        // second spinner item chosen before the adapter rebinds every row.
        config = deliveryFields("CHECKBOX", "kit", "SELECT", "team");
        CheckoutActivity screen = launch();
        ((ViewGroup) row(screen, 0).findViewById(R.id.container)).getChildAt(1).findViewById(R.id.check_box).performClick();
        ((Spinner) row(screen, 1).findViewById(R.id.spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        ((RecyclerView) screen.findViewById(R.id.delivery_fields)).getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup boxes = row(screen, 0).findViewById(R.id.container);
        // After rebinding the row still has exactly two checkboxes, none added twice, and keeps
        // the ticked box and the chosen spinner item.
        assertEquals(2, boxes.getChildCount());
        assertTrue(((CheckBox) boxes.getChildAt(1).findViewById(R.id.check_box)).isChecked());
        assertEquals(1, ((Spinner) row(screen, 1).findViewById(R.id.spinner)).getSelectedItemPosition());
    }

    @Test
    public void aFileFieldAsksForBothPermissionsAndTakesADocumentOnlyWhileItsRowWaits() {
        config = deliveryFields("FILE", "licence");
        ActivityController<CheckoutActivity> controller = started();
        CheckoutActivity screen = shown(controller);
        ShadowPackageManager packages = shadowOf(screen.getPackageManager());
        // A rationale to show means a permission was refused before, so the click must ask for it
        // again rather than give up.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        // Both refused once before: they are asked for again.
        row(screen, 0).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertNotNull(asked);
        // Storage granted, the camera refused for good: an error, not the same question again.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        // Grant results line up with requestedPermissions by index; the test expects storage
        // listed first and the camera second.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The same request object still being the last proves no new request was made after the
        // permanent refusal.
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
        waitUntil(() -> shows(screen.getWindow().getDecorView(), "No permission granted"));

        // Both granted: the picker opens; a document picked once the screen was recreated is dropped.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        row(screen, 0).performClick();
        // With both permissions granted the row offers a choice; item 0 starts the document picker
        // for result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult documents = shadowOf(screen).getNextStartedActivityForResult();
        Uri document = Uri.parse("content://com.example.documents/1");
        // Content is registered for the document uri so that reading it would succeed, leaving the
        // screen's own state as the only thing that can drop the result.
        shadowOf(context.getContentResolver()).registerInputStream(document, new ByteArrayInputStream(new byte[] {1, 2}));
        CheckoutActivity recreated = shown(controller.recreate());
        // The result goes to the recreated instance, not to the one whose row was waiting, and the
        // adapter still holds only the single field row.
        recreated.onActivityResult(documents.requestCode, Activity.RESULT_OK, new Intent().setData(document));
        assertEquals(1, ((RecyclerView) recreated.findViewById(R.id.delivery_fields)).getAdapter().getItemCount());
    }
}
