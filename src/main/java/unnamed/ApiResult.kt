package unnamed

/** The answer of a sign-up or login-as-guest call. */
class ApiResult @JvmOverloads constructor(
    val isSuccess: Boolean,
    val message: String?,
    val needsVerification: Boolean = false
)
