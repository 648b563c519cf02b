/*
 * Holds a subscription id given at construction, passes null to the superclass constructor, and
 * returns the id unchanged.
 */
package unnamed;

public final class SubscriptionIdHolder extends SubscriptionReference {
    private final String subscriptionId;

    public SubscriptionIdHolder(String subscriptionId) {
        super(null);
        this.subscriptionId = subscriptionId;
    }

    @Override
    public String getSubscriptionId() {
        return this.subscriptionId;
    }
}
