/*
 * Models nested variable scopes for an interpreter. Each scope holds its own variables, a set of
 * locked names and a link to its parent, and createChild makes a nested scope that shares the same
 * interpreter. resolve and isDefined walk up the parent chain, setValue writes only to the current
 * scope, and assign updates the nearest scope that already defines the name. evaluateBlock runs a
 * block's entries in index order through the interpreter.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Environment2 {

    public final Map variables;
    /**
     * A name counts as locked once it is a key here, and only the key is checked. Writes to a
     * locked name in this scope are silently ignored.
     */
    public final Map lockedNames;
    public final Environment2 parent;
    public final Interpreter interpreter;

    public Environment2(Environment2 parent, Interpreter interpreter) {
        this.variables = new HashMap();
        this.lockedNames = new HashMap();
        this.parent = parent;
        this.interpreter = interpreter;
    }


    public final Environment2 createChild() {
        return new Environment2(this, this.interpreter);
    }

    public final Value evaluate(Value value) {
        return this.interpreter.evaluate(this, value);
    }

    /**
     * An empty block returns UNDEFINED. Otherwise the result is the last value evaluated, or the
     * first ReturnValue, which ends the loop so later entries never run.
     */
    public final Value evaluateBlock(Block block) {
        Value result = Value.UNDEFINED;
        Iterator iterator = block.indexIterator();

        while(iterator.hasNext()) {
            int number = (Integer) iterator.next();
            result = this.interpreter.evaluate(this, block.get(number));
            if (result instanceof ReturnValue) {
                break;
            }
        }

        return result;
    }

    public final Value resolve(String name) {
        if (this.variables.containsKey(name)) {
            return (Value)this.variables.get(name);
        } else if (this.parent == null) {
            // Reached only at the root scope, after every ancestor has missed the name.
            throw new IllegalArgumentException(String.format("%s is not defined", name));
        } else {
            return this.parent.resolve(name);
        }
    }

    public final void setValue(String name, Value value) {
        if (this.lockedNames.containsKey(name)) {
            return;
        } else {
            // A null value deletes the local binding instead of storing null.
            if (value == null) {
                this.variables.remove(name);
            } else {
                this.variables.put(name, value);
            }
        }
    }

    public final void setLocked(String name, Value value) {
        // The value is written before the lock is added, because setValue would refuse the write
        // if the name were already locked.
        this.setValue(name, value);
        this.lockedNames.put(name, true);
    }

    public final void assign(String name, Value value) {
        Environment2 parentScope;
        // A name that is not local but is defined in an ancestor is assigned there. Otherwise it
        // is created or updated in this scope, and only the lock set of the scope that finally
        // handles it is checked.
        if (!this.variables.containsKey(name) && this.parent != null) {
            parentScope = this.parent;
            if (parentScope.isDefined(name)) {
                this.parent.assign(name, value);
                return;
            }
        }

        if (this.lockedNames.containsKey(name)) {
            return;
        } else {
            if (value == null) {
                this.variables.remove(name);
            } else {
                this.variables.put(name, value);
            }

        }
    }

    public final boolean isDefined(String name) {
        if (this.variables.containsKey(name)) {
            return true;
        } else {
            Environment2 parentScope = this.parent;
            return parentScope != null ? parentScope.isDefined(name) : false;
        }
    }
}
