/*
 * Shows a searchable list of doctors for the patient id received in the "Resid" extra. onCreate
 * binds Preclist to the list adapter and starts PreAsynktask with that id as regno. The task
 * parses the JSON reply into prescrp rows off the UI thread. onPostExecute appends the rows to
 * Preclist, copies them into mTemp, and installs a click handler that opens Appoinmentfinal with
 * the chosen doctor's details. Typing in the search box rebuilds Preclist from mTemp through
 * filter. The refresh menu item clears both lists and reloads; the history item opens apphistory.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.qualeno.BuildConfig;
import com.qualeno.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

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

public class Takeappoinment extends Activity {
	/**
	 * The list the adapter shows: either every loaded doctor or only the rows that match the
	 * current search.
	 */
	ArrayList<prescrp> Preclist;
	ArrayList<prescrp> mPostingData = null;
	/**
	 * The unfiltered copy of the loaded rows. filter always rebuilds Preclist from it, so clearing
	 * the search restores the full list.
	 */
	ArrayList<prescrp> mTemp = new ArrayList<prescrp>();
	PrecapAdapter pre = null;
	Context con1;
	ListView lv;
	private ProgressDialog pDialog;
	int success;
	JSONArray arr;
	PrecapAdapter pr;
	String resid;
	EditText serchbox;
	String link;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeappoinment);
		// This id goes into the load URL as regno and is passed on to both the history screen and
		// the booking screen.
		resid = getIntent().getStringExtra("Resid");
		Log.e("sjfsjdkfg",resid);
		lv = (ListView)findViewById(R.id.doclist);
		serchbox = (EditText)findViewById(R.id.getdocname);
		actionBarSetup();
		serchbox.setTextColor(Color.RED);
		serchbox.setSingleLine(true);
		Preclist = new ArrayList<prescrp>();
		pre = new PrecapAdapter(getApplicationContext(), R.layout.listview,
				Preclist);
		lv.setAdapter(pre);
		new PreAsynktask(con1)
				.execute(BuildConfig.SERVER + "/patient/load_chat_find_doc.php?regno="
						+ resid);
		
		serchbox.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The whole box content is read again instead of using s, so the list always
				// reflects the full current text.
				String text = serchbox.getText().toString()
						.toLowerCase(Locale.getDefault());
				Log.e(text,"sfdshfgsdhfsdf");
				filter(text);
				pre.notifyDataSetChanged();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	// a load still running keeps its dialog; it closes with this screen
	@Override
	protected void onDestroy() {
		pDialog.dismiss();
		super.onDestroy();
	}
	public void onListViewPulledDown() {
		
	}
	public void filter(String charText) {
		String s = charText.toLowerCase(Locale.getDefault());
		// Preclist is emptied before matching so results do not pile up between keystrokes. An
		// empty query copies all of mTemp back.
		Preclist.clear();
		if (s.length() == 0) {
			Preclist.addAll(mTemp);
		} else {
			for (prescrp c : mTemp) {
				// A row matches when the query occurs in its hospital name (username) or its
				// doctor name (data). Because of the else-if, a row matching both is added once.
				// For example, "car" matches a hospital named "City Care".
				if (c.getUsername()
						.toLowerCase(Locale.getDefault()).contains(s)) {
					Preclist.add(c);
					lv.setAdapter(pre);
				}else if(c.getData()
						.toLowerCase(Locale.getDefault()).contains(s)){
					Preclist.add(c);
					lv.setAdapter(pre);
				}
			}
		}		
		pre.notifyDataSetChanged();
	}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void actionBarSetup() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setTitle(" Mclixx");
			 getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
		} else {
			setTitle("Mclixx");
			}
	}
	/**
	 * Loads the doctor list as a JSON array and, back on the UI thread, appends one prescrp per
	 * element to Preclist. The constructor argument is ignored; con is always con1.
	 */
	public class PreAsynktask extends AsyncTask<String, Void, Boolean> {
		Context con = con1;
		/**
		 * Rows are collected here on the worker thread and moved into Preclist only in
		 * onPostExecute, so the adapter's list changes only on the UI thread.
		 */
		ArrayList<prescrp> rows = new ArrayList<prescrp>();

		public PreAsynktask(Context con) {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Takeappoinment.this);
			pDialog.setMessage("Wait Data is loading ......");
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
				// Only an HTTP 200 reply is parsed. Any other status shows a toast and falls
				// through to return false.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data1 = EntityUtils.toString(entity);
					JSONArray arr = new JSONArray(data1);
					Log.e(data1, "check data");
					// Each array element must have all four keys; a missing key throws
					// JSONException and makes the whole load return false. doc_name goes to data,
					// hospital_name to username, doc_dept to link, and doctor_regid to doc_id.
					for (int i = 0; i < arr.length(); i++) {
						JSONObject js = arr.getJSONObject(i);
						prescrp pre = new prescrp();
						pre.setData(js.getString("doc_name"));
						pre.setUsername(js.getString("hospital_name"));
						pre.setLink(js.getString("doc_dept"));
						pre.setDoc_id(js.getString("doctor_regid"));
						rows.add(pre);
					}
					return true;
				} else {
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(),  "Please Check Your Internet Connection",Toast.LENGTH_LONG).show();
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
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// false comes from every failure path alike: a non-200 status, a network error or a
			// JSON error. All of them show this same toast.
			if (!result) {
				Toast.makeText(getApplicationContext(),  "You already take an Appointment so please check appointment History ",
						Toast.LENGTH_LONG).show();
				pDialog.dismiss();
			} else {
				Preclist.addAll(rows);
				lv.setAdapter(pre);
				pDialog.dismiss();
				// The snapshot is taken after the new rows are appended, which is why a refresh
				// must clear mTemp first; otherwise it would hold each doctor twice.
				mTemp.addAll(Preclist);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
						// The clicked row is fetched through the adapter by its position, and its
						// four fields plus resid are forwarded as extras.
						prescrp pres = pre.getItem(arg2);
						 String docname = pres.getData();
						 String docdept = pres.getLink();
						 String docid = pres.getDoc_id();
						 String hospital = pres.getUsername();
						 Intent intentx = new Intent(getApplicationContext(),Appoinmentfinal.class);
						 intentx.putExtra("Dname", docname);
						 intentx.putExtra("dept", docdept);
						 intentx.putExtra("hospital", hospital);
						 intentx.putExtra("resid", resid);
						 intentx.putExtra("docid", docid);
						 startActivity(intentx);
					}
				});
			}
		}
	}
	/**
	 * Builds an HTTP/1.1, UTF-8 client with plain sockets on port 80 and the default TLS factory
	 * on 443, behind a thread-safe connection manager.
	 */
	public HttpClient getNewHttpClient() {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// If building the custom client throws, a default client is returned so the caller
			// never receives null.
			return new DefaultHttpClient();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.takeappoinment, menu);
		// Returning true is what makes this menu appear. Version and Webnet return false, so their
		// menus do not show.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == R.id.apphistorybt){
			Intent apphistory1 = new Intent(getApplicationContext(),apphistory.class);
			apphistory1.putExtra("Resid", resid);
			startActivity(apphistory1);
		}else if(id ==R.id.apprefresh){
			// Both lists are cleared before reloading, so the new result replaces the old one
			// instead of being appended to it.
			Preclist.clear();
			mTemp.clear();
			new PreAsynktask(con1)
					.execute(BuildConfig.SERVER + "/patient/load_chat_find_doc.php?regno="
							+ resid);
		}
		return super.onOptionsItemSelected(item);
	}
}
