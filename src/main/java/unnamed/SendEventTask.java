/*
 * Runnable that looks up the service's client and sends the event with its metadata through the
 * service, then reports completion to the service. If there is no client, it logs an error and
 * discards the data.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzaw;
import com.google.android.gms.measurement.internal.zzq;

public final class SendEventTask implements Runnable {
    public final EventService service;
    public final boolean metricFilter;
    public final zzq metadata;
    public final String origin;
    public final zzaw event;

    public SendEventTask(EventService service, boolean onlyByAmount, zzq metadata, boolean omitVolatile, zzaw event, String source) {
        this.service = service;
        this.metadata = metadata;
        this.metricFilter = omitVolatile;
        this.event = event;
        this.origin = source;
    }

    @Override
    public final void run() {
        EventService service = this.service;
        ServiceClient client = EventService.getClient(service);
        // Returns before the metadata check, so nothing is sent or reported.
        if (client == null) {
            service.host.getLogger().error().log("Discarding data. Failed to send event to service");
            return;
        }

        // Fails before sending if metadata is null.
        Preconditions2.checkNotNull(this.metadata);
        // When the flag is set, no event is passed on.
        this.service.sendEvent(client, this.metricFilter ? null : this.event, this.metadata);
        // Reached only after sendEvent returns, never on the discard path.
        EventService.onEventSent(this.service);
    }
}
