/*
 * Holds references to a row's subviews, so adapters look them up once for each inflated row
 * instead of at every bind. IDs are resolved by name at run time, so one holder serves any row
 * layout that uses the item_ names. bindViews must run on the inflated row before any bind code
 * reads the fields.
 */
package com.dorlevo.hshare.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 视图相。
 * 
 */
public class ItemViewHolder {
	
	public ImageView imageView;
	public TextView titleView;
	public TextView briefView;
	
	public ImageView icon01,icon02,icon03;
	public TextView text01,text02,text03,text04,text05; 
	public View view01,view02,view03,view04,view05;
	public View checkMark;
	
	public ProgressBar progressBar;
	
	public ViewGroup layout01, layout02;

	/**
	 * Resolves an id resource by name in the app's package; getIdentifier returns 0 when no such
	 * id exists.
	 */
	private int getResourceId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
	
	/**
	 * 绑定视图
	 * @param view
	 */
	public void bindViews(View view) {
		// The context comes from the row itself, so lookups use the package of the context the row
		// was inflated with.
		Context context = view.getContext();

		imageView = (ImageView) view.findViewById(getResourceId(context, "item_image"));
		titleView = (TextView) view.findViewById(getResourceId(context, "item_title"));
		briefView = (TextView) view.findViewById(getResourceId(context, "item_brief"));
		
		icon01 = (ImageView) view.findViewById(getResourceId(context, "item_icon01"));
		icon02 = (ImageView) view.findViewById(getResourceId(context, "item_icon02"));
		icon03 = (ImageView) view.findViewById(getResourceId(context, "item_icon03"));
		text01 = (TextView) view.findViewById(getResourceId(context, "item_text01"));
		text02 = (TextView) view.findViewById(getResourceId(context, "item_text02"));
		text03 = (TextView) view.findViewById(getResourceId(context, "item_text03"));
		text04 = (TextView) view.findViewById(getResourceId(context, "item_text04"));
		text05 = (TextView) view.findViewById(getResourceId(context, "item_text05"));
		view01 = view.findViewById(getResourceId(context, "item_view01"));
		view02 = view.findViewById(getResourceId(context, "item_view02"));
		view03 = view.findViewById(getResourceId(context, "item_view03"));
		view04 = view.findViewById(getResourceId(context, "item_view04"));
		view05 = view.findViewById(getResourceId(context, "item_view05"));
		checkMark = view.findViewById(getResourceId(context, "item_check"));
		
		layout01 = (ViewGroup) view.findViewById(getResourceId(context, "item_layout01"));
		layout02 = (ViewGroup) view.findViewById(getResourceId(context, "item_layout02"));
		progressBar = (ProgressBar)view.findViewById(getResourceId(context, "item_progbar"));
	}
}
