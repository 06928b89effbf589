/*
 * Carries one current/total byte reading to the download dialog's progress bar, percent text and
 * size text.
 */
package com.galvolin.service;

/**
 * Shows one progress reading on the download dialog; runs on the main thread.
 */
class DownloadProgressUpdater implements Runnable {
    final DownloadService.DownloadDialog dialog;
    private final int current;
    private final int total;

    DownloadProgressUpdater(final DownloadService.DownloadDialog dialog, final int current, final int total) {
        this.dialog = dialog;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        // setMax comes before setProgress so the value is measured against the new total. The
        // percent line below uses 100L so current*100 cannot overflow int, which it would at
        // 30,000,000 bytes.
        dialog.progressBar.setMax(total);
        dialog.progressBar.setProgress(current);
        // The size is -1 until the download manager knows it.
        dialog.progressText.setText((total > 0 ? (int) (current * 100L / total) : 0) + "%");
        // Sizes are shown in megabytes: 1,572,864 of 10,485,760 bytes shows "1.5MB/10.0MB".
        dialog.totalText.setText(formatSize(current) + "MB/" + formatSize(total) + "MB");
    }

    /**
     * As DownloadService.formatSize: megabytes cut to two decimals.
     */
    private static String formatSize(int size) {
        // Truncates rather than rounds: 1,100,000 bytes is 1.049 MB, which times 100 is 104.9, is
        // cut to 104, and gives "1.04".
        return String.valueOf((int) (size / 1024.0f / 1024.0f * 100.0f) / 100.0f);
    }
}
