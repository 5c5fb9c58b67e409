/*
 * Loads the reference history for the registration number passed as "Resid". onCreate and the
 * refresh menu item each start PreAsynktask with the server URL. The task posts in the background
 * and parses a JSON array into prescrp items in Preclist. Department goes into data, hospitalname
 * into username and time into link. onPostExecute binds a new PrecapAdapter to Preclist and wires
 * row clicks to open Referfull with those three values. On failure it shows a toast instead.
 */
package com.example.finaljson;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Refrence extends Activity {
	String resid, link;
	private ProgressDialog pDialog;
	ListView lv;
	int success;
	/**
	 * Filled by doInBackground on a worker thread and handed to the adapter only afterwards in
	 * onPostExecute.
	 */
	ArrayList<prescrp> Preclist;
	Context con;
	PrecapAdapter pr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refrence);
		actionBarSetup();
		Intent in = getIntent();
		resid = in.getStringExtra("Resid");
		lv = (ListView) findViewById(R.id.referlist);
		Preclist = new ArrayList<prescrp>();
		Log.e(resid, "foundhjsagjhjhsfg");
		PreAsynktask pre = new PreAsynktask(con);
		// execute runs onPreExecute synchronously on this thread, so pDialog is assigned before
		// onCreate returns.
		pre.execute(BuildConfig.SERVER + "/patient/load_chat_patient_refrence.php?regno="+ resid);

	}

	// a load still running keeps its dialog; it closes with this screen
	@Override
	protected void onDestroy() {
		// pDialog always holds the dialog of the most recent load, because every load goes through
		// onPreExecute.
		pDialog.dismiss();
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void actionBarSetup() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setTitle("MclixX");
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
		} else
			setTitle("MclixX");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.refrence, menu);
		// Returning true shows the menu, which is how the refresh item is reached.
		return true;
	}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
    super.onOptionsItemSelected(item);
    switch (item.getItemId()) {
    case R.id.refrefresh:
		// A fresh list keeps reloaded rows from being appended after the earlier ones. The current
		// adapter keeps the old list until onPostExecute replaces the adapter.
		Preclist = new ArrayList<prescrp>();
		PreAsynktask pre = new PreAsynktask(con);
		pre.execute(BuildConfig.SERVER + "/patient/load_chat_patient_refrence.php?regno="+ resid);

        break;

    default:
        break;
    }

    return super.onOptionsItemSelected(item);
}
	// Falls back to a default client if the custom SSL setup fails.
	public HttpClient getNewHttpClient() {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			// The thread-safe manager serves both registered schemes: plain sockets on port 80 and
			// the adjusted SSL factory on port 443.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}

	public class PreAsynktask extends AsyncTask<String, Void, Boolean> {
		Context con;

		public PreAsynktask(Context con) {
			this.con = con;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			pDialog = new ProgressDialog(Refrence.this);
			pDialog.setMessage("Wait Refrence history is Loading ......");
			pDialog.setIndeterminate(false);
			// This dialog is cancelable, so the user can close it with back while the request
			// keeps running.
			pDialog.setCancelable(true);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			try {

				HttpClient loc = getNewHttpClient();
	
				HttpPost post = new HttpPost(arg0[0]);

				HttpResponse res = loc.execute(post);

				int status = res.getStatusLine().getStatusCode();

				if (status == HttpStatus.SC_OK) {

					HttpEntity en = res.getEntity();
	
					String data1 = EntityUtils.toString(en);
					// The reply must be a top-level JSON array. An object or an empty body throws
					// JSONException and the method returns false, while "[]" returns true with no
					// rows.
					JSONArray arr=new JSONArray(data1);
					Log.e("check data", arr.length() + " rows");
					// Each array element becomes one row; for example, a reply with two objects
					// adds two prescrp items to Preclist.
					for(int i=0;i<arr.length();i++){
						JSONObject js=arr.getJSONObject(i);
						prescrp pre=new prescrp();
						pre.setData(js.getString("department"));
						pre.setUsername(js.getString("hospitalname"));
						pre.setLink(js.getString("time"));
						// getString throws if any of the three keys is missing. The catch then
						// returns false, but rows added before that element stay in Preclist.
						Preclist.add(pre);
					}
					return true;
					
					}
				else
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
						}
					});
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException epc) {
				epc.printStackTrace();

			}
			return false;

		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// false covers a non-OK status, network errors and unparsable JSON alike.
			if (!result) {
				Toast.makeText(getApplicationContext(), "No Refrence history ", Toast.LENGTH_LONG).show();
				pDialog.dismiss();

			}

			else {
				// A new adapter per load over the freshly filled Preclist; the click listener
				// captures this adapter, so clicks read from the list it was built on.
				final PrecapAdapter pre=new PrecapAdapter(getApplicationContext(), R.layout.listview, Preclist);
				lv.setAdapter(pre);
				pDialog.dismiss();
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
						// arg2 is the clicked position, which indexes straight into the adapter's
						// list.
						prescrp pres = pre.getItem(arg2);
						String dept=pres.getData();
						String hosname=pres.getUsername();
						String time=pres.getLink();
						Intent refer=new Intent(getApplicationContext(), Referfull.class);
						refer.putExtra("dept", dept);
						refer.putExtra("hosname", hosname);
						refer.putExtra("time", time);
						startActivity(refer);
						
					}
				});
			}
		}
	}

}
