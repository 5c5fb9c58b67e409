/*
 * Loads a patient's appointment history from the server and lists it, opening a detail screen when
 * a row is tapped. onCreate reads the patient's registration id from the launching Intent and
 * starts PreAsynktask with a URL carrying that id. The task shows pDialog, POSTs on a background
 * thread, parses the JSON array into prescrp items appended to Preclist, and then binds Preclist
 * to the ListView on the UI thread. pDialog is shared with onDestroy, which closes it if the
 * screen goes away mid-load.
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

public class apphistory extends Activity {
	Jsonparser jsonParser = new Jsonparser();
	/**
	 * Created in onPreExecute and dismissed in onPostExecute or onDestroy.
	 */
	private ProgressDialog pDialog;
	String link;
	int success;
	/**
	 * Registration id from the "Resid" extra; it goes into the request URL and on to the detail
	 * screen.
	 */
	String resid;
	ListView lv;
	Context con;
	/**
	 * Filled by doInBackground and read by the adapter only after onPostExecute runs, which
	 * AsyncTask orders after the background work.
	 */
	ArrayList<prescrp> Preclist;
	PrecapAdapter pr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointmentfinal);
		Intent i = getIntent();
		actionBarSetup();
		resid = i.getStringExtra("Resid");
		Log.e(resid, "msg");
		lv = (ListView) findViewById(R.id.appfinallist);
		Preclist = new ArrayList<prescrp>();
		// execute() runs onPreExecute synchronously on this thread, so pDialog exists before
		// onCreate returns, which onDestroy depends on.
		new PreAsynktask(con)
				.execute(BuildConfig.SERVER + "/patient/load_chat_patient_appt.php?regno="
						+ resid);
		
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

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setTitle(" Mclixx");
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#009688")));
		} else {
			setTitle("Mclixx");

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.appointmentfinal, menu);
		// Returning false keeps the inflated menu from being displayed.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Registers plain sockets on port 80 and the platform SSL factory on 443 behind a thread-safe
	 * connection manager; if any setup step throws, a default client is returned instead.
	 */
	public HttpClient getNewHttpClient() {
		try {
			// Platform trust store and hostname verification
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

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
			pDialog = new ProgressDialog(apphistory.this);
			pDialog.setMessage("Wait Appointment  History is loading ......");
			pDialog.setIndeterminate(false);
			// Backing out closes only the dialog; the task has no cancel hook here and keeps
			// running.
			pDialog.setCancelable(true);
			pDialog.show();
			super.onPreExecute();

		}

		/**
		 * Returns true only for an HTTP 200 whose body parses fully; for example, an empty array
		 * "[]" returns true with no rows, while a non-200 status or any exception returns false.
		 */
		@Override
		protected Boolean doInBackground(String... urls) {
			try {
				HttpClient client = getNewHttpClient();
				HttpPost post = new HttpPost(urls[0]);

				HttpResponse response = client.execute(post);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					JSONArray arr = new JSONArray(data);
					// Fields map onto prescrp as ap_time to data, ap_docname to username,
					// ap_status to link, ap_id to chat_id and ap_hospitalname to hospitalname.
					for (int i = 0; i < arr.length(); i++) {
						prescrp pre = new prescrp();
						JSONObject js = arr.getJSONObject(i);
						pre.setData(js.getString("ap_time"));
						pre.setUsername(js.getString("ap_docname"));
						pre.setLink(js.getString("ap_status"));
						pre.setChat_id(js.getInt("ap_id"));
						pre.setHospitalname(js.getString("ap_hospitalname"));
						// Items are appended one at a time, so a missing key in a later object
						// throws JSONException after earlier items are already in Preclist.
						Preclist.add(pre);
					}
					return true;
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Every failure, including network errors and bad JSON, reaches this branch and shows
			// the same no-history message.
			if (result == false) {
				pDialog.dismiss();
				Toast toast = Toast
						.makeText(
								getApplicationContext(),
								"You Dont have any appointment history  yet",
								Toast.LENGTH_LONG);
				toast.show();
			}

			if (result == true) {
				pDialog.dismiss();
				final PrecapAdapter pre = new PrecapAdapter(getApplicationContext(),
						R.layout.listview, Preclist);
				lv.setAdapter(pre);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Rows are read back from the adapter by position, so they line up with
						// Preclist order.
						prescrp pres = pre.getItem(position);
						String status = pres.getLink();
						String Drname = pres.getUsername();
						String hosname=pres.getHospitalname();
						int appid = pres.getChat_id();
						String time=pres.getData();
						// The id is sent as a String extra, so the receiver must read it with
						// getStringExtra.
						String appid1 = String.valueOf(appid);
						
						
						Intent intentapp = new Intent(getApplicationContext(),
								Apphistorylast.class);
						// The registration id is forwarded so the detail screen gets it too.
						intentapp.putExtra("Resid", resid);
                         intentapp.putExtra("Status", status);
                         intentapp.putExtra("Dname", Drname);
                         intentapp.putExtra("hosname", hosname);
                         intentapp.putExtra("appid",appid1);
                         intentapp.putExtra("time", time);
						startActivity(intentapp);

					}
				});

			}

		}
	}
}
