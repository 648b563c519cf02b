/*
 * Gson fills this from the contacts reply: the id goes with a sent message and the name is shown.
 */
package unnamed;

/**
 * A subject the shop takes messages about (the shop's contacts).
 */
public class CustomerServiceType {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
