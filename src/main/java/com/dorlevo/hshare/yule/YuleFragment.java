/*
 * Page showing a column of top blocks and, for the chosen block, either a tiled grid of its child
 * blocks or a refreshable list of its items, switched by a radio group. initRefresh finds the
 * views and calls loadBlocks when the static yuleBlocks list has entries; otherwise it starts a
 * CacheClearTask. loadBlocks splits the entries between the side column and the static
 * blockSource, updates AddedSortStore, and shows a first block. showBlockChildren builds the grid
 * and list for one block; the favorites entry instead tiles the stored blocks plus an add tile.
 * Column clicks and selectionChangedMsg both lead back into showBlockChildren.
 */
package com.dorlevo.hshare.yule;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.GridLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlevo.hshare.AddedSortStore;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.filelist.CommentDetailPage;
import com.dorlevo.hshare.filelist.InfoAdapter;
import com.dorlevo.hshare.page.RefreshablePage;
import com.lanvaza.sdk.BackgroundTasks;
import com.lanvaza.sdk.api.ItemList;
import com.lanvaza.sdk.api.SearchInfoRequest;
import com.lanvaza.sdk.api.TopCategoryRequest;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.disk.PictureInfo;
import com.lanvaza.sdk.fragment.message.Message;

import java.util.ArrayList;
import java.util.List;

