/*
 * Shows UserItem entries in a RecyclerView, each row a circular avatar and a name. Avatars load
 * through Picasso with a placeholder. The user whose id is "0" is shown with a resource label
 * instead of their name. A tap on a row hands its position, an empty label and the user id to an
 * ActivityHelper built from the caller's listener. Row creation and binding live in public methods
 * that the RecyclerView callbacks hand off to.
 */
package com.example.videostatus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.multifisa.videostatus.R;
import com.squareup.picasso.Picasso;
import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.interfaces.ItemClickListener;
import com.example.videostatus.item.UserItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserFollowAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<UserItem> users;
    private ActivityHelper helper;

    /**
     * Finds the container, avatar and name views once per created row, so binding reuses them.
     */
    public class UserFollowViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private CircleImageView avatar;
        private TextView nameView;

        public UserFollowViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.relativeLayout_user_follow_adapter);
            avatar = itemView.findViewById(R.id.imageView_user_follow_adapter);
            nameView = itemView.findViewById(R.id.textView_user_follow_adapter);
        }
    }

    public UserFollowAdapter(Activity activity, List<UserItem> users, ItemClickListener listener) {
        this.activity = activity;
        // The helper wraps the listener, and each row tap is routed through it.
        helper = new ActivityHelper(activity, listener);
        this.users = users;
    }

    @Override
    public int getItemCount() {
        // One row per user, so an empty list shows no rows.
        return users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindUserViewHolder((UserFollowViewHolder) holder, position);
    }

    public void bindUserViewHolder(UserFollowViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The avatar is only loaded for a non-empty string. Otherwise a recycled row drops the
        // previous user's avatar, and any load still pending for it, for the placeholder.
        if (!users.get(position).getAvatar().equals("")) {
            // into() replaces any earlier Picasso request on the same ImageView. A quickly
            // recycled row therefore ends with this user's image, not a late-arriving one, and
            // shows the placeholder until it loads.
            Picasso.get().load(users.get(position).getAvatar()).placeholder(R.drawable.user_profile).into(holder.avatar);
        } else {
            Picasso.get().cancelRequest(holder.avatar);
            holder.avatar.setImageResource(R.drawable.user_profile);
        }

        // user id "0" is the admin account
        if (users.get(position).getId().equals("0")) {
            holder.nameView.setText(activity.getResources().getString(R.string.admin));
        } else {
            // Every other id shows the item's own name. Both branches set the text, so a recycled
            // row never keeps the previous name.
            holder.nameView.setText(users.get(position).getName());
        }

        // Each bind sets a new listener that captures the bind-time position. The label argument
        // is always empty here, unlike the reward and video lists.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.onItemClick(position, "", users.get(position).getId());
            }
        });
    }

    public UserFollowViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; the RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.user_follow_adapter, parent, false);
        return new UserFollowViewHolder(view);
    }
}
