package com.lin.inter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lin.note3.SettingsManager;

/**
 * Runs onPreInit, onInit, then onPostInit. If this is the first call, the settings singleton is
 * built on the application context, not this activity.
 */
public abstract class BaseActivity extends Activity implements LifecycleCallbacks{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onPreInit();
		onInit();
		SettingsManager.getInstance(getApplication());
        onPostInit();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public final Context asContext(){
		return this;
	}
	
}
