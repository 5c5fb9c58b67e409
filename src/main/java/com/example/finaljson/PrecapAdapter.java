/*
 * Feeds a list view with prescrp items, each row showing three text fields. listpresc is the
 * caller's own list, so getCount and getItem always reflect its current contents. privatearray is
 * a copy taken once at construction. getView inflates a row only when none is recycled and caches
 * its three TextViews in a ViewHolder tag.
 */
package com.example.finaljson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualeno.R;

import java.util.ArrayList;

public class PrecapAdapter extends ArrayAdapter<prescrp> {
	ArrayList<prescrp> listpresc=new ArrayList<prescrp>();
	int Resource;
	Context context;
	LayoutInflater vi;
	ArrayList<prescrp> privatearray;
	String Link;
	public PrecapAdapter(Context context, int resource,
			ArrayList<prescrp> objects) {
		super(context, resource, objects);
		// This keeps a reference to the caller's list rather than a copy, so items the caller adds
		// are counted here.
		listpresc=objects;
		Resource = resource;
		this.context = context;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		privatearray=new ArrayList<prescrp>();
		privatearray.addAll(listpresc);
	}

	@Override
	public int getCount() {
		return listpresc.size();
	}

	@Override
	public prescrp getItem(int position) {
		return listpresc.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder Holder;
		// A ViewHolder is created only for new rows; recycled rows reuse the cached views and skip
		// findViewById.
		if(convertView==null){
			convertView = vi.inflate(Resource, null);
			Holder=new ViewHolder();
			Holder.username=(TextView) convertView.findViewById(R.id.textView777);
			Holder.text=(TextView) convertView.findViewById(R.id.textView1223);
			Holder.data=(TextView) convertView.findViewById(R.id.textViewdata);
			convertView.setTag(Holder);
		}
		else
			Holder=(ViewHolder) convertView.getTag();
		// username, link and data go to textView777, textView1223 and textViewdata respectively.
		Holder.username.setText(listpresc.get(position).getUsername());
		Holder.text.setText(listpresc.get(position).getLink());
		Holder.data.setText(listpresc.get(position).getData());
		return convertView;
	}
	
    static class ViewHolder{
    	TextView username,text,data;
    }
}
