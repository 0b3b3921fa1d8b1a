/*
 * Declares three no-argument setup hooks that an activity supplies.
 */
package com.lin.inter;

/**
 * Steps of BaseActivity.onCreate: views, then listeners, then data.
 */
public interface LifecycleCallbacks {
	void initViews();

	void bindListeners();

	void initData();
}
