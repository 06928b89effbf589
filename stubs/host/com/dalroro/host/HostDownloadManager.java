// Stand-in for the parts of Android's download manager that Robolectric's shadow leaves out: a
// request it takes is pending at once (Robolectric leaves status 0, "no such download"), and a
// query answers a snapshot whose sizes read as int too (Robolectric answers them only to getLong,
// and reads them live while Host is still writing them). Named in
// src/test/resources/robolectric.properties; Host plays the download itself.
package com.dalroro.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

@Implements(DownloadManager.class)
public class HostDownloadManager extends ShadowDownloadManager {
	private static final String[] TEXT = { DownloadManager.COLUMN_LOCAL_FILENAME, DownloadManager.COLUMN_URI,
			DownloadManager.COLUMN_LOCAL_URI };
	private static final String[] NUMBERS = { DownloadManager.COLUMN_ID, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
			DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR };

	@Implementation
	@Override
	protected long enqueue(DownloadManager.Request request) {
		long id = super.enqueue(request);
		shadowOf(request).setStatus(DownloadManager.STATUS_PENDING);
		return id;
	}

	/** Host writes a download's sizes and status under the same lock. */
	@Implementation
	@Override
	protected Cursor query(DownloadManager.Query query) {
		// The cursor carries only these seven columns, while Android's also holds reason, title,
		// description, media type and last-modified time, so
		// getColumnIndex(DownloadManager.COLUMN_REASON) gives -1 on it.
		MatrixCursor rows = new MatrixCursor(new String[] { TEXT[0], TEXT[1], TEXT[2], NUMBERS[0], NUMBERS[1],
				NUMBERS[2], DownloadManager.COLUMN_STATUS });
		synchronized (ShadowDownloadManager.class) {
			Cursor c = super.query(query);
			for (boolean more = c.moveToFirst(); more; more = c.moveToNext()) {
				Object[] row = new Object[7];
				for (int i = 0; i < 3; i++) {
					row[i] = c.getString(c.getColumnIndex(TEXT[i]));
					row[3 + i] = c.getLong(c.getColumnIndex(NUMBERS[i]));
				}
				row[6] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				rows.addRow(row);
			}
			c.close();
		}
		return rows;
	}
}
