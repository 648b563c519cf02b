/*
 * Models checkout custom-field groups keyed by checkout area. Helpers parse them from an API
 * reply, find one by area, and pass a list between screens as JSON through ApiConfig's shared
 * Gson. toJson, joinNames and listToJson give the same output, and fromJson reads it back.
 */
package unnamed

import com.google.gson.JsonObject

/** A group of checkout custom fields: the checkout area (step) it belongs to and its fields. */
class CartItem(val area: CheckoutArea?, val fields: List<CustomFieldInfo>?) {

    /** A group of the area named [areaValue] (a [CheckoutArea.value]). */
    constructor(areaValue: String, fields: List<CustomFieldInfo>?) : this(CheckoutArea.valueOf(areaValue), fields)

    enum class CheckoutArea {
        NONE, DELIVERY, BILLING, SHIPPING, PAYMENT, SUMMARY;

        /** The step name the custom-field calls send. */
        val step: String get() = name.lowercase()

        /** The area as the groups' JSON names it. */
        val value: String get() = name
    }

    companion object {
        /** The groups under "result" of a checkout_custom_fields reply (snake_case JSON). */
        fun parseList(json: JsonObject?): List<CartItem> {
            val result = json?.getAsJsonArray("result") ?: return emptyList()
            // Each array element is decoded on its own; an element Gson cannot map makes the whole
            // call throw.
            return result.map { ApiConfig.getGson().fromJson(it, CartItem::class.java) }
        }

        /** The group of [area], if the list has one. */
        fun findByArea(groups: List<CartItem>, area: CheckoutArea?): CartItem? = groups.firstOrNull { it.area == area }

        /** The groups as the JSON the checkout screens pass each other (keyCheckoutStepConfig). */
        fun toJson(groups: List<CartItem>): String = ApiConfig.getGson().toJson(groups)

        /** The same JSON, under the name the cart uses when it opens checkout. */
        fun joinNames(groups: List<CartItem>): String = toJson(groups)

        fun fromJson(json: String?): List<CartItem> =
            ApiConfig.getGson().fromJson(json, Array<CartItem>::class.java)?.toList() ?: emptyList()

        /** The same JSON, under the name the product screen uses for its quote fields. */
        fun listToJson(groups: List<CartItem>): String = toJson(groups)
    }
}
