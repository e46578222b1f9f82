/*
 * Holds the process-wide list of upload and download tasks, runs them on a three-thread pool, and
 * listens for their end to show a toast. Adding a task submits it, and removing one detaches,
 * dequeues and cancels it. saveState and restoreState keep the list per logged-in user in
 * SharedPreferences as a JSON array of task JSON strings. Restoring resubmits any unfinished
 * tasks.
 */
package com.lanvaza.sdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;
import android.widget.Toast;

import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.UserSession;

import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lanvaza.sdk.disk.FileDownloadTask;
import com.lanvaza.sdk.disk.TaskListener;
import com.lanvaza.sdk.disk.TransferTask;
import com.lanvaza.sdk.disk.UploadTask;

/**
 * 传输任务管理器
 * 
 */
public class TransferTaskManager extends ItemList implements TaskListener {

	private ThreadPoolExecutor executor;

	/**
	 * volatile lets the unsynchronized check in getInstance see a fully built instance.
	 * ensureInstance checks again under the class lock, so only one instance is created.
	 */
	private static volatile TransferTaskManager instance = null;

	private TransferTaskManager() {
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);// 最多三个并发任务
	}

	public static TransferTaskManager getInstance() {
		if (null == instance) {
			ensureInstance();
		}
		return instance;
	}

	private synchronized static void ensureInstance() {
		if (null == instance) {
			instance = new TransferTaskManager();
		}
	}

	/** 提交任务 */
	public void submit(TransferTask task) {
		task.setListener(this);
		executor.submit(task);
		// Calls super because this class overrides add to call submit, which would otherwise
		// recurse.
		super.add(task);
	}

	@Override
	public boolean remove(Serializable item) {
		return removeTask((TransferTask) item);
	}

	public void saveState() {
		if (UserSession.isLoggedIn()) {
			SharedPreferences settings = HttpHelper.getContext()
					.getSharedPreferences(TransferTaskManager.class.getName(),
							Context.MODE_PRIVATE);
			Editor edit = settings.edit();
			// The key is the user's uid plus trans_task, the same key restoreState reads.
			boolean saved = edit.putString(
					UserSession.getCurrentUser().getUid() + "trans_task",
					toString()).commit();
			Log.v("trans_task", new StringBuilder().append(saved).toString());
		}
	}

	@Override
	public void add(Serializable item) {
		submit((TransferTask) item);
	}

	/** 移除任务 */
	public boolean removeTask(TransferTask task) {
		// This check is false only for null, because the parameter is already a TransferTask.
		if (!(task instanceof TransferTask))
			return false;
		task.setListener(null);
		// executor.remove drops the task only if it is still queued, and cancel is called either
		// way.
		executor.remove(task);
		task.cancel();
		return super.removeItem(task);
	}

	public void restoreState() {
		// clear only drops entries, so tasks from an earlier session are not cancelled here.
		clear();
		if (!UserSession.isLoggedIn())
			return;
		try {
			SharedPreferences settings = HttpHelper.getContext()
					.getSharedPreferences(TransferTaskManager.class.getName(),
							Context.MODE_PRIVATE);
			String json = settings.getString(UserSession.getCurrentUser()
					.getUid() + "trans_task", "[]");
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject task = new JSONObject(arr.getString(i));
				TransferTask transferTask;
				// tasktype 1 restores an upload, and any other value, including a missing one,
				// restores a download.
				if (task.optInt("tasktype") == 1)
					transferTask = UploadTask.fromJson(task);
				else
					transferTask = FileDownloadTask.fromJson(task);
				// Finished tasks are skipped, and an exception on any entry stops the remaining
				// entries from loading.
				if (transferTask != null && !transferTask.isFinished())
					submit(transferTask);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onTaskUpdated(TransferTask task) {
	}

	@Override
	public void onTaskEnded(TransferTask task) {
		// Other kinds of task end show no toast.
		if (task.isError() || task.isFinished()) {
			String message = "《" + task.getName() + "》"
					+ (task instanceof UploadTask ? "上传" : "下载")
					+ (task.isError() ? "失败" : "成功");
			Toast.makeText(HttpHelper.getContext(), message,
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void clear() {
		// Uses removeItem directly, so tasks are neither cancelled nor detached from this
		// listener.
		while (size() > 0) {
			removeItem(get(0));
		}
	}

	@Override
	public String toString() {
		// One string element per task (its own JSON text), as restoreState reads them.
		JSONArray tasks = new JSONArray();
		for (Object task : getItems())
			tasks.put(task.toString());
		return tasks.toString();
	}
}
