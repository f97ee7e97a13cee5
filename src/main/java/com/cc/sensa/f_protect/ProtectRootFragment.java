/*
 * Hosts the protect section's three tabs — ecosystem, alerts and SOS — in a child container
 * switched by a bottom navigation bar. The starting tab comes from the "position" argument.
 * onActivityCreated clicks the matching navigation item, and that item's listener puts the child
 * fragment in place. Each put method writes its index back into the arguments, so a recreated
 * fragment reopens on the last tab shown, and it also updates the activity's drawer check. Child
 * fragments call refreshBottomNavigationView to keep the bar's checked item in step.
 */
package com.cc.sensa.f_protect;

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

public class ProtectRootFragment extends Fragment {

    /**
     * These indexes are stored in the arguments, passed to the drawer, and used as menu item
     * positions in refreshBottomNavigationView.
     */
    public static final int ECOSYSTEM_FRAGMENT = 0;
    public static final int ALERT_FRAGMENT = 1;
    public static final int SOS_FRAGMENT = 2;

    private static final String TAG = "ProtectRootFragment";

    private int position;

    private BottomNavigationView bottomNavigationView;

    public static ProtectRootFragment newInstance(int position) {

        ProtectRootFragment f = new ProtectRootFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);

        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_protect_root, container, false);

        Log.i(TAG, "ON CREATE VIEW");

        // Read here so that onActivityCreated, which runs later, knows which tab to open.
        position = getArguments().getInt("position");

        bottomNavigationView = (BottomNavigationView) view.findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_ecosystem:
                        Log.i(TAG, "Select ECOSYSTEM");
                        putEcosystemFragment();
                        break;
                    case R.id.action_alerts:
                        Log.i(TAG, "Select ALERTS");
                        putAlertFragment();
                        break;
                    case R.id.action_sos:
                        Log.i(TAG, "Select SOS");
                        putSosFragment();
                        break;
                }

                // Returning true lets the bar show the tapped item as selected, including one that
                // matches no case.
                return true;
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // performClick on the item view fires the selection listener just as a tap would; a
        // position outside the three constants clicks nothing and leaves the container empty.
        switch (position) {
            case ECOSYSTEM_FRAGMENT:
                View viewEcosystem = bottomNavigationView.findViewById(R.id.action_ecosystem);
                viewEcosystem.performClick();
                break;
            case ALERT_FRAGMENT:
                View viewAlert = bottomNavigationView.findViewById(R.id.action_alerts);
                viewAlert.performClick();
                break;
            case SOS_FRAGMENT:
                View viewSos = bottomNavigationView.findViewById(R.id.action_sos);
                viewSos.performClick();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void putEcosystemFragment() {
        // Saved first so the arguments name this tab even when the fragment below is already
        // shown.
        getArguments().putInt("position", ECOSYSTEM_FRAGMENT);
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.protect_fragment_container);

        // Skips the replace when an EcosystemFragment is already in the container, so reselecting
        // the tab does not rebuild it.
        if (!(fragment instanceof EcosystemFragment)) {
            ((MainActivity) getActivity()).checkDrawerItem(3, ECOSYSTEM_FRAGMENT);

            EcosystemFragment ecosystemFragment = new EcosystemFragment();

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // The transaction is not added to the back stack, so Back does not return to the
            // previous tab.
            ft.replace(R.id.protect_fragment_container, ecosystemFragment);
            ft.commit();
        }
    }

    public void putAlertFragment() {
        getArguments().putInt("position", ALERT_FRAGMENT);
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.protect_fragment_container);

        if (!(fragment instanceof AlertFragment)) {
            ((MainActivity) getActivity()).checkDrawerItem(3, ALERT_FRAGMENT);

            AlertFragment alertFragment = new AlertFragment();

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.protect_fragment_container, alertFragment);
            ft.commit();
        }
    }

    public void putSosFragment() {
        getArguments().putInt("position", SOS_FRAGMENT);
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.protect_fragment_container);

        if (!(fragment instanceof SosFragment)) {
            ((MainActivity) getActivity()).checkDrawerItem(3, SOS_FRAGMENT);

            SosFragment sosFragment = new SosFragment();

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.protect_fragment_container, sosFragment);
            ft.commit();
        }
    }

    /**
     * position must be below the menu's item count; setChecked only moves the check mark and does
     * not call the selection listener.
     */
    public void refreshBottomNavigationView(int position) {
        bottomNavigationView.getMenu().getItem(position).setChecked(true);
    }
}
