/*
 * Filled from JSON by Gson; the three values have only getters and stay null when the reply omits
 * them.
 */
package unnamed;

/** What Stripe's payment sheet needs for a payment the shop opened: the intent's client secret and the customer. */
public class StripeSession {
    private String clientSecret;
    private String ephemeralKey;
    private String customerId;

    public String getClientSecret() {
        return clientSecret;
    }

    public String getEphemeralKey() {
        return ephemeralKey;
    }

    public String getCustomerId() {
        return customerId;
    }
}
