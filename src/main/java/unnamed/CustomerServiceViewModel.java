/*
 * Holds the state of the customer-service form and calls the shop API for it. load fetches the
 * contact subjects. selectType and setOrderId fill the chosen subject and order, setImage keeps
 * the attachment, and send posts all of them with the form's own fields. The observables drive
 * CustomerServiceBindingImpl, while the Listener carries clicks and results back to the screen,
 * which opens pickers and calls the setters. types stays empty until load succeeds, so a subject
 * click before then gives the listener an empty list.
 */
package unnamed;

import android.app.Activity;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The customer-service form: the subjects the shop takes messages about, the chosen subject, order
 * (with that order's assistance messages) and picture, and the sending of the message.
 */
public class CustomerServiceViewModel {
    private final BaseActivity activity;
    private final Listener listener;
    private final boolean loggedIn;
    /**
     * Holds 0 until a subject is chosen, and send passes whatever this holds, so a message sent
     * without a chosen subject carries 0.
     */
    private final ObservableInt selectedTypeId = new ObservableInt(0);
    private final ObservableField<String> selectedTypeName = new ObservableField<>();
    private final ObservableField<String> assistanceMessages = new ObservableField<>();
    private final ObservableBoolean loading = new ObservableBoolean(false);
    private List<CustomerServiceType> types = new ArrayList<>();
    private String orderId;
    private File image;

    public CustomerServiceViewModel(Activity activity, Listener listener, boolean loggedIn) {
        // The cast throws ClassCastException when the activity is not a BaseActivity.
        this.activity = (BaseActivity) activity;
        this.listener = listener;
        this.loggedIn = loggedIn;
    }

    /** Orders can be picked only by a logged-in customer. */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    public ObservableInt getSelectedTypeId() {
        return selectedTypeId;
    }

    public ObservableField<String> getSelectedTypeName() {
        return selectedTypeName;
    }

    public ObservableField<String> getAssistanceMessages() {
        return assistanceMessages;
    }

    public ObservableBoolean isLoading() {
        return loading;
    }

    public void load() {
        loading.set(true);
        ShopApiClient.INSTANCE.getContacts(activity, result -> {
            loading.set(false);
            // A missing reply, or one without a contacts key, reports a generic error and keeps
            // the previous subject list.
            if (result == null || !result.has("contacts")) {
                listener.onRequestError(null);
                return;
            }
            // Replaces the list that onTypeClick hands to the listener.
            types = ApiConfig.getGson().fromJson(result.get("contacts"), new TypeToken<List<CustomerServiceType>>() { }.getType());
        });
    }

    public void selectType(CustomerServiceType type) {
        selectedTypeId.set(type.getId());
        selectedTypeName.set(type.getName());
    }

    /** The order the message is about; its assistance messages are shown. */
    public void setOrderId(String id) {
        orderId = id;
        listener.onOrderSelected(id);
        // The reply goes to showAssistance, where a null array counts as no messages and clears
        // the panel.
        ShopApiClient.INSTANCE.getAssistance(activity, id, this::showAssistance);
    }

    private void showAssistance(JsonArray messages) {
        StringBuilder text = new StringBuilder();
        for (JsonElement element : messages != null ? messages : new JsonArray()) {
            JsonObject message = element.getAsJsonObject();
            // Each message becomes one line of author, colon and text, with a newline before every
            // line but the first; for example, two messages give "A: hi", a newline, then "B: ok".
            text.append(text.length() > 0 ? "\n" : "").append(ApiConfig.stringOrNull(message.get("author")))
                    .append(": ").append(ApiConfig.stringOrNull(message.get("message")));
        }
        // An empty builder becomes null, which the binding uses to hide the panel.
        assistanceMessages.set(text.length() > 0 ? text.toString() : null);
    }

    public void setImage(File file) {
        image = file;
        // Only the file's name, not its path, goes to the listener; clearing with null passes
        // null.
        listener.onFileSelected(file != null ? file.getName() : null);
    }

    public void send(boolean agree, String email, String message) {
        loading.set(true);
        // orderId and image may still be null if the user never chose them; they are sent as they
        // stand, together with the subject id.
        ShopApiClient.INSTANCE.sendContactMessage(activity, agree, email, message, selectedTypeId.get(), orderId, image, sent -> {
            loading.set(false);
            // Boolean.TRUE.equals treats both false and null as failure.
            if (Boolean.TRUE.equals(sent)) {
                // Confirming the dialog finishes the activity and closes the form.
                Dialogs.showDialog(activity, null, activity.getString(R.string.customer_service_sent), activity.getString(android.R.string.ok),
                        (dialog, which) -> activity.finish()).show();
            } else {
                listener.onRequestError(null);
            }
        });
    }

    public void onTypeClick() {
        listener.onTypeClicked(types);
    }

    public void onOrderClick() {
        listener.onOrderClick();
    }

    public void onAttachmentClick() {
        listener.onAttachmentClicked();
    }

    public void onSendClick() {
        listener.onSendClicked();
    }

    /**
     * The screen implements this. The click methods only forward to it, and request errors and
     * selection results come back through it.
     */
    public interface Listener {
        void onTypeClicked(List<CustomerServiceType> types);

        void onOrderSelected(String orderId);

        void onFileSelected(String filePath);

        void onRequestError(String errorMessage);

        void onOrderClick();

        void onAttachmentClicked();

        void onSendClicked();
    }
}
