/*
 * A kotlinx.serialization encoder that takes primitive, enum, null and generic values and drops
 * them all, so a serializer can run through an object without producing output. One shared
 * instance is exposed. Its serializers module is built once in a static field and returned
 * unchanged on each call.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.AbstractEncoder;
import kotlinx.serialization.modules.SerializersModule;

import org.jetbrains.annotations.NotNull;

/**
 * Every write method ignores its value, so encoding through this instance produces no output. Only
 * getSerializersModule() returns anything.
 */
public final class DiscardingEncoder extends AbstractEncoder {

    @NotNull
    public static final DiscardingEncoder INSTANCE = new DiscardingEncoder();

    /**
     * Built once when the class loads, so every getSerializersModule call returns this same
     * module.
     */
    @NotNull
    private static final SerializersModule serializersModule = SerializersModules.create();

    @Override
    public void encodeBoolean(boolean value) {
    }

    @Override
    public void encodeByte(byte value) {
    }

    @Override
    public void encodeShort(short value) {
    }

    @Override
    public void encodeInt(int value) {
    }

    @Override
    public void encodeLong(long value) {
    }

    @Override
    public void encodeFloat(float value) {
    }

    @Override
    public void encodeDouble(double value) {
    }

    @Override
    public void encodeChar(char value) {
    }

    @Override
    public void encodeString(@NotNull String value) {
    }

    @Override
    public void encodeEnum(@NotNull SerialDescriptor enumDescriptor, int index) {
    }

    @Override
    public void encodeNull() {
    }

    /**
     * This override also has an empty body, so a write that reaches encodeValue is dropped like
     * the others.
     */
    @Override
    public void encodeValue(@NotNull Object value) {
    }

    @Override
    @NotNull
    public SerializersModule getSerializersModule() {
        return serializersModule;
    }
}
