/*
 * Binds TripListActivity's lvTripList field to the ListView with id lv_trip_list, found either in
 * the window's decor view or in a given root view. unbind clears the field again.
 */
package com.cc.sensa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TripListActivity_ViewBinding implements Unbinder {
  private TripListActivity target;

  @UiThread
  public TripListActivity_ViewBinding(TripListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TripListActivity_ViewBinding(TripListActivity target, View source) {
    this.target = target;

    target.lvTripList = Utils.findRequiredViewAsType(source, R.id.lv_trip_list, "field 'lvTripList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripListActivity target = this.target;
    // unbind may be called only once; a second call throws because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvTripList = null;
  }
}
