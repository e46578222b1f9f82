/*
 * Handles a tap on an Info record's attached files. A single file is opened directly; with
 * several, they are shown in a batch image list page along with the given index. It reaches the
 * hosting page through the adapter's fragment field.
 */
package com.dorlevo.hshare.infolist;

import android.view.View;

import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.disk.Info;
import com.dorlevo.hshare.page.BatchImageListDialog;

class FileClickListener implements View.OnClickListener {

    final InfoAdapter adapter;

    private Info info;
    private int index;

    public FileClickListener(InfoAdapter adapter, Info item, int index) {
        this.adapter = adapter;
        this.info = item;
        this.index = index;

    }

    @Override
    public void onClick(View v) {
        // Does nothing when info or its file list is null or empty.
        if (info != null && info.getFiles() != null && info.getFiles().size() >= 1) {
            if (info.getFiles().size() == 1) {
                adapter.fragment.openNetFile((FileItem) info.getFiles().get(0));
            }
            else {
                // index is passed through to the dialog together with the file list; InfoAdapter
                // creates this listener with 0.
                BatchImageListDialog dialog = new BatchImageListDialog().setup(adapter.fragment, info, info.getFiles(), index);
                adapter.fragment.replaceRootPage(dialog);
            }
        }
    }
}
