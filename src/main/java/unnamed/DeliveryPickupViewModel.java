/*
 * Drives the pickup-point step of checkout. searchNearby asks the cart API for points around a
 * position. It keeps each point as an OrderRequest in points and stores a Carrier-shaped copy in
 * the database, where the list and the map read them. selectPickupPoint finds the tapped Carrier
 * in points by id, saves that point on the cart and stores the cart that comes back. loading and
 * emptyState are observables for the screen, PickupCallbacks reports each outcome, and the two
 * navigation methods leave the step for the summary or payment.
 */
package unnamed;

import android.content.Intent;

import androidx.databinding.ObservableBoolean;

import com.cynenix.mrshop.carrello.FermoPointActivity;
import com.cynenix.mrshop.carrello.OrderSummaryActivity;
import com.cynenix.softairgames.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The pickup-point step: finds the Fermopoint points near a place (kept as Carrier rows for the
 * list and the map), saves the chosen one on the cart, then goes on with the checkout.
 */
public class DeliveryPickupViewModel {
    private final FermoPointActivity activity;
    private final PickupCallbacks callbacks;
    /**
     * Starts as true, so the screen shows progress until the first search answers.
     */
    private final ObservableBoolean loading = new ObservableBoolean(true);
    private final ObservableBoolean emptyState = new ObservableBoolean(false);
    private final List<OrderRequest> points = new ArrayList<>();

    public DeliveryPickupViewModel(FermoPointActivity activity, PickupCallbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
    }

    public ObservableBoolean getLoading() {
        return loading;
    }

    public ObservableBoolean getEmptyState() {
        return emptyState;
    }

    public void showEmptyState(Boolean show) {
        emptyState.set(Boolean.TRUE.equals(show));
    }

    /** The cart's shipping address in one line, to find the user's place when there is no location fix. */
    public String getShippingAddress() {
        Cart cart = DatabaseHelper.getInstance().findCart();
        // Gives null when there is no cart, when the cart has no shipping address id, or when no
        // address is found for that id.
        SavedAddress address = cart != null && cart.getShippingAddressId() != null
                ? DatabaseHelper.getInstance().findAddressById(cart.getShippingAddressId()) : null;
        // Joins the first and third address lines with a comma, for example lines L1 and L3 give
        // "L1, L3"; the second line is left out.
        return address != null ? address.getAddressLine1() + ", " + address.getAddressLine3() : null;
    }

    public void searchNearby(Double latitude, Double longitude, Integer radius) {
        loading.set(true);
        ProductCartApi.INSTANCE.getFermoPoints(activity, latitude, longitude, radius, result -> {
            // A failed search returns before the clearing below, so points and the stored carriers
            // from the last search stay as they were.
            if (result == null) {
                loading.set(false);
                callbacks.onRetrieveStoresError();
                return;
            }
            // Clearing first keeps points in line with this reply alone, which selectPickupPoint
            // relies on when it matches ids.
            points.clear();
            JsonArray carriers = new JsonArray();
            for (JsonElement element : result) {
                OrderRequest point = ApiConfig.getGson().fromJson(element, OrderRequest.class);
                points.add(point);
                JsonObject carrier = new JsonObject();
                carrier.addProperty("id", point.getId());
                carrier.addProperty("name", point.getName());
                // The address is built from the details' start, the postcode and the city; for
                // example S, P and C give "S, P C".
                carrier.addProperty("address", point.getDetails().getStart() + ", " + point.getPostcode() + " " + point.getCity());
                carrier.addProperty("latitude", point.getLatitude());
                carrier.addProperty("longitude", point.getLongitude());
                carrier.addProperty("distance", point.getDistance());
                carriers.add(carrier);
            }
            // Old carriers are removed before the save, so the list shows only this search's
            // points. The screen is only told once the asynchronous save has finished.
            DatabaseHelper.getInstance().clearCarriers();
            DatabaseHelper.getInstance().saveCarriersAsync(activity, carriers, saved -> callbacks.onRetrievedPickupPoints());
        });
    }

    /** Saves the point as the cart's pickup place; the cart then carries it and its carrier. */
    public void selectPickupPoint(Carrier carrier) {
        OrderRequest chosen = null;
        for (OrderRequest point : points) {
            // Ids must be exactly equal. The loop does not stop at a match, so if ids repeat, the
            // last matching point wins.
            if (carrier != null && point.getId().equals(carrier.id())) {
                chosen = point;
            }
        }
        // A null or unknown carrier returns with no callback and leaves loading as it was.
        if (chosen == null) {
            return;
        }
        loading.set(true);
        ProductCartApi.INSTANCE.saveFermoPoint(activity, chosen, result -> {
            if (result == null) {
                loading.set(false);
                callbacks.onFermoPointConfirmedError(activity.getString(R.string.error_generic));
                return;
            }
            // The server's cart is saved locally first. loading is cleared and the screen told
            // only after that save completes.
            DatabaseHelper.getInstance().saveCartAsync(activity, result, cart -> {
                loading.set(false);
                callbacks.onFermoPointConfirmed(cart);
            });
        });
    }

    /** Amazon Pay is already the chosen method: straight on to the order summary. */
    public void startAmazonPay(String paymentMethod, String checkoutStepConfig) {
        // Skips the payment step: the chosen method's name and the step configuration go to the
        // order summary as extras.
        activity.startActivity(new Intent(activity, OrderSummaryActivity.class)
                .putExtra("paymentMethodName", paymentMethod)
                .putExtra("keyCheckoutStepConfig", checkoutStepConfig));
    }

    public void proceedToCheckout(String checkoutStepConfig) {
        Navigator navigator = activity.getNavigator();
        // Without a navigator the call does nothing.
        if (navigator != null) {
            navigator.openPayment(checkoutStepConfig);
        }
    }

    /** What the pickup screen hears back. */
    public interface PickupCallbacks {
        void onFermoPointConfirmed(Cart cart);

        void onFermoPointConfirmedError(String message);

        void onRetrieveStoresError();

        void onRetrievedPickupPoints();
    }
}
