/*
 * Holds a widget's layout, type, products and web path, copied once from WidgetData when the
 * widget is built. openContent later picks a Navigator screen from the type string. PRODUCTS
 * quietly does nothing when the activity or navigator is null, while the other four types use
 * Intrinsics.checkNotNull, which throws a NullPointerException in that case.
 */
package unnamed;

import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Widget that shows a list of products and opens
 * the matching screen depending on its type
 */
public final class ProductListWidget extends BaseWidget {
  private int layout;
  @Nullable
  private String type;
  private boolean isLastWidget;
  @Nullable
  private ProductList<Product> products;
  @Nullable
  private String webPath;

  public final int getLayout() {
    return layout;
  }

  @Nullable
  public final ProductList<Product> getProducts() {
    return products;
  }

  /**
   * Creates the widget
   *
   * @param activity - The activity to use
   * @param data - The data to use
   * @param isLastWidget - Whether this is the last widget
   */
  public ProductListWidget(@Nullable BaseActivity activity, @Nullable WidgetData data, boolean isLastWidget) {
    super(activity, data);
    this.isLastWidget = isLastWidget;
    // With null data, layout stays 0 and type, webPath and products stay null, so openContent will
    // later do nothing.
    if (data != null) {
      this.type = data.getType();
      this.webPath = data.getWebPath();
      this.products = data.getProducts();
      this.layout = data.getLayout();
    }
  }

  public final void openContent() {
    String type = this.type;
    // A null type, or any string other than the five constants, falls through to the return with
    // no navigation.
    if (type != null) { switch(type) {
        case TYPE_PRODUCTS: {
           BaseActivity activity = this.getActivity();
           if (activity != null) {
              Navigator navigator = activity.getNavigator();
              if (navigator != null) {
                 navigator.openProducts(this.getKey(), this.webPath);
              }
           }
           return;
        }
        // Name, category and flag are each looked up through getData and getInfo. Each one comes
        // out as null when the data or info is missing, and that null is passed on to
        // openCollection.
        case TYPE_COLLECTION: {
           BaseActivity activity = this.getActivity();
           Intrinsics.checkNotNull(activity);
           Navigator navigator = activity.getNavigator();
           Intrinsics.checkNotNull(navigator);
           WidgetData data = this.getData();
           Boolean flag = null;
           String name = data != null ? data.getName() : null;
           String key = this.getKey();
           data = this.getData();
           WidgetInfo info;
           String category;
           if (data != null && (info = data.getInfo()) != null) {
              category = info.getCategory();
           } else {
              category = null;
           }
           data = this.getData();
           if (data != null) {
              info = data.getInfo();
              if (info != null) {
                 flag = info.getFlag();
              }
           }
           navigator.openCollection(name, key, category, flag);
           return;
        }
        case TYPE_SPECIAL_OFFERS: {
           BaseActivity activity = this.getActivity();
           Intrinsics.checkNotNull(activity);
           Navigator navigator = activity.getNavigator();
           Intrinsics.checkNotNull(navigator);
           // SPECIAL_OFFERS passes (false, true) as the two booleans, the reverse of NEW_PRODUCTS
           // below at (true, false). Both pass the widget key third.
           navigator.openProductFilter(false, true, this.getKey());
           return;
        }
        case TYPE_NEW_PRODUCTS: {
           BaseActivity activity = this.getActivity();
           Intrinsics.checkNotNull(activity);
           Navigator navigator = activity.getNavigator();
           Intrinsics.checkNotNull(navigator);
           navigator.openProductFilter(true, false, this.getKey());
           return;
        }
        case TYPE_SHOWCASE_PRODUCTS: {
           BaseActivity activity = this.getActivity();
           Intrinsics.checkNotNull(activity);
           Navigator navigator = activity.getNavigator();
           Intrinsics.checkNotNull(navigator);
           // The activity is fetched again here for the first argument. It is the same object that
           // was already null-checked above.
           navigator.openShowcase(this.getActivity(), this.getKey());
           return;
        }
     }

      return;
    }

  }

  public static final class Companion {
    /**
     * The marker argument is ignored; this simply delegates to the no-arg constructor.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public Companion() {
    }
  }

  @NotNull
  private static final String TYPE_PRODUCTS = "PRODUCTS";
  @NotNull
  private static final String TYPE_COLLECTION = "COLLECTION";
  @NotNull
  private static final String TYPE_SPECIAL_OFFERS = "SPECIAL_OFFERS";
  @NotNull
  private static final String TYPE_NEW_PRODUCTS = "NEW_PRODUCTS";
  @NotNull
  private static final String TYPE_SHOWCASE_PRODUCTS = "SHOWCASE_PRODUCTS";
  @NotNull
  public static final Companion Companion = new Companion(null);
  /**
   * Read-only here: the flag is set only in the constructor.
   */
  public final boolean isLastWidget() {
    return isLastWidget;
  }
}
