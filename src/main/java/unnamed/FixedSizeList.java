/*
 * Abstract CapacityList subtype whose only constructor forwards the capacity unchanged.
 */
package unnamed;

public abstract class FixedSizeList<E> extends CapacityList<E> {
  public FixedSizeList(final int capacity) {
    super(capacity);
  }
}
