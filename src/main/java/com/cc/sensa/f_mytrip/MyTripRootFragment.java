/*
 * Hosts the trip screen's summary and detail children in one container, switched by a bottom
 * navigation bar. The starting tab comes from the "position" argument set by newInstance;
 * onActivityCreated simulates a tap on that item, so the normal selection listener builds the
 * first child. Each switch writes the chosen tab back into the arguments and passes a matching
 * index to the main activity's checkDrawerItem. Each child calls refreshBottomNavigationView from
 * its own onActivityCreated, so the bar's checked item follows the child that is shown.
 */
package com.cc.sensa.f_mytrip;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cc.sensa.MainActivity;
import com.cc.sensa.R;

public class MyTripRootFragment extends Fragment {

    private static final String TAG = "MyTripRootFragment";

    /**
     * These values are both the "position" argument and the menu item index used in
     * refreshBottomNavigationView, so they must match the menu order: summary first, detail
     * second.
     */
    public static final int SUMMARY_FRAGMENT = 0;
    public static final int DETAIL_FRAGMENT = 1;

    private int position;

    private BottomNavigationView bottomNavigationView;

    /**
     * Storing the position in the arguments bundle lets onCreateView read it back, including after
     * the fragment is recreated.
     */
    public static MyTripRootFragment newInstance(int position) {
        MyTripRootFragment f = new MyTripRootFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        Log.i(TAG, "ON CREATE VIEW");

        View view = inflater.inflate(R.layout.fragment_my_trip_root, container, false);
        // This needs arguments, so the fragment has to be created through newInstance; otherwise
        // getArguments() returns null.
        position = getArguments().getInt("position");

        bottomNavigationView = (BottomNavigationView)view.findViewById(R.id.bottom_navigation);

        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.action_detail:
                                Log.i(TAG, "Select TRIP DETAIL");
                                putDetailFragment();
                                break;
                            case R.id.action_summary:
                                Log.i(TAG, "Select TRIP SUMMARY");
                                putSummaryFragment();
                                break;
                        }

                        // Returning true marks the tapped item as selected, even when its child is
                        // already shown and nothing is replaced.
                        return true;
                    }
                });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A position other than 0 or 1 triggers no click, which leaves the container empty until
        // the user picks a tab.
        switch (position){
            case SUMMARY_FRAGMENT :
                View summaryItemView = bottomNavigationView.findViewById(R.id.action_summary);
                // performClick on the item's view fires the selection listener above, which calls
                // putSummaryFragment.
                summaryItemView.performClick();
                break;
            case DETAIL_FRAGMENT :
                View detailItemView = bottomNavigationView.findViewById(R.id.action_detail);
                detailItemView.performClick();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public void putSummaryFragment(){

        // Saving the choice in the arguments makes a recreated root fragment reopen the tab the
        // user last chose.
        getArguments().putInt("position", SUMMARY_FRAGMENT);

        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_trip_container);

        // The child is left as it is when it is already shown, so repeated taps on the same tab do
        // not rebuild it.
        if(fragment instanceof SummaryFragment){
            //Do nothing
        } else {
            ((MainActivity) getActivity()).checkDrawerItem(0, 0);

            // The second value passed to checkDrawerItem above matches SUMMARY_FRAGMENT, just as
            // putDetailFragment passes 1.
            SummaryFragment summaryFragment = new SummaryFragment();

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.my_trip_container, summaryFragment);
            // The commit runs asynchronously; the new child then calls refreshBottomNavigationView
            // once its activity is created.
            ft.commit();
        }
    }

    public void putDetailFragment(){
        getArguments().putInt("position", DETAIL_FRAGMENT);

        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_trip_container);

        if(fragment instanceof DetailFragment){
            //Do nothing
        } else {
            ((MainActivity) getActivity()).checkDrawerItem(0, 1);

            DetailFragment detailFragment = new DetailFragment();

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.my_trip_container, detailFragment);
            ft.commit();
        }
    }

    public void refreshBottomNavigationView(int position){
        // position is used as the menu item index, so it must be 0 or 1.
        bottomNavigationView.getMenu().getItem(position).setChecked(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }
}
