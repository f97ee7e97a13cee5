/*
 * Connects TeamFragment's annotated fields to views in its layout and wires the new-group button
 * to showCreateGroupDialog; unbind reverses both. If a required view is missing from the layout,
 * the lookup fails with a message naming the field and method.
 */
package com.cc.sensa.f_share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cc.sensa.R;

public class TeamFragment_ViewBinding implements Unbinder {
  private TeamFragment target;

  private View btNewMessageGroupView;

  @UiThread
  public TeamFragment_ViewBinding(final TeamFragment target, View source) {
    this.target = target;

    View view;
    target.lvTeamConversation = Utils.findRequiredViewAsType(source, R.id.lv_team_conversation, "field 'lvTeamConversation'", ListView.class);
    view = Utils.findRequiredView(source, R.id.bt_new_message_group, "field 'btNewMessageGroup' and method 'showCreateGroupDialog'");
    target.btNewMessageGroup = Utils.castView(view, R.id.bt_new_message_group, "field 'btNewMessageGroup'", LinearLayout.class);
    // The view is kept so that unbind can remove its click listener.
    btNewMessageGroupView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap opens the dialog only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCreateGroupDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamFragment target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvTeamConversation = null;
    target.btNewMessageGroup = null;

    btNewMessageGroupView.setOnClickListener(null);
    btNewMessageGroupView = null;
  }
}
