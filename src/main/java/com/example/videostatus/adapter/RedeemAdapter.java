/*
 * Shows redeemed reward entries in a RecyclerView, one user_rm_adapter row per RedeemItem.
 * onCreateViewHolder and onBindViewHolder hand off to public create and bind methods, so the row
 * logic can also be called directly. Binding fills in the points, date, price and a coloured
 * status badge. A tap on a row passes its position, a reward-point label and the item id to an
 * ActivityHelper built from the caller's listener. The list is kept as passed, not copied.
 */
package com.example.videostatus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.multifisa.videostatus.R;
import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.AppConfig;
import com.example.videostatus.interfaces.ItemClickListener;
import com.example.videostatus.item.RedeemItem;

import java.util.List;

public class RedeemAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<RedeemItem> rewards;
    private ActivityHelper helper;
    private String source;

    /**
     * Looks up each row's views once, when the row is created, so binding does not search the view
     * tree again.
     */
    public class RedeemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container, statusLayout;
        private TextView pointView, dateView, priceView, statusView;

        public RedeemViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.relativeLayout_rm_adapter);
            statusLayout = itemView.findViewById(R.id.relativeLayout_status_rm_adapter);
            pointView = itemView.findViewById(R.id.textView_point_rm_adapter);
            dateView = itemView.findViewById(R.id.textView_date_rm_adapter);
            priceView = itemView.findViewById(R.id.textView_price_rm_adapter);
            statusView = itemView.findViewById(R.id.textView_status_rm_adapter);
        }
    }

    public RedeemAdapter(Activity activity, List<RedeemItem> rewards, ItemClickListener listener, String source) {
        this.activity = activity;
        this.rewards = rewards;
        this.source = source;
        // The helper wraps the caller's listener, and every row tap set up in bindRedeemViewHolder
        // goes through it.
        helper = new ActivityHelper(activity, listener);
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size, with no header or loading rows.
        return rewards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRedeemViewHolder(parent, viewType);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRedeemViewHolder((RedeemViewHolder) holder, position);
    }

    @SuppressLint("SetTextI18n")
    public void bindRedeemViewHolder(RedeemViewHolder holder, int position) {
        // Text is the resource label, a space, then the points value. For example, a label L with
        // 50 points gives "L 50".
        holder.pointView.setText(activity.getResources().getString(R.string.user_point) + " " + rewards.get(position).getPoints());
        holder.dateView.setText(rewards.get(position).getDate());

        // appSettings can be null before settings are loaded, and the currency suffix is then
        // dropped. For example, price 10 with currency USD shows "10 USD", or just "10" without
        // settings.
        if (AppConfig.appSettings != null) {
            holder.priceView.setText(rewards.get(position).getPrice() + " " + AppConfig.appSettings.getCurrency());
        } else {
            holder.priceView.setText(rewards.get(position).getPrice());
        }

        // status "0" is pending, "1" approved, anything else rejected
        switch (rewards.get(position).getStatus()) {
            // Each branch sets both the text and the background, so a recycled row never keeps the
            // previous item's badge.
            case "0":
                holder.statusView.setText(activity.getResources().getString(R.string.pending));
                holder.statusLayout.setBackground(activity.getResources().getDrawable(R.drawable.button_background));
                break;
            case "1":
                holder.statusView.setText(activity.getResources().getString(R.string.approve));
                holder.statusLayout.setBackground(activity.getResources().getDrawable(R.drawable.approve_bg));
                break;
            default:
                holder.statusView.setText(activity.getResources().getString(R.string.reject));
                holder.statusLayout.setBackground(activity.getResources().getDrawable(R.drawable.reject_bg));
                break;
        }

        // On API 19 and below, the badge padding is set in code. 15dp by 8dp is converted to
        // pixels by adding 0.5 and truncating. At density 2.0 that gives 30.5 → 30 and 16.5 → 16.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            float density = activity.getResources().getDisplayMetrics().density;
            int leftRight = (int) ((15 * density) + 0.5f);
            int topBottom = (int) ((8 * density) + 0.5f);
            holder.statusLayout.setPadding(leftRight, topBottom, leftRight, topBottom);
        }

        // Each bind sets a new listener, replacing the one from the row's previous item. The
        // listener captures the position at bind time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.onItemClick(position, activity.getResources().getString(R.string.reward_point), rewards.get(position).getId());
            }
        });
    }

    public RedeemViewHolder createRedeemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the row's layout params resolve.
        View view = LayoutInflater.from(activity).inflate(R.layout.user_rm_adapter, parent, false);
        return new RedeemViewHolder(view);
    }
}
