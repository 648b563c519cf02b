/*
 * Wraps one StorefrontClient: each public method sends one request (two in createAccount) and
 * answers through an ErrorResultCallback. Most methods go through answer, which sends failures to
 * onError and successes to a lambda. loginAndSaveSession is the exception and reports both
 * outcomes through onResult. Storefront objects become the app's models by building JsonObjects
 * with snake_case keys and parsing them with the same naming policy, so "final_price" fills
 * finalPrice. Login and account creation store the credentials in AuthStore, and the customer
 * methods read the token back on every call, so they depend on a saved session.
 */
package unnamed

import android.content.Context
import com.cynenix.softairgames.R
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.shopify.buy3.Storefront
import com.shopify.buy3.StorefrontClient

/**
 * The shop's Shopify storefront, used when its settings say the backend is Shopify (NetworkUtils.isShopify()): the
 * customer's account, session and addresses, the catalogue (collections as categories) and the web checkout.
 * The session token is the customer access token kept by AuthStore. Answers come on the storefront's own thread;
 * callers post to the UI thread where they need it.
 */
class ShopifyRepository(private val context: Context) {

    /**
     * Taken once per repository and shared by every request this instance sends.
     */
    private val client = StorefrontClient.getInstance()

    /** The app's models are made from JSON, as DatabaseHelper makes them. */
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    /**
     * Read on each call, so a token saved by a later login or renewal is used by the next request.
     */
    private fun token(): String? = AuthStore.getAuthToken(context)

    /** Hands a refusal to the callback's onError; a result to onResponse. */
    private fun <T> answer(callback: ErrorResultCallback<*>, handle: (T) -> Unit) =
        object : StorefrontClient.Callback<T> {
            // T must be the type the client method delivers. The callback's own result type plays
            // no part here; only its onError is used.
            override fun onResponse(result: T) = handle(result)
            override fun onFailure(message: String) = callback.onError(ApiError(message))
        }

    /** The credentials and the token are kept, so the session can be renewed (ShopApiClient.loginWithShopify). */
    private fun saveSession(email: String?, password: String?, token: String) {
        // Email, password and token are written together each time, and the logged-in flag is set
        // only after them.
        AuthStore.setEmail(context, email)
        AuthStore.setPassword(context, password)
        AuthStore.setToken(context, token)
        AuthStore.setLoggedIn(context, true)
    }

    /** Refused credentials answer a result without a session, whose error says why. */
    fun loginAndSaveSession(
        email: String?,
        password: String?,
        callback: ErrorResultCallback<AuthResult<Session, out ApiError>?>
    ) {
        // Sent directly rather than through answer, so neither outcome reaches onError. The
        // session is saved before the callback runs, so the callback can already read it from
        // AuthStore.
        client.customerAccessTokenCreate(email, password, object : StorefrontClient.Callback<Storefront.CustomerAccessToken> {
            override fun onResponse(result: Storefront.CustomerAccessToken) {
                saveSession(email, password, result.accessToken)
                callback.onResult(AuthResult(Session(result.accessToken), null))
            }

            override fun onFailure(message: String) {
                callback.onResult(AuthResult(null, ApiError(message)))
            }
        })
    }

    fun sendPasswordReset(email: String?, callback: ErrorResultCallback<Unit>) {
        // The returned string is ignored; success only means the request was accepted.
        client.customerRecover(email, answer<String>(callback) { callback.onResult(Unit) })
    }

    /** The new customer is logged in at once: its session is saved. */
    fun createAccount(
        firstName: String?,
        lastName: String?,
        email: String?,
        password: String?,
        phone: String?,
        newsletter: Boolean,
        callback: ErrorResultCallback<Unit>
    ) {
        // ifBlank sends null instead of a blank phone: "  " becomes null, while "123" passes
        // unchanged.
        client.customerCreate(firstName, lastName, email, password, phone?.ifBlank { null }, newsletter,
            answer<Storefront.Customer>(callback) {
                // Logs the new customer in with the same credentials. If this second step fails,
                // onError is called even though the account already exists.
                client.customerAccessTokenCreate(email, password, answer<Storefront.CustomerAccessToken>(callback) {
                    saveSession(email, password, it.accessToken)
                    callback.onResult(Unit)
                })
            })
    }

