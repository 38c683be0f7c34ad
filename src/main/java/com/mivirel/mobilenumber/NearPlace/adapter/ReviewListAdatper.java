/*
 * Shows each SearchPlaceDM of the given list as one row with its author name and review text. Rows
 * are inflated from cstm_review_text only when no recycled view is offered. The ViewHolder stored
 * as the view's tag keeps both TextViews, so findViewById runs once per row view. The list is kept
 * by reference, so getCount and getView follow its current size and contents.
 */
package com.mivirel.mobilenumber.NearPlace.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivirel.mobilenumber.NearPlace.DataModel.SearchPlaceDM;
import com.mivirel.mobilenumber.R;

import java.util.ArrayList;

public class ReviewListAdatper extends BaseAdapter{

	LayoutInflater mInflater;
	Activity mActivity;
	ArrayList<SearchPlaceDM> arr_reviewList;
	
	public ReviewListAdatper(Activity activity, ArrayList<SearchPlaceDM> arr_data) {
		
		mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mActivity=activity;
		arr_reviewList = arr_data;
	}
	
	
	
	@Override
	public int getCount() {
		
		return arr_reviewList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		// A null convertView means no row view is available to recycle, so a new one is inflated
		// and its holder attached.
		if(convertView==null){
			
			convertView = mInflater.inflate(R.layout.cstm_review_text, null);
			
			viewHolder = new ViewHolder();
			
			viewHolder.tv_persnName = (TextView)convertView.findViewById(R.id.tv_authorName);
			viewHolder.tv_reviewText = (TextView)convertView.findViewById(R.id.tv_reviewText);
			
			convertView.setTag(viewHolder);
			
		}else {
					
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
		viewHolder.tv_persnName.setText(arr_reviewList.get(position).getAuthorName());
		viewHolder.tv_reviewText.setText(arr_reviewList.get(position).getRText());
		
		return convertView;
	}

	public class ViewHolder {
		
		TextView tv_persnName;
		TextView tv_reviewText;
		
	}
}
