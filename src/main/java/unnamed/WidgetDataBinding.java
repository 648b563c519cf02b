/*
 * Abstract data-binding base that exposes a bindable WidgetItem to the layout. Subclasses
 * implement setWidget to store the item and refresh the bound views.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class WidgetDataBinding extends ViewDataBinding {
  // variables
  @Bindable
  public WidgetItem mWidget;
  // methods
  public WidgetDataBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  public abstract void setWidget(@Nullable WidgetItem widget);
}
