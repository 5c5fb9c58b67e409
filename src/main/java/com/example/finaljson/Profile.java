/*
 * Shows the user's stored profile: getdata loads the name, full name, mobile number and
 * registration id from the "mclixx" preferences into string fields, and onCreate copies them into
 * four TextViews. The options menu opens Changepass or Changeusername, passing the stored
 * registration id as "Resid".
 */
package com.example.finaljson;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.qualeno.R;

public class Profile extends Activity {
	TextView username, fullname, mobileno, uniqueid;
	String resid1, username1, fullname1, mobileno1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.activity_profile);
		username = (TextView) findViewById(R.id.usernamepro);
		fullname = (TextView) findViewById(R.id.Fullnamepro);
		mobileno = (TextView) findViewById(R.id.mobilenopro);
		uniqueid = (TextView) findViewById(R.id.unid);
		// This must run before the setText calls below, or they would receive the still-null
		// fields.
		getdata();
		username.setText(username1);
		fullname.setText(fullname1);
		mobileno.setText(mobileno1);
		uniqueid.setText(resid1);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.profile, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		if (id == R.id.Changepass) {
			Intent change = new Intent(getApplicationContext(), Changepass.class);
			change.putExtra("Resid", resid1);
			startActivity(change);

			return true;
		}
		// This branch does not return early, so it also falls through to the superclass call
		// below.
		if (id == R.id.Changeuser) {
			Intent change = new Intent(getApplicationContext(),
					Changeusername.class);
			change.putExtra("Resid", resid1);
			startActivity(change);

		}

		return super.onOptionsItemSelected(item);
	}

	private void getdata() {
		SharedPreferences share = getSharedPreferences("mclixx", MODE_PRIVATE);
		// Each read falls back to an empty string when the key is absent, so the views show blank
		// rather than null.
		fullname1 = share.getString("fullname", "");
		mobileno1 = share.getString("mobdata", "");
		resid1 = share.getString("resid", "");
		username1 = share.getString("username2", "");

	}
}
