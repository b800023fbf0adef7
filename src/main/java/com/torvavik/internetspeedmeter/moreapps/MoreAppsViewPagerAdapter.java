/*
 * Pager adapter whose pages come only from a list of titles. The count and page titles are read
 * from that list, and each page is a MoreAppsSubFragments given its title and index.
 */
package com.torvavik.internetspeedmeter.moreapps;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsViewPagerAdapter extends FragmentPagerAdapter {

    List<String> titles = new ArrayList<>();

    public MoreAppsViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addTitle(String title) {
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment yet for the position.
        return MoreAppsSubFragments.newInstance(titles.get(position), position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
