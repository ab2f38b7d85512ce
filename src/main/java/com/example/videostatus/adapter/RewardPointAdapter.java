/*
 * Lists reward point history entries, each with an image, title, type line, date, time and point
 * value, and handles no taps. createItemViewHolder and bindItem do the work for the RecyclerView
 * callbacks. An entry with an empty title gets its title and type from its message. Any other
 * entry shows its title and the whole message.
 */
package com.example.videostatus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.multifisa.videostatus.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.item.HistoryPoint;

import java.util.List;

public class RewardPointAdapter extends RecyclerView.Adapter {

    private List<HistoryPoint> items;
    private Activity activity;
    private ActivityHelper helper;

    public RewardPointAdapter(Activity activity, List<HistoryPoint> items) {
        this.activity = activity;
        this.items = items;
        helper = new ActivityHelper(activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RewardPointViewHolder) holder, position);
    }

    public void bindItem(final RewardPointViewHolder rewardPointViewHolder, final int position) {
        // An empty title selects the split-message layout; the title must not be null, or equals
        // throws.
        if (items.get(position).getTitle().equals("")) {
            // Only this branch shows a placeholder image while the picture loads.
            Picasso.get().load(items.get(position).getImageUrl()).placeholder(R.drawable.round_icon).into(rewardPointViewHolder.thumbnail);
            try {
                // message holds "title - type"
                String[] message = items.get(position).getMessage().split(" - ");
                rewardPointViewHolder.titleView.setText(message[0]);
                rewardPointViewHolder.typeView.setText(message[1]);
            } catch (Exception e) {
                rewardPointViewHolder.titleView.setText(items.get(position).getMessage());
                rewardPointViewHolder.typeView.setText(items.get(position).getMessage());
            }
        } else {
            // Entries with a title show the image with no placeholder and use the full message as
            // the type line.
            Picasso.get().load(items.get(position).getImageUrl()).into(rewardPointViewHolder.thumbnail);
            rewardPointViewHolder.titleView.setText(items.get(position).getTitle());
            rewardPointViewHolder.typeView.setText(items.get(position).getMessage());
        }
        // Date, time and points are shown as stored, with no formatting here.
        rewardPointViewHolder.dateView.setText(items.get(position).getDate());
        rewardPointViewHolder.timeView.setText(items.get(position).getTime());
        rewardPointViewHolder.pointView.setText(items.get(position).getPoint());
    }

    public RewardPointViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.reward_point_adapter, parent, false);
        return new RewardPointViewHolder(view);
    }

    /**
     * Holds the round image and the five text views of one history row.
     */
    public class RewardPointViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView thumbnail;
        private TextView titleView;
        private TextView dateView;
        private TextView timeView;
        private TextView pointView;
        private TextView typeView;

        public RewardPointViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView_reward_point_adapter);
            titleView = itemView.findViewById(R.id.textView_title_reward_point_adapter);
            dateView = itemView.findViewById(R.id.textView_date_reward_point_adapter);
            timeView = itemView.findViewById(R.id.textView_time_reward_point_adapter);
            pointView = itemView.findViewById(R.id.textView_point_reward_point_adapter);
            typeView = itemView.findViewById(R.id.textView_type_reward_point_adapter);
        }
    }

}
