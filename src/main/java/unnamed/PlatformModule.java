/*
 * Registers a "getVersion" method under the module name "internal.platform". Calling the module
 * itself returns UNDEFINED.
 */
package unnamed;

import java.util.List;

public final class PlatformModule extends ScriptFunction {
    public PlatformModule() {
        super("internal.platform");
        this.methods.put("getVersion", new PlatformMethod(this, "getVersion"));
    }

    @Override
    public final ScriptValue invoke(Environment2 environment, List list) {
        return ScriptValue.UNDEFINED;
    }
}
