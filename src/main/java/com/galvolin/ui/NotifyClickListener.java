package com.galvolin.ui;

import android.view.View;

class NotifyClickListener implements View.OnClickListener{

		final NotifyActivity activity;
		
		NotifyClickListener(NotifyActivity activity){
			super();
			this.activity = activity;
		}
		 
		@Override
		public void onClick(View v) {
			//关闭通知
			activity.closeNotify();
		}
		
	}
