/*
 * A plain read-only object for the init_payment answer; only the fields that match the returned
 * type are expected to matter. A delayed payment uses reference and message, a web payment uses
 * url and returnUrl, and an SDK payment uses token, currency, amount and stripeSession.
 */
package unnamed;

/**
 * The shop's answer to init_payment (read with snake_case names): how the payment goes on (type web,
 * paymentdelayed or sdk), the order made at once for a delayed payment (reference, message), the payment
 * page of a web payment (url, and return_url where it ends), and what a payment SDK needs (token, currency,
 * amount, the Stripe session).
 */
public class PaymentRequest {
    /**
     * The type is kept as text whose value names one of the PaymentType constants.
     */
    private String type;
    private String reference;
    private String message;
    private String url;
    private String returnUrl;
    private String token;
    private String currency;
    /**
     * The amount is held as text and is not parsed in this class.
     */
    private String amount;
    private StripeSession stripeSession;

    public String getType() {
        return type;
    }

    public String getReference() {
        return reference;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getToken() {
        return token;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    public StripeSession getStripeSession() {
        return stripeSession;
    }
}
