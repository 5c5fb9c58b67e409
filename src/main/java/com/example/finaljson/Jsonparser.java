package com.example.finaljson;

import android.util.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Jsonparser {

	/**
	 * Posts the params url-encoded to url and returns the reply as a JSONObject. A failed request
	 * or a reply that is no JSON object gives an empty JSONObject, which has no "success".
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			HttpPost post = new HttpPost(url);
			// The form body is always encoded as UTF-8, whatever the device default is.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			return new JSONObject(EntityUtils.toString(response.getEntity()));
		} catch (Exception e) {
			Log.e("Jsonparser", "request failed: " + e);
			// Every failure returns an empty object, never null, so callers can read it without a
			// null check.
			return new JSONObject();
		}
	}
}
