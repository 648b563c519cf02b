package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Every write method ignores its value, so encoding through this instance produces no output. Only
 * c() returns anything.
 */
public final class DiscardingEncoder extends q0 {

    @NotNull
    public static final DiscardingEncoder INSTANCE = new DiscardingEncoder();

    @NotNull
    private static final kg4 serializersModule = SerializersModules.create();

    @Override
    public void u(boolean value) {
    }

    @Override
    public void i(byte value) {
    }

    @Override
    public void t(short value) {
    }

    @Override
    public void A(int value) {
    }

    @Override
    public void p(long value) {
    }

    @Override
    public void v(float value) {
    }

    @Override
    public void f(double value) {
    }

    @Override
    public void x(char value) {
    }

    @Override
    public void F(@NotNull String value) {
    }

    @Override
    public void m(@NotNull sf4 enumDescriptor, int index) {
    }

    @Override
    public void s() {
    }

    @Override
    public void J(@NotNull Object value) {
    }

    @Override
    @NotNull
    public kg4 c() {
        // The same module, created once, is returned on every call.
        return serializersModule;
    }
}
