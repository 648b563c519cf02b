/*
 * A Realm object holding three texts (keyword, description and an alternate description), each of
 * which can be read through two getters.
 */
package unnamed;

import io.realm.RealmObject;

/**
 * A promotion named in a text: its keyword is spanned with its description (or the alternate one). The cart's
 * fidelity text reads the same three as title, label and alternate label.
 */
public class Promotion extends RealmObject {

    private String keyword;
    private String description;
    private String alternateDescription;

    public String getKeyword() {
        return keyword;
    }

    public String getDescription() {
        return description;
    }

    public String getAlternateDescription() {
        return alternateDescription;
    }

    /**
     * These aliases return the same fields as the getters above without copying them, so both sets
     * of names always agree.
     */
    public String getTitle() {
        return keyword;
    }

    public String getLabel() {
        return description;
    }

    public String getAlternateLabel() {
        return alternateDescription;
    }
}
