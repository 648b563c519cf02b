/*
 * Holds the shop settings that SessionManager parses with Gson. Gson's snake_case naming policy
 * fills each field from the matching key, so "home_category_id" fills homeCategoryId. There are
 * only getters, so values change only when new JSON is parsed. The boxed Boolean fields stay null
 * when their key is missing, while the primitive flags fall back to false and maxUploadSize falls
 * back to 0. Callers of getGuestCheckout, getHidePrices, getNewApi and getCanDeleteAccount must
 * therefore handle null.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * The shop's settings as the server sends them (GET settings), kept by SessionManager.
 */
public class Settings {
    private String id;
    private String baseUrl;
    private String stripeKey;
    private AgeConfig ageConfig;
    /**
     * Boxed, so it is null rather than false when guest_checkout is absent.
     */
    private Boolean guestCheckout;
    private boolean socialLoginEnabled;
    private boolean facebookLoginEnabled;
    private boolean googleLoginEnabled;
    private Boolean hidePrices;
    private String homeCategoryId;
    private String rootCategoryId;
    private String catalogTitle;
    private boolean searchEnabled;
    private String layoutValue;
    private boolean rewardProgramEnabled;
    private boolean cartEnabled;
    private boolean fidelityEnabled;
    /**
     * Untyped, so Gson turns each JSON item into maps, lists, strings, booleans or Double numbers.
     */
    private List<Object> items;
    private long maxUploadSize;
    private String b2b;
    private AccountInfo accountInfo;
    private ThemeColors themeColors;
    private boolean shopify;
    private Boolean newApi;
    private boolean flatCatalog;
    private String fontType;
    private String currency;
    private List<CustomFieldInfo> customFields;
    private GdprInfo gdprInfo;
    private AddressInfo addressInfo;

    public String getId() {
        return id;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getStripeKey() {
        return stripeKey;
    }

    public AgeConfig getAgeConfig() {
        return ageConfig;
    }

    public Boolean getGuestCheckout() {
        return guestCheckout;
    }

    public boolean isSocialLoginEnabled() {
        return socialLoginEnabled;
    }

    public boolean isFacebookLoginEnabled() {
        return facebookLoginEnabled;
    }

    public boolean isGoogleLoginEnabled() {
        return googleLoginEnabled;
    }

    public Boolean getHidePrices() {
        return hidePrices;
    }

    public String getHomeCategoryId() {
        return homeCategoryId;
    }

    public String getRootCategoryId() {
        return rootCategoryId;
    }

    public String getCatalogTitle() {
        return catalogTitle;
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    public String getLayoutValue() {
        return layoutValue;
    }

    public boolean isRewardProgramEnabled() {
        return rewardProgramEnabled;
    }

    public boolean isCartEnabled() {
        return cartEnabled;
    }

    public boolean isFidelityEnabled() {
        return fidelityEnabled;
    }

    /** The entries the app-info screen lists. */
    public List<Object> getItems() {
        return items;
    }

    public long getMaxUploadSize() {
        return maxUploadSize;
    }

    public String getB2b() {
        return b2b;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public ThemeColors getThemeColors() {
        return themeColors;
    }

    public boolean isShopify() {
        return shopify;
    }

    public Boolean getNewApi() {
        return newApi;
    }

    public boolean isFlatCatalog() {
        return flatCatalog;
    }

    public String getFontType() {
        return fontType;
    }

    public String getCurrency() {
        return currency;
    }

    /** The registration fields (sign-up form). */
    public List<CustomFieldInfo> getCustomFields() {
        return customFields;
    }

    public GdprInfo getGdprInfo() {
        return gdprInfo;
    }

    /** The address fields the shop asks for, when no country is chosen yet. */
    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    /** The privacy texts of the sign-up and personal-data screens, per client id, and whether the data export is offered. */
    public static class GdprInfo {
        /**
         * A missing key leaves either map null rather than empty.
         */
        private Map<String, String> registerTexts;
        private Map<String, String> editTexts;
        private boolean showLinks;

        public Map<String, String> getRegisterTexts() {
            return registerTexts;
        }

        public Map<String, String> getEditTexts() {
            return editTexts;
        }

        /**
         * False when show_links is absent.
         */
        public boolean getShowLinks() {
            return showLinks;
        }
    }

    /**
     * Both getAccountInfo and getCanDeleteAccount can return null, the latter when
     * "can_delete_account" is absent.
     */
    public static class AccountInfo {
        private Boolean canDeleteAccount;

        public Boolean getCanDeleteAccount() {
            return canDeleteAccount;
        }
    }

    /** The product-list layouts a shop can choose. */
    public enum ShopLayout {
        OLD_LAYOUT("old"),
        NEW_LAYOUT("new");

        /**
         * Lets callers write ShopLayout.Companion.fromValue(...) to turn a settings string into a
         * layout.
         */
        public static final Companion Companion = new Companion();
        /**
         * The string that fromValue compares against, case-sensitively: "old" or "new".
         */
        private final String value;

        ShopLayout(String value) {
            this.value = value;
        }

        public static final class Companion {
            /**
             * Returns the first constant whose value equals the argument, and OLD_LAYOUT for
             * anything else, so the result is never null. For example, "new" gives NEW_LAYOUT,
             * while "New", "grid" or null give OLD_LAYOUT.
             */
            public ShopLayout fromValue(String value) {
                for (ShopLayout layout : values()) {
                    if (layout.value.equals(value)) {
                        return layout;
                    }
                }
                return OLD_LAYOUT;
            }
        }
    }
}