    /** The logged-in customer; its id is kept in AuthStore. */
    fun fetchCustomer(callback: ErrorResultCallback<in ShopifyCustomer>) {
        client.customer(token(), answer<Storefront.Customer>(callback) {
            // The id is stored before the callback runs, so the callback can already read it from
            // AuthStore.
            AuthStore.setCustomerId(context, it.id)
            callback.onResult(toCustomer(it))
        })
    }

    /** A blank phone leaves the phone as it is. */
    fun updateCustomerProfile(
        firstName: String?,
        lastName: String?,
        phone: String?,
        callback: ErrorResultCallback<in ShopifyCustomer>
    ) {
        // The fifth argument, null here, is the slot that changePassword fills with the new
        // password.
        client.customerUpdate(token(), firstName, lastName, phone?.ifBlank { null }, null,
            answer<Storefront.Customer>(callback) { callback.onResult(toCustomer(it)) })
    }

    /** The new password is kept in AuthStore too, for renewing the session. */
    fun changePassword(newPassword: String?, callback: ErrorResultCallback<Unit>) {
        // The names and the phone are passed as null; only the password argument is set.
        client.customerUpdate(token(), null, null, null, newPassword, answer<Storefront.Customer>(callback) {
            // Stored only after the server accepts it, so the kept credentials match the account
            // for later logins.
            AuthStore.setPassword(context, newPassword)
            callback.onResult(Unit)
        })
    }

    /** A page of the customer's orders (limit from offset), mapped by OrderModelMapper, as JSON that DatabaseHelper stores. */
    fun fetchOrders(offset: Int, limit: Int, callback: ErrorResultCallback<JsonArray>) {
        // Loads the whole customer and pages the orders locally. With 25 orders, offset 20 and
        // limit 10 give the last 5, and an offset of 25 or more gives an empty array. A negative
        // offset or limit makes drop or take throw.
        client.customer(token(), answer<Storefront.Customer>(callback) { customer ->
            val orders = customer.orders.drop(offset).take(limit).map { OrderModelMapper.INSTANCE.toOrderModel(it, customer.id, false) }
            // onEach returns the same array, after adding to every order object a "totals" array
            // built from that order's own fields.
            callback.onResult(gson.toJsonTree(orders).asJsonArray.onEach { it.asJsonObject.add("totals", totalRows(it.asJsonObject)) })
        })
    }

    /** A mapped order's subtotal, shipping, taxes and total as the total rows that its detail shows. */
    private fun totalRows(order: JsonObject) = JsonArray().apply {
        // The rows always come in this fixed order, each labelled with the localized string and
        // carrying the order's value unchanged.
        listOf(
            "subtotal" to R.string.order_subtotal,
            "shipping" to R.string.shipping_methods_title,
            "taxes" to R.string.order_taxes,
            "total" to R.string.tot
        ).forEach { (field, label) ->
            add(JsonObject().apply {
                addProperty("label", context.getString(label))
                // A missing field gives null from the lookup, and JsonObject.add stores that as
                // JSON null, so the row is still present.
                add("value", order[field])
            })
        }
    }

    /** Answers the new address's id. */
    fun addAddress(request: AddressRequest, callback: ErrorResultCallback<String>) {
        client.customerAddressCreate(token(), toMailingAddress(request),
            answer<Storefront.MailingAddress>(callback) { callback.onResult(it.id) })
    }

    fun updateAddress(id: String?, request: AddressRequest, callback: ErrorResultCallback<Unit>) {
        client.customerAddressUpdate(token(), id, toMailingAddress(request),
            answer<Storefront.MailingAddress>(callback) { callback.onResult(Unit) })
    }

    fun deleteAddress(id: String, callback: ErrorResultCallback<Unit>) {
        client.customerAddressDelete(token(), id, answer<String>(callback) { callback.onResult(Unit) })
    }

    /** The shop's collections as categories: first after the cursor after (first 0: as many as a page holds). */
    fun queryCategories(first: Int, after: String?, callback: ErrorResultCallback<in List<Category>>) {
        // A first of zero or less asks for MAX_PAGE items: 0 or -1 ask for 250, while 20 asks for
        // 20. The edge cursors are dropped here, so the caller only gets the mapped collections.
        client.collections(if (first > 0) first else MAX_PAGE, after,
            answer<Storefront.Connection<Storefront.Edge<Storefront.Collection>>>(callback) { page ->
                callback.onResult(page.edges.map { toCategory(it.node) })
            })
    }

