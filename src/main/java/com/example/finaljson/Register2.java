/*
 * Runs a four-field sign-up form and posts it to the registration script built from
 * BuildConfig.SERVER. onCreate wires the fields and button; a click checks that no field is empty
 * and that the device is connected, then starts adduser. adduser shows a progress dialog, sends
 * the form in the background, and stores the reply's "success" code in the shared success field.
 * onPostExecute reads that field to choose between a "username taken" toast and a success toast
 * that opens Login. The back key clears this task's stack and returns to Login.
 */
package com.example.finaljson;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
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

@SuppressLint("NewApi") public class Register2 extends Activity {
Button b1;
private ProgressDialog pDialog;
EditText mobileno;
EditText fname;
EditText username;
EditText password;
/**
 * Written in doInBackground and read in onPostExecute. It starts at 0 and keeps its previous value
 * when the reply has no readable "success" code.
 */
int success;
Boolean flag=true;
Jsonparser jsonParser = new Jsonparser();
private static final String TAG_SUCCESS = "success";
private static String url_register = BuildConfig.SERVER + "/patient/chat_include_tbstr_a.php";
@Override
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.BASE)
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	setContentView(R.layout.activity_register);
	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	ConnectionDetector cd= new ConnectionDetector(getApplicationContext());
	actionBarSetup();
	b1=(Button)findViewById(R.id.register1);
	mobileno=(EditText)findViewById(R.id.numbera);
	username=(EditText)findViewById(R.id.usernamegeta);
	password=(EditText)findViewById(R.id.passwordgeta);
	fname=(EditText)findViewById(R.id.fullname);
	mobileno.setSingleLine(true);
	username.setSingleLine(true);
	fname.setSingleLine(true);
	password.setSingleLine(true);
	// Permits every operation on the UI thread for this process's thread policy, so StrictMode
	// does not flag disk or network access made there.
	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	StrictMode.setThreadPolicy(policy);
	
b1.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View arg0) {
	// Empty fields are checked first, so an empty form never reaches the connectivity check. Only
	// length is checked: a single space counts as data.
	if((mobileno.getText().toString().length())!=0 && (username.getText().toString().length())!=0 
			&& (password.getText().toString().length())!=0&& (fname.getText().toString().length())!=0){
		// Connectivity is checked on each click, not once in onCreate, so switching the network on
		// after the screen opens lets the next click go through.
		Boolean isInternetPresent = cd.isConnectingToInternet();
		if(isInternetPresent){
	new adduser().execute();
		}else{
			Toast.makeText(getApplicationContext(),  "Please Start Internet Connection", Toast.LENGTH_LONG).show();
		}
	}else{
		Toast.makeText(getApplicationContext(),  "Please Enter Data", Toast.LENGTH_LONG).show();
	}
   }
	});
}
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
private void actionBarSetup() {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		getActionBar().setTitle("McliXx");
		 getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
	} else {
		setTitle("McliXx");
		}
}

@Override
public void onBackPressed() {
	 Intent login = new Intent(getApplicationContext(),Login.class);
	 // Finishes this activity and the ones below it with the same affinity before Login starts.
	 // Back therefore lands on a fresh Login, not on earlier screens.
	 ActivityCompat.finishAffinity(Register2.this); 
	 startActivity(login);
}
 class adduser extends AsyncTask<String, String, String> {
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(Register2.this);
		pDialog.setMessage("User Registration in Proccess....");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(true);
		pDialog.show();
	}
	@Override
	protected String doInBackground(String... args) {
		
		String Uname = username.getText().toString();
		String pass = password.getText().toString();
		String dmobileno = mobileno.getText().toString();
		String funame = fname.getText().toString();
	
		// The mobile number is sent under the key "link"; the other three keys match their fields.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", Uname));
		params.add(new BasicNameValuePair("password", pass));
		params.add(new BasicNameValuePair("link", dmobileno));
		params.add(new BasicNameValuePair("FullName", funame));
	
		JSONObject json = jsonParser.makeHttpRequest(url_register,
				"POST", params);
		Log.d("Create Response", json.toString());
		try {
			success = json.getInt(TAG_SUCCESS);
			if (success == 1) {
				// A code of 1 finishes this screen from the worker thread. onPostExecute still
				// runs afterwards and starts Login.
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch(Exception e)
		{
			// Exceptions other than JSONException set flag false, and the task still returns
			// normally. onPostExecute then branches on whatever success already holds.
			flag=false;
		}
		return null;
	}
	
	protected void onPostExecute(String file_url) {
		// Only 0 takes the "already taken" branch. Any other value, for example 1, shows the
		// created toast and opens Login.
		if (success == 0) {
			Toast.makeText(getApplicationContext(),"Username is already taken Please take another",Toast.LENGTH_LONG).show();
			pDialog.dismiss();
		} else{
			Toast.makeText(getApplicationContext(),"User Created Succesfully",Toast.LENGTH_LONG).show();
			Intent i=new Intent(getApplicationContext(),Login.class);
			startActivity(i);
			pDialog.dismiss();
		}
	}
}

}
