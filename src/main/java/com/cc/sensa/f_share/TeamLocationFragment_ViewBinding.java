/*
 * Binds TeamLocationFragment's map holder and ask-location button from its layout and sends button
 * clicks to askLocation; unbind clears the fields and the listener.
 */
package com.cc.sensa.f_share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cc.sensa.R;
import com.zentatec.ngx.map.SKMapViewHolder;

public class TeamLocationFragment_ViewBinding implements Unbinder {
  private TeamLocationFragment target;

  private View btAskMemberLocationView;

  @UiThread
  public TeamLocationFragment_ViewBinding(final TeamLocationFragment target, View source) {
    this.target = target;

    View view;
    target.mapHolder = Utils.findRequiredViewAsType(source, R.id.map_surface_holder, "field 'mapHolder'", SKMapViewHolder.class);
    // The view is fetched once and reused both as the field value and as the click source.
    view = Utils.findRequiredView(source, R.id.bt_ask_member_location, "field 'btAskMemberLocation' and method 'askLocation'");
    target.btAskMemberLocation = Utils.castView(view, R.id.bt_ask_member_location, "field 'btAskMemberLocation'", Button.class);
    btAskMemberLocationView = view;
    // Debounced, so quick repeated taps call askLocation only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.askLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamLocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapHolder = null;
    target.btAskMemberLocation = null;

    // Clearing the listener drops its reference to the target, so the button no longer holds the
    // fragment.
    btAskMemberLocationView.setOnClickListener(null);
    btAskMemberLocationView = null;
  }
}
