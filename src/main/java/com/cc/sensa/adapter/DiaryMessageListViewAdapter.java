/*
 * Renders each DiaryMessage through the shared messageRow layout, always on the start side, with
 * its creation date as the status line.
 */
package com.cc.sensa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cc.sensa.R;
import com.cc.sensa.model.DiaryMessage;

import java.text.SimpleDateFormat;

/**
 * The diary messages of a locality: author, text, and the date written, marked "Not sent" until
 * the diary upload has sent it.
 */
public class DiaryMessageListViewAdapter extends ListViewAdapter<DiaryMessage> {

    /**
     * SimpleDateFormat keeps state between calls, so each adapter has its own instance, used only
     * from getView on the UI thread; it formats in the default time zone.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public DiaryMessageListViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiaryMessage diaryMessage = list.get(position);
        String status = simpleDateFormat.format(diaryMessage.getCreationDate());
        if (!diaryMessage.isSent()) {
            status = status + " - " + context.getString(R.string.not_sent);
        }
        String author = diaryMessage.getFirstName() + " " + diaryMessage.getLastName();
        // false keeps diary rows on the start side, unlike the traveller's own chat messages.
        return messageRow(convertView, parent, false, author, diaryMessage.getContent(), status);
    }
}
