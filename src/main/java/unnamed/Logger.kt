/*
 * Every factory method, whatever its name, returns a new LogTree for the tag, and each LogTree
 * call tags one Timber call. AppLogger only forwards to Logger, except error, which logs a
 * throwable with no tag.
 */
package unnamed

import timber.log.Timber

/** Tagged logging over Timber, under the names the code calls it by. */
object Logger {
    @JvmStatic fun tag(tag: String): LogTree = LogTree(tag)
    @JvmStatic fun withTag(tag: String): LogTree = LogTree(tag)
    @JvmStatic fun forTag(tag: String): LogTree = LogTree(tag)
    @JvmStatic fun getLogger(tag: String): LogTree = LogTree(tag)

    class LogTree(private val tag: String) {
        // The tag is set again on every call because a Timber tag applies only to the next log;
        // log and debug both write at debug level, with args formatted into message.
        fun log(message: String?, vararg args: Any?) = Timber.tag(tag).d(message, *args)
        fun debug(message: String?, vararg args: Any?) = Timber.tag(tag).d(message, *args)
        fun warn(message: String?, vararg args: Any?) = Timber.tag(tag).w(message, *args)
        fun error(message: String?, vararg args: Any?) = Timber.tag(tag).e(message, *args)
    }
}

/** The same tagged logging under its other names. */
object AppLogger {
    @JvmStatic fun tag(tag: String): Logger.LogTree = Logger.tag(tag)
    @JvmStatic fun tagged(tag: String): Logger.LogTree = Logger.tag(tag)
    @JvmStatic fun getLogger(tag: String): Logger.LogTree = Logger.tag(tag)
    @JvmStatic fun error(error: Throwable?, message: String?) = Timber.e(error, message)
}
