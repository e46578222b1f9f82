/*
 * Uploads one local file into a disk folder on a worker thread. run drives doUpload. doUpload
 * hashes the file into a file id unless a restored one exists, asks the server for an upload
 * target, then streams the file through a PictureClient from the byte offset the server reports,
 * so an interrupted upload resumes. cancel tears down the hasher, connection, stream and worker
 * thread. Failures other than ApiException are retried with exponential backoff, and toString and
 * fromJson round-trip the task as JSON.
 */
package com.lanvaza.sdk.disk;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.transport.LongPayload;
import com.lanvaza.sdk.transport.PictureClient;
import com.lanvaza.sdk.util.FileHasher;
import com.lanvaza.sdk.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/* 上传任务. */
public class UploadTask extends TransferTask {
  private File file;
  private String parentId;
  private String folderName;
  private String fileId;
  private boolean hashing;
  private transient FileHasher hasher;
  private transient PictureClient uploader;
  private transient FileInputStream inputStream;
  private transient String nsid;
  /**
   * The thread currently inside run, kept so cancel can stop it.
   */
  private Thread worker;
  /**
   * Never reset, so the six retries are shared across the whole life of the task.
   */
  private int retryCount;

  public UploadTask(String parentId, String folderName, File file) {
    super(file.getName());
    this.parentId = parentId;
    this.folderName = folderName;
    this.file = file;
    retryCount = 0;
  }

  /**
   * Restored tasks start cancelled, so they stay idle until start clears the flag.
   */
  public static UploadTask fromJson(JSONObject jInfo) {
    UploadTask result = new UploadTask(jInfo.optString("pid"),
        jInfo.optString("foldernm"),
        new File(jInfo.optString("localpath")));
    // cancel returns early for finished tasks, but markFinished already set cancelled, so every
    // restored task starts cancelled.
    result.markFinished(jInfo.optBoolean("finish"));
    result.setFileId(jInfo.optString("fileid"));
    result.cancel();
    return result;
  }

  private void setFileId(String value) {
    fileId = value;
  }

  /**
   * 文件上传主要过程.
   * @return 是否上传成功.
   * @throws ApiException
   *           生成的异常.
   * @throws IOException
   *           生成的异常.
   * @throws JSONException
   *           生成的异常.
   */
  private boolean doUpload() throws ApiException, IOException, JSONException {
    onTaskUpdated();

    // The hashing flag switches getStatusText; a persisted fileId skips hashing on a restart.
    if (StringUtils.isEmpty(fileId)) {
      hashing = true;
      hasher = new FileHasher();
      fileId = hasher.hash(file);
      hasher = null;
      hashing = false;
    }

    // Catches a cancel that arrived during hashing before any network traffic.
    if (cancelled) {
      state = TaskState.WAITING;
      return false;
    }

    // 询问上传地址
    JSONObject jParam = new JSONObject();
    jParam.accumulate("pid", this.parentId);
    jParam.accumulate("nm", this.folderName);
    String fileName = this.file.getName();
    // Takes the extension including its dot. "photo.jpg" gives ".jpg", an fn of current millis
    // plus ".jpg", and the title "photo". "README" gives no extension and the title "README",
    // while ".bashrc" gives the extension ".bashrc" and an empty title.
    String extension = fileName.lastIndexOf(".") != -1
        ? fileName.substring(fileName.lastIndexOf(".")) : "";
    jParam.accumulate("fn", System.currentTimeMillis() + extension);
    jParam.accumulate("fid", fileId);
    if (fileName.lastIndexOf(".") != -1) {
      jParam.accumulate("title", fileName.substring(0, fileName.lastIndexOf(".")));
    } else {
      jParam.accumulate("title", fileName);
    }
    jParam.accumulate("size", this.file.length());
    JSONObject jResult = HttpHelper
        .requestJson("m=disk&a=getuploadurl", jParam.toString());
    JSONObject jData = jResult.getJSONObject("data");
    // A result of -3 ends the upload as successful without sending any bytes, and run then sets
    // progress to 100.
    if (jData.optInt("result") == -3) {
      // 结果为 -3 时直接使用返回的 nsid
      nsid = jData.optString("nsid");
      return true;
    }
    String sessionId = jData.getString("sessionId");
    String serverIp = jData.getString("serverIP");
    int port = jData.getInt("port");
    uploader = new PictureClient();
    uploader.connect(serverIp, port);
    uploader.sendSession(sessionId);

    // The first reply must report success. Otherwise an ApiException is thrown, which run does not
    // retry.
    LongPayload payload = uploader.receiveUntilComplete();
    if (payload == null || !payload.isSuccess()) {
      throw new ApiException(-994, (payload == null ? "" : payload.getValue())
          + "");
    }
    // The second reply carries how many bytes the server already holds. For example, 40960 skips
    // that many bytes locally and sends the rest in 20 KiB chunks.
    payload = uploader.receiveUntilComplete();
    long loadedBytes = payload.getLongValue();
    // 读取文件内容
    int readed;
    byte[] buf = new byte[20 * 1024];
    inputStream = new FileInputStream(file);
    inputStream.skip(loadedBytes);
    while (loadedBytes < file.length()) {
      readed = inputStream.read(buf);
      if (readed <= 0) {
        break;
      }
      uploader.write(buf, 0, readed);
      loadedBytes += readed;
      // Multiplies before dividing in long arithmetic: 20480 of 81920 bytes gives 25. An empty
      // file never enters the loop, so no division by zero occurs.
      progress = (int) ((loadedBytes * 100) / file.length());
      onTaskUpdated();
      // Cancellation is checked after each chunk. The task returns to WAITING and keeps fileId, so
      // a later start resumes.
      if (cancelled) {
        state = TaskState.WAITING;
        uploader.close();
        inputStream.close();
        return false;
      }
    }
    uploader.endBody();
    // 关闭连接
    boolean result = uploader.getBodyReply().isSuccess();
    uploader.close();
    inputStream.close();
    if (result) {
      nsid = uploader.getBodyReply().getStringValue();
    } else {
      throw new ApiException(-994, uploader
          .getBodyReply().getValue()
          + "");
    }
    return result;
  }

