/*
 * Backs a list view with appointment rows read from a list of HashMaps, one row per element in
 * list order. getView reuses a recycled row when one is given and otherwise inflates
 * appointment_item, then fills an id text and a three-line detail text.
 */
package com.callevia.edu.net;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevia.edu.R;

import java.util.HashMap;
import java.util.List;

/**
 * 预约信息列表
 *
 */
public final class AppointmentAdapter extends BaseAdapter {
	private List items;
	private Context context;
	
	public AppointmentAdapter(List items, Context context) {
		this.items=items;
		this.context=context;
	}

	/**
	 * Replaces the backing list; getCount and getView read the new one on their next call.
	 */
	public void setItems(List items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		
		return items.size() ;
	}

	@Override
	public Object getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap item=(HashMap)items.get(position);
		if(convertView==null)
		{
			convertView=View.inflate(context, R.layout.appointment_item, null);
		}
		TextView textview=(TextView)convertView.findViewById(R.id.appointmentTextView);
		// The "apponintmentid" value must be a CharSequence or this cast throws
		// ClassCastException.
		textview.setText((CharSequence) item.get("apponintmentid"));
		TextView addressview=(TextView)convertView.findViewById(R.id.appoint_address);
		// StringBuffer.append(Object) writes "null" for a missing key, so an absent remark shows
		// as that word on the third line.
		addressview.setText(new StringBuffer().append(item.get("sertime")).append("\n")
				.append(item.get("address")).append("\n")
				.append(item.get("remark")));
		return convertView;
	}
	
}
