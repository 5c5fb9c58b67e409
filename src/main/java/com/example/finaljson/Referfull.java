/*
 * Shows one reference entry in full. Refrence starts this screen when a list row is clicked,
 * passing the hospital name, department and time as the extras "hosname", "dept" and "time".
 * onCreate writes them into three TextViews after styling the action bar.
 */
package com.example.finaljson;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.qualeno.R;

public class Referfull extends Activity {
	TextView t1,t2,t3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_referfull);
		actionBarSetup();
		Intent in=getIntent();
		String hosname,dept,time;
		hosname=in.getStringExtra("hosname");
		dept=in.getStringExtra("dept");
		// An extra that was not supplied comes back null, and TextView shows null as empty text.
		time=in.getStringExtra("time");
		t1=(TextView) findViewById(R.id.hosname);
		t2=(TextView) findViewById(R.id.deptnm14);
		t3=(TextView) findViewById(R.id.timexy);
		t1.setText(hosname);
		t2.setText(dept);
		t3.setText(time);
	}
	

	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void actionBarSetup() {
		// The icon and colour go on the action bar only from Honeycomb on; older devices get just
		// the window title.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	ActionBar ab=getActionBar();
	    	ab.setIcon(R.drawable.pad1);
	    	ab.setTitle("McliXx");
	    	getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
			}
	    else
	    		setTitle("McliXx");
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.referfull, menu);
		// Returning false keeps the options menu from being shown, so the settings handler below
		// is not reached from this menu.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
