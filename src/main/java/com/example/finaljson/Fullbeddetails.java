/*
 * Shows one bed allocation read-only. Six string extras (doctor name, bed type, hospital, bed,
 * room and floor numbers) are read from the launching intent and each is copied into a matching
 * TextView. The screen is locked to portrait and the action bar is styled. Nothing is fetched or
 * edited here.
 */
package com.example.finaljson;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.qualeno.R;

public class Fullbeddetails extends Activity {
	
	TextView d1,bed1,hospital1,bedno1,roomno1,floorno1;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullbeddetails);
		actionBarSetup();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		

		Intent in=getIntent();
		// Keys are case-sensitive: "Dname" and "Bedtype" are capitalized while the others are
		// lower case, so the sender must use exactly these spellings.
		String dname=in.getStringExtra("Dname");
		String bedtype=in.getStringExtra("Bedtype");
		String hospital=in.getStringExtra("hospital");
		String bedno=in.getStringExtra("bedno");
		String roomno=in.getStringExtra("roomno");
		String floorno=in.getStringExtra("floorno");
		d1=(TextView) findViewById(R.id.dnamefull);
		bed1=(TextView) findViewById(R.id.bedtype);
		hospital1=(TextView) findViewById(R.id.hospitalname);
		bedno1=(TextView) findViewById(R.id.bedno);
		roomno1=(TextView)findViewById(R.id.roomno);
	floorno1=(TextView)findViewById(R.id.floorno);
	
	// Each view gets the extra read for it; getStringExtra gives null for any extra the intent
	// lacks.
	d1.setText(dname);
	bed1.setText(bedtype);
	hospital1.setText(hospital);
	bedno1.setText(bedno);
	roomno1.setText(roomno);
	floorno1.setText(floorno);
	
	}


	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void actionBarSetup() {
		// getActionBar exists only from Honeycomb; older devices get the title on the window
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			ActionBar ab = getActionBar();

			ab.setTitle("McliXx");
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#009688")));

		} else {
			this.setTitle("McliXx");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fullbeddetails, menu);
		// Returning false keeps the inflated menu from being shown.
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
