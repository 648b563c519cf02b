/*
 * Data-binding base for the order summary screen. It exposes the layout's toolbar, terms checkbox,
 * scroll view, e-mail field, two lists, loading view and bottom bar as fields, and it holds the
 * PaymentCheckout that the subclass binds into the rest of the layout. The subclass finds the
 * views and passes them up through the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the order summary (activity_order_summary): its toolbar, lists, e-mail field, terms box,
 * loading and bottom bar, and the checkout (PaymentCheckout) it shows.
 */
public abstract class OrderSummaryBinding extends ViewDataBinding {
  @NonNull public final Toolbar toolbar;
  @NonNull public final CheckBox checkboxTerms;
  @NonNull public final ScrollView scrollView;
  @NonNull public final EditText inputEmail;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final View loadingView;
  @NonNull public final View bottomLayout;
  @NonNull public final RecyclerView customFieldsContainer;
  /**
   * Read through getViewModel; only setViewModel also registers its observables and schedules a
   * rebind.
   */
  @Bindable protected PaymentCheckout mViewModel;

  protected OrderSummaryBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar, CheckBox checkboxTerms,
      ScrollView scrollView, EditText inputEmail, RecyclerView recyclerView, View loadingView, View bottomLayout,
      RecyclerView customFieldsContainer) {
    super(bindingComponent, root, localFieldCount);
    this.toolbar = toolbar;
    this.checkboxTerms = checkboxTerms;
    this.scrollView = scrollView;
    this.inputEmail = inputEmail;
    this.recyclerView = recyclerView;
    this.loadingView = loadingView;
    this.bottomLayout = bottomLayout;
    this.customFieldsContainer = customFieldsContainer;
  }

  @Nullable
  public PaymentCheckout getViewModel() {
    return mViewModel;
  }

  /**
   * Implementations register the checkout's observable fields and invalidate the binding.
   */
  public abstract void setViewModel(@Nullable PaymentCheckout viewModel);
}
