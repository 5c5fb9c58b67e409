/*
 * Shows one appointment passed in by the launching Intent and, only for appointments still waiting
 * or in progress, offers a button that cancels it. The click starts adduser, which shows a
 * progress dialog, POSTs resid and appid through Jsonparser off the UI thread, and stores the
 * server's "success" number in the shared success field. onPostExecute reads that field to choose
 * between an error toast and a confirmation that opens Login. The pDialog field is shared by the
 * task and onDestroy.
 */
package com.example.finaljson;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualeno.BuildConfig;
import com.qualeno.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Apphistorylast extends Activity {
	Button bn;
	private ProgressDialog pDialog;
	Boolean flag = true;
	Jsonparser jsonParser = new Jsonparser();
	/**
	 * Built once per class load from the build-time SERVER base address.
	 */
	private static String url_cancel_appointment = BuildConfig.SERVER + "/patient/update_patient_appt_cancel.php";
    TextView dnm, hos, apid, tm,stat;
	EditText fname, useredit;
	String dname, resid, appid,status; 
	/**
	 * Written by doInBackground and read by onPostExecute; it starts at 0, so when "success" can't
	 * be read on a first attempt the error branch is taken.
	 */
	int success;
	private static final String TAG_SUCCESS = "success";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apphistorylast);
		actionBarSetup();

		Intent runget = getIntent();
		// Keys are case-sensitive ("Resid", "Status" but "appid"); an extra the launcher did not
		// set comes back null.
		resid = runget.getStringExtra("Resid");
		dname = runget.getStringExtra("Dname");
		String hosname = runget.getStringExtra("hosname");
		appid = runget.getStringExtra("appid");
		String time = runget.getStringExtra("time");
		status = runget.getStringExtra("Status");
		bn = (Button) findViewById(R.id.appcancel);
		dnm = (TextView) findViewById(R.id.appdocname);
		hos = (TextView) findViewById(R.id.apphosname);
		apid = (TextView) findViewById(R.id.appappointmentid);
		tm = (TextView) findViewById(R.id.appttime);
		dnm.setText(dname);
		hos.setText(hosname);
		apid.setText(appid);
		tm.setText(time);
		// Must run after bn is found and status is read, as checkstatus uses both.
		checkstatus();

		bn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				new adduser().execute();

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
	// Only waiting or in-progress appointments can be cancelled
	private void checkstatus()
	{
	Log.e(status,"dhsdjkfdklgjdk");
			
		// Exact, case-sensitive match: "Waiting" enables cancelling, "waiting" or "Done" hides the
		// button; equals is called on status, so it must not be null.
		if(status.equals("Waiting")||(status.equals("Progress")))
		{
			bn.setEnabled(true);

			bn.setText("Cancel Appointment");
		}
		else
		{
			bn.setEnabled(false);
			bn.setText("Completed");
		// GONE also frees the button's layout space, so finished appointments show no action at
		// all.
		bn.setVisibility(Button.GONE);
		}
		
	}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void actionBarSetup() {
		// getActionBar exists from Honeycomb on; older devices get only the window title.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			getActionBar().setTitle(" Mclixx");

			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#009688")));
		} else {
			setTitle("Mclixx");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.apphistorylast, menu);

		// Returning false keeps the inflated menu from being shown.
		return false;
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
			pDialog = new ProgressDialog(Apphistorylast.this);
			pDialog.setMessage("Wait working in progress....");
			pDialog.setIndeterminate(false);
			// Back can close the dialog, but the request keeps running and onPostExecute still
			// acts on its result.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		protected String doInBackground(String... args) {

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// Parameter names are what the cancel script reads; both values come from the Intent
			// extras.
			params.add(new BasicNameValuePair("resid", resid));

			params.add(new BasicNameValuePair("appid", appid));

			// getting JSON Object via POST
			JSONObject json = jsonParser.makeHttpRequest(url_cancel_appointment,
					"POST", params);

			// check log cat fro response
			Log.d("Create Response", json.toString());

			// check for success tag
			try {
				// getInt throws JSONException when the key is missing or not numeric, leaving
				// success unchanged.
				success = json.getInt(TAG_SUCCESS);
				if (success == 1) {

					// appointment cancelled
				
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

			// Only exactly 0 is failure; 1, or any other number such as 2, takes the confirmation
			// branch.
			if (success == 0) {

				Toast.makeText(getApplicationContext(),
						"Some Error Occured",
						Toast.LENGTH_LONG).show();
				pDialog.dismiss();

			}

			else {

				Toast.makeText(getApplicationContext(),
						" Your appointment With Dr." + dname + " Cancel Succesfully" , Toast.LENGTH_LONG)
						.show();
				Intent cani = new Intent(getApplicationContext(),
						Login.class);
				startActivity(cani);
                
				pDialog.dismiss();
			}
		}

	}


}
