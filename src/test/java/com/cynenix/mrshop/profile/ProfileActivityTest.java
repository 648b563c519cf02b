/*
 * Opens ProfileActivity the way the app does, through Navigator.showAccount on the base test
 * activity. A logged-in customer with points gets 7 menu rows: six screens, then logout. Only the
 * first row, SignUpActivity, is opened with edit set to true. Logout clears the login, the cart
 * badge and the NavigationMenu selection, then finishes the screen. Without points, the rewards
 * row is left out and 6 remain. A logged-out user, or one whose re-login is refused, is sent to
 * LoginActivity instead.
 */
package com.cynenix.mrshop.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.addresses.view.AddressesListActivity;
import com.cynenix.mrshop.login.view.LoginActivity;
import com.cynenix.mrshop.login.view.SignUpActivity;
import com.cynenix.mrshop.profile.view.EditPasswordActivity;
import com.cynenix.mrshop.rewards.view.RewardsSummaryActivity;
import com.cynenix.mrshop.vouchers.view.VouchersActivity;
import com.cynenix.softairgames.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.ApiTestCase;
import unnamed.AuthStore;
import unnamed.CartBadge;
import unnamed.NavigationMenu;

/** The profile menu, opened through Navigator.showAccount, its entries and logout. */
public class ProfileActivityTest extends ApiTestCase {

    /**
     * Waits for showAccount to start an activity, since that start can come later. It then builds
     * ProfileActivity from that very intent, so the extras it was given carry over.
     */
    private ProfileActivity showAccount() {
        activity.getNavigator().showAccount();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ProfileActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void entriesOpenTheirScreensAndLogoutEndsTheSession() {
        logIn();
        // A nonzero cart count makes logout's reset to 0 visible.
        CartBadge.setCartCount(context, 3);
        ProfileActivity profile = showAccount();
        RecyclerView menu = profile.findViewById(R.id.menu_list);
        // 7 rows: the six screens below, then logout at index 6.
        assertEquals(7, menu.getChildCount());
        assertEquals(NavigationMenu.PROFILE, new NavigationMenu(context).getSelected());

        // The array is in menu order, so element i is the screen row i must open.
        Class<?>[] screens = {SignUpActivity.class, AddressesListActivity.class, OrdersHistoryActivity.class,
                VouchersActivity.class, RewardsSummaryActivity.class, EditPasswordActivity.class};
        for (int i = 0; i < screens.length; i++) {
            menu.getChildAt(i).performClick();
            Intent opened = shadowOf(profile).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(i == 0, opened.getBooleanExtra("edit", false));
        }

        // Index 6 is the logout row.
        menu.getChildAt(6).performClick();
        assertFalse(AuthStore.isLoggedIn(context));
        assertEquals(0, CartBadge.getCartCount(context));
        assertNull(new NavigationMenu(context).getSelected());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void withoutPointsTheRewardsEntryIsLeftOut() {
        logIn();
        ApiTestCase.<unnamed.Result2<com.google.gson.JsonObject>>await(cb -> unnamed.FidelityRepository.INSTANCE.transformCredits(activity, null, cb));
        // all the points became a voucher: no points left
        RecyclerView menu = showAccount().findViewById(R.id.menu_list);
        // One row fewer than the 7 shown when points remain.
        assertEquals(6, menu.getAdapter().getItemCount());
    }

    @Test
    public void loggedOutTheAccountEntryOpensTheLogin() {
        // Not logged in, so LoginActivity is started straight away and read without waiting.
        activity.getNavigator().showAccount();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedReLoginOpensTheLoginNotTheMenu() {
        logIn();
        // the account is deleted elsewhere: its session and credentials stop working
        ProfileActivityTest.<Boolean>await(cb -> unnamed.ShopApiClient.INSTANCE.deleteProfile(activity, cb));

        activity.getNavigator().showAccount();

        // Here the start comes only after a login attempt, which the deleted account makes fail.
        // The session is then dropped.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AuthStore.isLoggedIn(context));
    }
}
