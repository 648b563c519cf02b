/*
 * Holds the actions that the profile menu entries run, each starting a screen from the given
 * activity. Most go through open, which starts an activity class with no extras. Personal data
 * adds an edit flag, and rewards goes through the activity's navigator instead. logout hands the
 * end of the session to the listener before it closes the activity.
 */
package unnamed;

import android.content.Intent;

import com.cynenix.mrshop.addresses.view.AddressesListActivity;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.login.view.SignUpActivity;
import com.cynenix.mrshop.profile.OrdersHistoryActivity;
import com.cynenix.mrshop.profile.view.EditPasswordActivity;
import com.cynenix.mrshop.vouchers.view.VouchersActivity;

/**
 * The profile menu's actions: each entry opens its screen; logout ends the session through the
 * listener and closes the menu.
 */
public class ProfileViewModel {

    public interface ProfileListener {
        void onLogoutClick();
    }

    private final BaseActivity activity;
    private final ProfileListener listener;

    public ProfileViewModel(BaseActivity activity, ProfileListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private void open(Class<?> screen) {
        // A plain Intent with no extras or flags, so the new screen opens on top of the current
        // one.
        activity.startActivity(new Intent(activity, screen));
    }

    /** The sign-up form in its edit mode. */
    public void openPersonalData() {
        activity.startActivity(new Intent(activity, SignUpActivity.class).putExtra("edit", true));
    }

    public void openAddresses() {
        open(AddressesListActivity.class);
    }

    public void openOrderHistory() {
        open(OrdersHistoryActivity.class);
    }

    public void openCoupons() {
        open(VouchersActivity.class);
    }

    public void openRewards() {
        activity.getNavigator().openRewards();
    }

    public void openEditPassword() {
        open(EditPasswordActivity.class);
    }

    public void logout() {
        // The listener runs first, while the activity is still alive; finish then closes the
        // profile screen.
        listener.onLogoutClick();
        activity.finish();
    }
}
