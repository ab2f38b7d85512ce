/*
 * Binds a list of comments to rows that show the author's avatar, name, date and comment text.
 * Creation and binding go through inflateViewHolder and bindComment. The list is kept as the same
 * object the caller passed, so later changes to it appear after the caller notifies the adapter.
 */
package com.example.videostatus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.multifisa.videostatus.R;

import de.hdodenhof.circleimageview.CircleImageView;

import com.example.videostatus.item.Comment;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * This is the row source: getItemCount returns its size and bindComment reads from it by
     * position.
     */
    private List<Comment> videos;

    public CommentAdapter(Activity activity, List<Comment> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindComment((CommentViewHolder) holder, position);
    }



    public void bindComment(CommentViewHolder main, final int position) {

        // The avatar is loaded with Glide only when the image string is non-empty. A null string
        // would throw from equals.
        if (!videos.get(position).getUserImage().equals("")){
            Glide.with(activity).load(videos.get(position).getUserImage()).into(main.avatarImage);
        }
        main.userNameText.setText(videos.get(position).getUserName());
        main.dateText.setText(videos.get(position).getCommentDate());
        main.commentText.setText(videos.get(position).getComment());

    }

    public CommentViewHolder inflateViewHolder(final ViewGroup parent, int viewType) {
        // The same comment_adapter layout and view ids are used by NestedCommentAdapter.
        View view = LayoutInflater.from(activity).inflate(R.layout.comment_adapter, parent, false);
        return new CommentViewHolder(view);
    }


    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarImage;
        private TextView userNameText,dateText,commentText;

        public CommentViewHolder(View itemView) {
            super(itemView);

            avatarImage = itemView.findViewById(R.id.imageView_comment_adapter);
            userNameText = itemView.findViewById(R.id.textView_userName_comment_adapter);
            dateText = itemView.findViewById(R.id.textView_date_comment_adapter);
            commentText = itemView.findViewById(R.id.textView_comment_adapter);
        }

    }

}
