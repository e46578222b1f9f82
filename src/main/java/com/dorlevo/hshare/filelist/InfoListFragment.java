/*
 * Shows a paged list of Info records in a refreshable list page and opens a comment detail page
 * when a row is tapped. configure must be called before the fragment's activity is created,
 * because onActivityCreated builds the adapter from the request and title that configure stores.
 * After that, loadData refreshes the adapter's repository, and onDataLoaded flushes the fetched
 * page into the adapter and redraws the list.
 */
package com.dorlevo.hshare.filelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvaza.sdk.api.PagedRequest;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.RefreshablePage;

public class InfoListFragment extends RefreshablePage implements AdapterView.OnItemClickListener {

    private PagedRequest request;
    private String title;
    private InfoAdapter adapter;

    /**
     * Stores the request and title for onActivityCreated and returns this so the call can be
     * chained after construction; if it is never called, both fields stay null.
     */
    public InfoListFragment configure(FragmentMessageHandler messageHandler, PagedRequest request, String title) {
        super.init(messageHandler);
        this.request = request;
        this.title = title;
        return this;
    }

    @Override
    public void loadData() {
        // Any exception from the refresh is printed and swallowed, so a failed load does not
        // propagate out of the refresh cycle.
        try {
            adapter.getRepository().refresh();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataLoaded() {
        // The page is flushed before notifyDataSetChanged so the ListView redraws with the newly
        // loaded rows.
        adapter.getRepository().flushPage();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setPageTitle(title);

        // loadData and onDataLoaded both dereference adapter, so they depend on this line having
        // already run.
        adapter = new InfoAdapter(this, request);
        ListView lv = (ListView) getRefreshableView();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        // Scrolls to the adapter's start index, passing the page size as the pixel offset from the
        // top of the list.
        lv.setSelectionFromTop(adapter.getStartIndex(), adapter.getPageSize());

        // With no rows yet, the first load starts after a short delay.
        if (adapter.getCount() < 1)
            startRefreshDelayed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hs_pg_info, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's record comes from the list's adapter, which is the one set in
        // onActivityCreated.
        Info info = (Info) parent.getItemAtPosition(position);

        CommentDetailPage page = new CommentDetailPage().withInfo(this, info);
        replaceRootPage(page);
    }
}
