/*
 * Drives the rewards screens. The constructor at once fetches the account through
 * FidelityRepository and saves it with DatabaseHelper. It then puts the stored points and value
 * into two ObservableFields, which RewardsSummaryBindingImpl shows. loadRewards fetches one
 * history page, saves it and passes the rows to the listener. Failures reach the no-argument
 * onServerError for the summary and the message version for the history.
 */
package unnamed;

import android.content.Intent;

import androidx.databinding.ObservableField;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.rewards.view.RewardsHistoryActivity;
import com.cynenix.softairgames.R;

import java.util.List;

/**
 * The customer's reward points: the summary (GET fidelity/account, loaded at once) and the history,
 * a page at a time (GET fidelity/history); both kept in the local store.
 */
public class RewardsViewModel {

    /** The summary screen answers the first two, the history screen the last two. */
    public interface Listener {
        default void onInfoRetrieved() {
        }

        default void onServerError() {
        }

        default void onRewardsItemsRetrieved(List<Shipment> rewards) {
        }

        default void onServerError(String message) {
        }
    }

    private final BaseActivity activity;
    private final Listener listener;
    private final ObservableField<String> points = new ObservableField<>();
    private final ObservableField<String> value = new ObservableField<>();

    /**
     * The fetch starts in the constructor, so the listener must be ready before the view model is
     * built; there is no separate load call for the summary.
     */
    public RewardsViewModel(BaseActivity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        FidelityRepository.INSTANCE.fetchAccount(activity, account -> {
            // A null account ends the chain before anything is saved or shown.
            if (account == null) {
                listener.onServerError();
                return;
            }
            // The shown values come from the saved Rewards, so a failed save leaves the fields
            // unset.
            DatabaseHelper.getInstance().saveRewardsAsync(account, rewards -> {
                if (rewards == null) {
                    listener.onServerError();
                    return;
                }
                // The points become decimal text, so 1250 gives "1250". Setting each field
                // notifies the observing binding, which then rebinds.
                points.set(String.valueOf(rewards.getPoints()));
                value.set(rewards.getValueLabel());
                // Called after both fields are set, so the listener already sees the new values.
                listener.onInfoRetrieved();
            });
        });
    }

    public ObservableField<String> getPoints() {
        return points;
    }

    public ObservableField<String> getValue() {
        return value;
    }

    /**
     * page and limit are passed through unchanged, and nothing here tracks which pages were
     * loaded.
     */
    public void loadRewards(int page, int limit) {
        FidelityRepository.INSTANCE.fetchHistory(activity, page, limit, rows -> {
            // A null page reports the generic error text, and nothing is saved.
            if (rows == null) {
                listener.onServerError(activity.getString(R.string.error_generic));
            } else {
                // The rows reach the listener only after saving, as whatever the save hands back.
                DatabaseHelper.getInstance().saveShipmentsAsync(activity, rows, listener::onRewardsItemsRetrieved);
            }
        });
    }

    /**
     * Reached from the history button in RewardsSummaryBindingImpl.
     */
    public void openHistory() {
        activity.startActivity(new Intent(activity, RewardsHistoryActivity.class));
    }
}
