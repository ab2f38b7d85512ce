/*
 * Supplies a pager with two pages: page 0 is a CategoryFragment2 and page 1 is a CategoryFragment.
 * Both receive the constructor's type string under the argument key "type".
 */
package com.example.videostatus.adapter;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.videostatus.category.CategoryFragment;
import com.example.videostatus.category.CategoryFragment2;

public class MediaPagerAdapter extends FragmentPagerAdapter {

    private int tabCount;
    public Activity activity;
    private String type;

    public MediaPagerAdapter(FragmentManager fragmentManager, int tabCount, Activity activity, String type) {
        super(fragmentManager);
        this.tabCount = tabCount;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment. The type travels in the arguments Bundle, which Android
        // keeps when it recreates the fragment, so the fragment can read it back later.
        switch (position) {
            case 0:
                CategoryFragment2 categoryFragment2 = new CategoryFragment2();
                Bundle arg2 = new Bundle();
                arg2.putString("type", type);
                categoryFragment2.setArguments(arg2);
                return categoryFragment2;
            case 1:
                CategoryFragment categoryFragment = new CategoryFragment();
                Bundle arg = new Bundle();
                arg.putString("type", type);
                categoryFragment.setArguments(arg);
                return categoryFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Returns the count given to the constructor, not the number of positions that getItem
        // handles.
        return tabCount;
    }
}
