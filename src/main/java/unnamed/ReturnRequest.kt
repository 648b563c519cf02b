/*
 * A mutable return-request body whose three properties start null and stay so until set.
 */
package unnamed

/** The body of a return request: the order, the customer's message and the products sent back. */
class ReturnRequest {
    var orderId: String? = null
    var message: String? = null
    var products: List<Product>? = null
}
