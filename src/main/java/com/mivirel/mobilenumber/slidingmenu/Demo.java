/*
 * Shows the fbbb layout and does nothing else.
 */
package com.mivirel.mobilenumber.slidingmenu;

import android.app.Activity;
import android.os.Bundle;

import com.mivirel.mobilenumber.R;

public class Demo extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbbb);
	}

}
