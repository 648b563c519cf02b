/*
 * Runs the product screen tests against Shopify settings: products are opened by Storefront global
 * ids, variants take the place of combinations, and items go into the cart by variant id. Each add
 * is confirmed by waiting for the dialog that follows it and then reading the cart back. An
 * unknown id must end in an error dialog with no add button.
 */
package com.cynenix.mrshop.dettaglio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynenix.mrshop.customfields.view.ProductCustomFieldsManagerActivity;
import com.cynenix.softairgames.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The product screen when the shop runs on Shopify: the Storefront's product, added to the shop's cart by variant. */
public class ShopifyModeTest extends ProductTestCase {

    @Before
    public void shopify() {
        // Runs after the base class's @Before, so these settings replace the default ones.
        loadShopifySettings();
    }

    private static String shownDialogMessage() {
        // Progress dialogs are skipped, so only the dialog that ends the request counts; the wait
        // expects such a dialog to appear.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void showsTheStoresProductAndAddsItsVariantToTheCart() {
        logInShopifyCustomer();
        ProductDetailActivity screen = open("gid://shopify/Product/18", null);
        assertEquals("Full Face Mask", text(screen, R.id.product_title));

        click(screen, R.id.add_to_cart);

        shownDialogMessage();
        JsonObject line = cart().getAsJsonArray("items").get(0).getAsJsonObject();
        // With no variant chosen, the line carries the product's own id and quantity 1.
        assertEquals("gid://shopify/Product/18", line.get("product_id").getAsString());
        assertEquals(1, line.get("quantity").getAsInt());
    }

    @Test
    public void theChosenVariantShowsItsPriceAndStockAndIsAdded() {
        logInShopifyCustomer();
        ProductDetailActivity screen = open("gid://shopify/Product/19", null);
        assertEquals("Available: 12", text(screen, R.id.stock_quantity));

        click(screen, R.id.attributes);
        ProductAttributesActivity options = launch(ProductAttributesActivity.class, nextStarted(screen));
        ViewGroup list = options.findViewById(R.id.attribute_list);
        // The Options heading comes first, then one row per variant, so child 2 is the second
        // variant.
        assertEquals("Options\nM/L\nXL/XXL", lines(list));
        list.getChildAt(2).performClick();
        screen.onActivityResult(ProductDetailActivity.REQUEST_ATTRIBUTES, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        // The price shows the currency code, and the wait confirms that the chosen variant has
        // been applied.
        waitUntil(() -> text(screen, R.id.product_price).equals("64.00 EUR"));
        assertEquals("Available: 4", text(screen, R.id.stock_quantity));
        click(screen, R.id.add_to_cart);

        shownDialogMessage();
        // The cart line's combination_id is the chosen variant's global id.
        assertEquals("gid://shopify/ProductVariant/192", cart().getAsJsonArray("items").get(0).getAsJsonObject().get("combination_id").getAsString());
    }

    @Test
    public void aGuestAddsTheStoresProductToTheCart() {
        // No login here: a guest can add too.
        ProductDetailActivity screen = open("gid://shopify/Product/20", null);

        click(screen, R.id.add_to_cart);

        shownDialogMessage();
        assertEquals("gid://shopify/Product/20", cart().getAsJsonArray("items").get(0).getAsJsonObject().get("product_id").getAsString());
    }

    @Test
    public void anUnknownProductShowsTheStoresError() {
        // Launched without open's wait on the title; the error dialog is awaited instead.
        ProductDetailActivity screen = launch(ProductDetailActivity.class, new Intent(context, ProductDetailActivity.class)
                .putExtra(ProductCustomFieldsManagerActivity.KEY_PRODUCT_ID, "gid://shopify/Product/999"));

        assertEquals("Unknown product: gid://shopify/Product/999", shownDialogMessage());
        // With the error shown, the add button stays hidden.
        assertFalse(visible(screen, R.id.add_to_cart));
    }
}
