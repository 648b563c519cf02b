package unnamed;

/**
 * Callback of a session.
 */
public interface SessionCallback {

    /**
     * Notifies about finished session.
     */
    void onFinished();

    /**
     * Receives messages from session.
     *
     * @param message is bag for a sort of data.
     */
    void onMessage(Message2 message);
}
