/*
 * Shows a list of ItemInformation entries as swipeable pages, with a row of dot indicators that
 * tracks the current page. newInstance packs a title and the list, wrapped with Parceler, into the
 * fragment arguments. onCreateView unwraps them, builds a PagerAdapter that makes one
 * ItemInformationFragment per entry, adds one dot per entry, and uses a page-change listener to
 * keep exactly one dot selected. The host activity must be a MainActivity, because the fragment
 * casts to it to show the toolbar back button on creation and hide it on detach.
 */
package com.cc.sensa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cc.sensa.model.ItemInformation;

import java.util.List;

import org.parceler.Parcels;

public class ItemInformationRootFragment extends Fragment {
    public static int NUM_ITEMS = 0;

    PagerAdapter mAdapter;
    ViewPager mPager;
    List<ItemInformation> itemInformationList;

    public static ItemInformationRootFragment newInstance(String title, List<ItemInformation> itemInformations) {
        ItemInformationRootFragment f = new ItemInformationRootFragment();

        // Supply the title and the item list as arguments.
        Bundle args = new Bundle();
        args.putString("title", title);
        // Parcels.wrap turns the plain list into a Parcelable so it can be stored in the Bundle
        // and read back by onCreateView whenever the view is built.
        args.putParcelable("itemInformationsList", Parcels.wrap(itemInformations));
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_item_information_root, container, false);

        ((MainActivity) getActivity()).displayBackButtonOnToolbar();

        String title = getArguments().getString("title");
        itemInformationList = Parcels.unwrap(getArguments().getParcelable("itemInformationsList"));

        // The child fragment manager is used because the page fragments live inside this fragment
        // rather than directly in the activity.
        mAdapter = new PagerAdapter(getChildFragmentManager(), title, itemInformationList);

        mPager = ButterKnife.findById(v, R.id.view_pager);
        mPager.setAdapter(mAdapter);

        final LinearLayout indicatorContainer = ButterKnife.findById(v, R.id.view_pager_indicator_container);
        // Each dot is 20 by 20 raw pixels, not dp, with a 4 pixel end margin. One params object is
        // shared by every dot.
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(20, 20);
        dotParams.setMarginEnd(4);

        for (int i = 0; i < itemInformationList.size(); i++) {
            View dot = new View(getActivity());
            dot.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.dot_viewpager_indicator, null));
            dot.setLayoutParams(dotParams);
            indicatorContainer.addView(dot);
        }

        // Marks the first page as selected; an empty list has no dot and no page to mark.
        if (indicatorContainer.getChildCount() > 0)
            indicatorContainer.getChildAt(0).setSelected(true);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is cleared before the new one is selected, so only one stays selected.
                // The position indexes the dots directly because there is one dot per list entry:
                // moving to page 2 of 4 leaves only child 2 selected.
                for (int currentPosition = 0; currentPosition < indicatorContainer.getChildCount(); currentPosition++) {
                    indicatorContainer.getChildAt(currentPosition).setSelected(false);
                }

                indicatorContainer.getChildAt(position).setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        ((MainActivity) getActivity()).hideBackButtonOnToolbar();

        // Only the fragment's reference to the list is dropped here; the adapter keeps its own
        // reference to the same list.
        itemInformationList = null;
    }

    /**
     * The adapter reads the fragment's list directly in getCount and getItem, so the page count
     * always equals the list size.
     */
    public static class PagerAdapter extends FragmentPagerAdapter {

        String title;
        List<ItemInformation> itemInformationList;

        public PagerAdapter(FragmentManager fm, String title, List<ItemInformation> itemInformations) {
            super(fm);

            this.title = title;
            this.itemInformationList = itemInformations;
        }

        @Override
        public int getCount() {
            return itemInformationList.size();
        }

        @Override
        public Fragment getItem(int position) {
            ItemInformation itemInformation = itemInformationList.get(position);

            // Each page gets the shared title, the entry's description and the internal path of
            // its picture, so getPicture must return a non-null value for every entry.
            return ItemInformationFragment.newInstance(title, itemInformation.getDescription(), itemInformation.getPicture().getInternalPath());
        }
    }

}
