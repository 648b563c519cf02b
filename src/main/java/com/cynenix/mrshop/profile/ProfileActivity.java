/*
 * Builds the profile screen as a list of menu entries, each pairing an icon and a label with an
 * action that forwards to ProfileViewModel. The coupons and rewards entries appear only when the
 * stored user profile reports them; the other five are always added. The activity registers itself
 * as the view model's listener, so onLogoutClick resets navigation and cart badge state and then
 * reports the user as logged out.
 */
package com.cynenix.mrshop.profile;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CartBadge;
import unnamed.ProfileBinding;
import unnamed.ProfileMenuAdapter;
import unnamed.ProfileMenuItem;
import unnamed.ProfileViewModel;
import unnamed.SessionManager;
import unnamed.UserProfile;

public class ProfileActivity extends BaseActivity implements ProfileViewModel.ProfileListener {

  private ProfileViewModel viewModel;
  private ProfileBinding binding;
  private ProfileMenuAdapter adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_profile);

    getTracker().trackScreen(this, "profile");

    Toolbar toolbar = findViewById(R.id.toolbar);
    setBackButton(toolbar);

    // The second argument registers this activity as the ProfileListener that receives
    // onLogoutClick.
    viewModel = new ProfileViewModel(this, this);
    // May be null; then both optional entries are left out.
    UserProfile userProfile = SessionManager.getUserProfile(this);

    adapter = new ProfileMenuAdapter();
    List<ProfileMenuItem> items = new ArrayList<>();
    // Entries appear in the order they are added: seven rows when both optional entries apply,
    // five when neither does.
    items.add(new ProfileMenuItem(R.drawable.ic_profile_white_24dp, getString(R.string.personal_data), () -> openPersonalData()));
    items.add(new ProfileMenuItem(R.drawable.ic_map_marker_outline_24dp, getString(R.string.my_addresses), () -> openAddresses()));
    items.add(new ProfileMenuItem(R.drawable.ic_cart_outline_24dp, getString(R.string.order_history), () -> openOrderHistory()));
    if (userProfile != null && userProfile.hasCoupons()) {
      items.add(new ProfileMenuItem(R.drawable.ic_tag_outline_24dp, getString(R.string.coupons), () -> openCoupons()));
    }
    if (userProfile != null && userProfile.hasRewards()) {
      items.add(new ProfileMenuItem(R.drawable.ic_coin_white_24dp, getString(R.string.rewards), () -> openRewards()));
    }
    items.add(new ProfileMenuItem(R.drawable.ic_edit_white_24dp, getString(R.string.edit_password), () -> openEditPassword()));
    items.add(new ProfileMenuItem(R.drawable.ic_logout, getString(R.string.logout), () -> logout()));

    adapter.setItems(items, 0);

    binding.menuList.setLayoutManager(new LinearLayoutManager(this));
    binding.menuList.setHasFixedSize(true);
    binding.menuList.setAdapter(adapter);

    binding.setViewModel(viewModel);
  }

  @Override
  public void onLogoutClick() {
    navigationMenu.onLogout();

    // Cart id and count are reset to 0 so no cart from the ended session is shown.
    CartBadge.setCartId(this, 0L);
    CartBadge.setCartCount(this, 0L);

    // Passes false to the base activity's login-state handler once local state is cleared.
    onLoginStatusChanged(false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Marks the profile entry as the current one in the navigation menu on every return to this
    // screen.
    navigationMenu.selectProfile();
  }

  /**
   * These private wrappers are what the menu entries' lambdas call; each forwards to the view
   * model.
   */
  private void openPersonalData() {
    viewModel.openPersonalData();
  }

  private void openAddresses() {
    viewModel.openAddresses();
  }

  private void openOrderHistory() {
    viewModel.openOrderHistory();
  }

  private void openCoupons() {
    viewModel.openCoupons();
  }

  private void openRewards() {
    viewModel.openRewards();
  }

  private void openEditPassword() {
    viewModel.openEditPassword();
  }

  private void logout() {
    viewModel.logout();
  }

}
