package com.example.finaljson;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualeno.R;

/**
 * Entry screen. A stored resid jumps straight to Mainform; otherwise the saved username and
 * password are prefilled.
 */
@SuppressLint("NewApi") public class Login extends Activity {

	Button b1, b2;
	String resid =null;
	EditText username, password;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//set animations
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		
		setContentView(R.layout.activity_login);

		//set orientation to portrait
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		actionBarSetup();
		
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

		//set button layout
		b1 = (Button) findViewById(R.id.login1);
		b2 = (Button) findViewById(R.id.Register);

		//set username and password
		username = (EditText) findViewById(R.id.eusername);
		password = (EditText) findViewById(R.id.epassword);

		// it will only make the editbox single line
		username.setSingleLine(true);
		password.setSingleLine(true);

		
		//check if shared preference resid has resid or not
			loadprefres();

		// Login button
		b1.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {

				
				//user is filling or not the fields
				if (username.getText().toString().length() != 0&&password.getText().toString().length()!=0)
				{
					//save the shared preference with existed credentitals
					savepref();

					
					//check for internet connectivity
					Boolean isInternetPresent = cd.isConnectingToInternet();
					if (isInternetPresent) {
						Intent i = new Intent(getApplicationContext(),
								Metit.class);
						// get 1st edittext name
						// trim to remove white spaces
						String newusername = username.getText().toString()
								.trim();
						Log.e(newusername, "username is");
						// The trimmed username goes to Metit, while savepref above stored the
						// untrimmed text.
						i.putExtra("username", newusername);
						
						
						// The password is passed exactly as typed, without trimming.
						i.putExtra("password", password.getText().toString());

						startActivity(i);
						// Finished so that back from Metit does not return to this form.
						Login.this.finish();
					} else
						// if no internet connection found    
						Toast.makeText(getApplicationContext(),
								"Please Start Internet Connection First",
								Toast.LENGTH_LONG).show();

				} else {
					Toast.makeText(getApplicationContext(),
							"Please enter username and password", Toast.LENGTH_LONG)
							.show();
				}

			}

		});

		// register Button
		b2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				
				//redirect to Register form 
				Intent m = new Intent(getApplicationContext(),
						Register2.class);
				startActivity(m);
			}
		});
	}

	
	
	 /* method to load resid shared preference if found... if not found 
	  * check for shared prefernce of usernm and pass
	  */
	private void loadprefres() {
		
		SharedPreferences share = getSharedPreferences("mclixx",
				Context.MODE_PRIVATE);
		// The default "" means no resid is stored. Only a non-empty value skips the login form.
		resid=share.getString("resid", "");
				
		if(resid.equals("")){
			loadpref();
		}
		else{
		//if resid is already filled redirect to main activity right away
			Intent mainform = new Intent(getApplicationContext(), Mainform.class);
			mainform.putExtra("Resid", resid);
			// Clears every activity of this task before Mainform starts, so back from Mainform
			// cannot reach Login. The rest of onCreate still runs on this finishing activity.
			ActivityCompat.finishAffinity(Login.this);
			startActivity(mainform);
			
		}

		
	}

	//set title in action bar
	@SuppressWarnings("deprecation")
	private void actionBarSetup() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			getActionBar().setTitle("McliXx");
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#009688")));

		} else {
			this.setTitle("McliXx");
		}
	}

	//if user presses back, move to the home screen
	@Override
	public void onBackPressed() {
		// Back sends the user to the home screen and leaves Login in its task rather than
		// finishing it.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);

	}

	//method to save username and password in shared preference
	private void savepref() {
		// Runs before the connectivity check, so credentials are saved even when no connection is
		// found.
		SharedPreferences share = getSharedPreferences("mclixx",
				Context.MODE_PRIVATE);
		Editor edit = share.edit();
		edit.putString("username2", username.getText().toString());
		edit.putString("password", password.getText().toString());

		edit.commit();
	}
	
	
// load username and password shared preference if resid is not found
	private void loadpref() {
		SharedPreferences share = getSharedPreferences("mclixx",
				Context.MODE_PRIVATE);
		String usernm = share.getString("username2", "");
		String pass1 = share.getString("password", "");

		username.setText(usernm);
		password.setText(pass1);

		if (usernm == null && pass1 == null) {
			username.setText("");
			password.setText("");
			loadprefres();
		} else {
			username.setText(usernm);
			password.setText(pass1);
		}
	}

	
	
	// Options Menu Selected functionality
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {

		case R.id.action_settings:
			Intent i = new Intent(getApplicationContext(), Version.class);
			startActivity(i);
			break;
		case R.id.action_howtouse:
			Intent i1 = new Intent(getApplicationContext(), Howto.class);
			startActivity(i1);

			break;
		case R.id.registerwithus:
			Intent register = new Intent(getApplicationContext(), Register2.class);
			startActivity(register);
			break;
		
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		// Returns true, so this menu is shown, unlike on the other screens.
		return true;
	}

	
}
