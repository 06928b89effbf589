/*
 * Polls a DownloadService once a second on a background thread. It passes the first two queried
 * values to updateProgress and stops the service once the third reports failure, success or 0. An
 * exception instead clears the service's downloading flag before stopping it.
 */
package com.galvolin.service;

import android.app.DownloadManager;

import com.galvolin.utils.Debug;

class DownloadMonitor extends Thread {
    final DownloadService service;

    DownloadMonitor(final DownloadService downloadService) {
        this.service = downloadService;
    }

    @Override
    public void run() {
        try {
            while (true) {
                // Progress is forwarded before the status check, so the final counts still reach
                // the service on the last pass.
                final int[] bytesAndStatus = service.queryProgress(service.downloadId);
                service.updateProgress(bytesAndStatus[0], bytesAndStatus[1]);
                if (bytesAndStatus[2] == DownloadManager.STATUS_FAILED || bytesAndStatus[2] == DownloadManager.STATUS_SUCCESSFUL || bytesAndStatus[2] == 0) {
                    break;
                }
                sleep(1000L);
            }
            service.stopSelf();
        } catch (Exception e) {
            Debug.w("DownloadService", "Download throws Exception : ");
            Debug.w(e);
            service.downloading = false;
            service.stopSelf();
        }
    }
}
