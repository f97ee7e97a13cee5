/*
 * Static builders of AlertDialogs in the app's dialog style; results go back through the generic
 * DialogCallBack, which only the positive button calls.
 */
package com.cc.sensa.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.cc.sensa.R;

import java.util.ArrayList;

/**
 * Builds the app's dialogs.
 */
public class DialogFactory {

    public interface DialogCallBack<T> {
        void callBackCall(T result);
    }

    /**
     * A list of items to tick; OK hands the ticked positions, in list order, to the callback.
     */
    public static Dialog createMultipleChoiceDialog(Context context, @StringRes int title, CharSequence[] items,
                                                    final DialogCallBack<ArrayList<Integer>> callBack) {
        // Shared by the tick listener and the OK handler; all items start unticked.
        final boolean[] checked = new boolean[items.length];
        return new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle(title)
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Keeps the array in step with each tick or untick, as the dialog's own
                        // state is never read back.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<Integer> positions = new ArrayList<>();
                        // E.g. ticking items 0 and 2 of four gives [0, 2]; OK with nothing ticked
                        // gives an empty list.
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) positions.add(i);
                        }
                        // Cancel has no listener and just dismisses, so the callback is not
                        // called.
                        callBack.callBackCall(positions);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