    /** The collection as a category holding one page of its products; sortKey names a Storefront.ProductSortKeys. */
    fun searchCollectionProducts(
        collectionId: String,
        first: Int,
        after: String?,
        sortKey: String?,
        reverse: Boolean,
        callback: ErrorResultCallback<Category>
    ) {
        // first is passed as given, without the MAX_PAGE fallback that queryCategories applies.
        client.collectionProducts(collectionId, first, after, sortKey, reverse,
            answer<Storefront.Collection>(callback) { callback.onResult(toCategory(it)) })
    }

    /** A page of the products matching query (null: all); each product carries its cursor. */
    fun queryProducts(
        first: Int,
        after: String?,
        query: String? = null,
        sortKey: String?,
        reverse: Boolean,
        callback: ErrorResultCallback<in List<Product>>
    ) {
        // Each product keeps its edge cursor, so the last product's cursor can be passed as after
        // to ask for the next page.
        client.products(first, after, query, sortKey, reverse,
            answer<Storefront.Connection<Storefront.Edge<Storefront.Product>>>(callback) { page ->
                callback.onResult(page.edges.map { toProduct(it.node, it.cursor) })
            })
    }

    /** One product, by its id, in its variant variantId (null: as toProduct picks one); stored as a REST product is. */
    fun fetchProductById(productId: String?, variantId: String?, callback: ErrorResultCallback<Product>) {
        client.product(productId, answer<Storefront.Product>(callback) {
            // Unlike queryProducts, this stores the product through DatabaseHelper, and the
            // callback gets the first product that DatabaseHelper reports as saved.
            DatabaseHelper.getInstance().saveProductsFromObject(context, productJson(it, null, variantId)) { saved -> callback.onResult(saved[0]) }
        })
    }

    /** The products of a comma-separated list of ids; unknown ids are left out. */
    fun fetchProductsByIds(ids: String?, callback: ErrorResultCallback<in List<Product>>) {
        // Splits on commas, trims each piece and drops empty ones: " 12, ,34," gives 12 and 34,
        // and a null or empty string gives an empty list.
        val idList = ids.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        client.productsByIds(idList, answer<List<Storefront.Product>>(callback) { products ->
            callback.onResult(products.map { toProduct(it, null) })
        })
    }

    /** A checkout of the cart lines (combination = variant) shipped to one of the customer's saved addresses. */
    fun createCheckoutCart(
        items: List<CartItem2>,
        token: String,
        address: SavedAddress,
        callback: ErrorResultCallback<ShopifyCheckout>
    ) {
        // Each cart line becomes one line input, with its combinationId as the variant and its
        // quantity as an Int.
        val lines = items.map { Storefront.CheckoutLineItemInput(it.combinationId, it.quantity.toInt()) }
        // Uses the token passed in by the caller rather than token(), and ships to the address by
        // its id only.
        client.checkoutCreate(token, lines, address.id, answer<Storefront.Checkout>(callback) {
            callback.onResult(ShopifyCheckout(it.id, it.webUrl, money(it.totalPrice)))
        })
    }

    private fun toMailingAddress(request: AddressRequest): Storefront.MailingAddress =
        Storefront.MailingAddress()
            .setFirstName(request.firstName)
            .setLastName(request.lastName)
            .setCompany(request.company)
            .setAddress1(request.address1)
            .setAddress2(request.address2)
            .setCity(request.city)
            .setProvince(request.province)
            .setCountryCode(request.countryCode)
            .setZip(request.zip)
            .setPhone(request.phone)

    private fun toCustomer(customer: Storefront.Customer) = ShopifyCustomer(
        customer.id, customer.email, customer.firstName, customer.lastName, customer.phone,
        customer.addresses.map { toSavedAddress(it) }
    )

