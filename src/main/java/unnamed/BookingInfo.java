/*
 * Realm row with booking fields read through getters. The Companion turns one into JSON with Gson
 * so it can be handed to another screen.
 */
package unnamed;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;

/**
 * A product's booking information: the days it can be booked (seconds), its price per day and whether
 * guests may review it; the booking screen receives it as JSON.
 */
public class BookingInfo extends RealmObject {

    /**
     * Lets callers write BookingInfo.Companion.toJson(info); the private constructor keeps this
     * the only instance.
     */
    public static final Companion Companion = new Companion();

    private Long availableFrom;
    private Long availableTo;
    private String pricePerDay;
    private Boolean canReview;

    public Long getAvailableFrom() {
        return availableFrom;
    }

    public Long getAvailableTo() {
        return availableTo;
    }

    public String getPricePerDay() {
        return pricePerDay;
    }

    public Boolean getCanReview() {
        return canReview;
    }

    public static final class Companion {
        private Companion() {
        }

        /** The same snake_case JSON the product payload carries it in. */
        public String toJson(BookingInfo bookingInfo) {
            // LOWER_CASE_WITH_UNDERSCORES maps pricePerDay to price_per_day and availableFrom to
            // available_from. Null fields are left out, as Gson does by default. A new Gson is
            // built on each call.
            return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                    .toJson(bookingInfo);
        }
    }
}
