package com.lin.inter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lin.note3.SettingsManager;

/**
 * Runs initViews, bindListeners, then initData. If this is the first call, the settings singleton
 * is built on the application context, not this activity.
 */
public abstract class BaseActivity extends Activity implements LifecycleCallbacks{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		bindListeners();
		SettingsManager.getInstance(getApplication());
        initData();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public final Context asContext(){
		return this;
	}
	
}
