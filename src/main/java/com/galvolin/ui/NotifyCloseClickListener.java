/*
 * Click listener that asks its NotifyActivity to close the notification.
 */
package com.galvolin.ui;

import android.view.View;

class NotifyCloseClickListener implements View.OnClickListener{

		final NotifyActivity activity;
		
		NotifyCloseClickListener(NotifyActivity activity){
			super();
			this.activity = activity;
		}
		 
		@Override
		public void onClick(View v) {
			//关闭通知
			activity.closeNotify();
		}
		
	}
