/*
 * Turns a Banner's fields into a single navigation step when the banner is tapped. The constructor
 * copies the banner's type, ids, title, web path and image URL into fields. handleBannerClick
 * later picks a Navigator method by the type string and passes it the matching fields. The
 * Navigator is fetched from the BaseActivity at click time, not at construction. A null banner or
 * an unrecognised type makes a click do nothing.
 */
package unnamed;

import com.cynenix.mrshop.base.view.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BannerAction {
   @Nullable
   private String bannerType;
   @Nullable
   private String idProduct;
   @Nullable
   private String idCategory;
   @Nullable
   private String title;
   private int idManufacturer;
   @Nullable
   private String webPath;
   private int idCms;
   @Nullable
   private String imageUrl;
   /**
    * Source of the Navigator; most click branches assert it is non-null, so a null context throws
    * NullPointerException for those banner types.
    */
   @Nullable
   private final BaseActivity context;
   @NotNull
   private static final String BANNER_CATEGORY_BRAND = "BANNER_CATEGORY_BRAND";
   @NotNull
   private static final String BANNER_CMS = "BANNER_CMS";
   @NotNull
   private static final String BANNER_NEW_PRODUCTS = "BANNER_NEW_PRODUCTS";
   @NotNull
   private static final String BANNER_NO_LINK = "BANNER_NO_LINK";
   @NotNull
   private static final String BANNER_PRODUCTS = "BANNER_PRODUCTS";
   @NotNull
   private static final String BANNER_PRODUCT_DETAIL = "BANNER_PRODUCT_DETAIL";
   @NotNull
   private static final String BANNER_SHOWCASE = "BANNER_SHOWCASE";
   @NotNull
   private static final String BANNER_SPECIAL_OFFERS = "BANNER_SPECIAL_OFFERS";
   @NotNull
   public static final BannerAction.Companion Companion = new BannerAction.Companion();

   /**
    * With a null banner every field keeps its default (null strings, zero ids), so
    * handleBannerClick returns without navigating.
    */
   public BannerAction(@Nullable BaseActivity context, @Nullable Banner banner) {
      this.context = context;
      if (banner != null) {
         this.bannerType = banner.getBannerType();
         this.idProduct = banner.getProductId();
         this.idCategory = banner.getCategoryId();
         this.title = banner.getTitle();
         this.idManufacturer = banner.getManufacturerId();
         this.webPath = banner.getWebPath();
         this.idCms = banner.getCmsId();
         this.imageUrl = banner.getImageUrl();
      }

   }

   @Nullable
   public final String getImageUrl() {
      return this.imageUrl;
   }

   public final void handleBannerClick() {
      BaseActivity context;
      Navigator navigator;
      // Read into a local once so the null check and the switch see the same value.
      String bannerType = this.bannerType;
      if (bannerType != null) {
         // String switch: each case constant is paired with an equals check on its literal, so a
         // different string with the same hash code falls to break and nothing happens.
         switch(bannerType.hashCode()) {
         case -941001866:
            if (!bannerType.equals("BANNER_NEW_PRODUCTS")) {
               break;
            }

            context = this.context;
            // Intrinsics.checkNotNull throws NullPointerException on null, so a missing context or
            // Navigator fails here instead of being skipped.
            Intrinsics.checkNotNull(context);
            navigator = context.getNavigator();
            Intrinsics.checkNotNull(navigator);
            navigator.openNewProducts(true, false, this.title);
            return;
         case -545312362:
            if (bannerType.equals("BANNER_CMS")) {
               context = this.context;
               Intrinsics.checkNotNull(context);
               navigator = context.getNavigator();
               Intrinsics.checkNotNull(navigator);
               navigator.openCms(this.idCms, this.title);
               return;
            }
            break;
         case -514895593:
            if (bannerType.equals("BANNER_PRODUCTS")) {
               context = this.context;
               // This branch checks context and Navigator softly: if either is null the click is
               // ignored without an exception.
               if (context != null) {
                  navigator = context.getNavigator();
                  if (navigator != null) {
                     navigator.openProducts(this.title, this.webPath);
                     return;
                  }
               }
            }
            break;
         case -163203276:
            if (!bannerType.equals("BANNER_PRODUCT_DETAIL")) {
               break;
            }

            context = this.context;
            Intrinsics.checkNotNull(context);
            navigator = context.getNavigator();
            Intrinsics.checkNotNull(navigator);
            String idProduct = this.idProduct;
            // A product-detail banner needs a product id; a null id throws here before any
            // navigation.
            Intrinsics.checkNotNull(idProduct);
            navigator.openProductDetail(idProduct);
            return;
         case 150474592:
            if (bannerType.equals("BANNER_SHOWCASE")) {
               context = this.context;
               Intrinsics.checkNotNull(context);
               navigator = context.getNavigator();
               Intrinsics.checkNotNull(navigator);
               // This branch hands the activity itself to the Navigator along with the title.
               navigator.openShowcase(this.context, this.title);
               return;
            }
            break;
         case 215709093:
            if (bannerType.equals("BANNER_NO_LINK")) {
               // Returns without navigating, the same outcome as an unknown type.
               return;
            }
            break;
         case 349005168:
            if (!bannerType.equals("BANNER_SPECIAL_OFFERS")) {
               break;
            }

            context = this.context;
            Intrinsics.checkNotNull(context);
            navigator = context.getNavigator();
            Intrinsics.checkNotNull(navigator);
            navigator.openSpecialOffers(false, true);
            return;
         case 446491225:
            if (!bannerType.equals("BANNER_CATEGORY_BRAND")) {
               break;
            }

            context = this.context;
            Intrinsics.checkNotNull(context);
            navigator = context.getNavigator();
            Intrinsics.checkNotNull(navigator);
            String idCategory = this.idCategory;
            // A category-brand banner needs a category id; a null id throws before navigation.
            Intrinsics.checkNotNull(idCategory);
            navigator.openCategoryBrand(idCategory, this.title);
            return;
         default:
            break;
         }
      }

   }

   public static final class Companion {
      public Companion() {
      }
   }
}
