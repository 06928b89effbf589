/*
 * Keeps the notice pager's indicator dots and read reports in step with the pager, using the
 * activity's indicatorLayout, currentPage and notifications.
 */
package com.galvolin.ui;

import android.support.v4.view.ViewPager;

import com.galvolin.utils.Debug;

class NotifyPageChangeListener implements ViewPager.OnPageChangeListener {

		final NotifyActivity activity;

		NotifyPageChangeListener(NotifyActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
			//更改分页显示
			activity.indicatorLayout.getChildAt(activity.currentPage).setEnabled(false);
			activity.indicatorLayout.getChildAt(page).setEnabled(true);
			activity.currentPage = page;
		}

		@Override
		public void onPageSelected(int position) {
			//上报已读
			Debug.d("onPageSelected "+position+" r = "+activity.notifications[position].needsReport);
			
			// Each selection reports the notification at that index, including pages already seen.
			activity.reportNotification(activity.notifications[position]);
		}
		
	}
