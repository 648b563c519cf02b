/*
 * Drives the age gate from AgeVerificationViewModel. setViewModel registers three observables
 * under local ids 0 to 2 and asks for a rebind. A change to any of them marks the binding dirty,
 * and executeBindings then rereads every value and sets visibility and text. Button clicks go
 * straight to the view model and do nothing while it is null.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds the age gate: shown while the view model asks for it, with the minimum age and the
 * warning after a refusal; its buttons answer the view model.
 */
public class ActivitySplashScreenBindingImpl extends ActivitySplashScreenBinding {
  private final View ageLayout;
  private final TextView ageText;
  private final View ageWarning;
  private final View noConnection;
  /**
   * Set by invalidateAll and onFieldChange and cleared first thing in executeBindings;
   * hasPendingBindings reports it.
   */
  private boolean dirty;

  public ActivitySplashScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Three local fields, matching the three registration slots used in setViewModel.
    super(bindingComponent, root, 3, root.findViewById(R.id.logo), root.findViewById(R.id.container));
    ageLayout = root.findViewById(R.id.age_verification_layout);
    ageText = root.findViewById(R.id.age_verification_text);
    ageWarning = root.findViewById(R.id.age_verification_warning);
    noConnection = root.findViewById(R.id.no_connection);
    // The listeners read the viewModel field at click time, so a model set after construction is
    // still reached.
    root.findViewById(R.id.age_accept).setOnClickListener(v -> { if (viewModel != null) viewModel.onAcceptClicked(); });
    root.findViewById(R.id.age_refuse).setOnClickListener(v -> { if (viewModel != null) viewModel.onRefuseClicked(); });
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable AgeVerificationViewModel viewModel) {
    this.viewModel = viewModel;
    // Registering null empties the slot, so after a model is replaced the old model's changes no
    // longer reach this binding.
    updateRegistration(0, viewModel != null ? viewModel.getShowAgeVerificationScreen() : null);
    updateRegistration(1, viewModel != null ? viewModel.getShowAgeVerificationWarning() : null);
    updateRegistration(2, viewModel != null ? viewModel.getMinimumAge() : null);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    boolean showGate = viewModel != null && viewModel.getShowAgeVerificationScreen().get();
    ageLayout.setVisibility(showGate ? View.VISIBLE : View.GONE);
    ageWarning.setVisibility(viewModel != null && viewModel.getShowAgeVerificationWarning().get() ? View.VISIBLE : View.GONE);
    // With no model, the message is formatted with 0 as the age.
    ageText.setText(getRoot().getContext().getString(R.string.age_verification_message, viewModel != null ? viewModel.getMinimumAge().get() : 0));
    // isBlocked is not registered as an observable, so this view only updates when an observed
    // value changes or invalidateAll runs.
    noConnection.setVisibility(viewModel != null && viewModel.isBlocked() ? View.VISIBLE : View.GONE);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    dirty = true;
    return true;
  }

  @Override
  public void invalidateAll() {
    dirty = true;
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return dirty;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
