package unnamed;

public final class SubscriptionIdHolder extends SubscriptionReference {
    private final String subscriptionId;

    /**
     * The id is stored as given; null is not rejected.
     */
    public SubscriptionIdHolder(String str) {
        super(null);
        this.subscriptionId = str;
    }

    @Override
    public String getSubscriptionId() {
        return this.subscriptionId;
    }
}
