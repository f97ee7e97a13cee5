/*
 * An AsyncTask that fetches every Image row whose isDownloaded is false, one after another on a
 * background thread, and shows the share done in a ProgressBar. onPreExecute resets and shows the
 * bar on the UI thread. doInBackground streams each file into files/icons and marks its row in a
 * separate Realm transaction, and publishProgress hands the percentage to onProgressUpdate. The
 * bar is hidden again both when the task ends normally and when it is cancelled. An image that
 * fails is logged and keeps isDownloaded false, so a later run tries it again.
 */
package com.cc.sensa;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.cc.sensa.model.Image;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the pictures of the stored data not downloaded yet: each Image's url (relative to the
 * server_url setting, or absolute) to the app's files, then its internalPath and downloaded flag,
 * showing the progress in the given bar.
 */
public class DownloadIconTask extends AsyncTask<Void, Integer, Void> {

    private static final String TAG = "DownloadIconTask";

    private final Context context;
    private final ProgressBar progressBar;

    public DownloadIconTask(Context context, ProgressBar progressBar) {
        // The application context is kept so that the task holds no Activity during its background
        // run; the bar, though, is still the caller's view.
        this.context = context.getApplicationContext();
        this.progressBar = progressBar;
    }

    @Override
    protected void onPreExecute() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A Realm instance is tied to the thread that opened it, so the background thread opens
        // its own and closes it in finally.
        Realm realm = Realm.getDefaultInstance();
        try {
            // Copied into a plain list so that the size and indexes stay fixed for the loop and
            // for the progress computation.
            List<Image> images = new ArrayList<>(realm.where(Image.class).equalTo("isDownloaded", false).findAll());
            File directory = new File(context.getFilesDir(), "icons");
            // mkdirs returns false when the directory already exists, so its result is ignored; if
            // the directory is really missing, opening the file below throws an IOException.
            directory.mkdirs();
            // A malformed server address throws MalformedURLException, an IOException, which ends
            // the whole run in the outer catch.
            URL server = new URL(new ApplicationPreferences(context).getServerUrl());
            // isCancelled is checked before each image, so a cancel stops between files and never
            // in the middle of one.
            for (int i = 0; i < images.size() && !isCancelled(); i++) {
                final Image image = images.get(i);
                final File file = new File(directory, image.getImageName());
                // new URL(server, url) resolves a relative url against the server address and
                // keeps an absolute one as it is: with a server address ending in api/ and the url
                // img/a.png, the request goes to api/img/a.png on the same host.
                try (InputStream in = new URL(server, image.getUrl()).openStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, so the > 0 test stops the copy
                    // there.
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                } catch (IOException e) {
                    Log.w(TAG, image.getUrl() + " not downloaded: " + e.getMessage());
                    // A failed image gets neither its row marked nor a progress update.
                    continue;
                }
                // The row is marked only after the whole file has been written and closed by the
                // try-with-resources.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        image.setInternalPath(file.getAbsolutePath());
                        image.setDownloaded(true);
                    }
                });
                // Integer percentage of images done: after the 2nd of 3 images, 2 * 100 / 3 = 66.
                // Skipped images publish nothing, so the bar can stop below 100.
                publishProgress((i + 1) * 100 / images.size());
            }
        } catch (IOException e) {
            Log.w(TAG, "no server: " + e.getMessage());
        } finally {
            realm.close();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        progressBar.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCancelled(Void result) {
        progressBar.setVisibility(View.GONE);
    }
}
