/*
 * Shows a list of related videos handed in through the fragment arguments: a one-column list when
 * the layout type is "Landscape", and a two-column grid otherwise. No network call is made,
 * because the list comes from the "array" argument; the progress bar is hidden right after setup,
 * and an empty list shows the no-data text instead of an adapter. Tapping an item adds a
 * RelatedVideoFragment on top and puts it on the back stack. While its view exists, the fragment
 * listens on the global event bus, writes new counts into the list and refreshes whichever adapter
 * was built.
 */
package com.example.videostatus.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.GlobalBus;
import com.example.videostatus.Util.events.FavoritesChangedEvent;
import com.example.videostatus.Util.events.VideoActionEvent;
import com.example.videostatus.adapter.PortraitAdapter;
import com.example.videostatus.adapter.SubCategoryAdapter;
import com.example.videostatus.interfaces.ItemClickListener;
import com.example.videostatus.item.Video;
import com.multifisa.videostatus.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are set in onCreateView and read later by the bus handlers. Only the adapter that matches
 * layoutType is ever created; the other one stays null.
 */
public class CategoryFragment3 extends Fragment {

    /**
     * Replaced by the "array" argument in onCreateView. Both bus handlers index it by the event's
     * position.
     */
    private List<Video> videos;
    private PortraitAdapter gridAdapter;
    private SubCategoryAdapter landscapeAdapter;
    /**
     * Read from the "typeLayout" argument, so that argument must be present: onCreateView and both
     * handlers call equals on this value.
     */
    private String layoutType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.category_fragment, container, false);

        // Registers on every view creation. The matching unregister is in onDestroyView().
        GlobalBus.getBus().register(this);
        ActivityHelper.currentTitle = getResources().getString(R.string.related_video);
        videos = new ArrayList<>();

        ItemClickListener clickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int position, String type, String id) {

                // Each tap builds a fresh fragment instance with its own argument bundle.
                RelatedVideoFragment videoFragment = new RelatedVideoFragment();
                Bundle bundle = new Bundle();
                // The position lets the next fragment index the same list.
                bundle.putString("id", id);
                // The type passed to onItemClick is not used; the next fragment always receives
                // "related".
                bundle.putString("type", "related");
                bundle.putInt("position", position);
                // The transaction below adds the fragment over frameLayout_main rather than
                // replacing this one. It uses the clicked video's id as both the tag and the
                // back-stack name, so Back returns to this list. Example: tapping position 3 tags
                // the transaction with videos.get(3).getId().
                videoFragment.setArguments(bundle);

                //load other video fragment
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_main, videoFragment, videos.get(position).getId()).addToBackStack(videos.get(position).getId()).commit();

            }
        };

        // The helper is built with the click listener, but the instance is not kept here.
        new ActivityHelper(getActivity(), clickListener);

        assert getArguments() != null;
        String videoType = getArguments().getString("type");

        layoutType = getArguments().getString("typeLayout");

        // Replaces the empty list created above. The cast is unchecked, so the argument has to
        // hold a List<Video>.
        videos = (List<Video>) getArguments().getSerializable("array");

        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);

        ProgressBar progressBar = rootView.findViewById(R.id.progressbar_category);
        TextView noData = rootView.findViewById(R.id.textView_category);


        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView_category);
        recyclerView.setHasFixedSize(true);

        // Exact, case-sensitive match. Any other value, including "landscape", selects the
        // two-column grid.
        if (layoutType.equals("Landscape")) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            if (videos.size() != 0) {
                noData.setVisibility(View.GONE);
                landscapeAdapter = new SubCategoryAdapter(getActivity(), videos, clickListener, videoType);
                recyclerView.setAdapter(landscapeAdapter);
                // The fall-down animation is set only when there are items, so it plays on the
                // first layout of the new adapter.
                recyclerView.setLayoutAnimation(animationController);


            } else {
                noData.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            if (videos.size() != 0) {
                noData.setVisibility(View.GONE);
                gridAdapter = new PortraitAdapter(getActivity(), videos, clickListener, videoType);
                recyclerView.setAdapter(gridAdapter);
                recyclerView.setLayoutAnimation(animationController);


            } else {
                noData.setVisibility(View.VISIBLE);
            }

        }

        // Hidden in every case, since all the data already arrived with the arguments.
        progressBar.setVisibility(View.GONE);

        setHasOptionsMenu(true);

        return rootView;
    }


    /**
     * The bus calls this for each posted VideoActionEvent while the fragment is registered. The
     * event's position must be a valid index into videos.
     */
    @Subscribe
    public void getMessage(VideoActionEvent videoActionEvent) {
        String action = videoActionEvent.getAction();
        int position = videoActionEvent.getPosition();

        switch (action) {
            case "like":
                videos.get(position).setLikes(videoActionEvent.getLikes());
                videos.get(position).setDislikes(videoActionEvent.getDislikes());
                break;
            default:
                // any other action updates likes, dislikes and views
                videos.get(position).setLikes(videoActionEvent.getLikes());
                videos.get(position).setDislikes(videoActionEvent.getDislikes());
            // Reached directly for "view", which sets views only, and by fall-through from
            // default, which has no break. "like" breaks first and leaves views unchanged.
            // Example: an action "share" sets likes, dislikes and views.
            case "view":
                videos.get(position).setViews(videoActionEvent.getViews());
                break;
        }

        // Only the adapter for the current layout is refreshed. That adapter is null when the list
        // was empty, so nothing is redrawn.
        if (layoutType.equals("Landscape")) {
            if (landscapeAdapter != null) {
                landscapeAdapter.notifyDataSetChanged();
            }
        } else {

            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The event's contents are not read; any favorites change just triggers a full redraw of the
     * adapter for the current layout.
     */
    @Subscribe
    public void getNotify(FavoritesChangedEvent favoritesChangedEvent) {

        if (layoutType.equals("Landscape")) {
            if (landscapeAdapter != null) {
                landscapeAdapter.notifyDataSetChanged();
            }
        } else {

            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * greenrobot EventBus throws if the same subscriber is registered twice, so this must run
     * before onCreateView can register again after a back-stack return.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GlobalBus.getBus().unregister(this);
    }
}
