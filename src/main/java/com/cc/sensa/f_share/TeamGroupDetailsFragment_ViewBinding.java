/*
 * Assigns TeamGroupDetailsFragment's member list, location text and map holder from its layout,
 * with no click handlers, and clears those fields again on unbind.
 */
package com.cc.sensa.f_share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cc.sensa.R;
import com.zentatec.ngx.map.SKMapViewHolder;

public class TeamGroupDetailsFragment_ViewBinding implements Unbinder {
  private TeamGroupDetailsFragment target;

  @UiThread
  public TeamGroupDetailsFragment_ViewBinding(TeamGroupDetailsFragment target, View source) {
    this.target = target;

    // Each lookup checks both presence and type, so a missing view or a view of another class
    // fails at once with the field named in the message.
    target.lvTeamMembers = Utils.findRequiredViewAsType(source, R.id.lv_team_members, "field 'lvTeamMembers'", ListView.class);
    target.tvAskLocation = Utils.findRequiredViewAsType(source, R.id.tv_ask_location, "field 'tvAskLocation'", TextView.class);
    target.mapHolder = Utils.findRequiredViewAsType(source, R.id.map_surface_holder, "field 'mapHolder'", SKMapViewHolder.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamGroupDetailsFragment target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvTeamMembers = null;
    target.tvAskLocation = null;
    target.mapHolder = null;
  }
}
