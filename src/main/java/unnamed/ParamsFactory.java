/*
 * Builds a new RequestParams from an event type and a body-field map on each call.
 */
package unnamed;

import java.util.Map;

public class ParamsFactory {

    public RequestParams create(final String eventType,
                                final Map<String, String> bodyFields) {
        return new RequestParams(eventType, bodyFields);
    }
}
