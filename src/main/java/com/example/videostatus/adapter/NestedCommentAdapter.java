/*
 * Previews the comments of a single video. It reads only the comment list of the first element of
 * videos and shows at most two rows. It uses the same comment_adapter layout and view ids as
 * CommentAdapter.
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

import com.example.videostatus.item.Video;

import java.util.List;

public class NestedCommentAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Only element 0 is ever read. The list must hold at least one video, or getItemCount throws
     * IndexOutOfBoundsException.
     */
    private List<Video> videos;

    public NestedCommentAdapter(Activity activity, List<Video> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    // Shows at most the first two comments of the first video
    @Override
    public int getItemCount() {
        // The result equals min(size, 2). For example, five comments give 2 rows, one comment
        // gives 1 row and none gives 0.
        if (videos.get(0).getCommentList().size() == 0) return 0;
        if (videos.get(0).getCommentList().size() == 1) return 1;
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindComment((NestedCommentViewHolder) holder, position);
    }



    public void bindComment(NestedCommentViewHolder main, final int position) {

        // Because of the cap, position is only 0 or 1 and stays within the comment list. An empty
        // image string skips the Glide load.
        if (!videos.get(0).getCommentList().get(position).getUserImage().equals("")){
            Glide.with(activity).load(videos.get(0).getCommentList().get(position).getUserImage()).into(main.avatarImage);
        }
        main.userNameText.setText(videos.get(0).getCommentList().get(position).getUserName());
        main.dateText.setText(videos.get(0).getCommentList().get(position).getCommentDate());
        main.commentText.setText(videos.get(0).getCommentList().get(position).getComment());

    }

    public NestedCommentViewHolder inflateViewHolder(final ViewGroup parent, int viewType) {
        // The view ids found below must match those in comment_adapter, which CommentAdapter also
        // uses.
        View view = LayoutInflater.from(activity).inflate(R.layout.comment_adapter, parent, false);
        return new NestedCommentViewHolder(view);
    }


    public class NestedCommentViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarImage;
        private TextView userNameText,dateText,commentText;

        public NestedCommentViewHolder(View itemView) {
            super(itemView);

            avatarImage = itemView.findViewById(R.id.imageView_comment_adapter);
            userNameText = itemView.findViewById(R.id.textView_userName_comment_adapter);
            dateText = itemView.findViewById(R.id.textView_date_comment_adapter);
            commentText = itemView.findViewById(R.id.textView_comment_adapter);
        }

    }

}
