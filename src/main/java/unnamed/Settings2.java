/*
 * A protobuf-lite message with two optional fields, an int level and a long timestamp, whose
 * presence is tracked by bits in bitField0. The static setters store a value and set its presence
 * bit, and hasLevel and hasTimestamp test those bits. Getters return the stored value, or zero
 * when it was never set. dynamicMethod answers the runtime's requests for new instances, builders,
 * the default instance and message info, and the static block creates and registers
 * DEFAULT_INSTANCE.
 */
package unnamed;

public final class Settings2 extends GeneratedMessageLite implements MessageLiteOrBuilder {

    private int bitField0;
    private int level = 0;
    private long timestamp = 0L;

    // Protobuf-lite dispatch: the index selects the requested operation.
    @Override
    public final Object dynamicMethod(int methodId, Object arg1, Object arg2) {
        // The index is shifted by one. methodId 1 returns 1 as a byte, 3 builds message info, 4 a
        // new empty message, 5 a new builder and 6 the default instance. Every other value,
        // including 2, returns null.
        switch (methodId - 1) {
            case 0:
                return (byte) 1;

            case 2: {
                Object[] objects = new Object[] {"", "", ""};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            }

            case 3:
                return new Settings2();

            case 4:
                return new Settings2Builder(null);

            case 5:
                return DEFAULT_INSTANCE;

            default:
                return null;
        }
    }

    public static Settings2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Settings2Builder newBuilder() {
        return (Settings2Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setLevel(Settings2 instance, int value) {
        // Bit 1 marks level as set, so hasLevel is true even after setting 0.
        instance.bitField0 |= 1;
        instance.level = value;
    }

    public static void setTimestamp(Settings2 instance, long value) {
        // Bit 2 marks timestamp and is independent of the level bit.
        instance.bitField0 |= 2;
        instance.timestamp = value;
    }

    public final boolean hasTimestamp() {
        return (this.bitField0 & 2) != 0;
    }

    public final boolean hasLevel() {
        return (this.bitField0 & 1) != 0;
    }

    public final int getLevel() {
        return this.level;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    private static final Settings2 DEFAULT_INSTANCE;

    static {
        Settings2 instance = new Settings2();
        DEFAULT_INSTANCE = instance;
        // Registering the default instance lets the protobuf runtime find it for this class, and
        // newBuilder builds from the same instance.
        GeneratedMessageLite.registerDefaultInstance(Settings2.class, instance);
    }
}
