package unnamed

import com.google.gson.JsonObject

/** A group of checkout custom fields: the checkout area (step) it belongs to and its fields. */
class CartItem(val area: CheckoutArea?, val fields: List<CustomFieldInfo>?) {

    enum class CheckoutArea {
        NONE, DELIVERY, BILLING, SHIPPING, PAYMENT, SUMMARY;

        /** The step name the custom-field calls send. */
        val step: String get() = name.lowercase()
    }

    companion object {
        /** The groups under "result" of a checkout_custom_fields reply (snake_case JSON). */
        fun parseList(json: JsonObject?): List<CartItem> {
            val result = json?.getAsJsonArray("result") ?: return emptyList()
            return result.map { ApiConfig.getGson().fromJson(it, CartItem::class.java) }
        }
    }
}
