package unnamed;

import android.content.Intent;

import com.cynenix.mrshop.MrShopApplication;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.base.view.MainActivity;
import com.cynenix.mrshop.base.view.SiteActivity;
import com.cynenix.mrshop.info.store.view.StoreActivity;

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

    // ─── customer service, CMS pages, stores ───

    /** A CMS page by its id, titled until the page brings its own title. */
    public void openCms(int idCms, String title) {
        activity.startActivity(new Intent(activity, SiteActivity.class).putExtra(SiteActivity.PAGE_ID, idCms)
                .putExtra(SiteActivity.PAGE_TITLE, title));
    }

    /** One store's details and its place on the map. */
    public void openStore(String id) {
        activity.startActivity(new Intent(activity, StoreActivity.class).putExtra(StoreActivity.KEY_STORE_ID, id));
    }
}
