/*
 * Lists notifications in a RecyclerView whose adapter reads the activity's own list. The server
 * reply goes to the local store first, and only the list the store gives back is shown. A progress
 * bar is visible until then, and afterwards an empty view appears when nothing came back.
 */
package com.cynenix.mrshop.notifications.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DatabaseHelper;
import unnamed.Notification;
import unnamed.ShopApiClient;

/**
 * The shop's notifications (GET notifications), newest first, kept in the local store.
 */
public class NotificationsActivity extends BaseActivity {
    /**
     * Filled once, from the store's answer; the adapter takes both its row count and its rows from
     * it.
     */
    private final List<Notification> notifications = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        setBackButton((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.notifications);
        RecyclerView list = findViewById(R.id.notifications_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new Adapter());
        View progress = findViewById(R.id.progress_bar);
        progress.setVisibility(View.VISIBLE);
        // The store's save runs on the reply, and the screen changes only in the save's callback,
        // after the save.
        ShopApiClient.INSTANCE.getNotifications(this, 0, 10, result ->
                DatabaseHelper.Companion.getInstance().saveNotificationsAsync(this, result, saved -> {
                    progress.setVisibility(View.GONE);
                    // A null answer adds nothing, which leaves the list empty and brings up the
                    // empty view.
                    if (saved != null) {
                        notifications.addAll(saved);
                        // One notify for the whole batch, because the list goes from empty to all
                        // of its rows at once.
                        list.getAdapter().notifyDataSetChanged();
                    }
                    // Runs on every answer, null or not; the progress bar has already been hidden
                    // in either case.
                    findViewById(R.id.empty_view).setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
                }));
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Notification notification = notifications.get(position);
            ((TextView) holder.itemView.findViewById(R.id.notification_title)).setText(notification.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.notification_message)).setText(notification.getMessage());
        }

        @Override
        public int getItemCount() {
            return notifications.size();
        }
    }
}
