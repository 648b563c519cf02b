/*
 * Caches shop data from Gson JSON in a Realm database and reads it back. One shared instance holds
 * a single Realm, set through setRealm, which every instance query, every clearX method and every
 * async success reply uses; it must be set before those calls. Each xxxAsync method runs a static
 * helper inside executeTransactionAsync on a background Realm. There a parseX method maps
 * snake_case JSON into model objects and upserts them by primary key. On success a static reply
 * re-reads the stored rows through the shared Realm and passes them to a ResultCallback; on error
 * it answers FALSE or null. Products get extra merging so that stored categories and special-list
 * flags survive a refresh.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DatabaseHelper {

    /**
     * Shared instance. getInstance creates it on first use and setInstance can replace it; nothing
     * else writes this field.
     */
    @Nullable
    private static DatabaseHelper instance = null;

    /**
     * Holder for Kotlin-style access; its getInstance goes through the same static field as
     * DatabaseHelper.getInstance.
     */
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Realm behind every instance query, every clearX method and the success lambdas of the async
     * saves. It stays null until setRealm is called. Only clearRelatedProducts and
     * clearFilterGroups check for null; any other use throws NullPointerException. Managed objects
     * and RealmResults returned through it can only be used on the thread that owns this Realm.
     */
    @Nullable
    private Realm realm;

    public static final class Companion {
        public Companion() {
        }

        /**
         * Returns the same shared object as DatabaseHelper.getInstance(), which is created on the
         * first call.
         */
        @Nullable
        public final DatabaseHelper getInstance() {
            if (DatabaseHelper.getInstance() == null) {
                DatabaseHelper.setInstance(new DatabaseHelper());
            }
            return DatabaseHelper.getInstance();
        }
    }

    /**
     * Deletes both FilterGroup and FilterItem rows inside the caller's transaction, so items are
     * gone together with their groups.
     */
    public static void deleteFilterGroups(Realm realm) {
        realm.where(FilterGroup.class).findAll().deleteAllFromRealm();
        realm.where(FilterItem.class).findAll().deleteAllFromRealm();
    }

    /**
     * The static saveX helpers like this one are the background bodies of the matching xxxAsync
     * methods. They get the background Realm of executeTransactionAsync, forward to the instance
     * parser and drop its result.
     */
    public static void saveCarriers(DatabaseHelper helper, Context context, JsonArray jsonArray, Realm realm) {
        helper.parseCarriers(context, jsonArray, realm);
    }

    public static void saveStore(DatabaseHelper helper, JsonObject jsonObject, Realm realm) {
        helper.parseStore(jsonObject, realm);
    }

    /**
     * Success bodies of the Boolean async saves answer TRUE without reading anything back. A null
     * callback is skipped, as in most replies here.
     */
    public static void replyTrueAfterCarriers(ResultCallback<Boolean> resultCallback) {
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.TRUE);
        }
    }

    public static void replyTrueAfterStore(ResultCallback<Boolean> resultCallback) {
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.TRUE);
        }
    }

    public static void deleteCarriers(Realm realm) {
        realm.where(Carrier.class).findAll().deleteAllFromRealm();
    }

    /**
     * Error body: logs the throwable's message under the CARRIERS tag and answers FALSE. Realm has
     * already cancelled the failed transaction, so none of its writes were kept.
     */
    public static void replyFailedCarriers(ResultCallback<Boolean> resultCallback, Throwable th) {
        Log.d("CARRIERS", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.FALSE);
        }
    }

    public static void replyFailedStore(ResultCallback<Boolean> resultCallback, Throwable th) {
        Log.d("STORES", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.FALSE);
        }
    }

    public static void deleteFacets(Realm realm) {
        realm.where(Facet.class).findAll().deleteAllFromRealm();
    }

    public static void saveFacetGroup(DatabaseHelper helper, JsonObject jsonObject, Realm realm) {
        helper.parseFacetGroup(jsonObject, realm);
    }

    public static void saveStoreList(DatabaseHelper helper, Context context, JsonArray jsonArray, Realm realm) {
        helper.parseStores(context, jsonArray, realm);
    }

    public static void deleteFacetGroups(Realm realm) {
        realm.where(FacetGroup.class).findAll().deleteAllFromRealm();
    }

    /**
     * Reads the first FacetGroup through the helper's own Realm on the caller's thread, because
     * the group parsed in the background belongs to the background Realm. With several groups
     * stored, findFirst returns whichever Realm yields first, which may not be the one just saved.
     */
    public static void replyWithFacetGroup(ResultCallback<FacetGroup> resultCallback, DatabaseHelper helper) {
        if (resultCallback != null) {
            resultCallback.onResult(helper.findFacetGroup());
        }
    }

    public static void replyTrueAfterStores(ResultCallback<Boolean> resultCallback) {
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.TRUE);
        }
    }

    /**
     * Failures of saveFacetGroupAsync are logged under the HOME tag and answered with null instead
     * of a group.
     */
    public static void replyNullHome(ResultCallback<FacetGroup> resultCallback, Throwable th) {
        Log.d("HOME", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(null);
        }
    }

    public static void replyFailedStoresList(ResultCallback<Boolean> resultCallback, Throwable th) {
        Log.d("STORES", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.FALSE);
        }
    }

    public static void deleteLanguages(Realm realm) {
        realm.where(Language.class).findAll().deleteAllFromRealm();
    }

    /**
     * Runs on the background Realm. It keeps only the idLang of each stored language in
     * collectedIds, which the success reply reads later; the managed Language objects stay with
     * the background Realm. A null jsonArray makes parseLanguages return null, so list.iterator()
     * throws and the error reply runs instead.
     */
    public static void collectLanguageIds(DatabaseHelper helper, Context context, JsonArray jsonArray, List<String> collectedIds, Realm realm) {
        List<Language> list = helper.parseLanguages(context, jsonArray, realm);
        Iterator<Language> it = list.iterator();
        while (it.hasNext()) {
            Language next = it.next();
            String idLang = next.getIdLang();
            collectedIds.add(idLang);
        }
    }

    /**
     * Same as collectLanguageIds, but keyed on the int idCartRule, boxed so that the list can
     * carry it to replyCartRules.
     */
    public static void collectCartRuleIds(DatabaseHelper helper, Context context, JsonArray jsonArray, List<Integer> collectedIds, Realm realm) {
        List<CartRule> list = helper.parseCartRules(context, jsonArray, realm);
        Iterator<CartRule> it = list.iterator();
        while (it.hasNext()) {
            CartRule next = it.next();
            collectedIds.add(Integer.valueOf(next.getIdCartRule()));
        }
    }

    public static void deleteAttributeGroups(Realm realm) {
        realm.where(ProductAttribute.class).findAll().deleteAllFromRealm();
    }

    /**
     * Rebuilds the answer on the caller's thread. Each collected id is looked up again through
     * helper.realm, in the order the JSON listed it. findLanguage returns null for an id that is
     * no longer stored, and that null goes into the list as is.
     */
    public static void replyLanguages(ResultCallback<List<Language>> resultCallback, List<String> collectedIds, DatabaseHelper helper) {
        List<Language> arrayList;
        Iterator<String> it;
        if (resultCallback != null) {
            arrayList = new ArrayList<>();
            it = collectedIds.iterator();
            while (it.hasNext()) {
                String next = it.next();
                arrayList.add(helper.findLanguage(next));
            }
            resultCallback.onResult(arrayList);
        }
    }

    /**
     * Same re-query for cart rules, unboxing each id for findCartRule. If the JSON lists the same
     * id twice, the id is collected twice and the answer holds the same rule twice.
     */
    public static void replyCartRules(ResultCallback<List<CartRule>> resultCallback, List<Integer> collectedIds, DatabaseHelper helper) {
        List<CartRule> arrayList;
        Iterator<Integer> it;
        if (resultCallback != null) {
            arrayList = new ArrayList<>();
            it = collectedIds.iterator();
            while (it.hasNext()) {
                Integer next = it.next();
                arrayList.add(helper.findCartRule(next.intValue()));
            }
            resultCallback.onResult(arrayList);
        }
    }

    public static void replyNullLanguages(ResultCallback<List<Language>> resultCallback, Throwable th) {
        Log.d("LANGUAGES", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(null);
        }
    }

    /**
     * Cart rule failures are logged under the VOUCHERS tag. The callback gets null rather than an
     * empty list, so callers can tell failure from no rules.
     */
    public static void replyNullVouchers(ResultCallback<List<CartRule>> resultCallback, Throwable th) {
        Log.d("VOUCHERS", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(null);
        }
    }

    public static void deleteNotifications(Realm realm) {
        realm.where(Notification.class).findAll().deleteAllFromRealm();
    }

    /**
     * Same pattern as collectLanguageIds, collecting the id of each stored notification.
     */
    public static void collectNotificationIds(DatabaseHelper helper, Context context, JsonArray jsonArray, List<String> collectedIds, Realm realm) {
        List<Notification> list = helper.parseNotifications(context, jsonArray, realm);
        Iterator<Notification> it = list.iterator();
        while (it.hasNext()) {
            Notification next = it.next();
            String id = next.getId();
            collectedIds.add(id);
        }
    }

    /**
     * Background body of saveWishlistAsync. saveWishlistRecord does the product merge and the
     * badge update.
     */
    public static void saveWishlistEntry(DatabaseHelper helper, Context context, JsonObject jsonObject, Realm realm) {
        helper.saveWishlistRecord(context, jsonObject, realm);
    }

    /**
     * Looks the order up through helper.realm, not through the Realm it was given. Inside
     * clearOrderLines both are the same object, because executeTransaction passes the Realm it was
     * called on to its lambda, so the lookup sees the open transaction. Only the OrderItem rows
     * linked from that order are deleted; the Order row stays. A missing order, or one with a null
     * line list, leaves everything unchanged.
     */
    public static void deleteOrderLines(DatabaseHelper helper, String idOrder, Realm realm) {
        Order order = helper.findOrderById(idOrder);
        if (order != null && order.getLines() != null) {
            order.getLines().deleteAllFromRealm();
        }
    }

    /**
     * Queries helper.realm directly by the id field; this is the same lookup findNotificationById
     * performs.
     */
    public static void replyNotifications(ResultCallback<List<Notification>> resultCallback, List<String> collectedIds, DatabaseHelper helper) {
        List<Notification> arrayList;
        Iterator<String> it;
        if (resultCallback != null) {
            arrayList = new ArrayList<>();
            it = collectedIds.iterator();
            while (it.hasNext()) {
                String next = it.next();
                Realm realm = helper.realm;
                arrayList.add(realm.where(Notification.class).equalTo("id", next).findFirst());
            }
            resultCallback.onResult(arrayList);
        }
    }

    /**
     * Answers with the first stored Wishlist, since no id of the saved one is kept. With more than
     * one wishlist row stored, whichever Realm returns first is used.
     */
    public static void replyWishlist(ResultCallback<Wishlist> resultCallback, DatabaseHelper helper) {
        if (resultCallback != null) {
            Realm realm = helper.realm;
            resultCallback.onResult(realm.where(Wishlist.class).findFirst());
        }
    }

    public static void replyFailedNotifications(ResultCallback<List<Notification>> resultCallback, Throwable th) {
        Log.d("NOTIFICATIONS", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(null);
        }
    }

    /**
     * Failures are logged under WISHLIST and answered with null.
     */
    public static void replyFailedWishlist(ResultCallback<Wishlist> resultCallback, Throwable th) {
        Log.d("WISHLIST", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(null);
        }
    }

    /**
     * OrderItem rows are deleted explicitly, because deleting the Order rows alone would leave
     * their lines stored.
     */
    public static void deleteOrders(Realm realm) {
        realm.where(OrderItem.class).findAll().deleteAllFromRealm();
        realm.where(Order.class).findAll().deleteAllFromRealm();
    }

    /**
     * A null list is replaced by Kotlin's empty list. copyAddresses then stores nothing, and the
     * success reply still answers TRUE.
     */
    public static void saveAddressesBulk(DatabaseHelper helper, List<? extends SavedAddress> list, Realm realm) {
        helper.copyAddresses(list == null ? CollectionsKt.<SavedAddress>emptyList() : list, realm);
    }

    public static void replyTrueAfterAddresses(ResultCallback<Boolean> resultCallback) {
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.TRUE);
        }
    }

    /**
     * Changes the flag on the stored Product inside the background transaction. An id with no
     * stored product is ignored without error, so the callback still gets TRUE.
     */
    public static void setWishlistFlag(String idProduct, boolean isWish, Realm realm) {
        Product product = realm.where(Product.class).equalTo("id", idProduct).findFirst();
        if (product != null) {
            product.setWishlist(isWish);
            realm.copyToRealmOrUpdate(product);
        }
    }

    public static void deletePaymentMethods(Realm realm) {
        realm.where(PaymentMethod2.class).findAll().deleteAllFromRealm();
    }

    /**
     * Logs through AppLogger under the ADDRESSES tag instead of Log.d, then answers FALSE.
     */
    public static void replyFailedAddresses(ResultCallback<Boolean> resultCallback, Throwable th) {
        AppLogger.tag("ADDRESSES").log(th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.FALSE);
        }
    }

    /**
     * Same pattern as collectLanguageIds, collecting the id of each stored order for
     * replyOrdersById.
     */
    public static void collectOrderIds(DatabaseHelper helper, Context context, JsonArray jsonArray, List<String> collectedIds, Realm realm) {
        List<Order> list = helper.parseOrders(context, jsonArray, realm);
        Iterator<Order> it = list.iterator();
        while (it.hasNext()) {
            String id = it.next().getId();
            collectedIds.add(id);
        }
    }

    public static void replyTrueAfterWishlist(ResultCallback<Boolean> resultCallback) {
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.TRUE);
        }
    }

    public static void saveAddressArray(DatabaseHelper helper, Context context, JsonArray jsonArray, Realm realm) {
        helper.parseAddresses(context, jsonArray, realm);
    }

    /**
     * Re-queries each collected order id through helper.realm and answers the list in JSON order.
     * An id no longer stored yields a null entry.
     */
    public static void replyOrdersById(ResultCallback<List<Order>> resultCallback, List<String> collectedIds, DatabaseHelper helper) {
        List<Order> arrayList;
        Iterator<String> it;
        if (resultCallback != null) {
            arrayList = new ArrayList<>();
            it = collectedIds.iterator();
            while (it.hasNext()) {
                String next = it.next();
                Realm realm = helper.realm;
                arrayList.add(realm.where(Order.class).equalTo("id", next).findFirst());
            }
            resultCallback.onResult(arrayList);
        }
    }

    /**
     * Answers FALSE without logging the throwable.
     */
    public static void replyFalseAfterWishlist(ResultCallback<Boolean> resultCallback, Throwable th) {
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.FALSE);
        }
    }

    /**
     * Clears the AttributeGroup and AttributeValue tables in one transaction. ProductAttribute
     * rows are removed separately by deleteAttributeGroups.
     */
    public static void deleteAttributeValues(Realm realm) {
        realm.where(AttributeGroup.class).findAll().deleteAllFromRealm();
        realm.where(AttributeValue.class).findAll().deleteAllFromRealm();
    }

    public static void replyTrueAfterAddressArray(ResultCallback<Boolean> resultCallback) {
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.TRUE);
        }
    }

    /**
     * Order failures are logged under the REQUESTS tag, which the category save errors also use.
     */
    public static void replyFailedRequests(ResultCallback<List<Order>> resultCallback, Throwable th) {
        Log.d("REQUESTS", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(null);
        }
    }

    public static void replyFailedAddressesSave(ResultCallback<Boolean> resultCallback, Throwable th) {
        AppLogger.tag("ADDRESSES").log(th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.FALSE);
        }
    }

    /**
     * Empties only the product's link list; the related Product rows stay stored. An unknown id or
     * a null list changes nothing and still ends in a TRUE reply.
     */
    public static void clearRelatedProductLinks(String idProduct, Realm realm) {
        Product product = realm.where(Product.class).equalTo("id", idProduct).findFirst();
        if (product != null) {
            RealmList<Product> relatedProducts = product.getRelatedProducts();
            if (relatedProducts != null) {
                relatedProducts.clear();
            }
        }
    }

    public static void savePaymentMethods(DatabaseHelper helper, JsonArray jsonArray, Realm realm) {
        helper.parsePaymentMethods(jsonArray, realm);
    }

    /**
     * No null check here, unlike most replies, so clearRelatedProducts needs a non-null listener.
     */
    public static void replyTrueAfterRelated(ResultCallback<Boolean> resultCallback) {
        resultCallback.onResult(Boolean.TRUE);
    }

    /**
     * Same pattern as collectLanguageIds, collecting each stored CMS page id for
     * replyCmsPagesById.
     */
    public static void collectCmsPageIds(DatabaseHelper helper, Context context, JsonArray jsonArray, List<String> collectedIds, Realm realm) {
        List<CmsPage> list = helper.parseCmsPages(context, jsonArray, realm);
        Iterator<CmsPage> it = list.iterator();
        while (it.hasNext()) {
            CmsPage next = it.next();
            String idCmsPage = next.getId();
            collectedIds.add(idCmsPage);
        }
    }

    public static void replyTrueAfterPayments(ResultCallback<Boolean> resultCallback) {
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.TRUE);
        }
    }

    /**
     * Logs the throwable with the product id through AppLogger.error, then answers FALSE. The
     * listener must not be null here either.
     */
    public static void replyFailedRelated(String idProduct, ResultCallback<Boolean> resultCallback, Throwable th) {
        AppLogger.error(th, "Error deleting related products for product id: " + idProduct);
        resultCallback.onResult(Boolean.FALSE);
    }

    /**
     * Looks each collected id up through findCmsPageById on the caller's thread. A page no longer
     * stored becomes a null entry.
     */
    public static void replyCmsPagesById(ResultCallback<List<CmsPage>> resultCallback, List<String> collectedIds, DatabaseHelper helper) {
        List<CmsPage> arrayList;
        String id;
        if (resultCallback != null) {
            arrayList = new ArrayList<>();
            Iterator<String> it = collectedIds.iterator();
            while (it.hasNext()) {
                id = it.next();
                arrayList.add(helper.findCmsPageById(id));
            }
            resultCallback.onResult(arrayList);
        }
    }

    public static void replyFailedPaymentMethods(ResultCallback<Boolean> resultCallback, Throwable th) {
        Log.d("PAYMENT METHODS", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.FALSE);
        }
    }

    public static void replyNullCmsPages(ResultCallback<List<CmsPage>> resultCallback, Throwable th) {
        Log.d("CMSPAGES", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(null);
        }
    }

    public static void deleteRewards(Realm realm) {
        realm.where(Rewards.class).findAll().deleteAllFromRealm();
    }

    /**
     * Background body of saveFermopointsAsync; forwards to parseFermopoints.
     */
    public static void saveFermopointArray(DatabaseHelper helper, Context context, JsonArray jsonArray, Realm realm) {
        helper.parseFermopoints(context, jsonArray, realm);
    }

    public static void deleteShipments(Realm realm) {
        realm.where(Shipment.class).findAll().deleteAllFromRealm();
    }

    public static void replyTrueAfterFermopoints(ResultCallback<Boolean> resultCallback) {
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.TRUE);
        }
    }

    /**
     * Passes specialType to parseProducts, which stamps each product with its array index. Ids are
     * collected in array order, so replyProductsById answers in the same order as the JSON.
     */
    public static void collectProductIds(DatabaseHelper helper, Context context, JsonArray jsonArray, SpecialType specialType, List<String> collectedIds, Realm realm) {
        List<Product> list = helper.parseProducts(context, jsonArray, specialType, realm);
        Iterator<Product> it = list.iterator();
        while (it.hasNext()) {
            Product next = it.next();
            String id = next.getId();
            collectedIds.add(id);
        }
    }

    /**
     * Failures of the fermopoint save are logged under the CARRIERS tag.
     */
    public static void replyFailedFermopoints(ResultCallback<Boolean> resultCallback, Throwable th) {
        Log.d("CARRIERS", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.FALSE);
        }
    }

    /**
     * Re-reads each product by id through helper.realm. The answer keeps JSON order, and
     * duplicates in the JSON appear twice.
     */
    public static void replyProductsById(ResultCallback<List<Product>> resultCallback, List<String> collectedIds, DatabaseHelper helper) {
        List<Product> arrayList;
        Iterator<String> it;
        if (resultCallback != null) {
            arrayList = new ArrayList<>();
            it = collectedIds.iterator();
            while (it.hasNext()) {
                String next = it.next();
                Realm realm = helper.realm;
                arrayList.add(realm.where(Product.class).equalTo("id", next).findFirst());
            }
            resultCallback.onResult(arrayList);
        }
    }

    public static void deleteCountries(Realm realm) {
        realm.where(Country.class).findAll().deleteAllFromRealm();
    }

    public static void replyFailedProducts(ResultCallback<List<Product>> resultCallback, Throwable th) {
        AppLogger.tag("PRODUCTS").log(th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(null);
        }
    }

    /**
     * Creates the shared helper on the first call and returns it afterwards. A new helper has no
     * Realm until setRealm is called on it.
     */
    public static DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    /**
     * Replaces the shared helper. After passing null, the next getInstance creates a fresh helper
     * without a Realm.
     */
    public static void setInstance(DatabaseHelper databaseHelper) {
        instance = databaseHelper;
    }

    /**
     * StoreDetail rows are found through their store link, so they are deleted before the Store
     * row. If the Store went first, the link would be nulled and the store.id query would no
     * longer match them.
     */
    public static void deleteStoreData(String idStore, Realm realm) {
        realm.where(StoreDetail.class).equalTo("store.id", idStore).findAll().deleteAllFromRealm();
        realm.where(Store.class).equalTo("id", idStore).findAll().deleteAllFromRealm();
    }

    /**
     * Upserts an already built Cart as is. Unlike parseCart, it generates no ids for lines or
     * checkout info.
     */
    public static void saveCart(Cart cart, Realm realm) {
        realm.copyToRealmOrUpdate(cart);
    }

    /**
     * Replaces the product's links with the stored products whose ids are listed, in list order.
     * Ids that match no stored product are skipped: ids [a, b, c] with b missing give links [a,
     * c]. If the main product is not stored, nothing changes.
     */
    public static void setRelatedProducts(String idProduct, List<String> relatedIds, Realm realm) {
        Product product = realm.where(Product.class).equalTo("id", idProduct).findFirst();
        if (product != null) {
            RealmList<Product> productList = new RealmList<>();
            Iterator<String> it = relatedIds.iterator();
            while (it.hasNext()) {
                Product relatedProduct = realm.where(Product.class).equalTo("id", it.next()).findFirst();
                if (relatedProduct != null) {
                    productList.add(relatedProduct);
                }
            }
            product.setRelatedProducts(productList);
            realm.copyToRealmOrUpdate(product);
        }
    }

    public static void saveCartFromJson(DatabaseHelper helper, Context context, JsonObject jsonObject, Realm realm) {
        helper.parseCart(context, jsonObject, realm);
    }

    /**
     * Reads the links through helper.realm on the caller's thread. When the product is not stored,
     * the callback is never called, neither with a list nor with null.
     */
    public static void replyRelatedProducts(DatabaseHelper helper, String idProduct, ResultCallback<RealmList<Product>> resultCallback) {
        Realm realm = helper.realm;
        Product product = realm.where(Product.class).equalTo("id", idProduct).findFirst();
        if (product != null && resultCallback != null) {
            RealmList<Product> relatedProducts = product.getRelatedProducts();
            resultCallback.onResult(relatedProducts);
        }
    }

    /**
     * Clears both store tables. StoreDetail goes first, in the same order as deleteStoreData.
     */
    public static void deleteStoreRecords(Realm realm) {
        realm.where(StoreDetail.class).findAll().deleteAllFromRealm();
        realm.where(Store.class).findAll().deleteAllFromRealm();
    }

    /**
     * Answers with the first stored Cart, read through helper.realm after the background save
     * committed.
     */
    public static void replyCart(ResultCallback<Cart> resultCallback, DatabaseHelper helper) {
        if (resultCallback != null) {
            Realm realm = helper.realm;
            resultCallback.onResult(realm.where(Cart.class).findFirst());
        }
    }

    /**
     * Answers null without logging the throwable.
     */
    public static void replyFailedRelatedProducts(ResultCallback<RealmList<Product>> resultCallback, Throwable th) {
        if (resultCallback != null) {
            resultCallback.onResult(null);
        }
    }

    public static void replyFailedCart(ResultCallback<Cart> resultCallback, Throwable th) {
        Log.d("CART", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(null);
        }
    }

    public static void deleteCartRules(Realm realm) {
        realm.where(CartRule.class).findAll().deleteAllFromRealm();
    }

    /**
     * parseShipments returns a RealmList, which is iterated here to collect each shipment id for
     * replyShipmentsById.
     */
    public static void collectShipmentIds(DatabaseHelper helper, JsonArray jsonArray, List<String> collectedIds, Realm realm) {
        RealmList<Shipment> shipments = helper.parseShipments(jsonArray, realm);
        Iterator<Shipment> it = shipments.iterator();
        while (it.hasNext()) {
            collectedIds.add(it.next().getId());
        }
    }

    /**
     * Deletes at most one address, the first match for the id. An unknown id does nothing.
     */
    public static void deleteAddress(String idAddress, Realm realm) {
        RealmObject address = realm.where(SavedAddress.class).equalTo("id", idAddress).findFirst();
        if (address != null) {
            address.deleteFromRealm();
        }
    }

    public static void saveCartSummaryFromJson(DatabaseHelper helper, Context context, JsonObject jsonObject, Realm realm) {
        helper.parseCartSummary(context, jsonObject, realm);
    }

    /**
     * Looks each collected id up through findShipmentById; an id no longer stored gives a null
     * entry.
     */
    public static void replyShipmentsById(ResultCallback<List<Shipment>> resultCallback, List<String> collectedIds, DatabaseHelper helper) {
        List<Shipment> arrayList;
        String shipmentId;
        if (resultCallback != null) {
            arrayList = new ArrayList<>();
            Iterator<String> it = collectedIds.iterator();
            while (it.hasNext()) {
                shipmentId = it.next();
                arrayList.add(helper.findShipmentById(shipmentId));
            }
            resultCallback.onResult(arrayList);
        }
    }

    /**
     * Deletes the Wishlist rows but keeps every Product. It only resets the wishlist field to
     * false across the whole Product table, so products cached for other lists remain.
     */
    public static void deleteWishlistAndProducts(Realm realm) {
        realm.where(Wishlist.class).findAll().deleteAllFromRealm();
        realm.where(Product.class).findAll().setBoolean("wishlist", false);
    }

    public static void replyCartSummary(ResultCallback<CartSummary> resultCallback, DatabaseHelper helper) {
        if (resultCallback != null) {
            Realm realm = helper.realm;
            resultCallback.onResult(realm.where(CartSummary.class).findFirst());
        }
    }

    /**
     * Used by saveShipmentsAsync, so shipment failures are logged under the VOUCHERS tag and
     * answered with null.
     */
    public static void replyFailedVouchers(ResultCallback<List<Shipment>> resultCallback, Throwable th) {
        Log.d("VOUCHERS", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(null);
        }
    }

    public static void deleteAddressRecords(Realm realm) {
        realm.where(SavedAddress.class).findAll().deleteAllFromRealm();
    }

    /**
     * Logs under CART SUMMARY and answers null instead of a summary.
     */
    public static void replyFailedCartSummary(ResultCallback<CartSummary> resultCallback, Throwable th) {
        Log.d("CART SUMMARY", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(null);
        }
    }

    public static void saveRewardsFromJson(DatabaseHelper helper, JsonObject jsonObject, Realm realm) {
        helper.parseRewards(jsonObject, realm);
    }

    public static void deleteCmsRecords(Realm realm) {
        realm.where(CmsPage.class).findAll().deleteAllFromRealm();
    }

    /**
     * Background body of saveCategoriesAsync. The activity is passed on as the Context parameter
     * of parseCategories.
     */
    public static void saveCategoriesFromActivity(DatabaseHelper helper, BaseActivity baseActivity, JsonArray jsonArray, Realm realm) {
        helper.parseCategories(baseActivity, jsonArray, realm);
    }

    /**
     * Answers with the first stored Rewards row, read through helper.realm by findRewards.
     */
    public static void replyRewards(ResultCallback<Rewards> resultCallback, DatabaseHelper helper) {
        if (resultCallback != null) {
            resultCallback.onResult(helper.findRewards());
        }
    }

    public static void replyTrueAfterCategories(ResultCallback<Boolean> resultCallback) {
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.TRUE);
        }
    }

    public static void replyFailedRewards(ResultCallback<Rewards> resultCallback, Throwable th) {
        Log.d("REWARDS_INFO", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(null);
        }
    }

    public static void deleteFermopoints(Realm realm) {
        realm.where(Fermopoint.class).findAll().deleteAllFromRealm();
    }

    /**
     * Category failures share the REQUESTS log tag with order failures and answer FALSE.
     */
    public static void replyFailedRequestsAgain(ResultCallback<Boolean> resultCallback, Throwable th) {
        Log.d("REQUESTS", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.FALSE);
        }
    }

    /**
     * Forwards an already parsed list to mergeCategories. A null or empty list stores nothing and
     * still leads to a TRUE reply.
     */
    public static void saveCategoryList(DatabaseHelper helper, List<? extends Category> list, Realm realm) {
        helper.mergeCategories(list, realm);
    }

    /**
     * Deleting a Cart row does not delete the rows it links to in Realm. That is why
     * CartItem2, CheckoutInfo and CartCoupon rows are removed here as well.
     */
    public static void deleteCartData(Realm realm) {
        realm.where(Cart.class).findAll().deleteAllFromRealm();
        realm.where(CartItem2.class).findAll().deleteAllFromRealm();
        realm.where(CheckoutInfo.class).findAll().deleteAllFromRealm();
        realm.where(CartCoupon.class).findAll().deleteAllFromRealm();
    }

    public static void saveRegions(DatabaseHelper helper, Context context, JsonArray jsonArray, Realm realm) {
        helper.parseRegions(context, jsonArray, realm);
    }

    public static void replyTrueAfterCategoryList(ResultCallback<Boolean> resultCallback) {
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.TRUE);
        }
    }

    public static void replyTrueAfterRegions(ResultCallback<Boolean> resultCallback) {
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.TRUE);
        }
    }

    public static void replyFailedRequestsList(ResultCallback<Boolean> resultCallback, Throwable th) {
        Log.d("REQUESTS", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.FALSE);
        }
    }

    public static void deleteCartSummaries(Realm realm) {
        realm.where(CartSummary.class).findAll().deleteAllFromRealm();
    }

    /**
     * Also used by saveRegionsAsync, so region failures are logged under COUNTRIES through
     * AppLogger.
     */
    public static void replyFailedCountries(ResultCallback<Boolean> resultCallback, Throwable th) {
        AppLogger.tag("COUNTRIES").log(th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.FALSE);
        }
    }

    /**
     * First deletes every category whose idParent is the given id, then the category itself. Only
     * direct children are removed. A grandchild's idParent holds a child's id, so it stays stored.
     */
    public static void deleteCategory(String idCategory, Realm realm) {
        realm.where(Category.class).equalTo("idParent", idCategory).findAll().deleteAllFromRealm();
        RealmObject category = realm.where(Category.class).equalTo("id", idCategory).findFirst();
        if (category != null) {
            category.deleteFromRealm();
        }
    }

    public static void saveFilterGroupArray(DatabaseHelper helper, JsonArray jsonArray, Realm realm) {
        helper.parseFilterGroups(jsonArray, realm);
    }

    public static void saveCountries(DatabaseHelper helper, Context context, JsonArray jsonArray, Realm realm) {
        helper.parseCountries(context, jsonArray, realm);
    }

    public static void replyTrueAfterFilterGroups(ResultCallback<Boolean> resultCallback) {
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.TRUE);
        }
    }

    /**
     * Success reply of saveCountriesAsync.
     */
    public static void replyTrueAfterStates(ResultCallback<Boolean> resultCallback) {
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.TRUE);
        }
    }

    public static void deleteRegions(Realm realm) {
        realm.where(Region.class).findAll().deleteAllFromRealm();
    }

    public static void replyFailedFacets(ResultCallback<Boolean> resultCallback, Throwable th) {
        Log.d("FACETS", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.FALSE);
        }
    }

    /**
     * Country save failures are logged under the STATES tag and answered with FALSE.
     */
    public static void replyFailedStates(ResultCallback<Boolean> resultCallback, Throwable th) {
        Log.d("STATES", th.getLocalizedMessage());
        if (resultCallback != null) {
            resultCallback.onResult(Boolean.FALSE);
        }
    }

    /**
     * Passes each group's array index as its position: the first group gets 0 and the third gets
     * 2. A null array returns null. An element that is not a JSON object makes getAsJsonObject
     * throw, which fails the whole transaction.
     */
    public final List<FilterGroup> parseFilterGroups(JsonArray jsonArray, Realm realm) {
        if (jsonArray == null) {
            return null;
        }
        List<FilterGroup> list = new RealmList<>();
        Iterator<JsonElement> it = jsonArray.iterator();
        int i = 0;
        while (it.hasNext()) {
            JsonObject json = it.next().getAsJsonObject();
            list.add(parseFilterGroup(json, i, realm));
            i++;
        }
        return list;
    }

    /**
     * Returns a live, name-sorted result of the countries whose idCountry equals the argument. It
     * is empty, not null, when none match.
     */
    @NotNull
    public final RealmResults<Country> findCountriesByCountry(@NotNull String idCountry) {
        Realm realm = this.realm;
        RealmResults<Country> i = realm.where(Country.class).equalTo("idCountry", idCountry).sort("name").findAll();
        return i;
    }

    /**
     * Runs synchronously on the calling thread. executeTransaction passes the shared Realm itself
     * as bgRealm and blocks until the delete commits.
     */
    public final void clearCarriers() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteCarriers(bgRealm));
    }

    /**
     * Each parser builds a Gson that maps snake_case JSON keys to camelCase fields, so a key such
     * as id_lang fills idLang. copyToRealmOrUpdate then inserts the object or overwrites the
     * stored row with the same primary key, and returns the managed copy.
     */
    public final Carrier parseCarrier(JsonObject object, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Carrier carrier = realm.copyToRealmOrUpdate(gson.fromJson(object, Carrier.class));
        return carrier;
    }

    @Nullable
    public final Store findStoreById(@NotNull String storeId) {
        Realm realm = this.realm;
        return realm.where(Store.class).equalTo("id", storeId).findFirst();
    }

    /**
     * Upserts the elements in array order and returns their managed copies in an unmanaged
     * RealmList; a null array gives null. The other parseX list methods below follow this pattern.
     */
    public final List<Carrier> parseCarriers(Context context, JsonArray jsonArray, Realm realm) {
        if (jsonArray == null) {
            return null;
        }
        List<Carrier> list = new RealmList<>();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonObject json = it.next().getAsJsonObject();
            list.add(parseCarrier(json, realm));
        }
        return list;
    }

    /**
     * Live result of every store sorted by name; it updates itself as later transactions commit.
     */
    @NotNull
    public final RealmResults<Store> findAllStores() {
        Realm realm = this.realm;
        RealmResults<Store> i = realm.where(Store.class).sort("name").findAll();
        return i;
    }

    /**
     * Uses two separate transactions: Facet rows go first, then FacetGroup rows. If the second one
     * fails, the facets stay deleted.
     */
    public final void clearFacets() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteFacets(bgRealm));
        Realm realm1 = this.realm;
        realm1.executeTransaction(bgRealm -> deleteFacetGroups(bgRealm));
    }

    /**
     * Fills in missing ids before the upsert. A FacetValue or a facet Category whose id is null or
     * empty gets a random UUID; ids sent in the JSON are kept.
     */
    public final FacetGroup parseFacetGroup(JsonObject jsonObject, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        FacetGroup facetGroup = gson.fromJson(jsonObject, FacetGroup.class);
        if (facetGroup != null) {
            RealmList<Facet> facets = facetGroup.getFacets();
            if (facets != null) {
                for (Facet facet : facets) {
                    // values and categories without an id get a generated one
                    RealmList<FacetValue> values = facet.getValues();
                    if (values != null) {
                        for (FacetValue facetValue : values) {
                            CharSequence id = facetValue.getId();
                            if (id == null || id.length() == 0) {
                                facetValue.setId(UUID.randomUUID().toString());
                            }
                        }
                    }
                    // Categories nested in a facet get the same treatment and are stored as
                    // Category rows together with the group.
                    RealmList<Category> categories = facet.getCategories();
                    if (categories != null) {
                        for (Category category : categories) {
                            CharSequence id = category.getId();
                            if (id == null || id.length() == 0) {
                                category.setId(UUID.randomUUID().toString());
                            }
                        }
                    }
                }
            }
        }
        // copyToRealmOrUpdate also stores the linked facets, values and categories, upserting each
        // object that has a primary key.
        FacetGroup facetGroup2 = realm.copyToRealmOrUpdate(facetGroup);
        return facetGroup2;
    }

    /**
     * Returns the managed children list of the stored category, or null when no category has that
     * id.
     */
    @Nullable
    public final RealmList<Category> findSubcategories(@NotNull String idCategory) {
        Realm realm = this.realm;
        Category category = realm.where(Category.class).equalTo("id", idCategory).findFirst();
        if (category != null) {
            return category.getChildren();
        }
        return null;
    }

    /**
     * Parses and stores the group on a background Realm. On success the callback gets the first
     * stored FacetGroup, read through this.realm; on failure it gets null.
     */
    public final void saveFacetGroupAsync(@Nullable Context context, @NotNull JsonObject result, @Nullable ResultCallback<FacetGroup> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> saveFacetGroup(this, result, bgRealm),
                () -> replyWithFacetGroup(resultCallback, this),
                th -> replyNullHome(resultCallback, th));
    }

    /**
     * Stores each store object in one background transaction and answers TRUE or FALSE.
     */
    public final void saveStoresAsync(@NotNull Context context, @Nullable JsonArray jsonArray, @Nullable ResultCallback<Boolean> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> saveStoreList(this, context, jsonArray, bgRealm),
                () -> replyTrueAfterStores(resultCallback),
                th -> replyFailedStoresList(resultCallback, th));
    }

    public final Language parseLanguage(JsonObject object, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Language language = realm.copyToRealmOrUpdate(gson.fromJson(object, Language.class));
        return language;
    }

    /**
     * The int id is boxed for the Realm query; returns null when no rule has it.
     */
    @Nullable
    public final CartRule findCartRule(int idCartRule) {
        Realm realm = this.realm;
        return realm.where(CartRule.class).equalTo("idCartRule", Integer.valueOf(idCartRule)).findFirst();
    }

    public final List<Language> parseLanguages(Context context, JsonArray jsonArray, Realm realm) {
        if (jsonArray == null) {
            return null;
        }
        List<Language> list = new RealmList<>();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonObject json = it.next().getAsJsonObject();
            list.add(parseLanguage(json, realm));
        }
        return list;
    }

    /**
     * All cart rules sorted by descending id: ids 3, 10, 7 come back as 10, 7, 3. The sort is
     * applied to the RealmResults after findAll.
     */
    @NotNull
    public final RealmResults<CartRule> findCartRulesSorted() {
        Realm realm = this.realm;
        RealmResults<CartRule> h = realm.where(CartRule.class).findAll().sort("idCartRule", Sort.DESCENDING);
        return h;
    }

    public final void clearLanguages() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteLanguages(bgRealm));
    }

    public final Notification parseNotification(JsonObject object, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Notification notification = realm.copyToRealmOrUpdate(gson.fromJson(object, Notification.class));
        return notification;
    }

    /**
     * Only rules whose code is neither null nor empty.
     */
    @NotNull
    public final RealmResults<CartRule> findCartRuleCodes() {
        Realm realm = this.realm;
        RealmResults<CartRule> i = realm.where(CartRule.class).isNotEmpty("code").findAll();
        return i;
    }

    public final List<Notification> parseNotifications(Context context, JsonArray jsonArray, Realm realm) {
        if (jsonArray == null) {
            return null;
        }
        List<Notification> list = new RealmList<>();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonObject json = it.next().getAsJsonObject();
            list.add(parseNotification(json, realm));
        }
        return list;
    }

    /**
     * Returns false as soon as a kept value has the same name. The comparison is case-sensitive,
     * and two null names count as equal. Example: with kept names [Red, Blue], "Red" gives false
     * and "red" gives true.
     */
    public final boolean isNotDuplicate(List<? extends AttributeValue> valueList, String newValue) {
        for (AttributeValue attributeValue : valueList) {
            if (StringsKt.equals(attributeValue.getName(), newValue, false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * collectedIds is created for each call and shared by both lambdas. The background lambda
     * fills it, and the success lambda reads it only after the transaction has committed, so the
     * reply never sees a half-filled list. Only ids cross threads, because the Language objects
     * belong to the background Realm.
     */
    public final void saveLanguagesAsync(@NotNull Context context, @Nullable JsonArray jsonArray, @Nullable ResultCallback<List<Language>> resultCallback) {
        final List<String> collectedIds = new ArrayList<>();
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> collectLanguageIds(this, context, jsonArray, collectedIds, bgRealm),
                () -> replyLanguages(resultCallback, collectedIds, this),
                th -> replyNullLanguages(resultCallback, th));
    }

    /**
     * Same id-collection flow as saveLanguagesAsync, with Integer ids for cart rules. Failures
     * answer null through replyNullVouchers.
     */
    public final void saveCartRulesAsync(@NotNull Context context, @Nullable JsonArray jsonArray, @Nullable ResultCallback<List<CartRule>> resultCallback) {
        final List<Integer> collectedIds = new ArrayList<>();
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> collectCartRuleIds(this, context, jsonArray, collectedIds, bgRealm),
                () -> replyCartRules(resultCallback, collectedIds, this),
                th -> replyNullVouchers(resultCallback, th));
    }

    /**
     * Deletes ProductAttribute rows only, in a synchronous transaction.
     */
    public final void clearAttributeGroups() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteAttributeGroups(bgRealm));
    }

    public final Order parseOrder(JsonObject object, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Order order = realm.copyToRealmOrUpdate(gson.fromJson(object, Order.class));
        return order;
    }

    public final Shipment parseShipment(JsonObject object, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Shipment shipment = realm.copyToRealmOrUpdate(gson.fromJson(object, Shipment.class));
        return shipment;
    }

    public final List<Order> parseOrders(Context context, JsonArray jsonArray, Realm realm) {
        if (jsonArray == null) {
            return null;
        }
        List<Order> list = new RealmList<>();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonObject json = it.next().getAsJsonObject();
            list.add(parseOrder(json, realm));
        }
        return list;
    }

    /**
     * Returns a RealmList typed as such. It is unmanaged; its elements are the managed shipment
     * copies.
     */
    public final RealmList<Shipment> parseShipments(JsonArray jsonArray, Realm realm) {
        if (jsonArray == null) {
            return null;
        }
        RealmList<Shipment> shipments = new RealmList<>();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonObject json = it.next().getAsJsonObject();
            shipments.add(parseShipment(json, realm));
        }
        return shipments;
    }

    public final void clearNotifications() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteNotifications(bgRealm));
    }

    public final PaymentMethod2 parsePaymentMethod(JsonObject object, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        PaymentMethod2 paymentMethod2 = realm.copyToRealmOrUpdate(gson.fromJson(object, PaymentMethod2.class));
        return paymentMethod2;
    }

    public final Rewards parseRewards(JsonObject object, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Rewards rewards = realm.copyToRealmOrUpdate(gson.fromJson(object, Rewards.class));
        return rewards;
    }

    public final List<PaymentMethod2> parsePaymentMethods(JsonArray jsonArray, Realm realm) {
        if (jsonArray == null) {
            return null;
        }
        List<PaymentMethod2> list = new RealmList<>();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonObject json = it.next().getAsJsonObject();
            list.add(parsePaymentMethod(json, realm));
        }
        return list;
    }

    /**
     * Must receive an open Realm before any finder, clear or async method is used. The async
     * success lambdas read this field when they run, so replacing it while a save is pending makes
     * the reply read from the new Realm.
     */
    public final void setRealm(@Nullable Realm realm) {
        this.realm = realm;
    }

    /**
     * Same id-collection flow as saveLanguagesAsync. Failures are logged under NOTIFICATIONS and
     * answered with null.
     */
    public final void saveNotificationsAsync(@NotNull Context context, @Nullable JsonArray jsonArray, @Nullable ResultCallback<List<Notification>> resultCallback) {
        final List<String> collectedIds = new ArrayList<>();
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> collectNotificationIds(this, context, jsonArray, collectedIds, bgRealm),
                () -> replyNotifications(resultCallback, collectedIds, this),
                th -> replyFailedNotifications(resultCallback, th));
    }

    /**
     * On success the callback gets the first stored Wishlist; on failure it gets null.
     */
    public final void saveWishlistAsync(@NotNull Context context, @NotNull JsonObject result, @Nullable ResultCallback<Wishlist> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> saveWishlistEntry(this, context, result, bgRealm),
                () -> replyWishlist(resultCallback, this),
                th -> replyFailedWishlist(resultCallback, th));
    }

    /**
     * Deletes the lines of one order synchronously; an unknown id deletes nothing.
     */
    public final void clearOrderLines(@Nullable String idOrder) {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteOrderLines(this, idOrder, bgRealm));
    }

    /**
     * mergeProduct runs first and copies the stored special-list flags and positions onto the
     * parsed product. The switch then sets only the flag of the list being loaded, with the array
     * index as position. In the other order, the stored values would overwrite the new one.
     * Example: a product stored as new product at 4 and now loaded as SPECIAL_OFFER at index 2
     * keeps newProduct at 4 and gains specialOffer at 2. NONE changes no flag.
     */
    public final Product parseProduct(JsonObject products_obj, SpecialType specialType, int listPos, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Product product = gson.fromJson(products_obj, Product.class);
        mergeProduct(realm, product);
        // remembers in which special list the product appeared and at which position
        switch (specialType) {
            case SPECIAL_OFFER:
                product.setSpecialOffer(true);
                product.setPositionAsSpecialOffer(listPos);
                break;
            case NEW_PRODUCT:
                product.setNewProduct(true);
                product.setPositionAsNewProduct(listPos);
                break;
            case IN_SHOWCASE:
                product.setInShowcase(true);
                product.setPositionInShowcase(listPos);
                break;
            default:
                break;
        }
        // Upserts the merged product together with its linked categories, media and attribute
        // groups.
        Product product2 = realm.copyToRealmOrUpdate(product);
        return product2;
    }

    /**
     * Merges a freshly parsed product with the stored one: keeps its categories and special flags,
     * picks the cover image and groups the attribute values by name.
     */
    public final void mergeProduct(Realm realm, Product entry) {
        // Looks up the stored copy of the product and the category named by idCategoryDefault;
        // either may be missing.
        Product existingProduct = realm.where(Product.class).equalTo("id", entry.getId()).findFirst();
        Category existingCategory = realm.where(Category.class).equalTo("id", entry.getIdCategoryDefault()).findFirst();
        // For a product that is already stored, the parsed categories are replaced by the stored
        // list, plus the default category when it is not yet in it. This keeps categories gathered
        // from earlier lists. That list is managed, so the add writes to the database inside the
        // caller's transaction.
        if (existingProduct != null) {
            RealmList<Category> categories = existingProduct.getCategories();
            if (existingCategory != null && !categories.contains(existingCategory)) {
                categories.add(existingCategory);
            }
            entry.setCategories(categories);
            // copyProductFields copies from its second argument into its first. So the stored
            // showcase, new-product and special-offer fields overwrite whatever the JSON carried.
            copyProductFields(entry, existingProduct);
        } else if (existingCategory != null) {
            entry.getCategories().add(existingCategory);
        }
        // Fills coverUrl only when the JSON left it null, using the url of the first media entry
        // marked as cover. If no entry is marked, coverUrl stays null.
        if (entry.getMedia() != null && entry.getMedia().size() > 0 && entry.getCoverUrl() == null) {
            Iterator<ProductMedia> it = entry.getMedia().iterator();
            while (it.hasNext()) {
                ProductMedia next = it.next();
                if (next.isCover()) {
                    entry.setCoverUrl(next.getUrl());
                    break;
                }
            }
        }
        // Collapses the values of each attribute group by name. Every value gets a fresh random id
        // and its group's id. The first value with a given name is kept, and its valueId and those
        // of later same-name values are appended to its valueIds; a default value sets
        // defaultValueId on the kept one. Example: Red/1, Blue/2, Red/3 (default) becomes Red with
        // [1, 3] and default 3, plus Blue with [2].
        if (entry.getAttributeGroups() != null && entry.getAttributeGroups().size() > 0) {
            int size = entry.getAttributeGroups().size();
            for (int i = 0; i < size; i++) {
                AttributeGroup product_attr = (AttributeGroup) entry.getAttributeGroups().get(i);
                ArrayList<AttributeValue> temp_avs = new ArrayList<>();
                if (product_attr != null && product_attr.getValues() != null && product_attr.getValues().size() > 0) {
                    Iterator<AttributeValue> it2 = product_attr.getValues().iterator();
                    while (it2.hasNext()) {
                        AttributeValue attribute_value = it2.next();
                        attribute_value.setId(UUID.randomUUID().toString());
                        attribute_value.setIdAttributeGroup(product_attr.getIdAttributeGroup());
                        // isNotDuplicate is case-sensitive, so Red and red are kept as two
                        // separate values.
                        if (temp_avs.size() != 0) {
                            String s = attribute_value.getName();
                            if (isNotDuplicate(temp_avs, s)) {
                                temp_avs.add(attribute_value);
                            }
                        } else {
                            temp_avs.add(attribute_value);
                        }
                        // tempSize is read after the add, so a value just kept finds itself and
                        // records its own valueId. Objects.equals here is the same case-sensitive
                        // test as isNotDuplicate, so every value finds exactly one match.
                        int tempSize = temp_avs.size();
                        int j = 0;
                        while (j < tempSize) {
                            AttributeValue keptValue = temp_avs.get(j);
                            j++;
                            if (Objects.equals(keptValue.getName(), attribute_value.getName())) {
                                keptValue.getValueIds().add(attribute_value.getValueId());
                                if (attribute_value.isDefault()) {
                                    keptValue.setDefaultValueId(attribute_value.getValueId());
                                }
                                break;
                            }
                        }
                    }
                    // The group's list is rewritten only after the iteration over it is done. The
                    // collapsed values replace the raw ones, in first-seen order.
                    product_attr.getValues().clear();
                    product_attr.getValues().addAll(temp_avs);
                }
            }
        }
    }

    /**
     * The index loop supplies each product's position in its special list: the first product of a
     * SPECIAL_OFFER array gets positionAsSpecialOffer 0, the fifth gets 4.
     */
    public final List<Product> parseProducts(Context context, JsonArray products, SpecialType specialType, Realm realm) {
        if (products == null) {
            return null;
        }
        List<Product> productList = new RealmList<>();
        int size = products.size();
        for (int i = 0; i < size; i++) {
            JsonObject products_obj = products.get(i).getAsJsonObject();
            productList.add(parseProduct(products_obj, specialType, i, realm));
        }
        return productList;
    }

    /**
     * Parses and upserts address JSON in one background transaction, then answers TRUE, or FALSE
     * after logging under ADDRESSES.
     */
    public final void saveAddressesAsync(@NotNull Context context, @Nullable JsonArray jsonArray, @Nullable ResultCallback<Boolean> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> saveAddressArray(this, context, jsonArray, bgRealm),
                () -> replyTrueAfterAddressArray(resultCallback),
                th -> replyFailedAddressesSave(resultCallback, th));
    }

    /**
     * Synchronously deletes all OrderItem and Order rows through deleteOrders.
     */
    public final void clearOrders() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteOrders(bgRealm));
    }

    /**
     * Before the category is upserted, each of its products takes the special-list fields of its
     * stored copy, so saving a category does not reset them. These products do not go through
     * mergeProduct, so their categories, cover and attribute values are stored as received. The
     * upsert also stores those products.
     */
    public final Category mergeCategory(Category entry, Realm realm) {
        entry.getId();
        Iterator<Product> it = entry.getProducts().iterator();
        while (it.hasNext()) {
            Product product = it.next();
            Product existingProduct = realm.where(Product.class).equalTo("id", product.getId()).findFirst();
            if (existingProduct != null) {
                copyProductFields(product, existingProduct);
            }
            Log.d("DbHelper", "product copied: " + product.getId());
        }
        RealmModel copied = realm.copyToRealmOrUpdate(entry);
        return (Category) copied;
    }

    /**
     * Stores address objects that are already built. Unlike saveAddressesAsync, no JSON parsing is
     * involved.
     */
    public final void saveAddressListAsync(@Nullable List<? extends SavedAddress> list, @Nullable ResultCallback<Boolean> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> saveAddressesBulk(this, list, bgRealm),
                () -> replyTrueAfterAddresses(resultCallback),
                th -> replyFailedAddresses(resultCallback, th));
    }

    public final Country parseCountry(JsonObject object, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Country country = realm.copyToRealmOrUpdate(gson.fromJson(object, Country.class));
        return country;
    }

    /**
     * Wraps one order in a single-element array to reuse the list path, so the callback still gets
     * a list, here of one Order. A null object becomes a JSON null element, which fails in
     * getAsJsonObject and reaches the error reply.
     */
    public final void saveOrderAsync(@NotNull Context context, @Nullable JsonObject object, @Nullable ResultCallback<List<Order>> resultCallback) {
        JsonArray array = new JsonArray();
        array.add(object);
        saveOrdersAsync(context, array, resultCallback);
    }

    /**
     * Runs setWishlistFlag on a background Realm. It answers TRUE even for an unknown product id,
     * and FALSE only when the transaction throws.
     */
    public final void setWishlistFlagAsync(@NotNull String productId, boolean isWish, @Nullable ResultCallback<Boolean> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> setWishlistFlag(productId, isWish, bgRealm),
                () -> replyTrueAfterWishlist(resultCallback),
                th -> replyFalseAfterWishlist(resultCallback, th));
    }

    public final void clearPaymentMethods() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deletePaymentMethods(bgRealm));
    }

    public final List<Country> parseCountries(Context context, JsonArray jsonArray, Realm realm) {
        if (jsonArray == null) {
            return null;
        }
        List<Country> list = new RealmList<>();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonObject json = it.next().getAsJsonObject();
            list.add(parseCountry(json, realm));
        }
        return list;
    }

    /**
     * Same id-collection flow as saveLanguagesAsync. Orders come back in JSON order; failures are
     * logged under REQUESTS and answered with null.
     */
    public final void saveOrdersAsync(@NotNull Context context, @Nullable JsonArray jsonArray, @Nullable ResultCallback<List<Order>> resultCallback) {
        final List<String> collectedIds = new ArrayList<>();
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> collectOrderIds(this, context, jsonArray, collectedIds, bgRealm),
                () -> replyOrdersById(resultCallback, collectedIds, this),
                th -> replyFailedRequests(resultCallback, th));
    }

    public final Store parseStore(JsonObject object, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Store store = realm.copyToRealmOrUpdate(gson.fromJson(object, Store.class));
        return store;
    }

    /**
     * Logs under DH, then clears AttributeGroup and AttributeValue rows in one synchronous
     * transaction.
     */
    public final void clearAttributeValues() {
        AppLogger.tag("DH").log("PRODUCTS ATTRIBUTES");
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteAttributeValues(bgRealm));
    }

    public final List<Store> parseStores(Context context, JsonArray jsonArray, Realm realm) {
        if (jsonArray == null) {
            return null;
        }
        List<Store> list = new RealmList<>();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonObject json = it.next().getAsJsonObject();
            list.add(parseStore(json, realm));
        }
        return list;
    }

    public final CartRule parseCartRule(JsonObject object, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        CartRule cartRule = realm.copyToRealmOrUpdate(gson.fromJson(object, CartRule.class));
        return cartRule;
    }

    /**
     * Unlike most methods here, it checks the Realm first. With no Realm set, the call only logs
     * and the listener is never called.
     */
    public final void clearRelatedProducts(@NotNull String idProduct, @NotNull ResultCallback<Boolean> listener) {
        AppLogger.tag("DH").log("RELATED PRODUCTS DELETED: " + idProduct);
        Realm realm = this.realm;
        if (realm != null) {
            realm.executeTransactionAsync(bgRealm -> clearRelatedProductLinks(idProduct, bgRealm),
                    () -> replyTrueAfterRelated(listener),
                    th -> replyFailedRelated(idProduct, listener, th));
        }
    }

    public final List<CartRule> parseCartRules(Context context, JsonArray jsonArray, Realm realm) {
        if (jsonArray == null) {
            return null;
        }
        List<CartRule> list = new RealmList<>();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonObject json = it.next().getAsJsonObject();
            list.add(parseCartRule(json, realm));
        }
        return list;
    }

    /**
     * Stores each payment method in one background transaction. Failures are logged under PAYMENT
     * METHODS and answered with FALSE.
     */
    public final void savePaymentMethodsAsync(@Nullable JsonArray jsonArray, @Nullable ResultCallback<Boolean> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> savePaymentMethods(this, jsonArray, bgRealm),
                () -> replyTrueAfterPayments(resultCallback),
                th -> replyFailedPaymentMethods(resultCallback, th));
    }

    /**
     * Each wishlist product is merged with its stored copy and flagged as a wishlist item. Then
     * the Wishlist and its products are upserted together. The badge count comes from the stored
     * copy: the number of products, or 0 when the list is null or empty.
     */
    public final Wishlist saveWishlistRecord(Context context, JsonObject jsonObject, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Wishlist wishlist = gson.fromJson(jsonObject, Wishlist.class);
        Iterator<Product> it = wishlist.getProducts().iterator();
        while (it.hasNext()) {
            Product item = it.next();
            mergeProduct(realm, item);
            item.setWishlist(Boolean.TRUE);
        }
        Wishlist wishlist2 = realm.copyToRealmOrUpdate(wishlist);
        CartBadge.INSTANCE.updateWishlistCount(context, wishlist2.getProducts() != null && wishlist2.getProducts().size() > 0 ? wishlist2.getProducts().size() : 0);
        return wishlist2;
    }

    /**
     * Same id-collection flow as saveLanguagesAsync. Pages come back in JSON order; failures are
     * logged under CMSPAGES and answered with null.
     */
    public final void saveCmsPagesAsync(@NotNull Context context, @Nullable JsonArray jsonArray, @Nullable ResultCallback<List<CmsPage>> resultCallback) {
        final List<String> collectedIds = new ArrayList<>();
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> collectCmsPageIds(this, context, jsonArray, collectedIds, bgRealm),
                () -> replyCmsPagesById(resultCallback, collectedIds, this),
                th -> replyNullCmsPages(resultCallback, th));
    }

    @Nullable
    public final SavedAddress findAddressById(@NotNull String idAddress) {
        Realm realm = this.realm;
        return realm.where(SavedAddress.class).equalTo("id", idAddress).findFirst();
    }

    @NotNull
    public final RealmResults<SavedAddress> findAllAddresses() {
        Realm realm = this.realm;
        RealmResults<SavedAddress> i = realm.where(SavedAddress.class).findAll();
        return i;
    }

    public final void clearRewards() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteRewards(bgRealm));
    }

    @Nullable
    public final CmsPage findCmsPageById(@NotNull String idCmsPage) {
        Realm realm = this.realm;
        return realm.where(CmsPage.class).equalTo("id", idCmsPage).findFirst();
    }

    /**
     * Wraps one product in an array and stores it with SpecialType.NONE, so its stored
     * special-list flags and positions stay as they were.
     */
    public final void saveProductsFromObject(@NotNull Context context, @Nullable JsonObject jsonObject, @Nullable ResultCallback<List<Product>> resultCallback) {
        JsonArray list = new JsonArray();
        list.add(jsonObject);
        saveProductsAsync(context, list, SpecialType.NONE, resultCallback);
    }

    @NotNull
    public final RealmResults<CmsPage> findAllCmsPages() {
        Realm realm = this.realm;
        RealmResults<CmsPage> i = realm.where(CmsPage.class).findAll();
        return i;
    }

    public final void saveFermopointsAsync(@NotNull Context context, @Nullable JsonArray jsonArray, @Nullable ResultCallback<Boolean> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> saveFermopointArray(this, context, jsonArray, bgRealm),
                () -> replyTrueAfterFermopoints(resultCallback),
                th -> replyFailedFermopoints(resultCallback, th));
    }

    /**
     * The callback gets the stored products in JSON order, or null when the transaction fails.
     * specialType decides which list flag and position each product gets.
     */
    public final void saveProductsAsync(@NotNull Context context, @Nullable JsonArray jsonArray, @NotNull SpecialType specialType, @Nullable ResultCallback<List<Product>> resultCallback) {
        final List<String> collectedIds = new ArrayList<>();
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> collectProductIds(this, context, jsonArray, specialType, collectedIds, bgRealm),
                () -> replyProductsById(resultCallback, collectedIds, this),
                th -> replyFailedProducts(resultCallback, th));
    }

    public final void clearShipments() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteShipments(bgRealm));
    }

    @NotNull
    public final RealmResults<Fermopoint> findAllFermopoints() {
        Realm realm = this.realm;
        RealmResults<Fermopoint> i = realm.where(Fermopoint.class).findAll();
        return i;
    }

    /**
     * Shortcut that stores products without marking them as part of any special list.
     */
    public final void saveProductsAsyncDefault(@NotNull Context context, @Nullable JsonArray jsonArray, @Nullable ResultCallback<List<Product>> resultCallback) {
        saveProductsAsync(context, jsonArray, SpecialType.NONE, resultCallback);
    }

    /**
     * Only entries whose isFermopoint field is false, sorted by name; findAllFermopoints returns
     * both kinds unsorted.
     */
    @NotNull
    public final RealmResults<Fermopoint> findPickupPoints() {
        Realm realm = this.realm;
        RealmResults<Fermopoint> i = realm.where(Fermopoint.class).equalTo("isFermopoint", Boolean.FALSE).sort("name").findAll();
        return i;
    }

    public final void clearCountries() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteCountries(bgRealm));
    }

    @Nullable
    public final Cart findCart() {
        Realm realm = this.realm;
        return realm.where(Cart.class).findFirst();
    }

    /**
     * Direct children of idParent ordered by their position field; the result is empty when there
     * are none.
     */
    @NotNull
    public final RealmResults<Category> findCategoriesByParent(@NotNull String idParent) {
        Realm realm = this.realm;
        RealmResults<Category> i = realm.where(Category.class).equalTo("idParent", idParent).sort("position").findAll();
        return i;
    }

    /**
     * Synchronous upsert of a ready Cart through the shared Realm; blocks the caller until the
     * write commits.
     */
    public final void saveCartRecord(@Nullable Cart cart) {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> saveCart(cart, bgRealm));
    }

    /**
     * Synchronously deletes one store and its detail rows, in the order deleteStoreData needs.
     */
    public final void clearStoreData(@NotNull String storeId) {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteStoreData(storeId, bgRealm));
    }

    @Nullable
    public final Category findCategory(@NotNull String idCategory) {
        Realm realm = this.realm;
        return realm.where(Category.class).equalTo("id", idCategory).findFirst();
    }

    /**
     * Parses and stores the cart on a background Realm, which also updates the badge. On success
     * the callback gets the first stored Cart; on failure it gets null.
     */
    public final void saveCartAsync(@Nullable Context context, @Nullable JsonObject jsonObject, @Nullable ResultCallback<Cart> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> saveCartFromJson(this, context, jsonObject, bgRealm),
                () -> replyCart(resultCallback, this),
                th -> replyFailedCart(resultCallback, th));
    }

    /**
     * On success the callback gets the stored product's managed link list, read on the caller's
     * thread. It is not called at all if the product is missing.
     */
    public final void saveRelatedProductsAsync(@Nullable Context context, @NotNull String productId, @NotNull List<String> relatedProducts,
            @Nullable ResultCallback<RealmList<Product>> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> setRelatedProducts(productId, relatedProducts, bgRealm),
                () -> replyRelatedProducts(this, productId, resultCallback),
                th -> replyFailedRelatedProducts(resultCallback, th));
    }

    /**
     * Returns the managed product list of the stored category, or null when no category has that
     * id.
     */
    @Nullable
    public final RealmList<Product> findCategoryProducts(@NotNull String idCategory) {
        Realm realm = this.realm;
        Category category = realm.where(Category.class).equalTo("id", idCategory).findFirst();
        if (category != null) {
            return category.getProducts();
        }
        return null;
    }

    /**
     * Only maps JSON to an unmanaged Product. Nothing is stored or merged, so the object lacks
     * stored categories, cover fallback and special-list fields.
     */
    @Nullable
    public final Product parseProductFromJson(@Nullable Context context, @Nullable JsonObject result) {
        if (result == null) {
            return null;
        }
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(result.getAsJsonObject(), Product.class);
    }

    public final void clearStores() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteStoreRecords(bgRealm));
    }

    @Nullable
    public final RealmResults<Region> findRegions() {
        Realm realm = this.realm;
        return realm.where(Region.class).sort("name").findAll();
    }

    /**
     * Array version of parseProductFromJson: unmanaged products in array order, with no Realm
     * involved.
     */
    @Nullable
    public final List<Product> parseProductsList(@Nullable Context context, @Nullable JsonArray result) {
        if (result == null) {
            return null;
        }
        List<Product> productList = new RealmList<>();
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Iterator<JsonElement> it = result.iterator();
        while (it.hasNext()) {
            Product product = gson.fromJson(it.next().getAsJsonObject(), Product.class);
            productList.add(product);
        }
        return productList;
    }

    @Nullable
    public final Region findRegionByName(@Nullable String name) {
        Realm realm = this.realm;
        return realm.where(Region.class).equalTo("name", name).findFirst();
    }

    /**
     * Copies the six special-list fields from the second argument into the first. mergeProduct and
     * the category parsers pass the stored product second, so stored values win over parsed ones.
     */
    public final void copyProductFields(Product toCopy, Product newProduct) {
        toCopy.setInShowcase(newProduct.isInShowcase());
        toCopy.setPositionInShowcase(newProduct.getPositionInShowcase());
        toCopy.setNewProduct(newProduct.isNewProduct());
        toCopy.setPositionAsNewProduct(newProduct.getPositionAsNewProduct());
        toCopy.setSpecialOffer(newProduct.isSpecialOffer());
        toCopy.setPositionAsSpecialOffer(newProduct.getPositionAsSpecialOffer());
    }

    public final void clearCartRules() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteCartRules(bgRealm));
    }

    @Nullable
    public final Region findRegionById(@Nullable String id) {
        Realm realm = this.realm;
        return realm.where(Region.class).equalTo("id", id).findFirst();
    }

    /**
     * Same id-collection flow as saveLanguagesAsync. The activity is not passed on; shipments come
     * back in JSON order.
     */
    public final void saveShipmentsAsync(@Nullable BaseActivity activity, @Nullable JsonArray jsonArray, @Nullable ResultCallback<List<Shipment>> resultCallback) {
        final List<String> collectedIds = new ArrayList<>();
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> collectShipmentIds(this, jsonArray, collectedIds, bgRealm),
                () -> replyShipmentsById(resultCallback, collectedIds, this),
                th -> replyFailedVouchers(resultCallback, th));
    }

    public final void clearAddressById(@NotNull String idAddress) {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteAddress(idAddress, bgRealm));
    }

    /**
     * Skips groups with an empty filter list and sorts by weight, not by the position set at parse
     * time.
     */
    @NotNull
    public final RealmResults<FilterGroup> findFilterGroups() {
        Realm realm = this.realm;
        RealmResults<FilterGroup> i = realm.where(FilterGroup.class).isNotEmpty("filters").sort("weight").findAll();
        return i;
    }

    /**
     * Parses and stores the summary on a background Realm. On success the callback gets the first
     * stored CartSummary; on failure it gets null.
     */
    public final void saveCartSummaryAsync(@Nullable Context context, @Nullable JsonObject jsonObject, @Nullable ResultCallback<CartSummary> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> saveCartSummaryFromJson(this, context, jsonObject, bgRealm),
                () -> replyCartSummary(resultCallback, this),
                th -> replyFailedCartSummary(resultCallback, th));
    }

    /**
     * Deletes the wishlist and resets the wishlist flag on every product; product rows are kept.
     */
    public final void clearWishlist() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteWishlistAndProducts(bgRealm));
    }

    @Nullable
    public final Carrier findCarrierById(String idCarrier) {
        Realm realm = this.realm;
        return realm.where(Carrier.class).equalTo("id", idCarrier).findFirst();
    }

    public final void clearAddressRecords() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteAddressRecords(bgRealm));
    }

    /**
     * Live result of every carrier sorted by its distance field.
     */
    @NotNull
    public final RealmResults<Carrier> findAllCarriers() {
        Realm realm = this.realm;
        RealmResults<Carrier> i = realm.where(Carrier.class).sort("distance").findAll();
        return i;
    }

    public final SavedAddress parseAddress(JsonObject object, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        SavedAddress address2 = realm.copyToRealmOrUpdate(gson.fromJson(object, SavedAddress.class));
        return address2;
    }

    @Nullable
    public final Shipment findShipmentById(@Nullable String id) {
        Realm realm = this.realm;
        return realm.where(Shipment.class).equalTo("id", id).findFirst();
    }

    public final void saveRewardsAsync(@NotNull JsonObject result, @Nullable ResultCallback<Rewards> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> saveRewardsFromJson(this, result, bgRealm),
                () -> replyRewards(resultCallback, this),
                th -> replyFailedRewards(resultCallback, th));
    }

    public final void clearCmsRecords() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteCmsRecords(bgRealm));
    }

    /**
     * Upserts each address object in array order; a null array gives null.
     */
    public final List<SavedAddress> parseAddresses(Context context, JsonArray jsonArray, Realm realm) {
        if (jsonArray == null) {
            return null;
        }
        List<SavedAddress> list = new RealmList<>();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonObject json = it.next().getAsJsonObject();
            list.add(parseAddress(json, realm));
        }
        return list;
    }

    @Nullable
    public final FacetGroup findFacetGroup() {
        Realm realm = this.realm;
        return realm.where(FacetGroup.class).findFirst();
    }

    /**
     * Stores categories parsed from JSON. Failures are logged under REQUESTS and answered with
     * FALSE.
     */
    public final void saveCategoriesAsync(@NotNull BaseActivity context, @Nullable JsonArray jsonArray, @Nullable ResultCallback<Boolean> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> saveCategoriesFromActivity(this, context, jsonArray, bgRealm),
                () -> replyTrueAfterCategories(resultCallback),
                th -> replyFailedRequestsAgain(resultCallback, th));
    }

    /**
     * Upserts each given address and returns the managed copies in source order; an empty source
     * returns an empty list.
     */
    public final List<SavedAddress> copyAddresses(List<? extends SavedAddress> source, Realm realm) {
        List<SavedAddress> list = new RealmList<>();
        for (SavedAddress entry : source) {
            SavedAddress entryTemp = realm.copyToRealmOrUpdate(entry);
            list.add(entryTemp);
        }
        return list;
    }

    /**
     * Live result of every facet sorted by weight.
     */
    @NotNull
    public final RealmResults<Facet> findFacets() {
        Realm realm = this.realm;
        RealmResults<Facet> i = realm.where(Facet.class).sort("weight").findAll();
        return i;
    }

    public final void clearFermopoints() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteFermopoints(bgRealm));
    }

    public final CmsPage parseCmsPage(JsonObject object, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        CmsPage cmsPage = realm.copyToRealmOrUpdate(gson.fromJson(object, CmsPage.class));
        return cmsPage;
    }

    @Nullable
    public final Language findLanguage(@NotNull String idLanguage) {
        Realm realm = this.realm;
        return realm.where(Language.class).equalTo("idLang", idLanguage).findFirst();
    }

    public final List<CmsPage> parseCmsPages(Context context, JsonArray jsonArray, Realm realm) {
        if (jsonArray == null) {
            return null;
        }
        List<CmsPage> list = new RealmList<>();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonObject json = it.next().getAsJsonObject();
            list.add(parseCmsPage(json, realm));
        }
        return list;
    }

    @NotNull
    public final RealmResults<Language> findAllLanguages() {
        Realm realm = this.realm;
        RealmResults<Language> i = realm.where(Language.class).findAll();
        return i;
    }

    /**
     * Stores already parsed categories through mergeCategory. Failures are logged under REQUESTS
     * and answered with FALSE.
     */
    public final void saveCategoryListAsync(@NotNull BaseActivity context, @Nullable List<? extends Category> list, @Nullable ResultCallback<Boolean> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> saveCategoryList(this, list, bgRealm),
                () -> replyTrueAfterCategoryList(resultCallback),
                th -> replyFailedRequestsList(resultCallback, th));
    }

    public final void clearCart() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteCartData(bgRealm));
    }

    public final Fermopoint parseFermopoint(JsonObject object, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Fermopoint fermopoint = realm.copyToRealmOrUpdate(gson.fromJson(object, Fermopoint.class));
        return fermopoint;
    }

    @Nullable
    public final Notification findNotificationById(@NotNull String idNotification) {
        Realm realm = this.realm;
        return realm.where(Notification.class).equalTo("id", idNotification).findFirst();
    }

    /**
     * Success answers TRUE through replyTrueAfterRegions. Failures go through replyFailedCountries
     * and so are logged under COUNTRIES.
     */
    public final void saveRegionsAsync(@NotNull Context context, @Nullable JsonArray jsonArray, @Nullable ResultCallback<Boolean> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> saveRegions(this, context, jsonArray, bgRealm),
                () -> replyTrueAfterRegions(resultCallback),
                th -> replyFailedCountries(resultCallback, th));
    }

    public final List<Fermopoint> parseFermopoints(Context context, JsonArray jsonArray, Realm realm) {
        if (jsonArray == null) {
            return null;
        }
        List<Fermopoint> list = new RealmList<>();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonObject json = it.next().getAsJsonObject();
            list.add(parseFermopoint(json, realm));
        }
        return list;
    }

    @Nullable
    public final Order findOrderById(@Nullable String idOrder) {
        Realm realm = this.realm;
        return realm.where(Order.class).equalTo("id", idOrder).findFirst();
    }

    public final void clearCartSummaries() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteCartSummaries(bgRealm));
    }

    /**
     * The badge is updated from the parsed cart before the Realm check, so it changes even when
     * nothing is stored. With a null Realm the unmanaged cart is returned without generated ids.
     * Otherwise each cart line and the checkout info get a new random id on every save before the
     * upsert.
     */
    @NotNull
    public final Cart parseCart(@Nullable Context context, @Nullable JsonObject object, @Nullable Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Cart cart = gson.fromJson(object, Cart.class);
        CartBadge.INSTANCE.updateCart(context, cart);
        if (realm == null) {
            return cart;
        }
        // cart rows and checkout info get generated ids before being stored
        Iterator<CartItem2> it = cart.getProducts().iterator();
        while (it.hasNext()) {
            it.next().setId(UUID.randomUUID().toString());
        }
        if (cart.getCheckoutInfo() != null) {
            CheckoutInfo checkoutInfo = cart.getCheckoutInfo();
            checkoutInfo.setId(UUID.randomUUID().toString());
        }
        Cart cart2 = realm.copyToRealmOrUpdate(cart);
        return cart2;
    }

    @NotNull
    public final RealmResults<Order> findAllOrders() {
        Realm realm = this.realm;
        RealmResults<Order> i = realm.where(Order.class).findAll();
        return i;
    }

    /**
     * Same flow as parseCart, but with no badge update and no checkout info. Each line gets a new
     * random id before the upsert.
     */
    @NotNull
    public final CartSummary parseCartSummary(@Nullable Context context, @Nullable JsonObject object, @Nullable Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        CartSummary cartSummary = gson.fromJson(object, CartSummary.class);
        if (realm == null) {
            return cartSummary;
        }
        Iterator<CartItem2> it = cartSummary.getProducts().iterator();
        while (it.hasNext()) {
            CartItem2 next = it.next();
            next.setId(UUID.randomUUID().toString());
        }
        CartSummary cartSummary2 = realm.copyToRealmOrUpdate(cartSummary);
        return cartSummary2;
    }

    @Nullable
    public final PaymentMethod2 findPaymentMethodById(@NotNull String paymentMethodId) {
        Realm realm = this.realm;
        return realm.where(PaymentMethod2.class).equalTo("id", paymentMethodId).findFirst();
    }

    /**
     * Returns null, not an empty list, for a null or empty input; otherwise the managed categories
     * in input order.
     */
    public final List<Category> mergeCategories(List<? extends Category> list, Realm realm) {
        if (list != null && !list.isEmpty()) {
            List<Category> categories = new RealmList<>();
            for (Category category : list) {
                categories.add(mergeCategory(category, realm));
            }
            return categories;
        }
        return null;
    }

    /**
     * Synchronously deletes one category and its direct children.
     */
    public final void clearCategory(@NotNull String idCategory) {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteCategory(idCategory, bgRealm));
    }

    /**
     * Each element goes through parseCategory, so stored special-list fields survive on the listed
     * products.
     */
    public final List<Category> parseCategories(Context context, JsonArray jsonArray, Realm realm) {
        if (jsonArray == null) {
            return null;
        }
        List<Category> list = new RealmList<>();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonObject json = it.next().getAsJsonObject();
            list.add(parseCategory(json, realm));
        }
        return list;
    }

    @NotNull
    public final RealmResults<PaymentMethod2> findAllPaymentMethods() {
        Realm realm = this.realm;
        RealmResults<PaymentMethod2> i = realm.where(PaymentMethod2.class).findAll();
        return i;
    }

    public final void saveFilterGroupsAsync(@Nullable Context context, @Nullable JsonArray jsonArray, @Nullable ResultCallback<Boolean> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> saveFilterGroupArray(this, jsonArray, bgRealm),
                () -> replyTrueAfterFilterGroups(resultCallback),
                th -> replyFailedFacets(resultCallback, th));
    }

    public final void saveCountriesAsync(@NotNull Context context, @Nullable JsonArray jsonArray, @Nullable ResultCallback<Boolean> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> saveCountries(this, context, jsonArray, bgRealm),
                () -> replyTrueAfterStates(resultCallback),
                th -> replyFailedStates(resultCallback, th));
    }

    /**
     * JSON counterpart of mergeCategory. Stored special-list fields are copied onto each listed
     * product before the category and its products are upserted.
     */
    public final Category parseCategory(JsonObject object, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Category category = gson.fromJson(object, Category.class);
        category.getId();
        Iterator<Product> it = category.getProducts().iterator();
        while (it.hasNext()) {
            Product product = it.next();
            Product existingProduct = realm.where(Product.class).equalTo("id", product.getId()).findFirst();
            if (existingProduct != null) {
                copyProductFields(product, existingProduct);
            }
            Log.d("DbHelper", "product copied: " + product.getId());
        }
        Category category2 = realm.copyToRealmOrUpdate(category);
        return category2;
    }

    @Nullable
    public final Rewards findRewards() {
        Realm realm = this.realm;
        return realm.where(Rewards.class).findFirst();
    }

    public final void clearRegions() {
        Realm realm = this.realm;
        realm.executeTransaction(bgRealm -> deleteRegions(bgRealm));
    }

    public final List<Region> parseRegions(Context context, JsonArray jsonArray, Realm realm) {
        if (jsonArray == null) {
            return null;
        }
        List<Region> list = new RealmList<>();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            JsonObject json = it.next().getAsJsonObject();
            list.add(parseRegion(json, realm));
        }
        return list;
    }

    @Nullable
    public final Country findCountryByName(@Nullable String name) {
        Realm realm = this.realm;
        return realm.where(Country.class).equalTo("name", name).findFirst();
    }

    public final Region parseRegion(JsonObject object, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Region region = realm.copyToRealmOrUpdate(gson.fromJson(object, Region.class));
        return region;
    }

    @Nullable
    public final Country findCountryById(@Nullable String id) {
        Realm realm = this.realm;
        return realm.where(Country.class).equalTo("id", id).findFirst();
    }

    /**
     * Skips silently when no Realm is set. Otherwise groups and items are deleted in one
     * synchronous transaction.
     */
    public final void clearFilterGroups() {
        Realm realm = this.realm;
        if (realm != null) {
            realm.executeTransaction(bgRealm -> deleteFilterGroups(bgRealm));
        }
    }

    /**
     * Stamps the group with its array position, and each filter item with the group's id and its
     * own index, so the third item of any group gets position 2. The items are linked back to
     * their group by idFilterGroup.
     */
    public final FilterGroup parseFilterGroup(JsonObject json, int position, Realm realm) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        FilterGroup fromJson = gson.fromJson(json, FilterGroup.class);
        fromJson.setPosition(position);
        RealmList<FilterItem> filters = fromJson.getFilters();
        Iterator<FilterItem> it = filters.iterator();
        int i = 0;
        while (it.hasNext()) {
            FilterItem next = it.next();
            next.setIdFilterGroup(fromJson.getId());
            next.setPosition(i);
            i++;
        }
        FilterGroup filterGroup = realm.copyToRealmOrUpdate(fromJson);
        return filterGroup;
    }

    /**
     * Live result of every country sorted by name.
     */
    @NotNull
    public final RealmResults<Country> findCountriesOrdered() {
        Realm realm = this.realm;
        RealmResults<Country> i = realm.where(Country.class).sort("name").findAll();
        return i;
    }

    /**
     * Upserts carriers in one background transaction and answers TRUE, or FALSE after logging
     * under CARRIERS.
     */
    public final void saveCarriersAsync(@NotNull Context context, @Nullable JsonArray jsonArray, @Nullable ResultCallback<Boolean> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> saveCarriers(this, context, jsonArray, bgRealm),
                () -> replyTrueAfterCarriers(resultCallback),
                th -> replyFailedCarriers(resultCallback, th));
    }

    /**
     * Upserts a single store. Failures are logged under STORES and answered with FALSE.
     */
    public final void saveStoreAsync(@Nullable Context context, @NotNull JsonObject storeJson, @Nullable ResultCallback<Boolean> resultCallback) {
        Realm realm = this.realm;
        realm.executeTransactionAsync(bgRealm -> saveStore(this, storeJson, bgRealm),
                () -> replyTrueAfterStore(resultCallback),
                th -> replyFailedStore(resultCallback, th));
    }
}
