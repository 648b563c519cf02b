/*
 * Pair of an option id and its label, set once by the constructor; no setters change them, and
 * nothing checks either for null.
 */
package unnamed;

/** One option of a select, radio or checkbox custom field: the id sent back and the label shown. */
public class ChoiceOption {
    private String id;
    private String label;

    public ChoiceOption(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
