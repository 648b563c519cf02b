package unnamed;

/**
 * Holds the map schemas for the full and the lite runtime.
 */
public final class ProtoSchemas {
  /** Schema for the full runtime, or null if it is not available. */
  private static final MapSchema FULL_SCHEMA = loadFullSchema();

  /**
   * Returns the schema for the full runtime, or null if it is not available.
   */
  public static MapSchema getFullSchema() {
    return FULL_SCHEMA;
  }

  /** Schema for the lite runtime. */
  private static final MapSchema LITE_SCHEMA = new LiteMapSchema();

  /** Returns the schema for the lite runtime. */
  public static MapSchema getLiteSchema() {
    return LITE_SCHEMA;
  }

  /**
   * Runs once from the static initializer; being public, each direct call creates a new instance.
   */
  public static MapSchema loadFullSchema() {
    try {
      // Loaded reflectively, so the full runtime stays optional; any failure, including a missing
      // class, yields null.
      Class<?> clazz = Class.forName("com.google.crypto.tink.shaded.protobuf.MapFieldSchemaFull");
      return (MapSchema) clazz.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      return null;
    }
  }
}
