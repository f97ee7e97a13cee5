/*
 * A fragment with no view that, once added to an activity, closes RealmManager's shared Realm in
 * its onDestroy.
 */
package com.cc.sensa;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Headless fragment that ties the UI-thread Realm of RealmManager to the activity: retained across
 * configuration changes, it closes the Realm when the activity is destroyed for good.
 */
public class RealmScopeListener extends Fragment {

    public RealmScopeListener() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment is not destroyed on rotation, so onDestroy runs only when the
        // activity ends for good, and the Realm stays open across rotations.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        RealmManager.closeRealm();
        super.onDestroy();
    }
}
