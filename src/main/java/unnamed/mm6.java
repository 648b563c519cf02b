package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class mm6 {
    private final ae.b zzb;
    private final fl zzc;
    private final ck6 zzd;
    public final Set a;

    // ===============================================================================================

    public mm6(fl client, ae.b listener) {
        this.zzb = listener;
        this.zzc = client;
        this.zzd = new ck6(this);

        this.zzc.b(this.zzd);

        this.a = new HashSet();
    }

    public static ae.b a(mm6 instance) {
        return instance.zzb;
    }
}
