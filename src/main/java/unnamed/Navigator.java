package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.cynenix.mrshop.MrShopApplication;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.base.view.MainActivity;
import com.cynenix.mrshop.notifications.view.NotificationsActivity;
import com.cynenix.mrshop.products.view.ProductsActivity;
import com.cynenix.mrshop.rewards.view.RewardsSummaryActivity;
import com.cynenix.mrshop.vouchers.view.VouchersActivity;
import com.cynenix.softairgames.R;

/**
 * Opens the app's screens from the screen it belongs to.
 */
public class Navigator {
    private final BaseActivity activity;

    public Navigator(BaseActivity activity) {
        this.activity = activity;
    }

    private Intent homeIntent() {
        return new Intent(activity, MrShopApplication.getMainActivityClass());
    }

    public void openHome() {
        activity.startActivity(homeIntent());
    }

    /**
     * A link's section and id (its last two path parts): a product opens on the home screen's
     * product details; any other section opens the home screen.
     */
    public void openDeepLink(String section, String id) {
        Intent intent = homeIntent();
        if ("product".equals(section)) {
            intent.putExtra(MainActivity.productDetailsKey(), id);
        }
        activity.startActivity(intent);
    }

    // ─── catalog: product lists, search, notifications ─────────────────────────

    /** A product list; the arguments are ProductsFragment's. */
    private void openProductList(String title, Bundle arguments) {
        activity.startActivity(new Intent(activity, ProductsActivity.class).putExtras(arguments).putExtra(ProductsActivity.TITLE, title));
    }

    private static Bundle listArguments(String key, String value) {
        Bundle arguments = new Bundle();
        arguments.putString(key, value);
        return arguments;
    }

    /** The products of a web path (e.g. "new_products", "products?id_category=8"). */
    public void openProducts(String title, String webPath) {
        openProductList(title, listArguments("productsWebPath", webPath));
    }

    /** New products and/or special offers. */
    public void openProductFilter(boolean newProducts, boolean specialOffers, String title) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("newProductsFlag", newProducts);
        arguments.putBoolean("specialOffersFlag", specialOffers);
        openProductList(title != null ? title : activity.getString(newProducts ? R.string.new_products : R.string.special_offers), arguments);
    }

    public void openNewProducts(boolean newProducts, boolean specialOffers, String title) {
        openProductFilter(newProducts, specialOffers, title);
    }

    public void openSpecialOffers(boolean newProducts, boolean specialOffers) {
        openProductFilter(newProducts, specialOffers, null);
    }

    /** The showcase: the products of the shop's home category. */
    public void openShowcase(BaseActivity from, String title) {
        Settings settings = SessionManager.getSettings(activity);
        openProductList(title, listArguments("categoryId", settings != null ? settings.getHomeCategoryId() : null));
    }

    public void openCategoryBrand(String idCategory, String title) {
        openProductList(title, listArguments("categoryId", idCategory));
    }

    public void openCollection(String name, String key, String category, Boolean flag) {
        openProductList(name != null ? name : key, listArguments("categoryId", category));
    }

    /** A category's products (titled with its stored name). */
    public void openCategory(String id) {
        openProductList(null, listArguments("categoryId", id));
    }

    public void openSearch() {
        activity.startActivity(new Intent(activity, ProductsActivity.class).putExtra(ProductsActivity.SEARCH, true));
    }

    public void openNotifications() {
        activity.startActivity(new Intent(activity, NotificationsActivity.class));
    }

    public void showNotifications() {
        openNotifications();
    }

    /** The number of products the list holds, under the screen's title. */
    public void showProductCount(int count) {
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setSubtitle(activity.getResources().getQuantityString(R.plurals.products_count, count, count));
        }
    }

    /** A product's details: the product screen (issue 9) is not in the tree yet; its issue opens it here. */
    public void openProductDetails(String id) {
    }

    public void openProduct(String id, boolean showOptions) {
        openProductDetails(id);
    }

    // ─── account: profile, orders, rewards, vouchers ──────────────────────────

    public void openRewards() {
        activity.startActivity(new Intent(activity, RewardsSummaryActivity.class));
    }

    /** The customer's vouchers; the chosen one's code comes back to {@code requestCode} as "voucherKey". */
    public void openVouchers(int requestCode) {
        activity.startActivityForResult(new Intent(activity, VouchersActivity.class), requestCode);
    }
}
