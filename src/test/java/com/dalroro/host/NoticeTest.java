/*
 * Tests the notice board the SDK opens after init, using notices queued on the server before
 * start(). notice() builds each notice as JSON. The helpers then find a notice's page among the
 * pager's live fragments by its title, read a view's text only while it is visible, and count
 * report-event requests for an id. The tests walk the pager and check the indicator dots, the
 * once-only report, the redirect and url actions, recreation, and whether closing the board ends
 * the game, which depends on the cancelable flag.
 */
package com.dalroro.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvolin.ui.NotifyActivity;
import com.galvolin.utils.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

/** The notice board opened at init. */
public class NoticeTest extends AppTest {

	/**
	 * Builds one notice in the server's shape. Title, content and button text all carry the id, so
	 * "Title 31" later identifies the page of notice 31 and "Go 32" the button of notice 32.
	 */
	private static JSONObject notice(int id, String action, String url, boolean report, boolean cancelable)
			throws Exception {
		return new JSONObject().put("id", id).put("subject", "Title " + id).put("content", "Text " + id)
				.put("url", url).put("report", report).put("cancelable", cancelable).put("action", action)
				.put("btn_name", "Go " + id);
	}

	private int reports(int id) {
		// Counts every report-event request for the id across all requests received so far, so a
		// second report of the same notice would raise the count from 1 to 2. The id is compared
		// as a string, e.g. 31 as "31".
		int n = 0;
		for (StandInServer.Received r : server.requests()) {
			n += r.path().equals("/message/api/report-event") && r.params().get("event_id").equals("" + id) ? 1 : 0;
		}
		return n;
	}

	/** The page of notice id, among the pages the pager holds now. */
	private static View page(NotifyActivity board, int id) {
		// Only fragments whose views exist now are searched. Pages the pager has not created, or
		// has destroyed, have a null view and are skipped, so the wanted page must be near the
		// current item.
		for (Fragment f : board.getSupportFragmentManager().getFragments()) {
			View v = f.getView();
			if (v != null && ((TextView) v.findViewById(R.id.gg_tv_title)).getText().toString().equals("Title " + id)) {
				return v;
			}
		}
		throw new AssertionError("no page " + id);
	}

	private static String text(View page, int id) {
		View v = page.findViewById(id);
		// Returns null for a GONE or INVISIBLE view, so null means the view is hidden, not that
		// its text is empty.
		return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
	}

	@Test
	public void boardShowsEachNoticeReportsOnceAndCloses() throws Exception {
		// Three notices cover the three actions: text with a report, redirect without one, and url
		// with one. All are cancelable, so closing the board does not end the game.
		server.addNotice(notice(31, "text", "", true, true));
		server.addNotice(notice(32, "redirect", "http://event.sdk-api.example/e32", false, true));
		server.addNotice(notice(33, "url", "http://event.sdk-api.example/e33", true, true));
		start();
		NotifyActivity board = (NotifyActivity) host.top();
		LinearLayout dots = board.findViewById(R.id.gg_indicator);
		ViewPager pager = board.findViewById(R.id.gg_vp);
		// One dot per notice, and only the dot of the current page is enabled.
		assertEquals(3, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
		// Notice 31 is reported as soon as it is first shown.
		assertEquals(1, reports(31));

		View text = page(board, 31);
		assertEquals("Title 31", text(text, R.id.gg_tv_title));
		assertEquals("Text 31", text(text, R.id.gg_tv_content));
		// A text notice hides both its confirm button and its webview.
		assertEquals(null, text(text, R.id.gg_btn_confirm));
		assertEquals(View.GONE, text.findViewById(R.id.gg_webview_notify).getVisibility());

		// The switch is made without smooth scrolling, and settle() lets the page-change callbacks
		// run before the dots are checked.
		pager.setCurrentItem(1, false);
		host.settle();
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(dots.getChildAt(1).isEnabled());
		View redirect = page(board, 32);
		assertEquals("Go 32", text(redirect, R.id.gg_btn_confirm));
		// Confirming a redirect notice opens its url with a VIEW intent. Because report is false,
		// no report-event is sent for it.
		redirect.findViewById(R.id.gg_btn_confirm).performClick();
		Intent opened = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://event.sdk-api.example/e32", opened.getDataString());
		assertEquals(0, reports(32));

		pager.setCurrentItem(2, false);
		host.settle();
		assertEquals(1, reports(33));
		WebView web = null;
		// Text pages keep their webview GONE, so only the url notice's visible webview is kept in
		// web.
		for (Fragment f : board.getSupportFragmentManager().getFragments()) {
			WebView w = f.getView() == null ? null : (WebView) f.getView().findViewById(R.id.gg_webview_notify);
			web = w != null && w.getVisibility() == View.VISIBLE ? w : web;
		}
		assertEquals("http://event.sdk-api.example/e33", shadowOf(web).getLastLoadedUrl());
		// The page's own links stay in the webview; another site's open in the browser, away
		// from the page's js2java bridge.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://event.sdk-api.example/e33/more");
		assertEquals("http://event.sdk-api.example/e33/more", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/page");
		assertEquals("http://event.sdk-api.example/e33/more", shadowOf(web).getLastLoadedUrl());
		assertEquals("http://elsewhere.example/page", shadowOf(host.app).getNextStartedActivity().getDataString());
		// Returning to notice 31 does not report it again, and the server's list holds both
		// reported ids.
		pager.setCurrentItem(0, false);
		host.settle();
		assertEquals(1, reports(31));
		assertTrue(server.reportedNotices().containsAll(Arrays.asList(31, 33)));

		// With every notice cancelable, close destroys the board but leaves the game running.
		host.tap("gg_btn_close", 0);
		assertTrue(board.isDestroyed());
		assertFalse(host.exited);
	}

	@Test
	public void recreatedBoardShowsItsNoticesAgain() throws Exception {
		server.addNotice(notice(51, "text", "", true, true));
		start();
		// After the board activity is recreated, its page still shows the notice's content.
		host.controller(host.top()).recreate();
		host.settle();
		assertEquals("Text 51", text(page((NotifyActivity) host.top(), 51), R.id.gg_tv_content));
	}

	@Test
	public void closingABoardWithANoticeThatMayNotBeCancelledEndsTheGame() throws Exception {
		// Notice 41 is not cancelable, so closing the board exits the game.
		server.addNotice(notice(41, "text", "", true, false));
		start();
		host.tap("gg_btn_close", 0);
		assertTrue(host.exited);
	}
}
