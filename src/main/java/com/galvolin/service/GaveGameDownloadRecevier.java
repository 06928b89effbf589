/*
 * Listens for download-completion broadcasts and, when the id matches the one DownloadService
 * saved in shared preferences, looks up the downloaded file through DownloadManager and opens the
 * package installer on it.
 */
package com.galvolin.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.galvolin.utils.Debug;

import java.io.File;

public class GaveGameDownloadRecevier extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        long savedId = context.getSharedPreferences("download_id", Context.MODE_PRIVATE).getLong("download_id", 0);
        // With no saved id the default is 0, and a broadcast without the extra gives -1, so that
        // pair never matches.
        if (downloadId == savedId) {
            File apkFile = queryFilePath(downloadId, (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
            if (apkFile != null) {
                installApk(apkFile, context);
            }
        }
    }

    protected File queryFilePath(long downloadId, DownloadManager downloadManager) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    File file;
                    // Before Android N the local filename column gives the path directly; from N
                    // on apps cannot read that column, so the local URI is parsed and its path
                    // used.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                        Debug.e("getFilePath", filePath);
                        file = new File(filePath);
                    } else {
                        String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        Debug.e("getFilePath", uriString);
                        file = new File(Uri.parse(uriString).getPath());
                    }
                    // Returns null when the query yields no row or throws, and onReceive then does
                    // nothing.
                    return file;
                }
            }
            return null;
        } catch (Exception e) {
            Debug.w("getFilePath", "getFilePath throws Exception : ");
            Debug.w(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected void installApk(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From N on a file URI may not be handed to another app, so a FileProvider content URI is
        // used with read permission granted; its authority, the package name plus ".fileProvider",
        // must match a provider declared in the manifest. NEW_TASK is needed because a receiver's
        // context is not an activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
