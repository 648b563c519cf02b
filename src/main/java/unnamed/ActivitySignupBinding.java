/*
 * Declares the views of the sign-up and personal data screen, passed in by the subclass, and keeps
 * the presenter behind a getter. The address block is held as a nested binding rather than a view,
 * so callers reach its fields and root through it. The subclass wires the presenter's observable
 * flags and button actions.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the sign-up and personal-data screen (activity_signup): the custom fields, the address
 * block, the terms, the GDPR block and the screen's presenter.
 */
public abstract class ActivitySignupBinding extends SimpleDataBinding {
  @NonNull public final Toolbar toolbar;
  @NonNull public final RecyclerView customFieldsContainer;
  /**
   * Built by the subclass around the address_layout view, so its visibility is set through
   * getRoot().
   */
  @NonNull public final LayoutAddressFormBinding addressLayout;
  @NonNull public final CheckBox termsCheckbox;
  @NonNull public final TextView gdprText;
  @NonNull public final View gdprLinksLayout;
  @NonNull public final View gdprCsvButton;
  @NonNull public final View gdprPdfButton;
  /**
   * Set in the subclass's setViewModel and read by its click listeners when a button is clicked.
   */
  @Bindable protected ProfileFormPresenter mViewModel;

  protected ActivitySignupBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar,
                                  RecyclerView customFieldsContainer, LayoutAddressFormBinding addressLayout,
                                  CheckBox termsCheckbox, TextView gdprText, View gdprLinksLayout, View gdprCsvButton,
                                  View gdprPdfButton) {
    super(bindingComponent, root, localFieldCount);
    this.toolbar = toolbar;
    this.customFieldsContainer = customFieldsContainer;
    this.addressLayout = addressLayout;
    this.termsCheckbox = termsCheckbox;
    this.gdprText = gdprText;
    this.gdprLinksLayout = gdprLinksLayout;
    this.gdprCsvButton = gdprCsvButton;
    this.gdprPdfButton = gdprPdfButton;
  }

  @Nullable
  public ProfileFormPresenter getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable ProfileFormPresenter viewModel);
}
