/*
 * Shows a list of categories as cards. A category whose name matches the view-all string is drawn
 * as a plain coloured tile with no image, and every other category gets its picture loaded by
 * Picasso on a white card. onCreateViewHolder and onBindViewHolder only forward to
 * createCategoryViewHolder and bindCategory, so the layout and binding rules live in those two
 * methods. Taps go through an ActivityHelper built in the constructor around the caller's
 * ItemClickListener, along with the position and the screen name.
 */
package com.example.videostatus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.interfaces.ItemClickListener;
import com.example.videostatus.item.Category;
import com.makeramen.roundedimageview.RoundedImageView;
import com.multifisa.videostatus.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<Category> items;
    private ActivityHelper helper;
    /**
     * Passed as the second argument of every click, so one listener can tell which screen the tap
     * came from.
     */
    private String screenName;

    //Constructor
    public HomeCategoryAdapter(Activity activity, List<Category> items, String screenName, ItemClickListener itemClickListener) {
        this.activity = activity;
        helper = new ActivityHelper(activity, itemClickListener);
        this.screenName = screenName;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // One row per category with no extra rows, so an empty list shows nothing.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The cast holds because createCategoryViewHolder is the only factory here and it always
        // returns a CategoryViewHolder.
        bindCategory((CategoryViewHolder) holder, position);
    }

    @SuppressLint("SetTextI18n")
    public void bindCategory(CategoryViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Matching is by exact display name against the localised view-all string, so any category
        // carrying that same name also gets the tile style and no image.
        if (items.get(position).getCategoryName().equals(activity.getResources().getString(R.string.view_all))) {
            holder.overlayView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            holder.titleView.setTextSize(18);
            holder.cardView.setCardBackgroundColor(activity.getResources().getColor(R.color.toolbar));
        } else {
            // Holders are recycled, so each branch must reset the visibility, text size and
            // card colour that the other branch changes.
            holder.overlayView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.titleView.setTextSize(16);
            holder.cardView.setCardBackgroundColor(activity.getResources().getColor(R.color.white));
            // The landscape placeholder stays in view until Picasso has loaded the category's
            // image into the rounded view.
            Picasso.get().load(items.get(position).getCategoryImage()).placeholder(R.drawable.landscape_ic).into(holder.imageView);
        }
        holder.titleView.setText(items.get(position).getCategoryName());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position and screen name identify the tapped card; the third argument
                // is left empty for categories.
                helper.onItemClick(position, screenName, "");
            }
        });
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing the
        // parent still lets the layout's size parameters apply.
        View view = LayoutInflater.from(activity).inflate(R.layout.home_category_adapter, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Caches the card, image, overlay and title views once per holder, so binding a recycled row
     * does no view lookups.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private RoundedImageView imageView;
        private View overlayView;
        private TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView_home_category_adapter);
            imageView = itemView.findViewById(R.id.imageView_home_category_adapter);
            overlayView = itemView.findViewById(R.id.view_home_category_adapter);
            titleView = itemView.findViewById(R.id.textView_home_category_adapter);
        }
    }
}
