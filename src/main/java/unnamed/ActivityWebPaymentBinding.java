/*
 * Holds the web page screen's toolbar, which ActivityWebPaymentBindingImpl passes in; no bindable
 * variables are declared, so the binding works only as a typed view holder.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the web page screen (activity_web_payment): its toolbar; the web view is looked up by id.
 */
public abstract class ActivityWebPaymentBinding extends ViewDataBinding {
  @NonNull public final Toolbar toolbar;

  public ActivityWebPaymentBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar) {
    super(bindingComponent, root, localFieldCount);
    this.toolbar = toolbar;
  }
}
