/*
 * Checks the rewards screens. The summary shows 120 points worth "6.00 €" once its progress bar is
 * gone, and its history button starts RewardsHistoryActivity. The history test calls
 * transformCredits 21 times with "1" before opening the history. It then expects 20 rows, 22 after
 * scrolling to the last row, and still 22 once loading ends with the empty-state view hidden.
 */
package com.cynenix.mrshop.rewards.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.softairgames.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.ApiTestCase;
import unnamed.FidelityRepository;
import unnamed.Result2;

/** The rewards summary and the paged rewards history against the shop-server stand-in. */
public class RewardsActivitiesTest extends ApiTestCase {

    @Test
    public void summaryShowsThePointsAndOpensTheHistory() {
        logIn();
        RewardsSummaryActivity summary = Robolectric.buildActivity(RewardsSummaryActivity.class).setup().get();
        View progress = summary.findViewById(R.id.progress_bar);
        // The texts are read only after the progress bar is GONE, that is, once the summary has
        // loaded.
        waitUntil(() -> progress.getVisibility() == View.GONE);

        assertEquals("120", ((TextView) summary.findViewById(R.id.rewards_points)).getText().toString());
        assertEquals("6.00 €", ((TextView) summary.findViewById(R.id.rewards_value)).getText().toString());
        summary.findViewById(R.id.rewards_history_button).performClick();
        assertEquals(RewardsHistoryActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyAppendsEachPageAndKeepsTheListAtTheEnd() {
        logIn();
        for (int i = 0; i < 21; i++) {
            ApiTestCase.<Result2<JsonObject>>await(cb -> FidelityRepository.INSTANCE.transformCredits(activity, "1", cb));
        }
        RewardsHistoryActivity history = Robolectric.buildActivity(RewardsHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rewards_list);
        // The first page holds 20 rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);

        // Scrolling to row 19, the last of the first page, brings in the next page.
        list.scrollToPosition(19);
        waitUntil(() -> list.getAdapter().getItemCount() == 22);
        list.scrollToPosition(21);
        // After scrolling to the end, the GONE progress bar marks that no load is still running.
        // Only then is the final count checked.
        waitUntil(() -> history.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals(View.GONE, history.findViewById(R.id.empty_state_view).getVisibility());
    }
}
