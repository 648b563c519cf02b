/*
 * Shows themes as checkable rows and tracks which one is chosen. Each bound row gets a
 * ThemeItemViewModel that reports clicks back here. onThemeSelected then updates selectedTheme,
 * redraws every row, saves the theme through ThemeManager and forwards the id to the outside
 * listener. getItemCount and onBindViewHolder assert the item list is non-null, so a null list
 * throws once rows are requested.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> implements ThemeItemViewModel.ThemeItemListener {
   @NotNull
   private final BaseActivity context;
   @Nullable
   private final List<ThemeItem> itemList;
   private int selectedTheme;
   @NotNull
   private final ThemeAdapter.ThemeSelectionListener listener;

   public ThemeAdapter(@NotNull BaseActivity context, @Nullable List<ThemeItem> itemList, int selectedTheme, @NotNull ThemeAdapter.ThemeSelectionListener listener) {
      super();
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.context = context;
      this.itemList = itemList;
      this.selectedTheme = selectedTheme;
      this.listener = listener;
   }

   @Override
   public void onBindViewHolder(@NotNull ThemeAdapter.ThemeViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      List<ThemeItem> items = this.itemList;
      Intrinsics.checkNotNull(items);
      ThemeItem themeItem = items.get(position);
      if (themeItem != null) {
         ThemeItemBinding binding = holder.getBinding();
         Intrinsics.checkNotNull(binding);
         Integer themeId = themeItem.getThemeId();
         int currentTheme = this.selectedTheme;
         // Example: with selectedTheme 3, a row whose themeId is 3 is checked; rows with another
         // id or a null id are not.
         boolean isSelected = themeId != null && themeId == currentTheme;
         binding.setViewModel(new ThemeItemViewModel(themeItem, isSelected, this));
         // Applies the binding in this bind pass instead of waiting for the next frame.
         holder.getBinding().executePendingBindings();
      }

   }

   @Override
   @NotNull
   public ThemeAdapter.ThemeViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View view = LayoutInflater.from(this.context).inflate(R.layout.item_generic_check, parent, false);
      return new ThemeAdapter.ThemeViewHolder(view);
   }

   @Override
   public int getItemCount() {
      List<ThemeItem> items = this.itemList;
      Intrinsics.checkNotNull(items);
      return items.size();
   }

   @Override
   public void onThemeSelected(int themeId) {
      this.selectedTheme = themeId;
      // Rebinds all rows so the old choice loses its check and the new one gains it.
      this.notifyDataSetChanged();
      List<ThemeItem> items = this.itemList;
      if (items != null) {
         for (ThemeItem themeItem : items) {
            Integer itemThemeId = themeItem.getThemeId();
            // Saves once per matching item; an id not in the list saves nothing but is still
            // forwarded to the listener.
            if (itemThemeId != null && itemThemeId == themeId) {
               ThemeManager.saveTheme(this.context, themeItem.getThemeId());
            }
         }
      }

      this.listener.onThemeSelected(themeId);
   }

   public interface ThemeSelectionListener {
      void onThemeSelected(int themeId);
   }

   public final class ThemeViewHolder extends RecyclerView.ViewHolder {
      @Nullable
      private final ThemeItemBinding binding;

      public ThemeViewHolder(@Nullable View view) {
         super(view);
         // Binds the inflated item_generic_check view; the binding is nullable and
         // onBindViewHolder asserts it.
         this.binding = (ThemeItemBinding)DataBindingUtil.bind(view);
      }

      @Nullable
      public final ThemeItemBinding getBinding() {
         return this.binding;
      }
   }
}
