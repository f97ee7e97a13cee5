/*
 * Hosts the share section, where a bottom bar switches a child container between the diary screen
 * and the team screen. The chosen tab is written back into the fragment arguments. When the
 * fragment is created, the stored position decides which tab is clicked in code, and that runs the
 * same listener as a user tap to place the matching child fragment. Each switch also updates the
 * checked item of the activity's drawer.
 */
package com.cc.sensa.f_share;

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

public class ShareRootFragment extends Fragment {

    private static final String TAG = "ShareRootFragment";

    private BottomNavigationView bottomNavigationView;
    /**
     * Values stored under the "position" argument and also passed to checkDrawerItem as the
     * sub-item index.
     */
    static final int DIARY_FRAGMENT = 0;
    static final int TEAM_FRAGMENT = 1;

    /**
     * The position of the bottom navigation view item clicked
     */
    private int position;

    /**
     * @return a new fragment
     */
    public static ShareRootFragment newInstance(int position) {
        ShareRootFragment f = new ShareRootFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_root, container, false);

        Log.i(TAG, "ON CREATE VIEW");
        position = getArguments().getInt("position");

        bottomNavigationView = (BottomNavigationView) view.findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_diary:
                                Log.i(TAG, "Select DIARY");
                                putDiaryFragment();
                                break;
                            case R.id.action_team:
                                Log.i(TAG, "Select TEAM");
                                putTeamFragment();
                                break;
                        }
                        return true;
                    }
                });

        return view;
    }

    /**
     * Check the needed bottom navigation item, related to the previous used fragment
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clicking the menu item's view reuses the navigation listener rather than calling
        // putDiaryFragment or putTeamFragment directly, so the listener places the child fragment.
        switch (position) {
            case DIARY_FRAGMENT:
                View diaryBottomNavigationView = bottomNavigationView.findViewById(R.id.action_diary);
                diaryBottomNavigationView.performClick();
                break;
            case TEAM_FRAGMENT:
                View teamBottomNavigationView = bottomNavigationView.findViewById(R.id.action_team);
                teamBottomNavigationView.performClick();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Replace the current fragment by a new DiaryFragment instance
     */
    public void putDiaryFragment() {
        // Storing the choice in the arguments lets onCreateView read it back when this fragment's
        // view is recreated.
        getArguments().putInt("position", DIARY_FRAGMENT);

        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.share_fragment_container);
        // Skips the replace when a DiaryFragment is already shown, so reselecting the tab does not
        // rebuild it.
        if (!(fragment instanceof DiaryFragment)) {
            ((MainActivity) getActivity()).checkDrawerItem(2, DIARY_FRAGMENT);

            // Uses a plain replace on the child manager, while putTeamFragment goes through
            // MainActivity.putFragment.
            DiaryFragment diaryFragment = new DiaryFragment();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.share_fragment_container, diaryFragment);
            ft.commit();
        }
    }

    /**
     * Replace the current fragment by a new TeamFragment instance
     */
    public void putTeamFragment() {
        // Same bookkeeping as putDiaryFragment, but for the team tab.
        getArguments().putInt("position", TEAM_FRAGMENT);

        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.share_fragment_container);
        if (!(fragment instanceof TeamFragment)) {
            ((MainActivity) getActivity()).checkDrawerItem(2, TEAM_FRAGMENT);

            TeamFragment teamFragment = new TeamFragment();
            MainActivity.putFragment(getChildFragmentManager(), teamFragment, R.id.share_fragment_container);
        }
    }

    /**
     * @param position the position of the navigation item to display
     */
    public void refreshBottomNavigationView(int position) {
        // Only changes the checked state of the bar; it does not switch the child fragment.
        bottomNavigationView.getMenu().getItem(position).setChecked(true);
    }

}
