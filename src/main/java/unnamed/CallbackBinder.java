package unnamed;

public final class CallbackBinder {

    private final ClientCallbacks.Callback callback;

    /**
     * Forwarder for the client callback.
     */
    private final ClientListener forwarder;

    private final ClientHub client;

    public CallbackBinder(ClientHub client,
                          ClientCallbacks.Callback callback) {
        this.callback = callback;
        this.client = client;
        this.forwarder = new ClientListener(this);
        client.addListener(forwarder);
    }

    /**
     * Returns the callback held by the given binder.
     */
    public static ClientCallbacks.Callback getCallback(CallbackBinder binder) {
        return binder.callback;
    }
}
