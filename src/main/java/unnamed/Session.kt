package unnamed

/** A customer's session: the token the API takes. */
class Session(val token: String?)
