package unnamed;

/**
 * Sort directions.
 */
public enum SortOrder {
  /**
   * The flag is true only for ASCENDING; the enum never reads it.
   */
  ASCENDING(true),
  DESCENDING(false);

  // The associated value.
  @SuppressWarnings("unused")
  private final boolean value;

  // Stores whether the order is ascending.
  private SortOrder(boolean value) {
    this.value = value;
  }
}
