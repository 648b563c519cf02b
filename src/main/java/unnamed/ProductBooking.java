/*
 * One calendar day in a booking picker. The day is fixed at construction, the selection flag can
 * change, and the listener passed in at construction receives the taps through
 * ProductBookingViewModel.
 */
package unnamed;

/**
 * One day a product can be booked on (seconds since the epoch), and whether it lies in the chosen range.
 */
public class ProductBooking {
    /** Told when the day is tapped. */
    public interface Listener {
        void onDayClicked(ProductBooking day);
    }

    private final long day;
    private final Listener listener;
    /**
     * False until setSelected is called; ProductBookingViewModel reads it for display.
     */
    private boolean selected;

    public ProductBooking(long day, Listener listener) {
        this.day = day;
        this.listener = listener;
    }

    public long getDay() {
        return day;
    }

    public Listener getListener() {
        return listener;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