  public String getNsid() {
    return nsid;
  }

  /** 当前阶段：先校验（计算文件特征码），再传输 */
  public String getStatusText() {
    return hashing ? "正在校验文件，请稍候…" : "上传文件中，请稍候…";
  }

  @Override
  public String getPath() {
    return this.file.getAbsolutePath();
  }

  @Override
  public void cancel() {
    // A finished upload ignores cancel, so its state stays FINISHED.
    if (isFinished()) {
      return;
    }
    super.cancel();
    if (hasher != null) {
      hasher.cancel();
      hasher = null;
    }
    if (uploader != null) {
      uploader.close();
      uploader = null;
    }
    try {
      if (inputStream != null) {
        inputStream.close();
      }
    } catch (Exception e) {
    }

    try {
      if (worker != null) {
        // Forcibly stops the thread recorded by run; any exception from this is ignored.
        worker.stop();
      }
      worker = null;
    } catch (Exception e) {
    }
    hashing = false;
    state = TaskState.WAITING;
  }

  @Override
  public void run() {
    // A finished task returns without calling onTaskEnded.
    if (isFinished()) {
      return;
    }
    worker = Thread.currentThread();
    error = null;
    // A task still flagged cancelled, such as a freshly restored one, returns here without
    // reporting to the listener.
    if (cancelled) {
      if (state != TaskState.FINISHED) {
        state = TaskState.WAITING;
      }
      return;
    }
    state = TaskState.RUNNING;
    try {
      if (doUpload()) {
        progress = 100;
        state = TaskState.FINISHED;
        onTaskUpdated();
        // A new upload changes the user's space stats, so the current user's info is marked stale.
        UserSession.getCurrentUser().markNeedsRefresh();
      }
    } catch (Exception e) {
      error = e;
    } finally {
      try {
        if (uploader != null) {
          uploader.close();
        }
      } catch (Exception ee) {
      }
      uploader = null;
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (Exception ee) {
      }
      inputStream = null;
    }

    // Failures other than ApiException are retried up to six times after waits of 1, 2, 4, 8, 16
    // and 32 seconds (2^retryCount × 1000 ms), by re-entering run recursively. Anything else, or a
    // seventh failure, sets ERROR.
    if (error != null) {
      // 重新上传
      if (retryCount < 6 && !(error instanceof ApiException)) {
        try {
          Thread.sleep((long) (Math.pow(2, retryCount) * 1000));
        } catch (Exception e) {
        }
        ++retryCount;
        run();
        return;
      } else {
        state = TaskState.ERROR;
      }
    }
    // Also fires when doUpload returned false after a cancel, with the state left at WAITING.
    onTaskEnded();
  }

  @Override
  public String toString() {
    // Empty pid, folder name and fileid are omitted, and fromJson's optString turns their absence
    // back into empty strings.
    JSONObject result = new JSONObject();
    try {
      result.accumulate("tasktype", 1);
      result.accumulate("localpath", getPath());
      if (!StringUtils.isEmpty(parentId)) {
        result.accumulate("pid", parentId);
      }
      if (!StringUtils.isEmpty(folderName)) {
        result.accumulate("foldernm", folderName);
      }
      if (!StringUtils.isEmpty(fileId)) {
        result.accumulate("fileid", fileId);
      }
      result.accumulate("finish", isFinished());
    } catch (Exception e) {
    }
    return result.toString();
  }
}
