/*
 * Shows a static portrait screen with a teal action bar, and fades in through a custom transition.
 */
package com.example.finaljson;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;

import com.qualeno.R;

@SuppressLint("NewApi") public class Version extends Activity {

	@Override
	@SuppressLint("NewApi") protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.activity_version);
		getActionBar().setTitle("Mclixx");
		 getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.version, menu);
		// Returning false keeps the inflated menu from being displayed.
		return false;
	}

}
