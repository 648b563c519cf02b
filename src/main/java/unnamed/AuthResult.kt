package unnamed

/** The answer of a Shopify login: the session, or (value null) the error the shop refused it with. */
data class AuthResult<S, E : ApiError>(val value: S?, val error: E?)
