/*
 * A Realm object for one catalogue product, keyed by id, carrying display texts, prices, stock and
 * quantity rules, pictures, attributes, related products and categories. Almost every field has
 * only a getter, so outside code can read it but not set it. The setters cover the id, the cover
 * URL, the wishlist flag, the related and category lists, the quantity, and the three special-list
 * flags with their positions. Several getters near the end are aliases that return the same fields
 * under other names.
 */
package unnamed;

import java.util.List;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A catalogue product as the shop sends it and the local store keeps it. Its special-list flags and positions
 * (showcase, new products, special offers) and its categories are carried over by DatabaseHelper.mergeProduct.
 */
public class Product extends RealmObject {

    /**
     * As the Realm primary key, id allows at most one stored Product per value, so it decides
     * which stored row a product is.
     */
    @PrimaryKey
    private String id;
    /**
     * This is the id of the selected combination; getVariantId returns the same value.
     */
    private String productAttributeId;
    private String idCategoryDefault;
    private String name;
    private String title;
    private String titleSuffix;
    private String sku;
    private String shortCode;
    private String stockCode;
    private String slug;
    private String stockLabel;
    private String description;
    private String fallbackDescription;
    private String shortDescription;
    private String attributesDescription;
    private String priceLabel;
    private String alternativePriceLabel;
    /**
     * Boxed Double, so it can be null when no final price is set, while unitPrice below is a
     * primitive that reads 0 in that case.
     */
    private Double finalPrice;
    private double unitPrice;
    private String imageUrl;
    /**
     * inStock and requiresOptions are boxed Booleans: besides true and false they can be null, so
     * callers must check them before unboxing.
     */
    private Boolean inStock;
    private Boolean requiresOptions;
    private String unitLabel;
    /**
     * Quantities are doubles, like QuantityUnit.increment, so fractional amounts can be held, for
     * example a minimum of 1.5 with steps of 0.5.
     */
    private double minimumQuantity;
    private double availableQuantity;
    private QuantityUnit quantityUnit;
    private String availabilityTitle;
    private String availabilityColor;
    /**
     * These primitive flags read false when not set; canAddToCart() returns the field of the same
     * name.
     */
    private boolean canAddToCart;
    private boolean customizable;
    private boolean mailNotificationEnabled;
    private boolean mailNotificationRequested;
    /**
     * Each RealmList starts empty on a new object, so its getter returns an empty list rather than
     * null until a setter or loaded data replaces it.
     */
    private RealmList<String> images = new RealmList<>();
    private RealmList<ProductAttribute> attributes = new RealmList<>();
    private RealmList<AttributeGroup> attributeGroups = new RealmList<>();
    private RealmList<ProductMedia> media = new RealmList<>();
    /**
     * Stored apart from media; setCoverUrl lets code fill it, for instance with the URL of the
     * ProductMedia marked as cover.
     */
    private String coverUrl;
    private ReviewSummary reviewSummary;
    private PromotionInfo promotionInfo;
    private BookingInfo bookingInfo;
    private List<CustomFieldInfo> quoteCustomFields;
    private List<CustomFieldInfo> customizationFields;
    /**
     * Boxed, so it can be null, true or false; setWishlist writes it and getInWishlist reads it.
     */
    private Boolean wishlist;
    /**
     * These are links to other Product objects in the store, not lists of ids.
     */
    private RealmList<Product> relatedProducts = new RealmList<>();
    private RealmList<Category> categories = new RealmList<>();
    /**
     * Each special list pairs a flag with an int position; the positions read 0 until they are
     * set.
     */
    private boolean inShowcase;
    private int positionInShowcase;
    private boolean newProduct;
    private int positionAsNewProduct;
    private boolean specialOffer;
    private int positionAsSpecialOffer;
    private String cursor;
    /**
     * False on a new object, and this class has no setter for it.
     */
    private boolean detailsLoaded;
    private double quantity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductAttributeId() {
        return productAttributeId;
    }

