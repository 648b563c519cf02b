/*
 * Ties the sign-up screen's buttons to the presenter and shows the delete button and address block
 * from two of the presenter's observable flags. setViewModel passes those flags to observe and
 * invalidates. bind then sets the submit label and the two visibilities.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds the sign-up screen: the submit, delete-account and terms buttons answer the presenter; the
 * address block and the delete button show when the presenter says so.
 */
public class ActivitySignupBindingImpl extends ActivitySignupBinding {
  private final Button submitButton;
  private final View deleteAccountButton;

  public ActivitySignupBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 2 passed up matches the two observable slots, 0 and 1, used in setViewModel; the address
    // block gets its own binding around the included view.
    super(bindingComponent, root, 2, root.findViewById(R.id.toolbar), root.findViewById(R.id.custom_fields_container),
        new LayoutAddressFormBindingImpl(bindingComponent, root.findViewById(R.id.address_layout)),
        root.findViewById(R.id.terms_checkbox), root.findViewById(R.id.gdpr_text), root.findViewById(R.id.gdpr_links_layout),
        root.findViewById(R.id.gdpr_csv_button), root.findViewById(R.id.gdpr_pdf_button));
    submitButton = root.findViewById(R.id.submit_button);
    deleteAccountButton = root.findViewById(R.id.delete_account_button);
    // Listeners read mViewModel when clicked, so they act on a presenter set later and ignore
    // clicks before one is set.
    submitButton.setOnClickListener(v -> { if (mViewModel != null) mViewModel.submitForm(); });
    deleteAccountButton.setOnClickListener(v -> { if (mViewModel != null) mViewModel.showDeleteAccountDialog(); });
    root.findViewById(R.id.terms_link).setOnClickListener(v -> { if (mViewModel != null) mViewModel.showTerms(); });
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable ProfileFormPresenter viewModel) {
    mViewModel = viewModel;
    observe(0, viewModel != null ? viewModel.getShowDeleteAccount() : null);
    observe(1, viewModel != null ? viewModel.getShowAddressFields() : null);
    invalidateAll();
  }

  @Override
  protected void bind() {
    // isEditMode is not among the observed flags, so the label is refreshed only when bind runs
    // for another reason, such as after setViewModel.
    submitButton.setText(mViewModel != null && mViewModel.isEditMode() ? R.string.save : R.string.sign_up);
    // With no presenter both the delete button and the address block are hidden.
    deleteAccountButton.setVisibility(mViewModel != null && mViewModel.getShowDeleteAccount().get() ? View.VISIBLE : View.GONE);
    addressLayout.getRoot().setVisibility(mViewModel != null && mViewModel.getShowAddressFields().get() ? View.VISIBLE : View.GONE);
  }
}
