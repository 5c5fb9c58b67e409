/*
 * Shows the doctor, hospital and department chosen earlier and books an appointment with them on a
 * button press. The adduser task shows a progress dialog, POSTs docid, hospital, resid and dept
 * through Jsonparser on a background thread, and writes the returned "success" number into the
 * shared success field. onPostExecute then either shows an error toast or confirms the booking and
 * opens Login. onDestroy closes the dialog held in pDialog if the screen goes away first.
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

public class Appoinmentfinal extends Activity {
	TextView docname1, hospital1, dept1;
	Button takeappt;
	/**
	 * All five values come from Intent extras; a missing extra is null and is sent as such in the
	 * request.
	 */
	String hospital, docname, dept, resid,docid;
	private ProgressDialog pDialog;
	Boolean flag = true;
	/**
	 * Shared between the task's two halves: set on the worker thread, read on the UI thread after
	 * it, with 0 as its starting value.
	 */
	int success;
	/**
	 * Endpoint that records the booking; resolved against the build-time SERVER base.
	 */
	private static String url_take_appointment = BuildConfig.SERVER + "/patient/chat_include_tbstr_appt.php";
	Jsonparser jsonParser = new Jsonparser();
	private static final String TAG_SUCCESS = "success";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoinmentfinal);
		actionBarSetup();
		Intent work = getIntent();
		// Extra keys mix cases ("Dname" versus "dept"), and each must match what the caller put.
		docname = work.getStringExtra("Dname");
		dept = work.getStringExtra("dept");
		hospital = work.getStringExtra("hospital");
		resid = work.getStringExtra("resid");
		docid = work.getStringExtra("docid");

		docname1 = (TextView) findViewById(R.id.docname);
		hospital1 = (TextView) findViewById(R.id.hospitalnm);
		dept1 = (TextView) findViewById(R.id.dept);
		// Only the three text fields are filled here; docid and resid are kept for the request
		// without being shown.
		takeappt = (Button) findViewById(R.id.Takeappt);
		docname1.setText(docname);
		hospital1.setText(hospital);
		dept1.setText(dept);

		takeappt.setOnClickListener(new View.OnClickListener() {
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

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void actionBarSetup() {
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
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.appoinmentfinal, menu);
		// Returning true lets the inflated menu appear.
		return true;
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
			pDialog = new ProgressDialog(Appoinmentfinal.this);
			pDialog.setMessage("Appoinment Process is going on wait....");
			pDialog.setIndeterminate(false);
			// Cancelable dialog: Back hides it but does not stop the booking request.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		protected String doInBackground(String... args) {

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// These four pairs are the whole POST body the booking script receives.
			params.add(new BasicNameValuePair("docid", docid));
			params.add(new BasicNameValuePair("hospital", hospital));
			params.add(new BasicNameValuePair("resid", resid));
			params.add(new BasicNameValuePair("dept", dept));
			JSONObject json = jsonParser.makeHttpRequest(url_take_appointment,
					"POST", params);

			// check log cat fro response
			Log.d("Create Response", json.toString());

			// check for success tag
			try {
				// A missing or non-numeric "success" throws JSONException, so the field keeps its
				// previous value.
				success = json.getInt(TAG_SUCCESS);
				if (success == 1) {

					// appointment booked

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

			// Only 0 means failure; any other value, for example 1 or 3, shows the confirmation
			// and opens Login.
			if (success == 0) {

				Toast.makeText(getApplicationContext(),
						"Problem In Appointment Process ",
						Toast.LENGTH_LONG).show();
				pDialog.dismiss();

			}

			else {

				Toast.makeText(getApplicationContext(),
						"Appointment taken succesfully But valid For Today Only" , Toast.LENGTH_LONG)
						.show();
				Intent i = new Intent(getApplicationContext(),
						Login.class);
				startActivity(i);
				// Dismissed after starting Login so the dialog does not stay over this screen.
				pDialog.dismiss();
			}
		}

	}

}
