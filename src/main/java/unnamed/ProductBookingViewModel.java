/*
 * Wraps one ProductBooking for the calendar's view: it formats the day as text, mirrors the
 * booking's selection, and forwards a tap to the booking's own listener with the booking itself.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A row of the booking calendar: the day's date, whether it is chosen, and its tap.
 */
public class ProductBookingViewModel {
    private final ProductBooking booking;

    public ProductBookingViewModel(ProductBooking booking) {
        this.booking = booking;
    }

    public String getDateText() {
        // Seconds times 1000 gives the milliseconds that Date expects; 86400 becomes 86400000,
        // which in UTC with an English locale prints "Fri 02-01-1970". The device's time zone may
        // shift the day.
        return new SimpleDateFormat("EEE dd-MM-yyyy", Locale.getDefault()).format(new Date(booking.getDay() * 1000));
    }

    public boolean isSelected() {
        return booking.isSelected();
    }

    public void onClick() {
        booking.getListener().onDayClicked(booking);
    }
}
