/*
 * Downloads one file over HTTP into a local file and reports progress through the TransferTask
 * callbacks. It resumes from the bytes already on disk by sending a Range header. run picks a path
 * under the public Downloads folder when none is known, works out the total size once, then
 * appends or rewrites depending on the reply code. It ends in FINISHED, WAITING or ERROR. toString
 * saves a task as JSON, and fromJson rebuilds it and calls cancel on it.
 */
package com.lanvaza.sdk.disk;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.lanvaza.sdk.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class FileDownloadTask extends TransferTask {
	private String url;
	private File localFile;
	private String fileId;
	private long totalLength;

	public FileDownloadTask(String filename, String url, String fileId) {
		super(filename);
		this.url = url;
		this.progress = 0;
		this.localFile = null;
		this.fileId = fileId;
		this.totalLength = 0L;
	}

	private FileDownloadTask(String filename, String url, String localpath,
			String fileId) {
		super(filename);
		this.url = url;
		this.progress = 0;
		if ((localpath != null) && (!localpath.equals("")))
			this.localFile = new File(localpath);
		else {
			this.localFile = null;
		}
		this.fileId = fileId;
		this.totalLength = 0L;
	}

	public static FileDownloadTask fromJson(JSONObject json) {
		FileDownloadTask task = new FileDownloadTask(json.optString("title"),
				json.optString("fileurl"), json.optString("localpath"),
				json.optString("fileid"));
		task.markFinished(json.optBoolean("finish"));
		task.cancel();
		return task;
	}

	public String getFileId() {
		return fileId;
	}

	public void setTotalLength(long length) {
		this.totalLength = length;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String getPath() {
		return localFile == null ? "" : localFile.getAbsolutePath();
	}

	@Override
	public void run() {
		try {
			// A cancelled task does not download; an unfinished one drops back to WAITING and a
			// finished one stays FINISHED.
			if (cancelled) {
				if (state != TaskState.FINISHED) {
					state = TaskState.WAITING;
				}
				return;
			}
			state = TaskState.RUNNING;
			if (localFile == null) {
				// download file path in SDCard
				int i = getName().lastIndexOf(".");
				String name = fileId;
				if (i > 0) {
					name += getName().substring(i);
				}
				String path = Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS).toString()
						+ "/lanvaza/" + name;

				localFile = new File(path);
				// Parent folders and an empty file are created so that localFile.length() below is
				// 0 on a fresh download and the range starts at byte 0.
				if (!localFile.getParentFile().exists())
					localFile.getParentFile().mkdirs();
				if (!localFile.exists()) {
					localFile.createNewFile();
				}
				onTaskUpdated();
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Asks only for the bytes after those already on disk, which is what lets an
			// interrupted download resume.
			conn.setRequestProperty("Range", "bytes=" + localFile.length()
					+ "-");
			// Total is computed once as remaining bytes plus bytes on disk, e.g. 6000 + 4000 =
			// 10000, and reused on later resumes; a whole body (200, range ignored) is the total.
			if (totalLength < 1L)
				totalLength = (conn.getContentLength() + (conn.getResponseCode()
						== HttpURLConnection.HTTP_PARTIAL ? localFile.length() : 0));
			// A file that is already complete ends here with progress 100, without reading the
			// body.
			if (totalLength == localFile.length()) {
				progress = 100;
				state = TaskState.FINISHED;
				conn.disconnect();
				onTaskEnded();
				return;
			}
			InputStream in = conn.getInputStream();

			// Appends only to a partial answer (206); a server that ignores the range sends the whole
			// file, which replaces the partial one.
			OutputStream os = new FileOutputStream(localFile,
					conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL);
			byte[] buff = new byte[10240];
			int readLen = 0;
			Log.v("DownloadTask", "content len: " + totalLength
					+ "; file length: " + localFile.length());
			while (true) {
				readLen = in.read(buff);
				if (readLen == -1) {
					break;
				}
				os.write(buff, 0, readLen);
				// Progress is the share of the total now on disk, e.g. 2500 of 10000 bytes gives
				// 25.
				progress = (int) (localFile.length() * 100.0D / totalLength);
				onTaskUpdated();
				// Cancelling mid-stream keeps the partial file and moves to WAITING; returning
				// here skips onTaskEnded.
				if (cancelled) {
					in.close();
					os.flush();
					os.close();
					conn.disconnect();
					state = TaskState.WAITING;
					return;
				}
			}
			in.close();
			os.flush();
			os.close();
			conn.disconnect();
			progress = 100;
			if ((localFile != null) && (localFile.exists())) {
				Uri uri = Uri.fromFile(localFile);
				HttpHelper.getContext().sendBroadcast(
						new Intent(
								"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
								uri));
			}
			state = TaskState.FINISHED;
		} catch (Exception e) {
			state = TaskState.ERROR;
		}
		onTaskEnded();
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			// These keys match the ones fromJson reads back; tasktype 2 is written along with
			// them.
			json.accumulate("tasktype", Integer.valueOf(2));
			json.accumulate("title", getName());
			json.accumulate("fileurl", getUrl());
			json.accumulate("localpath", getPath());
			json.accumulate("finish", Boolean.valueOf(isFinished()));
			json.accumulate("fileid", fileId);
		} catch (Exception localException) {
		}
		return json.toString();
	}
}
