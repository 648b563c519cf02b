/*
 * Pairs a listener with a client. The constructor wraps the binder in a forwarder and registers it
 * with the client through b before creating the empty set a, and the static getListener hands the
 * held listener to outside code.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class ListenerBinder {
    private final ae.b listener;
    private final fl client;
    private final ck6 forwarder;
    public final Set a;

    // ===============================================================================================

    public ListenerBinder(fl client, ae.b listener) {
        this.listener = listener;
        this.client = client;
        this.forwarder = new ck6(this);

        this.client.b(this.forwarder);

        this.a = new HashSet();
    }

    public static ae.b getListener(ListenerBinder binder) {
        return binder.listener;
    }
}
