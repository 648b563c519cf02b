/*
 * Base for JWS signers: keeps the supported algorithm set as a read-only view and gives each
 * provider instance its own JCA context.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public abstract class BaseJwsProvider implements JwsSigner {


    private final Set<JwsAlgorithm> algs;

    private final JcaContext jcaContext = new JcaContext();


    public BaseJwsProvider(final Set<JwsAlgorithm> algs) {

        if (algs == null) throw new IllegalArgumentException("The supported JWS algorithm set must not be null");

        // Null is rejected first; the view wraps the caller's set, so later changes to that set
        // show through here.
        this.algs = Collections.unmodifiableSet(algs);
    }


    public Set<JwsAlgorithm> getAlgorithms() {

        return algs;
    }


    @Override
    public JcaContext getJCAContext() {

        return jcaContext;
    }
}
