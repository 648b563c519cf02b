/*
 * Gets an AlgorithmParameters instance for an algorithm name, from the given provider when one is
 * passed.
 */
package unnamed;

import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

public class AlgorithmParametersFactory {
    public static AlgorithmParameters getAlgorithmParameters(String algo, Provider prov)
            throws NoSuchAlgorithmException {
        // A null provider means every installed provider is searched.
        if (prov == null) {
            return AlgorithmParameters.getInstance(algo);
        } else {
            return AlgorithmParameters.getInstance(algo, prov);
        }
    }
}
