/*
 * Connects the customer-service layout to a CustomerServiceViewModel. The constructor finds the
 * views and sends the subject, order, attachment and send clicks to the model. setViewModel
 * registers the model's three observables in slots 0 to 2, so a change in any of them marks the
 * binding dirty and schedules executeBindings. executeBindings then copies the subject name, the
 * order row's visibility, the assistance text and the progress state onto the views. Each click
 * listener checks viewModel first, so taps before setViewModel do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds the customer-service form: the chosen subject, the order row (for logged-in customers), the
 * chosen order's assistance messages and the progress; subject, order, attachment and send go to
 * the view model.
 */
public class CustomerServiceBindingImpl extends CustomerServiceBinding {
  private final TextView typeText;
  private final TextView assistanceText;
  private final View progress;
  private boolean dirty;

  public CustomerServiceBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 3 matches the three observable slots that setViewModel registers.
    super(bindingComponent, root, 3, root.findViewById(R.id.toolbar), root.findViewById(R.id.mail_text), root.findViewById(R.id.order_text),
        root.findViewById(R.id.file_text), root.findViewById(R.id.message_text), root.findViewById(R.id.terms_checkbox));
    typeText = root.findViewById(R.id.type_text);
    assistanceText = root.findViewById(R.id.assistance_text);
    progress = root.findViewById(R.id.progress);
    typeText.setOnClickListener(v -> { if (viewModel != null) viewModel.onTypeClick(); });
    orderText.setOnClickListener(v -> { if (viewModel != null) viewModel.onOrderClick(); });
    fileText.setOnClickListener(v -> { if (viewModel != null) viewModel.onAttachmentClick(); });
    root.findViewById(R.id.send_button).setOnClickListener(v -> { if (viewModel != null) viewModel.onSendClick(); });
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable CustomerServiceViewModel viewModel) {
    this.viewModel = viewModel;
    // Passing null for a slot drops the earlier registration, so replacing or clearing the model
    // stops updates from the old one.
    updateRegistration(0, viewModel != null ? viewModel.getSelectedTypeName() : null);
    updateRegistration(1, viewModel != null ? viewModel.getAssistanceMessages() : null);
    updateRegistration(2, viewModel != null ? viewModel.isLoading() : null);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    typeText.setText(viewModel != null ? viewModel.getSelectedTypeName().get() : null);
    // isLoggedIn is a plain boolean, not an observable, so the order row is only set again on a
    // full rebind such as the one setViewModel requests.
    orderText.setVisibility(viewModel != null && viewModel.isLoggedIn() ? View.VISIBLE : View.GONE);
    String messages = viewModel != null ? viewModel.getAssistanceMessages().get() : null;
    assistanceText.setText(messages);
    // showAssistance turns an empty message list into null, so the panel hides instead of showing
    // a blank block.
    assistanceText.setVisibility(messages != null ? View.VISIBLE : View.GONE);
    progress.setVisibility(viewModel != null && viewModel.isLoading().get() ? View.VISIBLE : View.GONE);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Every observed change, whatever its slot, leads to a full rebind of all views.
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
