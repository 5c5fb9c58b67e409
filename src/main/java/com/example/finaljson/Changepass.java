/*
 * Lets the patient set a new password. The button calls check, which requires both fields to be
 * filled and equal before starting adduser; otherwise it marks the fields or shows a toast.
 * adduser shows a progress dialog, POSTs Resid and the new password through Jsonparser on a
 * background thread, and stores the returned "success" number in the shared success field.
 * onPostExecute reads it to show an error, or a confirmation followed by opening Profile;
 * onDestroy closes any dialog left open.
 */
package com.example.finaljson;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualeno.BuildConfig;
import com.qualeno.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Changepass extends Activity {
	EditText passedit, passedit1;
	Button b1;
	/**
	 * password and conpass are captured by check and read by the background task when it builds
	 * the request.
	 */
	String password, conpass, resid;
	private ProgressDialog pDialog;
	Boolean flag = true;
	Jsonparser jsonParser = new Jsonparser();
	private static String url_change_password = BuildConfig.SERVER + "/patient/update_profile_pasword.php";
  EditText fname;
	int success;
	private static final String TAG_SUCCESS = "success";

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.activity_changepass);
		Intent runget = getIntent();
		resid = runget.getStringExtra("Resid");
		passedit = (EditText) findViewById(R.id.newpass123);
		passedit1 = (EditText) findViewById(R.id.conpass123);
		b1 = (Button) findViewById(R.id.savepass123);
		actionBarSetup();
		// permitAll lifts every StrictMode thread check for the main thread, so disk or network
		// work there is not reported.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		b1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				check();
			}
		});

	}

	// a request still running keeps its dialog; it closes with this screen
	@Override
	protected void onDestroy() {
		if (pDialog != null)
			pDialog.dismiss();
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void actionBarSetup() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ActionBar ab = getActionBar();
			ab.setIcon(R.drawable.pad1);

			ab.setTitle("McliXx");

			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#009688")));
		} else {
			setTitle("McliXx");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.changepass, menu);
		// Returning false means the inflated menu is not shown.
		return false;
	}

	private void check() {
		

		// Values are copied into fields first so the task later sends exactly what was compared.
		password = passedit.getText().toString();

		conpass = passedit1.getText().toString();
		// Both must be non-empty; e.g. "" and "abc" sets the error on both fields, not just the
		// empty one.
		if (passedit.getText().toString().length() != 0
				&& passedit1.getText().toString().length() != 0) {

			// Comparison is exact: "abc" and "abc " differ and produce the mismatch toast, and no
			// request is sent.
			if (password.equals(conpass)) {
				new adduser().execute();
				
			} else {
				Toast.makeText(getApplicationContext(),
						"both passwords fields are not equal",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			passedit.setError("Please Enter Password");
			passedit1.setError("Please Enter Password");
			
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	class adduser extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Changepass.this);
			pDialog.setMessage("Wait working in progress....");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		protected String doInBackground(String... args) {

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			// This script reads the key "Resid" with a capital R, unlike the lowercase "resid"
			// used elsewhere.
			params.add(new BasicNameValuePair("Resid", resid));

			params.add(new BasicNameValuePair("password", password));

			// getting JSON Object via POST
			JSONObject json = jsonParser.makeHttpRequest(url_change_password,
					"POST", params);

			// check log cat fro response
			Log.d("Create Response", json.toString());

			// check for success tag
			try {
				// JSONException from a missing or non-numeric "success" leaves the field as it
				// was, 0 on a first try.
				success = json.getInt(TAG_SUCCESS);
				if (success == 1) {

					// password changed
					finish();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				flag = false;
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {

			// Exactly 0 is failure; any other value such as 1 confirms the change and opens
			// Profile.
			if (success == 0) {

				Toast.makeText(
						getApplicationContext(),
						"Some Error Occured",
						Toast.LENGTH_LONG).show();
				pDialog.dismiss();

			}

			else {

				Toast.makeText(getApplicationContext(),
						" Password Change Succesfully",Toast.LENGTH_LONG)
						.show();
				Intent i = new Intent(getApplicationContext(),
						Profile.class);
				startActivity(i);
				pDialog.dismiss();
			}
		}

	}

}
