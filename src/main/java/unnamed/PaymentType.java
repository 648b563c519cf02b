/*
 * The constants are lowercase, so their names equal the type texts web, paymentdelayed and sdk.
 */
package unnamed;

/** How a payment goes on after init_payment: on a web page, later (the order is made at once), or in a payment SDK. */
public enum PaymentType {
    web,
    paymentdelayed,
    sdk
}
