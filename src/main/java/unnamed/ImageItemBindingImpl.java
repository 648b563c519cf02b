/*
 * Loads a pager page's picture with Glide. setModel stores the model and marks the binding dirty.
 * The data binding framework later calls executeBindings, which clears the flag and starts the
 * load into the page's image view.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.cynenix.softairgames.R;

/**
 * Loads the model's picture into the page.
 */
public class ImageItemBindingImpl extends ImageItemBinding {
  /**
   * True from invalidateAll until executeBindings starts, and hasPendingBindings reports it.
   */
  private boolean dirty;

  public ImageItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0, root.findViewById(R.id.image_prodotto));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setModel(@Nullable ImageItemModel model) {
    this.model = model;
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    // With a null model the view keeps whatever picture it last showed.
    if (model != null) {
      Glide.with(imageProdotto).load(model.getPath()).into(imageProdotto);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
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
