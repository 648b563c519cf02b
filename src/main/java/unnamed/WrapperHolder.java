/*
 * Holds one private Delegate reference; the class declares no methods.
 */
package unnamed;

public final class WrapperHolder {

    private Delegate value;

}
