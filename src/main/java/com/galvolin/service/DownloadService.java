/*
 * Downloads the file named by the "download_url" extra through the system DownloadManager while a
 * non-cancelable dialog shows progress. onStartCommand builds the target file, the dialog and the
 * request, enqueues it, and saves the download id under "download_id" in shared preferences, where
 * GaveGameDownloadRecevier reads it to match the completion broadcast. A DownloadMonitor started
 * with the service can use queryProgress and updateProgress to move the progress bar. The
 * downloading flag allows one download per service instance and is cleared in onDestroy.
 */
package com.galvolin.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;
import com.galvolin.utils.R;

import java.io.File;

@SuppressLint("NewApi")
public class DownloadService extends Service {
    protected boolean downloading;
    protected DownloadManager downloadManager;
    protected long downloadId;
    protected DownloadDialog dialog;
    protected AlertDialog progressDialog;

    /**
     * Holds the inflated progress layout; its views are looked up once in the constructor, which
     * needs an active context from GalvolinController.
     */
    public class DownloadDialog {
        protected final int layoutId;
        protected TextView progressText;
        protected ProgressBar progressBar;
        protected TextView titleView;
        protected TextView totalText;
        protected View view;

        public DownloadDialog() {
            this.layoutId = R.layout.gg_download_service_dialog;
            this.view = LayoutInflater.from(GalvolinController.getInstance().getActiveContext()).inflate(this.layoutId, null);
            this.titleView = (TextView) this.view.findViewById(R.id.gg_download_title);
            this.progressBar = (ProgressBar) this.view.findViewById(R.id.gg_progress_download);
            this.progressText = (TextView) this.view.findViewById(R.id.gg_download_progress_text);
            this.totalText = (TextView) this.view.findViewById(R.id.gg_download_total);
            this.titleView.setText(R.string.gg_updating);
        }

        public View getView() {
            return this.view;
        }

        /**
         * View changes are posted to the main thread through DownloadProgressUpdater, since
         * Android views may only be touched there; a failure to post is logged and the update
         * dropped.
         */
        public void setProgress(final int current, final int total) {
            try {
                GalvolinController.getInstance().post2MainThread(new DownloadProgressUpdater(this, current, total));
            } catch (Exception e) {
                Debug.w("DownloadService", "updatePrograss");
                Debug.w(e);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A second start while a download runs only logs, so the URL in that intent is
            // ignored.
            if (this.downloading) {
                Debug.i("DownloadService is Running.");
            } else {
                this.downloading = true;
                String url = intent.getStringExtra("download_url");
                File file = getDownloadFile(url);
                this.dialog = new DownloadDialog();
                // The dialog is built on GalvolinController's context, while the view placed in it
                // was inflated with the active context.
                this.progressDialog = new AlertDialog.Builder(GalvolinController.getInstance().getContext(), R.style.tivic_dialog_activity).create();
                this.progressDialog.show();
                // setContentView follows show because an AlertDialog builds its own layout when
                // first shown, which would otherwise replace the custom view.
                this.progressDialog.setContentView(this.dialog.getView());
                this.progressDialog.setCancelable(false);
                this.downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                // Allows mobile and Wi-Fi networks and roaming, shows a notification, and writes
                // to the file chosen by getDownloadFile.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setAllowedOverRoaming(true);
                request.setVisibleInDownloadsUi(true);
                request.setDestinationUri(Uri.fromFile(file));
                this.downloadId = this.downloadManager.enqueue(request);
                getSharedPreferences("download_id", Context.MODE_PRIVATE).edit().putLong("download_id", this.downloadId).commit();
                new DownloadMonitor(this).start();
            }
        } catch (Exception e) {
            Debug.w("DownloadService", "onStartCommand");
            Debug.w(e);
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        this.downloading = false;
        stopForeground(true);
        GalvolinController.getInstance().requestExitContext();
    }

    /**
     * Returns {bytes so far, total bytes, status}; with no matching row it keeps {-1, -1, 0}, so a
     * negative total means nothing was found.
     */
    int[] queryProgress(long downloadId) {
        int[] status = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = this.downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                status[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                status[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                status[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

    /**
     * Requires onStartCommand to have created the dialog.
     */
    protected void updateProgress(int bytesDownload, int total) {
        this.dialog.setProgress(bytesDownload, total);
    }

    /**
     * Converts bytes to megabytes truncated to two decimals: 1,000,000 bytes is 0.9536 MB, times
     * 100 is 95.36, cut to 95, giving 0.95.
     */
    protected String formatSize(int size) {
        return String.valueOf((int) (size / 1024.0f / 1024.0f * 100.0f) / 100.0f);
    }

    /**
     * Target is the external Download folder plus the text after the URL's last slash, so a URL
     * ending in "/game.apk" gives Download/game.apk and a URL with no slash uses the whole string.
     * mkdir creates only the last folder level, and an existing file of that name is deleted so
     * the download starts on an empty path.
     */
    protected File getDownloadFile(String downloadUrl) {
        String path = Environment.getExternalStorageDirectory() + "/Download/";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        path += downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }
}
