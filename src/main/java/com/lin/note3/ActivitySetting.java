/*
 * An activity that only runs the platform's creation step and adds no behaviour of its own.
 */
package com.lin.note3;

import android.app.Activity;
import android.os.Bundle;

public class ActivitySetting extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
