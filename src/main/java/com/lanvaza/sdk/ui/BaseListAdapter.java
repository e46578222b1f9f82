/*
 * Supplies list rows from an ItemList and keeps a selection list beside it. Counts and items are
 * read straight from the data source, and each row id is its position. Concrete subclasses still
 * provide getView.
 */
package com.lanvaza.sdk.ui;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvaza.image.ImageLoader;
import com.lanvaza.sdk.api.ItemList;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>列表适配器基类，封装数据访问（DataSource）
 * 
 *
 */
public abstract class BaseListAdapter extends BaseAdapter{
	private ItemList dataSource;
	/**
	 * Held in insertion order; getSelected returns its first entry or null when empty.
	 */
	private List selected;
	private Context context;
	/**
	 * Only stored and returned here; no method in this class reads them.
	 */
	private int startIndex,pageSize;
	public BaseListAdapter(Context context,ItemList dataSource){
		super();
		this.startIndex=0;
		this.pageSize = 0;
		this.context = context;
		this.dataSource = dataSource;
		this.selected = new LinkedList();
	}

	public void selectOnly(Serializable item){
		this.selected.clear();
		this.selected.add(item);
	}

	public ItemList getDataSource(){
		return this.dataSource;
	}
	public Serializable getItemAt(int position){
		return this.dataSource.get(position);
	}
	/**
	 * Membership is by equals, so an item equal to one already selected is not added again.
	 */
	public void select(Serializable item){
		if(!this.selected.contains(item)){
			this.selected.add(item);
		}
	}
	public Serializable getSelected(){
		return this.selected.size()>0?(Serializable) this.selected.get(0):null;
	}
	public void selectAt(int position) {
		// Does not check for duplicates, unlike select; positions past the end are ignored.
		if(position<this.getCount()){
			this.selected.add(this.getItemAt(position));
		}
	}
	/**
	 * Removes only the first entry that is the same object as item or equal to it.
	 */
	public void removeSelected(Serializable item){
		for(int i=0;i<this.selected.size();i++)
		if(this.selected.get(i) == item || 
			(this.selected!=null && this.selected.get(i).equals(item))){
			this.selected.remove(i);
			break;
		}
	}
	
	public boolean isSelected(Serializable item) {
		return this.selected.contains(item);
	}
	
	public String getString(int id){
		return this.context.getResources().getString(id);
	}
	public void showToast(String message){
		Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
	}
	/**
	 * A null URL makes no loader call, so the view is left untouched.
	 */
	protected void loadImage(ImageView imageView,String imageUrl,int loadingImage){
		if(imageUrl!=null){
			ImageLoader.getInstance(this.context).displayImage(imageUrl, imageView, imageUrl, loadingImage);
		}
	}
	
	/**
	 * Returns the live list, so changes made through it alter the selection.
	 */
	public List getSelectedList(){
		return this.selected;
	}
	public Context getContext(){
		return this.context;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	@Override
	public int getCount() {
		return this.dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}	
}
