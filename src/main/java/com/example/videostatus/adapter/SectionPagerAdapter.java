/*
 * Supplies pager pages for a user section: position 0 is a UserRewardsFragment and position 1 a
 * ProfileFragment. Each is built fresh with no arguments.
 */
package com.example.videostatus.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.videostatus.category.ProfileFragment;
import com.example.videostatus.category.UserRewardsFragment;

public class SectionPagerAdapter extends FragmentPagerAdapter {

    int tabCount;
    public Activity activity;

    public SectionPagerAdapter(FragmentManager fragmentManager, int tabs, Activity activity) {
        super(fragmentManager);
        this.tabCount = tabs;
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 produce a fragment. The page count comes separately from the
        // constructor's tab count.
        switch (position) {
            case 0:
                return new UserRewardsFragment();
            case 1:
                return new ProfileFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
