/*
 * Opens the page given in the "link" extra in a WebView with JavaScript and zoom enabled, titled
 * "Dr " plus the Dname extra. A blocking progress dialog stays up for a fixed ten seconds,
 * independent of whether the page has finished loading.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.Toast;

import com.qualeno.R;

@SuppressLint("SetJavaScriptEnabled") public class Webnet extends Activity {
	WebView wb;
	String dname;
	ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webnet);
		Intent mv = getIntent();
		String Link = mv.getStringExtra("link");
		// dname must be read before actionBarSetup, which builds the title from it.
		dname = mv.getStringExtra("Dname");
		actionBarSetup();
		Toast.makeText(getApplicationContext(), "Please wait prescreption is loading ", Toast.LENGTH_LONG).show();
		wb = (WebView)findViewById(R.id.webView1);
		wb.getSettings().setJavaScriptEnabled(true);
		wb.getSettings().setSupportZoom(true);
		wb.getSettings().setBuiltInZoomControls(true);
		wb.loadUrl(Link);
		progressbrwork();
	}
	@SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void actionBarSetup() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        ActionBar ab = getActionBar();
	        ab.setTitle("Dr " +dname);
	        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
		} else {
	        setTitle("Dr " +dname);
			}
	}
	public void progressbrwork(){
		// This four-argument show creates a dialog that cannot be cancelled, so the back key does
		// not close it early.
		dialog = ProgressDialog.show(this, "", "Wait Prescreption is Loading............  ", true);

        // The Handler is created on the UI thread in onCreate, so the dismissal runs there 10000
        // ms later, whatever the page's load state.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 10000);
	}
	// leaving before the ten seconds are up closes the dialog with the screen
	@Override
	protected void onDestroy() {
		dialog.dismiss();
		super.onDestroy();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.webnet, menu);
		return false;
	}

}