public class YuleFragment extends RefreshablePage implements
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Static, so it outlives this fragment and is shared with YuleAddClickListener; each
	 * loadBlocks call replaces it.
	 */
	static ItemList blockSource;
	static TopCategoryRequest yuleBlocks = new TopCategoryRequest("26");
	ListView listView;
	RadioGroup radioGroup;
	RadioButton blockRadio;
	GridLayout blockGrid;
	View stage;
	private BlockAdapter blockAdapter;
	private InfoAdapter childAdapter;
	/**
	 * Entry placed at the top of the column. showBlockChildren recognises it by reference, not by
	 * id, so only this object gets the stored-blocks layout.
	 */
	private PictureInfo favoritesBlock = new PictureInfo("-1", 0, "", "我的收藏",
			"", "", 0, "", "", "", 0L, "");

	private View.OnClickListener addClickListener = new YuleAddClickListener(this);

	private void showBlockChildren(PictureInfo block) {
		List<PictureInfo> items = new ArrayList<PictureInfo>();
		if (block == favoritesBlock) {
			radioGroup.setVisibility(View.GONE);
			// Checking blockRadio keeps the grid stage visible, because the radio group that would
			// switch to the list is hidden for this entry.
			blockRadio.setChecked(true);
			// Stored blocks appear in blockSource order, not in the order they were added to the
			// store.
			for (int i = 0; i < blockSource.size(); i++) {
				PictureInfo info = (PictureInfo) blockSource.get(i);
				if (AddedSortStore.containsSort(info.getId())) {
					items.add(info);
				}
			}
		} else {
			radioGroup.setVisibility(View.VISIBLE);
			// When this block is already the selected one, the existing childAdapter is reattached
			// instead of starting a new request and refresh.
			if (!blockAdapter.isSelected(block)) {
				childAdapter = new InfoAdapter(this,
						new SearchInfoRequest(block.getId(), true));
				((ListView) this.getRefreshableView())
						.setAdapter(childAdapter);
				this.startRefreshDelayed();
			} else {
				((ListView) this.getRefreshableView())
						.setAdapter(childAdapter);
			}
			((ListView) this.getRefreshableView()).setOnItemClickListener(this);
			

			// A block's children are the yuleBlocks entries whose parent id equals this block's
			// id.
			for (int i = 0; i < yuleBlocks.size(); i++) {
				PictureInfo info = (PictureInfo) yuleBlocks.get(i);
				if (block.getId().equals(info.getParentId())) {
					items.add(info);
				}
			}
		}
		blockGrid.removeAllViews();
		blockGrid.setPadding(0, 0, 0, 0);
		DisplayMetrics metrics= this.getResources().getDisplayMetrics();
		// step is 20 dp in pixels, and three columns with four gaps give itemWidth = (screen width
		// - 4*step) / 3. For example, 1080 px at density 3 gives step 60 and itemWidth
		// (1080-240)/3 = 280.
		int step = (int) (20 * metrics.density);
		
		int itemWidth = (metrics.widthPixels - step * 4) / 3;
		int contentHeight = 0;
		// Declared outside the loop because its final value, the tile count, places the add tile
		// and sets the left padding afterwards.
		int i = 0;
		// Every 7 items form a pattern: items 0 and 3 span two columns
		for (; i < items.size(); i++) {
			View item = View.inflate(this.getActivity(),
					R.layout.hs_itm_yule_block_child, null);
			ImageView thumb = (ImageView) item.findViewById(R.id.item_image);
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = itemWidth;
			params.height = itemWidth;
			// Within each run of 7, positions 0 and 3 span two columns and use the wide image,
			// while the rest are single squares. This gives three rows per run: [0 wide][1], [2][3
			// wide], [4][5][6].
			switch (i%7) {
			case 0:
			case 3:
				params.width = params.width * 2;
				params.columnSpec = GridLayout.spec(i % 7 == 0 ? 0 : 1, 2);
				this.loadImage(thumb,
						items.get(i).getWideImageUrl(),
						R.drawable.hs_homepage_pic_to);
				break;
			default:
				this.loadImage(thumb, items.get(i).getImageUrl(),
						R.drawable.hs_homepage_pic_to);
				break;
			}
			
			((TextView)item.findViewById(R.id.item_title)).setText(items.get(i).getName());
			blockGrid.addView(item,params);
			item.setOnClickListener(new BlockItemClickListener(this, items.get(i)));
			// One row height is added at the first tile of each of the three rows in a run
			// (positions 0, 2 and 4), so 7 tiles add 3*itemWidth.
			if (i%7==0 || i%7==2 || i%7==4) {
				contentHeight += itemWidth;
			}
		}
		
		if (block == favoritesBlock) {
			ImageView addItem = new ImageView(getActivity());
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = itemWidth;
			params.height = itemWidth;
			addItem.setImageResource(R.drawable.hs_yule_add);
			addItem.setOnClickListener(addClickListener);
			blockGrid.addView(addItem, params);
			// i now equals the tile count, so the add tile is counted as position i. For example,
			// with 2 stored blocks it sits at position 2, which starts a new row and adds another
			// itemWidth.
			if (i%7==0 || i%7==2 || i%7==4) {
				contentHeight += itemWidth;
			}
		}
		// The space left after the content and 6 steps is halved to centre the tiles vertically;
		// if that space is 10 px or less, 10 px is used. For example, height 1920, content 840 and
		// step 60 give (1920-840-360)/2 = 360.
		int padding = (metrics.heightPixels - contentHeight
				- step*6);
		if (padding > 10) {
			padding /= 2;
		} else {
			padding = 10;
		}
		// When no tiles were added, the left padding is one tile width plus a step; otherwise it
		// is one step.
		int leftmargin = i == 0 ? itemWidth + step : step;
		blockGrid.setPadding(leftmargin, padding, 0, 10);
		// Highlights the block now shown, which also lets the selected-block check above reuse
		// childAdapter on the next click.
		blockAdapter.selectOnly(block);
		blockAdapter.notifyDataSetChanged();

	}

	/**
	 * Rebuilds the side column and blockSource from yuleBlocks: entries whose show type is
	 * sideview, in any case, go to the column, and the rest go to blockSource. Fixed blocks are
	 * added to the store whenever missing. Default-home blocks are added only while the
	 * hasInitHomesort preference is unset, so removing them later sticks.
	 */
	final void loadBlocks() {
		if (yuleBlocks.size() >= 0) {
			TopCategoryRequest req = new TopCategoryRequest("");
			// The store is loaded before containsSort is queried below.
			AddedSortStore.loadAddedSort(getActivity());
			blockSource = new YuleSortSource(this);
			SharedPreferences config = getActivity().getSharedPreferences(
					YuleFragment.class.getName(), Activity.MODE_PRIVATE);
			boolean hasInitHomeSort = config.getBoolean("hasInitHomesort",
					false);
			for (int i = 0; i < yuleBlocks.size(); i++) {
				PictureInfo info = (PictureInfo) yuleBlocks.get(i);
				if ("sideview".equalsIgnoreCase(((PictureInfo) yuleBlocks.get(i))
						.getShowType())) {
					req.add(info);
				} else {
					blockSource.add(info);
					if (info.isFixed()
							&& !AddedSortStore.containsSort(info.getId())) {
						AddedSortStore
								.addSort(this.getActivity(), info.getId());
					}
					if (!hasInitHomeSort && info.isDefaultHome()) {
						AddedSortStore
								.addSort(this.getActivity(), info.getId());
					}
				}

			}
			if (!hasInitHomeSort) {
				config.edit().putBoolean("hasInitHomesort", true).commit();
			}
			// The favorites entry sits at index 0 of the column.
			req.insert(0, favoritesBlock);
			blockAdapter = new BlockAdapter(getActivity(), req);
			
			listView.setAdapter(blockAdapter);
			listView.setOnItemClickListener(this);
			if (blockAdapter.getSelected() == null) {
				showBlockChildren(favoritesBlock);
			} else {
				showBlockChildren((PictureInfo) blockAdapter.getSelected());
			}
		}
	}

	private void updateStageVisibility() {

		// The grid stage and the pull list are toggled together, so only one of them shows;
		// INVISIBLE keeps the layout space of the hidden one.
		if (blockRadio.isChecked()) {
			stage.setVisibility(View.VISIBLE);
			this.getPullView()
					.setVisibility(View.INVISIBLE);
		} else {
			stage.setVisibility(View.INVISIBLE);
			this.getPullView().setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void handleMsg(Message msg) {
		// After the selection page confirms, the favorites grid is rebuilt from the updated store,
		// whichever block was being shown.
		if (msg.id == BlockSelectFragment.selectionChangedMsg) {
			showBlockChildren(favoritesBlock);
		} else {
			super.handleMsg(msg);
		}
	}

	@Override
	public void loadData() {
		// childAdapter is null until a block other than favorites has been shown; the exception
		// this causes is swallowed, so the refresh then does nothing.
		try {
			childAdapter.getRepository().refresh();
		} catch (Exception e) {

		}
	}

	@Override
	public void onDataLoaded() {
		if (childAdapter != null) {
			childAdapter.getRepository().flushPage();
			childAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initRefresh() {
		super.initRefresh();
		listView = (ListView) findViewById(R.id.lstYuleBlock);
		radioGroup = (RadioGroup) findViewById(R.id.rdoGroup);
		blockRadio = (RadioButton) findViewById(R.id.rdoBlock);
		blockGrid =  (GridLayout) findViewById(R.id.gridLayout);
		stage = findViewById(R.id.yuleBlockStage);
		this.setPageTitle(R.string.yule);
		radioGroup.setOnCheckedChangeListener(this);
		// yuleBlocks is static, so on a later visit it already has entries and the blocks are
		// built at once.
		if (yuleBlocks.size() < 1) {
			new CacheClearTask(this).execute(new Void[0]);
		} else {
			loadBlocks();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		updateStageVisibility();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.hs_pg_yule,
				container, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// One handler serves both the block column and the child list: PictureInfo rows show that
		// block and start a "slide" task, while Info rows open a CommentDetailPage in place of
		// this page.
		Object object = parent.getItemAtPosition(position);
		if (object instanceof PictureInfo) {
			PictureInfo sort = (PictureInfo) object;
			showBlockChildren(sort);
			BackgroundTasks.execute("yule", "slide", sort.getId());
		} else if (object instanceof Info) {
		    CommentDetailPage detailPage = new CommentDetailPage().withInfo(this,(Info)object);
		    replaceRootPage(detailPage);
		}

	}

}
