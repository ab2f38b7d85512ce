/*
 * Builds one pager screen from the "screen" argument: "user" gets SectionPagerAdapter, and
 * anything else gets MediaPagerAdapter with the screen name. Pages live in the child fragment
 * manager, so they belong to this fragment.
 */
package com.example.videostatus.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.videostatus.adapter.MediaPagerAdapter;
import com.example.videostatus.adapter.SectionPagerAdapter;
import com.multifisa.videostatus.R;

/**
 * Hosts one pager screen: "status" or "download" (images and videos tabs) or "user" (rewards and
 * profile tabs). Its own fragment manager keeps each screen's pages apart.
 */
public class PagerFragment extends Fragment {

    /**
     * The screen goes into the arguments, which the framework restores when it recreates the
     * fragment.
     */
    public static PagerFragment newInstance(String screen) {
        PagerFragment fragment = new PagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("screen", screen);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager viewPager = (ViewPager) inflater.inflate(R.layout.pager_fragment, container, false);
        // Requires the argument set by newInstance; without it getArguments() is null.
        String screen = getArguments().getString("screen");
        if (screen.equals("user")) {
            viewPager.setAdapter(new SectionPagerAdapter(getChildFragmentManager(), 2, getActivity()));
        } else {
            // "status" and "download" both land here.
            viewPager.setAdapter(new MediaPagerAdapter(getChildFragmentManager(), 2, getActivity(), screen));
        }
        return viewPager;
    }
}
