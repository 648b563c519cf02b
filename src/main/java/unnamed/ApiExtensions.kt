package unnamed

import com.google.gson.JsonElement

/** True for 401, the code the API answers when the session is missing or has expired. */
val Int.isUnauthorized: Boolean
    get() = ApiConfig.isUnauthorized(this)

/** The element as an Int; null, JSON null and "" give 0. */
val JsonElement?.asIntOrZero: Int
    get() = ApiConfig.Companion.asIntOrZero(this)
