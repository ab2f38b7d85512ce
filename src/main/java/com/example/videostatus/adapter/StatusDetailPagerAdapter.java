/*
 * Pages through local files in a ViewPager, showing each file in a TouchImageView loaded by Glide.
 * For any media type other than "image" a play icon appears, and tapping it reports the page
 * position to ActivityHelper.onItemClick. instantiateItem builds a page view, attaches it and
 * returns it as the page key. destroyItem detaches that view, and isViewFromObject matches views
 * to keys by identity.
 */
package com.example.videostatus.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.TouchImageView;
import com.example.videostatus.interfaces.ItemClickListener;
import com.multifisa.videostatus.R;

import java.io.File;
import java.util.List;

public class StatusDetailPagerAdapter extends PagerAdapter {

    private Activity activity;
    private List<File> items;
    private String mediaType;
    private LayoutInflater inflater;
    private ActivityHelper helper;

    public StatusDetailPagerAdapter(Activity context, List<File> items, ItemClickListener listener, String mediaType) {
        this.activity = context;
        this.items = items;
        this.mediaType = mediaType;
        helper = new ActivityHelper(activity, listener);
    }

    /**
     * POSITION_NONE marks every page as gone, so after notifyDataSetChanged each page is destroyed
     * and rebuilt from the current list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.status_detail_adapter, container,
                false);

        TouchImageView imageView = viewLayout.findViewById(R.id.imageView_status_detail_adapter);
        ImageView iconView = viewLayout.findViewById(R.id.imageView_play_status_detail_adapter);

        Glide.with(activity).load("file://" + items.get(position).toString()).placeholder(R.drawable.placeholder_portable).into(imageView);

        // Only the exact string "image" hides the play icon.
        if(mediaType.equals("image")) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
        }

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category and id are passed as empty strings; only the position identifies the
                // page.
                helper.onItemClick(position, "", "");
            }
        });

        // The page must be added to the container here, because ViewPager does not attach it.
        container.addView(viewLayout);

        return viewLayout;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
