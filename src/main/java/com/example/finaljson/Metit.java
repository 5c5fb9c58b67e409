/*
 * Logs a user in and routes them on. onCreate reads the username and password extras, builds the
 * login URL and starts PreAsynktask. The task shows a blocking progress dialog and sends the
 * request off the UI thread. It copies regno, mb_no and fullname from the JSON reply into the
 * activity's fields. On success, onPostExecute saves those values to the "mclixx" preferences and
 * opens Mainform with them. Otherwise it returns to Login, and the bn flag chooses the error text.
 */
package com.example.finaljson;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.qualeno.BuildConfig;
import com.qualeno.R;

import java.io.IOException;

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
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") public class Metit extends Activity {
	/**
	 * username and password come from the launching intent. resid, mobileno and fullname are
	 * written by doInBackground and read in onPostExecute and savepref.
	 */
	String username,resid,username1,mobileno,fullname,password;
	private ProgressDialog pDialog;
	/**
	 * Stays true unless the server answers with a non-OK status or an I/O error occurs. A
	 * JSONException, such as a reply without "regno", leaves it true, so that case shows the
	 * wrong-credentials message.
	 */
	Boolean bn=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_metit);	
		actionBarSetup();
		Intent i=getIntent();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		username=i.getStringExtra("username");
		password=i.getStringExtra("password");

		PreAsynktask asy=new PreAsynktask();
		// Uri.encode percent-encodes both values so reserved characters cannot break the query;
		// for example "a&b" becomes "a%26b".
		asy.execute(BuildConfig.SERVER + "/patient/select_login_patient.php?username="+Uri.encode(username)+"&password="+Uri.encode(password));

	}
	

	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void actionBarSetup() {
		// getActionBar exists only from Honeycomb on, so older devices set the window title
		// instead.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	getActionBar().setTitle("McliXx");
	    	getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));
			}
	    else
	    		setTitle("McliXx");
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
	/**
	 * Profile reads these same "mclixx" keys. Any stored "password" entry is removed, and commit
	 * writes synchronously, so the values are on disk before Mainform starts.
	 */
	private void savepref() {
		SharedPreferences share=getSharedPreferences("mclixx", MODE_PRIVATE);
		SharedPreferences.Editor edit=share.edit();
		edit.putString("resid", resid);
		edit.putString("fullname", fullname);
		edit.putString("mobdata", mobileno);
		edit.remove("password");
		edit.commit();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.metit, menu);
		// Returning false keeps the options menu from being shown, so the settings item is not
		// reachable here.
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
	 public class PreAsynktask extends AsyncTask<String, Void, Boolean>{
		
		 Context con;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is not cancelable, so it stays up until onPostExecute dismisses it on
			// either branch.
			pDialog = new ProgressDialog(Metit.this);
	        pDialog.setMessage("Wait Logging in Progress......");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				HttpClient loc=getNewHttpClient();
				// The credentials travel in the URL's query string; the POST itself carries no
				// body.
				HttpPost post=new HttpPost(arg0[0]);
				HttpResponse res=loc.execute(post);
				int status=res.getStatusLine().getStatusCode();
				if(status==HttpStatus.SC_OK){
				HttpEntity en=res.getEntity();
				String data=EntityUtils.toString(en);
				if(data==null){
					return false;
				}
				JSONObject js=new JSONObject(data);
				Log.e("login", "reply received");
				// getString throws JSONException if a key is missing, which lands in the catch
				// below and returns false.
				resid=js.getString("regno");
				mobileno=js.getString("mb_no");
				fullname=js.getString("fullname");
				Log.e("login", "regno read");
				return true;
				
			}
				else
					bn=false;
			
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				bn=false;
			} catch (IOException e) {
				e.printStackTrace();
				bn=false;
			}
			catch(JSONException epc){
				epc.printStackTrace();
				
			}
			return false;
		}
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			// The dialog is dismissed before finish() so it does not outlive this activity.
			if(result){
				savepref();
				Intent i=new Intent(Metit.this,Mainform.class);
				i.putExtra("Resid", resid);
				i.putExtra("username", username);
				i.putExtra("fullname", fullname);
				i.putExtra("mobileno", mobileno);
				startActivity(i);
				pDialog.dismiss();
				finish();
			}
			else{
				Intent i=new Intent(Metit.this,Login.class);
				// bn picks the message: true means the server replied OK but gave no usable user
				// record, false means the request itself failed.
				Toast.makeText(getApplicationContext(), bn ? "Username OR Password Is incorrect" : "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
				startActivity(i);
				
				pDialog.dismiss();
				finish();
				}
				
		}

		
	}
	
	}
