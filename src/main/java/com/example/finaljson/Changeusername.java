/*
 * Lets the user replace their username on the server for the record given by the "Resid" extra. A
 * button click runs checked(), which rejects an empty field with a toast or else starts the
 * adduser task. The task shows a progress dialog, posts Resid and the typed username to the update
 * endpoint through Jsonparser, and stores the server's "success" integer in a field. Back on the
 * UI thread, 0 shows an error toast, and any other value saves the username to preferences and
 * opens Profile.
 */
package com.example.finaljson;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.widget.Toast;

import com.qualeno.BuildConfig;
import com.qualeno.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") public class Changeusername extends Activity {

	
	/**
	 * username is filled in doInBackground and later written by savepref; resid comes from the
	 * launching intent and is sent unchanged as the "Resid" parameter.
	 */
	String username, conpass, resid;
	EditText fname,useredit;
	Button b2;
	private ProgressDialog pDialog;
Boolean flag=true;
	
	// url to update the username
	private static String url_change_username =BuildConfig.SERVER + "/patient/update_profile_username.php";

	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	Jsonparser jsonParser = new Jsonparser();
	/**
	 * Written by doInBackground and read in onPostExecute; it starts at 0, so on a first attempt a
	 * response without a readable success value counts as failure.
	 */
	int success;
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changeusername);
		Intent intent=getIntent();
		resid=intent.getStringExtra("Resid");
		useredit=(EditText) findViewById(R.id.chusernm);
		b2=(Button) findViewById(R.id.button753);
		actionBarSetup();
		b2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checked();						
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

	

	protected void checked() {
		// Only zero length is rejected; a value of two spaces has length 2 and is still sent.
		if(useredit.getText().toString().length()==0)
		{
			Toast.makeText(getApplicationContext()," Username Field can not be empty", Toast.LENGTH_LONG).show();
		}
		else
		{
			new adduser().execute();
		}
		
		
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
			this.setTitle("McliXx");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.changeusername, menu);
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
	
	
	
	

	/**
	 * Background Async Task to update the username
	 * */
	class adduser extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Changeusername.this);
			pDialog.setMessage("Wait working in progress....");
			pDialog.setIndeterminate(false);
			// Being cancelable lets the back key close the dialog, but the request keeps running
			// because no cancel listener stops the task.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * Sending the new username
		 * */
		protected String doInBackground(String... args) {
		
			username = useredit.getText().toString();

		
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Resid", resid));
			params.add(new BasicNameValuePair("username", username));

		
			// getting JSON Object
			JSONObject json = jsonParser.makeHttpRequest(url_change_username,
					"POST", params);

			// check log cat fro response
			Log.d("Create Response", json.toString());

			// check for success tag
			try {
				// getInt throws JSONException when the tag is absent or not numeric, which leaves
				// success at its previous value.
				success = json.getInt(TAG_SUCCESS);

				// finish only closes this screen; onPostExecute still runs afterwards, shows the
				// toast and opens Profile.
				if (success == 1) {
					// username updated, close this screen
					finish();
				}
				
						
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
flag=false;
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once done
			if(success==0){
				// Only exactly 0 counts as failure: a success of 1, or any other non-zero number,
				// takes the else branch.
				Toast.makeText(getApplicationContext(),"Some Error Occured",Toast.LENGTH_LONG).show();
				pDialog.dismiss();
			}
		else{
			
			Toast.makeText(getApplicationContext()," Username Change Succesfully", Toast.LENGTH_LONG).show();
			// Saved under "username2", the same key Login reads to prefill its username field.
			savepref();
			Intent i= new Intent(getApplicationContext(),Profile.class);
			startActivity(i);
			pDialog.dismiss();
		}
			
			
		}

	}
	
	
private void savepref() {
		
		// The "mclixx" file is shared with Login and Mainform, and Mainform's logout clears all of
		// it.
		SharedPreferences share = getSharedPreferences("mclixx",
				Context.MODE_PRIVATE);
		Editor edit = share.edit();
		edit.putString("username2",username);
		
		edit.commit();
	}
	

}
