/*
 * Loads the prescriptions of the patient whose number arrives as the "Resid" extra, and opens a
 * tapped one in Webnet. PreAsynktask shows a progress dialog and parses the JSON array reply into
 * prescrp rows appended to Preclist on a background thread. Back on the main thread it closes the
 * dialog and either toasts or binds Preclist through PrecapAdapter. The Refresh item starts a
 * fresh Preclist and reruns the same load, and pDialog is shared by the task and onDestroy.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.qualeno.BuildConfig;
import com.qualeno.R;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

// The patient's prescriptions; a tap opens one in Webnet.
public class Prescreptionhistory extends Activity {
	String resid;
	private ProgressDialog pDialog;
	ListView lv;
	ArrayList<prescrp> Preclist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.activity_prescreptionhistory);
		resid = getIntent().getStringExtra("Resid");
		actionBarSetup();
		lv = (ListView) findViewById(R.id.listViewbedallocation222);
		Preclist = new ArrayList<prescrp>();
		// The regno goes in the query string of a POST that has no body.
		new PreAsynktask().execute(BuildConfig.SERVER
				+ "/patient/load_chat_patient_prescreption.php?regno=" + resid);
	}

	// a load still running keeps its dialog; it closes with this screen
	@Override
	protected void onDestroy() {
		pDialog.dismiss();
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void actionBarSetup() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ActionBar ab = getActionBar();
			ab.setTitle("Prescreption History");
			ab.setIcon(R.drawable.pad1);
			ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
		} else {
			setTitle("Prescreption History");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.prescreptionhistory, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_Refresh786) {
			// A fresh list keeps the reload from appending its rows after those of the last load.
			Preclist = new ArrayList<prescrp>();
			new PreAsynktask().execute(BuildConfig.SERVER
					+ "/patient/load_chat_patient_prescreption.php?regno=" + resid);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public class PreAsynktask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Prescreptionhistory.this);
			pDialog.setMessage("Wait Prescreption history is loading ......");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				HttpResponse response = new DefaultHttpClient().execute(new HttpPost(arg0[0]));
				// Any status other than 200 falls through to return false, which onPostExecute
				// shows as the no-history toast.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					JSONArray arr = new JSONArray(EntityUtils.toString(response.getEntity()));
					// An empty array still returns true and binds an empty list, so no toast
					// appears in that case.
					for (int i = 0; i < arr.length(); i++) {
						// Each element needs the keys dname, hospital_name and link; a missing key
						// throws, and the catch turns the whole load into false.
						JSONObject js = arr.getJSONObject(i);
						prescrp pre = new prescrp();
						pre.setData(js.getString("dname"));
						pre.setUsername(js.getString("hospital_name"));
						pre.setLink(js.getString("link"));
						Preclist.add(pre);
					}
					return true;
				}
			} catch (Exception e) {
				Log.e("Prescreptionhistory", "load failed: " + e);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// On failure the list keeps whatever it had before, with no new adapter or click
			// listener.
			if (!result) {
				Toast.makeText(getApplicationContext(),
						"You don't have any Prescreption History", Toast.LENGTH_LONG).show();
				return;
			}
			// The adapter takes the list Preclist holds now, so a later refresh, which adds to a
			// new list, does not change this adapter's rows.
			final PrecapAdapter pre = new PrecapAdapter(getApplicationContext(),
					R.layout.listview, Preclist);
			lv.setAdapter(pre);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// The row is read back through this adapter by its position, and its link and
					// doctor name travel to Webnet as extras.
					prescrp pres = pre.getItem(arg2);
					Intent intent = new Intent(getApplicationContext(), Webnet.class);
					intent.putExtra("link", pres.getLink());
					intent.putExtra("Dname", pres.getData());
					startActivity(intent);
				}
			});
		}
	}
}