    /** The country goes by code and name, the state by name; the third line is the postcode and the city. */
    private fun toSavedAddress(address: Storefront.MailingAddress): SavedAddress {
        val json = JsonObject()
        json.addProperty("id", address.id)
        json.addProperty("first_name", address.firstName)
        json.addProperty("last_name", address.lastName)
        json.addProperty("address_line1", address.address1)
        json.addProperty("address_line2", address.address2)
        // listOfNotNull skips a missing part. Zip 10115 with city Berlin gives "10115 Berlin", a
        // city alone gives just the city, and neither gives an empty line.
        json.addProperty("address_line3", listOfNotNull(address.zip, address.city).joinToString(" "))
        json.addProperty("postcode", address.zip)
        json.addProperty("city", address.city)
        json.addProperty("company", address.company)
        json.addProperty("phone", address.phone)
        json.addProperty("country_id", address.countryCode)
        json.addProperty("country_name", address.country)
        json.addProperty("state_name", address.province)
        // Every Shopify address is marked deletable; no value from the server decides this.
        json.addProperty("can_delete", true)
        // Goes through Gson so that each snake_case key fills the matching camelCase field of
        // SavedAddress.
        return gson.fromJson(json, SavedAddress::class.java)
    }

    /** A collection is a category without children; its products are the page it came with. */
    private fun toCategory(collection: Storefront.Collection): Category {
        val json = JsonObject()
        json.addProperty("id", collection.id)
        json.addProperty("name", collection.title)
        json.addProperty("last", true)
        val category = gson.fromJson(json, Category::class.java)
        // Products come only when the collection was fetched with them; a null products or edges
        // leaves the list as parsed. Each added product keeps its cursor, in page order.
        collection.products?.edges?.forEach { category.products.add(toProduct(it.node, it.cursor)) }
        return category
    }

    /**
     * Passes no variantId, so the product takes its first variant for sale, or else its first
     * variant.
     */
    private fun toProduct(product: Storefront.Product, cursor: String?): Product =
        gson.fromJson(productJson(product, cursor, null), Product::class.java)

    /**
     * Priced, stocked and ordered as the variant variantId, else its first variant for sale (or its first variant). The
     * variants of a product with more than one are its options, as a REST product's combinations.
     */
    private fun productJson(product: Storefront.Product, cursor: String?, variantId: String?): JsonObject {
        // Take variants A (sold out), B and C (both for sale). A variantId of C picks C, a null or
        // unknown id picks B, and with none for sale it picks A. A product with no variants leaves
        // variant null.
        val variant = product.variants.firstOrNull { it.id == variantId }
            ?: product.variants.firstOrNull { it.isAvailableForSale } ?: product.variants.firstOrNull()
        val json = JsonObject()
        json.addProperty("id", product.id)
        json.addProperty("name", product.title)
        json.addProperty("title", product.title)
        json.addProperty("description", product.description)
        json.addProperty("product_attribute_id", variant?.id)
        // Without a variant, every price, stock and quantity key is added as JSON null rather than
        // left out.
        json.addProperty("final_price", variant?.price?.amount?.toDouble())
        json.addProperty("price_label", variant?.price?.let { money(it) })
        json.addProperty("in_stock", variant?.isAvailableForSale)
        json.addProperty("can_add_to_cart", variant?.isAvailableForSale)
        json.addProperty("minimum_quantity", 1)
        json.addProperty("available_quantity", variant?.quantityAvailable)
        // The first image feeds both image_url and cover_url; with no images, both are JSON null.
        json.addProperty("image_url", product.images.firstOrNull())
        json.addProperty("cover_url", product.images.firstOrNull())
        json.add("images", gson.toJsonTree(product.images))
        json.addProperty("cursor", cursor)
        json.addProperty("slug", product.id)
        // A product with a single variant gets no attribute keys. With three variants, one group
        // named by product_attributes lists all three, and only the chosen variant has default
        // true.
        if (product.variants.size > 1) {
            val options = context.getString(R.string.product_attributes)
            json.addProperty("attributes_description", variant?.title)
            json.add("attributes", gson.toJsonTree(listOf(mapOf("name" to options))))
            json.add("attribute_groups", gson.toJsonTree(listOf(mapOf("name" to options, "values" to product.variants.map {
                mapOf("name" to it.title, "value_id" to it.id, "default" to (it == variant))
            }))))
        }
        return json
    }

    /** "12.50 EUR", as OrderModelMapper writes amounts. */
    private fun money(money: Storefront.MoneyV2) = "${money.amount} ${money.currencyCode}"

    private companion object {
        /** The most items a Storefront page holds. */
        const val MAX_PAGE = 250
    }
}
