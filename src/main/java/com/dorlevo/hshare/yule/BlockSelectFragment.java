/*
 * Page for choosing blocks in a grid. setup stores the handler and the block list.
 * onActivityCreated builds a BlockChoiceAdapter from that list only once and reuses it when the
 * view is recreated, so toggles made earlier are kept. Item clicks only change the adapter's
 * selection; nothing is stored until the confirm button runs BlockSelectClickListener.
 */
package com.dorlevo.hshare.yule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.api.ItemList;
import com.lanvaza.sdk.disk.PictureInfo;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.fragment.message.Message;

public class BlockSelectFragment extends ContentPage implements
		AdapterView.OnItemClickListener {
	/**
	 * Id obtained once from Message.nextId when the class is initialised; YuleFragment.handleMsg
	 * matches incoming messages against it.
	 */
	public static final int selectionChangedMsg = Message.nextId();
	private View.OnClickListener clickListener = new BlockSelectClickListener(this);

	public BlockSelectFragment setup(FragmentMessageHandler handler,
			ItemList blockSource) {
		super.init(handler);
		this.blockSource = blockSource;
		return this;
	}

	/**
	 * Package-private so BlockChoiceAdapter can read the list and BlockSelectClickListener can
	 * read the adapter.
	 */
	ItemList blockSource;
	BlockChoiceAdapter choiceAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setPageTitle("选择版块");
		GridView gridView = (GridView) findViewById(R.id.gridEmpty);
		if (choiceAdapter == null) {
			choiceAdapter = new BlockChoiceAdapter(this);
		}
		gridView.setAdapter(choiceAdapter);
		gridView.setOnItemClickListener(this);
		setPageConfirmButton(clickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_grid, container,
				false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PictureInfo clicked = (PictureInfo) choiceAdapter.getItemAt(position);
		// Fixed blocks can't be toggled: a toast is shown and the selection is left unchanged.
		// YuleFragment.loadBlocks also adds fixed blocks to the store whenever they are missing
		// from it.
		if (clicked.isFixed()) {
			showToast("对不起，固定栏目不能取消");
			return;
		}
		if (choiceAdapter.isSelected(clicked)) {
			choiceAdapter.removeSelected(clicked);
		} else {
			choiceAdapter.select(clicked);
		}
		choiceAdapter.notifyDataSetChanged();
	}
}
