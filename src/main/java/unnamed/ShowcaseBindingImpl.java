/*
 * Keeps the showcase layout in step with a ShowcaseViewModel. setViewModel observes the view
 * model's status and url fields, and a change to either marks the binding dirty and asks for a
 * rebind. executeBindings then copies both current values into the status image and the address
 * text. The two buttons are wired once in the constructor and call whichever view model is set
 * when clicked, so replacing the view model needs no rewiring.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds the showcase: the status picture and the scanned address; the scan and confirm buttons
 * answer the view model.
 */
public class ShowcaseBindingImpl extends ShowcaseBinding {
  private final ImageView statusImage;
  private final TextView urlText;
  /**
   * True from invalidateAll or an observed change until executeBindings runs; hasPendingBindings
   * reports it.
   */
  private boolean dirty;

  public ShowcaseBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Two local fields: 0 watches the status and 1 the address, matching the ids passed to
    // updateRegistration.
    super(bindingComponent, root, 2);
    statusImage = root.findViewById(R.id.status_image);
    urlText = root.findViewById(R.id.url_text);
    // The listeners read viewModel at click time, so a click before setViewModel, or after it is
    // set to null, does nothing.
    root.findViewById(R.id.qr_button).setOnClickListener(v -> { if (viewModel != null) viewModel.onQrButtonClick(); });
    root.findViewById(R.id.confirm_button).setOnClickListener(v -> { if (viewModel != null) viewModel.onConfirmButtonClick(); });
    setRootTag(root);
    // Forces a first bind so the views show the empty state before any view model arrives.
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable ShowcaseViewModel viewModel) {
    this.viewModel = viewModel;
    // Registering under an id replaces what was observed under it before; passing null drops the
    // old observation, so an earlier view model no longer triggers rebinds.
    updateRegistration(0, viewModel != null ? viewModel.getStatus() : null);
    updateRegistration(1, viewModel != null ? viewModel.getUrl() : null);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // Cleared before the values are read, so a change that lands during the bind marks the binding
    // dirty again.
    dirty = false;
    QrStatus status = viewModel != null ? viewModel.getStatus().get() : null;
    // With no view model the helper receives null rather than QR_EMPTY.
    BindingUtils.setCustomerDemoDrawable(statusImage, status);
    urlText.setText(viewModel != null ? viewModel.getUrl().get() : null);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Both fields lead to the same full rebind; returning true tells the framework one is needed.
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
    // No variable is settable by id; callers use setViewModel.
    return false;
  }
}
