/*
 * Plain holder of a demo shop's connection details. Being Serializable, it can travel in a Bundle.
 * Only url can be changed after creation.
 */
package unnamed;

import java.io.Serializable;

/** A demo shop read from the showcase's QR code: its address, API key, client id and name. */
public class CustomerDemoConfig implements Serializable {
    private String url;
    private String apiKey;
    private String clientId;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getClientId() {
        return clientId;
    }

    public String getName() {
        return name;
    }
}
