/*
 * Abstract queue layer that adds a consumer index on top of BaseQueue.
 */
package unnamed;

public abstract class ConsumerIndexQueue<E> extends BaseQueue<E> {
    /**
     * Offset is looked up by the field's name, so renaming consumerIndex breaks it.
     */
    protected static final long C_INDEX_OFFSET = UnsafeAccess.fieldOffset(ConsumerIndexQueue.class, "consumerIndex");

    protected long consumerIndex;

    public ConsumerIndexQueue(final int capacity) {
        super(capacity);
    }
}
