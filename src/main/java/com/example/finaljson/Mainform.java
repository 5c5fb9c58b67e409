/*
 * Home screen reached after login. It keeps the "Resid" extra and passes it under the same key to
 * each screen its buttons open: Refrence, Prescreptionhistory, Profile, Bedallocation and
 * Takeappoinment; the lab button only shows a toast. The options menu offers logout, which asks
 * for confirmation, then clears the shared "mclixx" preferences and opens Login. It also offers
 * sharing, which sends a plain-text message through a chooser. Back closes the task's activities
 * and ends the process.
 */
package com.example.finaljson;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qualeno.R;

public class Mainform extends Activity {
	Button editinfo,presc,lab,bedall,takeapp,find;
	TextView  usershow;
	/**
	 * resid identifies the patient for every downstream screen; if the launching intent lacks
	 * "Resid", it stays null and null is forwarded.
	 */
	String  username,fullname, mobileno, resid;
	Context con;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//set animation
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

		setContentView(R.layout.activity_mainform);
		Intent start=getIntent();
        fullname=start.getStringExtra("fullname");
        mobileno=start.getStringExtra("mobileno");
        // Login's auto-redirect puts the stored id under this exact key, "Resid".
        resid=start.getStringExtra("Resid");
		
		
		actionBarSetup();
		//set layout  for Buttons
		presc=(Button) findViewById(R.id.prescreption123);
		editinfo=(Button) findViewById(R.id.editinfo);
		bedall=(Button) findViewById(R.id.bedallo123);
		takeapp=(Button) findViewById(R.id.appointment);
		find=(Button) findViewById(R.id.finddoctors);
		lab=(Button) findViewById(R.id.labreports);
		
		//for laboratory reports
		lab.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
			
				Toast.makeText(getApplicationContext(), "We are Working On it.....", Toast.LENGTH_LONG).show();
			}
		});
		
		
		
		//to find doctors
		find.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent findit=new Intent(getApplicationContext(),Refrence.class);
				// Each button listener builds a new intent and copies resid into it at click time,
				// so all five targets receive the same value.
				findit.putExtra("Resid", resid);
				startActivity(findit);
			}
		});
		
		//patient Prescreptionhistory
		presc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent pret=new Intent(getApplicationContext(),Prescreptionhistory.class);
				pret.putExtra("Resid", resid);
				
				startActivity(pret);
			}
		});
		
		//edit personal info 
		editinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent edit=new Intent(getApplicationContext(),Profile.class);
				edit.putExtra("Resid", resid);
				startActivity(edit);
				
			}
		});
		
		//job of bedallocation
		bedall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent bed=new Intent(getApplicationContext(),Bedallocation.class);
				bed.putExtra("Resid", resid);
				
				startActivity(bed);
			}
		});
		
		
		//job of this button to take appointment from docotr
		takeapp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent take=new Intent(getApplicationContext(),Takeappoinment.class);
				take.putExtra("Resid", resid);
				
				startActivity(take);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mainform, menu);
		// Unlike the other screens, true is returned here so the logout and share items are shown.
		return true;
	}

	//setup Action bar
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

	
// if onbackPressed so exit from application
	@Override
	public void onBackPressed() {
		 // finishAffinity closes this activity and the ones below it in the task that share its
		 // affinity, then System.exit ends the process.
		 ActivityCompat.finishAffinity(Mainform.this);
           System.exit(0);      
	}
	
	
	//delete shared preference if logout is clicked
	private void deletepref()
	{
		SharedPreferences share = getSharedPreferences("mclixx",
				Context.MODE_PRIVATE);
			Editor edit = share.edit();
			// clear removes every key, including resid, username2 and password, so Login's
			// loadprefres finds an empty resid and shows the login form with empty fields instead
			// of redirecting here.
			edit.clear();
		
			// commit writes synchronously, so the cleared values are in place before Login starts
			// and reads them.
			edit.commit();
			Intent login=new Intent(getApplicationContext(),Login.class);
			startActivity(login);
		
		
	}
	
	//alert Dialog to make logout sure
	private void dialogit()
	{
		// The builder is tied to this activity, so the dialog appears over the home screen.
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		 builder1.setMessage("Do you really want to Logout.");
	        builder1.setCancelable(true);
	        // Only the positive button leads to deletepref; choosing No or cancelling just closes
	        // the dialog.
	        builder1.setPositiveButton("Yes",
	                new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						deletepref();
	                   
	                    dialog.cancel();
	                    }
	                });

	        builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	            }
	        });

	        AlertDialog alert11 = builder1.create();
	        alert11.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		if (id == R.id.logout2) {
			dialogit();	
			// Returning true marks the logout item as handled; the share branch has no return and
			// falls through to the superclass call.
			return true;
		}
		else if (id == R.id.shareus) {
			Intent sharingIntent = new Intent(
					android.content.Intent.ACTION_SEND);

			// set MIME type for plain text sharing
			sharingIntent.setType("text/plain");

			String shareBody = "Mclixx is the Worlds 1st Authenticated e-prescreption provider go to playstore and download Mclixx for free and get seamless medical  service  for you and your family...https://play.google.com/store/apps/details?id=com.example.app  ";

			// subject
			sharingIntent.putExtra(
					android.content.Intent.EXTRA_SUBJECT,
					"Mclixx For You");
			// EXTRA_TEXT is the body of the message
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					shareBody);
			// The chooser lets the user pick any app that accepts ACTION_SEND with text/plain,
			// under the title "Share via".
			startActivity(Intent.createChooser(
					sharingIntent, "Share via"));
		}
		return super.onOptionsItemSelected(item);
	}


}