    public String getIdCategoryDefault() {
        return idCategoryDefault;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleSuffix() {
        return titleSuffix;
    }

    public String getSku() {
        return sku;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getSlug() {
        return slug;
    }

    public String getStockLabel() {
        return stockLabel;
    }

    public String getDescription() {
        return description;
    }

    public String getFallbackDescription() {
        return fallbackDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getAttributesDescription() {
        return attributesDescription;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public String getAlternativePriceLabel() {
        return alternativePriceLabel;
    }

    public Double getFinalPrice() {
        return finalPrice;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getInStock() {
        return inStock;
    }

    public Boolean getRequiresOptions() {
        return requiresOptions;
    }

    public String getUnitLabel() {
        return unitLabel;
    }

    public double getMinimumQuantity() {
        return minimumQuantity;
    }

    public double getAvailableQuantity() {
        return availableQuantity;
    }

    public QuantityUnit getQuantityUnit() {
        return quantityUnit;
    }

    public String getAvailabilityTitle() {
        return availabilityTitle;
    }

    public String getAvailabilityColor() {
        return availabilityColor;
    }

    public boolean canAddToCart() {
        return canAddToCart;
    }

    public boolean isCustomizable() {
        return customizable;
    }

    public boolean isMailNotificationEnabled() {
        return mailNotificationEnabled;
    }

    public boolean isMailNotificationRequested() {
        return mailNotificationRequested;
    }

    public RealmList<String> getImages() {
        return images;
    }

    public RealmList<ProductAttribute> getAttributes() {
        return attributes;
    }

    public RealmList<AttributeGroup> getAttributeGroups() {
        return attributeGroups;
    }

    public RealmList<ProductMedia> getMedia() {
        return media;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public ReviewSummary getReviewSummary() {
        return reviewSummary;
    }

    public PromotionInfo getPromotionInfo() {
        return promotionInfo;
    }

    public BookingInfo getBookingInfo() {
        return bookingInfo;
    }

    /** The fields of a request for quote (the product's custom-fields screen). */
    public List<CustomFieldInfo> getQuoteCustomFields() {
        return quoteCustomFields;
    }

    /** The fields a customer fills in to customize the product before adding it to the cart. */
    public List<CustomFieldInfo> getCustomizationFields() {
        return customizationFields;
    }

    public void setWishlist(Boolean wishlist) {
        this.wishlist = wishlist;
    }

    public RealmList<Product> getRelatedProducts() {
        return relatedProducts;
    }

    /**
     * Both list setters swap in the given list object rather than adding to the current one.
     */
    public void setRelatedProducts(RealmList<Product> relatedProducts) {
        this.relatedProducts = relatedProducts;
    }

    public RealmList<Category> getCategories() {
        return categories;
    }

    public void setCategories(RealmList<Category> categories) {
        this.categories = categories;
    }

    public boolean isInShowcase() {
        return inShowcase;
    }

    public void setInShowcase(boolean inShowcase) {
        this.inShowcase = inShowcase;
    }

    public int getPositionInShowcase() {
        return positionInShowcase;
    }

    public void setPositionInShowcase(int positionInShowcase) {
        this.positionInShowcase = positionInShowcase;
    }

    public boolean isNewProduct() {
        return newProduct;
    }

    public void setNewProduct(boolean newProduct) {
        this.newProduct = newProduct;
    }

    public int getPositionAsNewProduct() {
        return positionAsNewProduct;
    }

    public void setPositionAsNewProduct(int positionAsNewProduct) {
        this.positionAsNewProduct = positionAsNewProduct;
    }

    public boolean isSpecialOffer() {
        return specialOffer;
    }

    public void setSpecialOffer(boolean specialOffer) {
        this.specialOffer = specialOffer;
    }

    public int getPositionAsSpecialOffer() {
        return positionAsSpecialOffer;
    }

    public void setPositionAsSpecialOffer(int positionAsSpecialOffer) {
        this.positionAsSpecialOffer = positionAsSpecialOffer;
    }

    public String getCursor() {
        return cursor;
    }

    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    /** The same id under the name the reviews screen uses. */
    public String getProductId() {
        return id;
    }

    /** The selected combination under the name the product list uses. */
    public String getVariantId() {
        return productAttributeId;
    }

    /** The stored "wishlist" flag that DatabaseHelper sets. */
    public Boolean getInWishlist() {
        return wishlist;
    }
}
