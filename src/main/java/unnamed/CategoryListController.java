/*
 * Looks up one category by id through DatabaseHelper when constructed, and fills a list beneath
 * it. loadSubItems prefers the category's subcategories, falls back to its related products, and
 * otherwise raises showEmptyView. The chosen adapter is stored and handed to the ViewListener.
 * User actions go out through Listener: a subcategory tap or a header tap reports a picked
 * category, and a header tap with no loaded category reports back.
 */
package unnamed;

import androidx.databinding.ObservableBoolean;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

// Loads a category and shows either its subcategories or its products
public final class CategoryListController implements CategoryAdapter.CategoryAdapterListener {
    @NotNull
    private final BaseActivity context;
    @NotNull
    private final Listener listener;
    @NotNull
    private final ViewListener viewListener;
    @NotNull
    private final String categoryId;
    @Nullable
    private Category category;
    @Nullable
    private Boolean isLast;
    @NotNull
    private final ObservableBoolean showEmptyView;

    public static interface Listener {

        void onCategoryPicked(@Nullable Category category);

        void onBack();
    }

    public static interface ViewListener {

        void onSubAdapterReady(@Nullable RealmAdapter<?, ?> adapter);
    }

    @Nullable
    private RealmAdapter<?, ?> adapterSubList;

    public CategoryListController(@NotNull BaseActivity context,
                                  @NotNull Listener listener,
                                  @NotNull ViewListener viewListener,
                                  @NotNull String categoryId, boolean isLast) {
        super();
        this.context = context;
        this.listener = listener;
        this.viewListener = viewListener;

        this.categoryId = categoryId;
        // Stays FALSE unless categoryId is non-null, in which case the constructor argument
        // replaces it.
        this.isLast = Boolean.FALSE;
        this.showEmptyView = new ObservableBoolean(false);

        if(categoryId != null) {
            //get current category
            DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance();
            Intrinsics.checkNotNull(databaseHelper);
            // findCategory can come back null; sub items are then not loaded at all, so no adapter
            // reaches the view and showEmptyView stays false.
            this.category = databaseHelper.findCategory(categoryId);
            this.isLast = isLast;

            //get sub items
            if(category != null)
                loadSubItems();
        }
    }

    @Override
    public void onCategorySelected(@Nullable Category category ) {
        // Callback from the CategoryAdapter built in loadSubItems, which is given this controller;
        // the chosen subcategory goes straight to the outer listener.
        listener.onCategoryPicked(category);
    }

    @NotNull
    public final String getCategoryName() {
        String name;

        // Without a loaded category the header shows the localized back label instead, matching
        // onCategoryClicked, which then reports back.
        if (this.category != null) {
            Category current = this.category;
            Intrinsics.checkNotNull( current );
            name = current.getName();
            Intrinsics.checkNotNull( name );
            return name;
        }

        String backLabel =  context.getString(R.string.back);
        Intrinsics.checkNotNullExpressionValue( backLabel, "getString(...)" );
        return backLabel;
    }

    @NotNull
    public final ObservableBoolean getShowEmptyView() {
        return showEmptyView;
    }

    @Nullable
    public final Boolean getIsLast() {
        // In a flat catalog the answer is always TRUE; otherwise it comes from the loaded
        // category, or is null when none was found. The isLast field is not read here.
        return  !NetworkUtils.INSTANCE.isFlatCatalog() ? category != null ? category.isLast() : null
                : Boolean.TRUE;
    }

    public final void loadSubItems( ) {
        //check for subitems inside category
        ProductList<Category> subcategories;
        DatabaseHelper helper;

        helper = DatabaseHelper.Companion.getInstance();
        Intrinsics.checkNotNull( helper );
        subcategories = helper.findSubcategories(categoryId);

        //show subcategories
        if (subcategories != null && subcategories.size() > 0) {
            adapterSubList = new CategoryAdapter(this.context, this, subcategories);
            viewListener.onSubAdapterReady( (CategoryAdapter) adapterSubList );

        } else {
            //get related products
            helper = DatabaseHelper.Companion.getInstance();
            Intrinsics.checkNotNull( helper );
            // Products are fetched only in this branch; if none come back either, showEmptyView is
            // set true, and nothing in this class sets it back to false.
            ProductList<Product> products = helper.findRelatedProducts(categoryId);

            //show products
            if ( products != null && products.size() > 0) {
                adapterSubList = new ProductAdapter(context, products, false, 0, 8, null);
                viewListener.onSubAdapterReady( (ProductAdapter) adapterSubList );

            } else {
                //show empty view
                showEmptyView.set(true);
            }
        }
    }

    public final void onCategoryClicked() {
        //notify category picked
        if (category != null) {
            listener.onCategoryPicked(category);

        } else {
            listener.onBack();
        }
    }
}
