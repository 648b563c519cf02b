/*
 * Keeps an input box and a text field model in step both ways. Bind writes the model's label as
 * hint, its editable state and its text into the box, and a watcher sends what the user types back
 * to the model once the box has been bound.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/** Finds the views of item_custom_field_text and shows the row's field in them. */
public class ItemTextFieldBindingImpl extends ItemTextFieldBinding {
  /** False from a new view model until it is shown: the box's old text is not the new field's. */
  private boolean bound;

  public ItemTextFieldBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 1 matches the single registration slot 0 that setViewModel uses for the model's text.
    super(bindingComponent, root, 1, root.findViewById(R.id.edit_text));
    editText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
      @Override public void afterTextChanged(Editable s) {
        if (bound && mViewModel != null) mViewModel.onTextChanged(s.toString());
      }
    });
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable TextFieldViewModel viewModel) {
    mViewModel = viewModel;
    bound = false;
    updateRegistration(0, viewModel != null ? viewModel.getText() : null);
    invalidateAll();
  }

  @Override
  protected void bind() {
    editText.setHint(mViewModel != null ? mViewModel.getLabel() : null);
    editText.setEnabled(mViewModel != null && mViewModel.getCustomFieldInfo().isEditable());
    String text = mViewModel != null ? mViewModel.getText().get() : "";
    // setText runs only when the box differs, because setting equal text would still fire the
    // watcher and move the cursor back to the start; a null model text always differs and empties
    // the box.
    if (!editText.getText().toString().equals(text)) editText.setText(text);
    bound = true;
  }
}
