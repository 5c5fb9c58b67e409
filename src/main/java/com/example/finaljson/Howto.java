/*
 * Static help screen: it shows a layout and sets the action bar icon, title and background color,
 * falling back to the window title on devices older than Honeycomb.
 */
package com.example.finaljson;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.qualeno.R;

public class Howto extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_howto);
		actionBarSetup();
	}

	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void actionBarSetup()
	{
		// The version check guards the action bar calls, which need Honeycomb.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		
			ActionBar ab = getActionBar();
			
			 ab.setIcon(R.drawable.pad1);
			 
			ab.setTitle("How To Use??");
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));

		} else {
			this.setTitle("How To Use??");
		}
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.howto, menu);
		// The menu is inflated, but returning false means it is not displayed, so its items never
		// reach onOptionsItemSelected.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
