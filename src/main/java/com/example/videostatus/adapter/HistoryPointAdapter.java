/*
 * Shows a read-only list of point-history entries, each with a message, a date and a point value.
 * There is no click handling. Binding only copies the three fields of the HistoryPoint at that
 * position into TextViews.
 */
package com.example.videostatus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.multifisa.videostatus.R;

import java.util.List;

import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.item.HistoryPoint;

public class HistoryPointAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * The row source, kept as the same list object the caller passed. Its size is the row count.
     */
    private List<HistoryPoint> history;
    private ActivityHelper util;

    public HistoryPointAdapter(Activity activity, List<HistoryPoint> history) {
        this.activity = activity;
        this.history = history;
        util = new ActivityHelper(activity);
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHistoryPoint((HistoryPointViewHolder) holder, position);
    }



    public void bindHistoryPoint(HistoryPointViewHolder main, final int position) {

        // The message goes into the view named typeText.
        main.typeText.setText(history.get(position).getMessage());
        main.dateText.setText(history.get(position).getDate());
        main.pointText.setText(history.get(position).getPoint());

    }

    /**
     * Always inflates history_point_adapter, whatever the viewType, so the cast in
     * onBindViewHolder holds.
     */
    public HistoryPointViewHolder inflateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.history_point_adapter, parent, false);
        return new HistoryPointViewHolder(view);
    }


    public class HistoryPointViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layout;
        private TextView typeText,dateText,pointText;

        public HistoryPointViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.relativeLayout_history_point_adapter);
            typeText = itemView.findViewById(R.id.textView_type_history_point_adapter);
            dateText = itemView.findViewById(R.id.textView_date_history_point_adapter);
            pointText = itemView.findViewById(R.id.textView_point_history_point_adapter);

        }

    }

}
