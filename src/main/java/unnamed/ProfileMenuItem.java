/*
 * An immutable menu entry: a drawable resource id, a title, and a Runnable that onClick runs.
 */
package unnamed;

/**
 * One entry of the profile menu: its icon, its title and what a tap does.
 */
public class ProfileMenuItem {
    private final int iconRes;
    private final String title;
    private final Runnable action;

    public ProfileMenuItem(int iconRes, String title, Runnable action) {
        this.iconRes = iconRes;
        this.title = title;
        this.action = action;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void onClick() {
        // The action passed at construction must not be null; it runs on the thread that calls
        // onClick, which is the main thread for taps.
        action.run();
    }
}
