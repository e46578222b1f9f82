/*
 * Shows one grid of users. The owner must call setup with the data source and click listener
 * before the fragment's activity is created, because onActivityCreated attaches both to the grid.
 * Spacing and padding are derived from the screen density.
 */
package com.dorlevo.hshare.friends;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanvaza.sdk.ui.BaseListAdapter;
import com.dorlevo.hshare.R;

public class GridPageFragment extends Fragment
{
	private BaseListAdapter dataSource;
	private AdapterView.OnItemClickListener itemListener;
	/**
	 * Returns this so that creating the fragment and setting it up can be chained.
	 */
	public GridPageFragment setup(BaseListAdapter dataSource, AdapterView.OnItemClickListener itemListener)
	{
		this.dataSource = dataSource;
		this.itemListener = itemListener;
		return this;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		GridView grid = (GridView) getView().findViewById(R.id.gridEmpty);			
		// 10dp in pixels with rounding: at density 1.5 this is (int)15.5 = 15 px between cells,
		// and the padding becomes (int)22.5 = 22 px on the left, top and right, with none at the
		// bottom.
		int iSpaceWidth = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
		grid.setHorizontalSpacing(iSpaceWidth);
		grid.setVerticalSpacing(iSpaceWidth);
		iSpaceWidth = (int) (iSpaceWidth * 1.5f);
		grid.setPadding(iSpaceWidth, iSpaceWidth, iSpaceWidth, 0);
		grid.setAdapter(dataSource);
		grid.setOnItemClickListener(itemListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.hs_pg_grid2, container, false);
	}
}
