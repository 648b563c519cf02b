/*
 * A read-only pair of data and message. Its extra properties are plain aliases: value and success
 * return data, and error and errorMessage return message, with no conversion.
 */
package unnamed

/**
 * A call's outcome: its data (null or false on failure) and the message that goes with it. The
 * data is read as data, value or success, the message as message, error or errorMessage.
 */
class Result2<out T>(val data: T, val message: String?) {
    val value: T get() = data
    val success: T get() = data
    val error: String? get() = message
    val errorMessage: String? get() = message
}
