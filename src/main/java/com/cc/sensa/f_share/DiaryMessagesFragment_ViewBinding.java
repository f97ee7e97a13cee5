/*
 * Connects a DiaryMessagesFragment to its inflated view. The constructor looks up the list and
 * text fields by id and routes clicks on the send view to sendDiaryMessage; unbind undoes each of
 * these steps.
 */
package com.cc.sensa.f_share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cc.sensa.R;

public class DiaryMessagesFragment_ViewBinding implements Unbinder {
  private DiaryMessagesFragment target;

  private View view2131230862;

  @UiThread
  public DiaryMessagesFragment_ViewBinding(final DiaryMessagesFragment target, View source) {
    this.target = target;

    View view;
    // If a required id is missing or the view has the wrong type, this throws rather than leaving
    // the field null.
    target.lvDiaryMessage = Utils.findRequiredViewAsType(source, R.id.lv_team_message, "field 'lvDiaryMessage'", ListView.class);
    target.tvWriteMessage = Utils.findRequiredViewAsType(source, R.id.tv_write_message, "field 'tvWriteMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_send_message, "method 'sendDiaryMessage'");
    // The clicked view is kept so that unbind can detach its listener later.
    view2131230862 = view;
    // The debouncing listener drops clicks that come too quickly after the previous one before
    // they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendDiaryMessage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryMessagesFragment target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvDiaryMessage = null;
    target.tvWriteMessage = null;

    view2131230862.setOnClickListener(null);
    view2131230862 = null;
  }
}
