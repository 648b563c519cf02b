/*
 * A protobuf-lite message with two repeated fields, held in zzg and zzh, two boolean fields and
 * two int fields. The static block registers one shared default instance, which A returns. G and H
 * replace an element in a repeated field and copy the list first if it is the shared, unmodifiable
 * one. dynamicMethod answers the runtime's requests for a new instance, a builder, the default
 * instance or the schema.
 */
package unnamed;

import java.util.List;

public final class mn6 extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final mn6 zza;

    private Internal.ProtobufList zzg;

    private Internal.ProtobufList zzh;

    private boolean zzi;

    private boolean zzj;

    private int zzf;
    private int zze;

    static {
        mn6 defaultInstance = new mn6();
        zza = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(mn6.class, defaultInstance);
    }

    public mn6() {
        // Each message starts with the library's shared empty lists. G and H copy them before
        // writing.
        zzg = GeneratedMessageLite.emptyProtobufList();
        zzh = GeneratedMessageLite.emptyProtobufList();
    }

    public static mn6 A() {
        return zza;
    }

    /**
     * value.getClass() throws NullPointerException for null, so null elements are rejected before
     * the list is touched.
     */
    public static void G(mn6 message, int index, io6 value) {
        value.getClass();
        // The copy is made only once: after that the list is modifiable and later calls write to
        // it directly.
        if (!message.zzg.isModifiable()) {
            message.zzg = GeneratedMessageLite.mutableCopy(message.zzg);
        }

        // set replaces an element and does not append, so the index must be below z().
        message.zzg.set(index, value);
    }

    public static void H(mn6 message, int index, qn6 value) {
        value.getClass();
        if (!message.zzh.isModifiable()) {
            message.zzh = GeneratedMessageLite.mutableCopy(message.zzh);
        }

        message.zzh.set(index, value);
    }

    public final qn6 B(int index) {
        return (qn6) this.zzh.get(index);
    }

    public final io6 D(int index) {
        return (io6) this.zzg.get(index);
    }

    public final List E() {
        return this.zzh;
    }

    public final List F() {
        return this.zzg;
    }

    /**
     * Reports whether bit 0 of zze is set. Nothing shown in this class sets it.
     */
    public final boolean I() {
        return (this.zze & 1) != 0;
    }

    @Override
    public final Object dynamicMethod(int methodId, Object arg, Object arg2) {
        // The method id is shifted down by one before the branches: op 0 returns 1, op 2 the
        // schema, op 3 a new message, op 4 a new kn6 and op 5 the default instance.
        int op = methodId - 1;
        if (op == 0) {
            return (byte) 1;
        } else if (op == 2) {
            return GeneratedMessageLite.newMessageInfo(zza, "", new Object[]{"", "", "", io6.class, "", qn6.class, "", ""});
        } else {
            if (op == 3) {
                return new mn6();
            }
            if (op == 4) {
                return new kn6(null);
            }
            // Any other op, including 1, returns null.
            if (op != 5) {
                return null;
            }
            return zza;
        }

    }

    public final int x() {
        return this.zzf;
    }

    public final int y() {
        return this.zzh.size();
    }

    public final int z() {
        return this.zzg.size();
    }
}
