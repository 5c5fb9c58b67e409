/*
 * Downloads the patient's bed allocation history and lists it, opening Fullbeddetails for a tapped
 * row. onCreate and the refresh menu item both reset the shared Preclist and start PreAsynktask
 * with a URL that puts resid in the regno query. The task POSTs that URL with a client from
 * getNewHttpClient, turns each element of the returned JSON array into a prescrp appended to
 * Preclist, and reports true or false. onPostExecute binds Preclist through PrecapAdapter on true,
 * or shows a no-history toast on false; pDialog is closed in both branches.
 */
package com.example.finaljson;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import org.apache.http.StatusLine;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bedallocation extends Activity {
	String resid;
	String link;
	private ProgressDialog pDialog;
	ListView lv;
	int success;
	private static final String TAG_SUCCESS = "success";
	/**
	 * Filled on the worker thread and handed to the adapter on the UI thread once the task ends.
	 */
	ArrayList<prescrp> Preclist;
	PrecapAdapter pr;
	Context con;
	Jsonparser jsonParser = new Jsonparser();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fade in and fade out between screens, then the layout is locked to portrait.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.activity_bedallocation);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent runget = getIntent();
		// Patient id read from the "Resid" extra and appended unencoded to the request URL.
		resid = runget.getStringExtra("Resid");
		actionBarSetup();
		lv = (ListView) findViewById(R.id.listViewbedallocation);
		Preclist = new ArrayList<prescrp>();
		new PreAsynktask(con)
				.execute(BuildConfig.SERVER + "/patient/load_chat_patient_bedallocation.php?regno="
						+ resid);

	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void actionBarSetup() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ActionBar ab = getActionBar();
			ab.setTitle("Bedallocation History");
			ab.setIcon(R.drawable.bed1);

			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#009688")));
		} else {
			setTitle("Bedallocation History");

		}
	}

	/**
	 * Builds a client speaking HTTP/1.1 with UTF-8 content charset, with plain sockets on port 80
	 * and the default SSL factory on 443, sharing a thread-safe connection manager; if any step
	 * throws, a default client is returned instead.
	 */
	public HttpClient getNewHttpClient() {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bedallocation, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.

		if (item.getItemId() == R.id.bedrefresh) {

			// A new list is needed, otherwise reloaded rows would be appended after the ones
			// already shown.
			Preclist = new ArrayList<prescrp>();
			new PreAsynktask(con)
					.execute(BuildConfig.SERVER + "/patient/load_chat_patient_bedallocation.php?regno="
							+ resid);
			return true;
		}
		// Items other than refresh fall back to default handling.
		return super.onOptionsItemSelected(item);
	}

	public class PreAsynktask extends AsyncTask<String, Void, Boolean> {
		Context con;

		public PreAsynktask(Context con) {
			this.con = con;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Bedallocation.this);
			pDialog.setMessage("Wait Bed Allocation history is loading ......");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				HttpClient client = getNewHttpClient();
				HttpPost post = new HttpPost(arg0[0]);
				HttpResponse response = client.execute(post);
				StatusLine status = response.getStatusLine();
				// Only status 200 is parsed; e.g. a 500 shows the connection toast here and then
				// false also shows the no-history toast, giving two messages.
				if (status.getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data1 = EntityUtils.toString(entity);
					// The body must be a JSON array; an object or HTML page throws JSONException
					// and the method returns false.
					JSONArray arr = new JSONArray(data1);
					Log.e("check data", arr.length() + " rows");
					// An empty array "[]" still returns true, so an empty list is shown with no
					// toast.
					for (int i = 0; i < arr.length(); i++) {

						JSONObject js = arr.getJSONObject(i);

						prescrp pre = new prescrp();
						pre.setData(js.getString("dname"));
						pre.setUsername(js.getString("hospital_name"));
						pre.setLink(js.getString("time"));
						// getInt and getString throw if a key is missing; rows parsed before that
						// stay in Preclist but false means they are not displayed.
						pre.setBedno(js.getInt("bed_num"));
						pre.setBedtype(js.getString("bed_type"));
						pre.setRoomno(js.getInt("room_no"));
						pre.setFloor(js.getInt("floor"));
						
						Preclist.add(pre);
					}
					return true;
				} else {
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(),
									"Please Check Your Internet Connection",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached after a non-200 status or any caught exception.
			return false;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (!result) {
				Toast.makeText(getApplicationContext(),
						"You don't have any Bed allocation History",
						Toast.LENGTH_LONG).show();

				pDialog.dismiss();
			} else {

				// Final so the click listener can look rows up by position in the same adapter.
				final PrecapAdapter pre = new PrecapAdapter(
						getApplicationContext(), R.layout.listview, Preclist);

				lv.setAdapter(pre);
				pDialog.dismiss();
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						

						// arg2 is the tapped row position, used as an index into the adapter.
						prescrp pres = pre.getItem(arg2);
						String hospital = pres.getUsername();

						String dname = pres.getData();
						int floor1 = pres.getFloor();
						String bedtype = pres.getBedtype();
						int bedno = pres.getBedno();
						int roomno = pres.getRoomno();

						// The numeric fields travel as String extras, e.g. floor 2 is sent as "2".
						String floorno = String.valueOf(floor1);
						String bedno1 = String.valueOf(bedno);

						String roomno1 = String.valueOf(roomno);

						Intent intent = new Intent(getApplicationContext(),
								Fullbeddetails.class);
						
						
						intent.putExtra("Dname", dname);
						intent.putExtra("Bedtype", bedtype);
						intent.putExtra("hospital", hospital);
						intent.putExtra("bedno", bedno1);
						intent.putExtra("roomno", roomno1);

						intent.putExtra("floorno", floorno);
						

						startActivity(intent);
					}
				});

			}
		}

	}
}
