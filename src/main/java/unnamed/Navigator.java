package unnamed;

import android.content.Intent;

import com.cynenix.mrshop.MrShopApplication;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.base.view.MainActivity;
import com.cynenix.mrshop.rewards.view.RewardsSummaryActivity;
import com.cynenix.mrshop.vouchers.view.VouchersActivity;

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

    // Account: profile, orders, rewards, vouchers

    public void openRewards() {
        activity.startActivity(new Intent(activity, RewardsSummaryActivity.class));
    }

    /** The customer's vouchers; the chosen one's code comes back to {@code requestCode} as "voucherKey". */
    public void openVouchers(int requestCode) {
        activity.startActivityForResult(new Intent(activity, VouchersActivity.class), requestCode);
    }
}
