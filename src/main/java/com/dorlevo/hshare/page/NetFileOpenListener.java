/*
 * Opens one FileItem through BatchImageDialog.openNetFile when its play overlay is tapped; the
 * file is fixed when the page is built.
 */
package com.dorlevo.hshare.page;

import android.view.View;

import com.lanvaza.sdk.disk.FileItem;

class NetFileOpenListener implements View.OnClickListener {

	final BatchImageDialog host;
	private FileItem netFile;

	/**
	 * 网盘文件打开事件监听器。
	 */
	public NetFileOpenListener(BatchImageDialog host, FileItem netFile) {
		this.host = host;
		this.netFile = netFile;
	}

	/**
	 * 启动事件。
	 */
	@Override
	public void onClick(View v) {
		host.openNetFile(netFile);
	}
}
