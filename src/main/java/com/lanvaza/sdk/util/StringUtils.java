/*
 * Static helpers for Android apps: thumbnail decoding, a lookup of a local IP address, relative
 * time text with Chinese units, hashing of object keys, toasts, package checks, file-type checks
 * by extension and dp-to-pixel conversion. The only shared state is the static MessageDigest,
 * which initDigest creates lazily; hashKey synchronizes on it because MessageDigest instances are
 * not thread-safe.
 */
package com.lanvaza.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Log;
import android.widget.Toast;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
  private static MessageDigest digest;

  public static Bitmap decodeThumbnail(String path, int w, int h) {
    BitmapFactory.Options opts = new BitmapFactory.Options();
    // Reads only the image size into opts, so no pixels are decoded; w and h must be positive or
    // the ratio divisions throw ArithmeticException.
    opts.inJustDecodeBounds = true;
    Bitmap bmp = BitmapFactory.decodeFile(path, opts);
    opts.inJustDecodeBounds = false;
    final int height = opts.outHeight;
    final int width = opts.outWidth;
    // Taking the smaller ratio keeps the decoded image at least w by h; for example, 4000x3000 to
    // 200x200 gives ratios 20 and 15, so 15 is used.
    final int widthRatio = width / w;
    final int heightRatio = height / h;
    final int sampleSize = (widthRatio < heightRatio) ? widthRatio : heightRatio;
    // An image smaller than the target gives ratio 0, which is raised to 1, meaning no
    // subsampling.
    opts.inSampleSize = (sampleSize > 0) ? sampleSize : 1;
    bmp = BitmapFactory.decodeFile(path, opts);
    // Center-crops and scales the decoded bitmap to exactly w by h and recycles the intermediate
    // bitmap.
    return ThumbnailUtils.extractThumbnail(bmp, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
  }

  public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
    Bitmap bitmap = null;
    bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
    // A video that yields no frame returns null before any scaling.
    if (bitmap == null) return null;
    System.out.println("w" + bitmap.getWidth());
    System.out.println("h" + bitmap.getHeight());
    bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    return bitmap;
  }

  public static String getLocalIpAddress() {
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress()) {
            // Returns the first non-loopback address in interface enumeration order, which may be
            // IPv4 or IPv6; null means none was found or the interfaces could not be listed.
            return inetAddress.getHostAddress().toString();
          }
        }
      }
    } catch (SocketException ex) {
      Log.e("getLocalIpAddress", ex.toString());
    }
    return null;
  }

  public static String formatTime(long timeMillis) {
    return formatRelativeTime(timeMillis, "yyyy-MM-dd HH:mm");
  }

  public static String formatRelativeTime(long timeMillis, String format) {
    String msg;
    // Seconds elapsed; a future timestamp makes this negative, and the clamp below then gives
    // "1秒前".
    long time = (System.currentTimeMillis() - timeMillis) / 1000;
    // More than two hours ago is formatted as a date. Later times become relative text; for
    // example, 5,400,000 ms ago gives "1小时30分钟前".
    if (time > 3600 * 2) {
      msg = new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timeMillis));
    } else {
      String unit = "秒";
      String remainderUnit = "";
      long remainder = 0;
      if (time >= 60) {
        time = time / 60;
        unit = "分钟";
        if (time >= 60) {
          remainder = time % 60;
          time = time / 60;
          unit = "小时";
          remainderUnit = "分钟";
          if (time >= 24) {
            remainder = time % 24;
            time = time / 24;
            unit = "天";
            remainderUnit = "小时";
            if (time >= 31) {
              remainder = time % 31;
              time = time / 31;
              unit = "个月";
              remainderUnit = "天";
              if (time >= 12) {
                remainder = time % 12;
                time = time / 12;
                unit = "年";
                remainderUnit = "个月";
              }
            }
          }
        }
      }

      // Exactly now reads "1秒前", not "0秒前"; at exactly 7200 seconds the cascade gives 2 hours with
      // remainder 0, so "2小时前".
      if (time < 1) time = 1;
      if (remainder < 0) remainder = 0;

      if (remainder != 0) {
        msg = time + unit + remainder + remainderUnit + "前";
      } else {
        msg = time + unit + "前";
      }
    }
    return msg;
  }

  public static String formatDate(long timeMillis, String format) {
    return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timeMillis));
  }

  public static String hashKey(Object obj) {
    initDigest();
    byte[] sha1hash = null;
    // The shared digest must not be used by two threads at once; digest() also resets it for the
    // next caller.
    synchronized (digest) {
      digest.update(obj.toString().getBytes());
      sha1hash = digest.digest();
    }
    BigInteger bi = new BigInteger(1, sha1hash);
    // The positive signum keeps the value unsigned; toString(16) drops leading zeros, so an odd
    // length gets one "0" in front, for example "a3f" becomes "0a3f".
    String result = bi.toString(16);
    if (result.length() % 2 != 0)
      return "0" + result;
    return result;
  }

  public static void showToast(Context ctx, int msg) {
    // A null context, as the InputValidator is* checks pass, shows nothing.
    if (ctx != null)
    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
  }
  public static boolean isPackageInstalled(Context ctx, String pkgName) {
    boolean result = false;
    PackageManager pm = ctx.getPackageManager();
    try {
      PackageInfo info = pm.getPackageInfo(pkgName, 0);
      // An uninstalled package throws NameNotFoundException and yields false.
      result = (info != null);
    } catch (PackageManager.NameNotFoundException e) {
    }
    return result;
  }

  public static boolean isEmpty(String str) {
    // The literal text "null" counts as empty, while whitespace such as " " does not.
    return str == null || str.length() <  1 || "null".equals(str);
  }
  public static String getString(final Context ctx, int id) {
    return ctx.getResources().getString(id);
  }

  /**
   * Being static synchronized, concurrent first calls create only one digest; SHA-1 is preferred,
   * MD5 is the fallback, and if neither exists a RuntimeException is thrown.
   */
  private static synchronized void initDigest() {
    if (digest == null) {
      try {
        digest = MessageDigest.getInstance("SHA-1");
      } catch (NoSuchAlgorithmException e) {
        try {
          digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e0) {
          RuntimeException e1 = new RuntimeException("No available hashing algorithm");
          e1.initCause(e0);
          throw e1;
        }
      }
    }
  }

  public static void showText(Context ctx, String msg) {
    // Unlike showToast, this has no null check on ctx.
    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
  }

  /** A random hex text, e.g. a request nonce. */
  public static String randomString() {
    // Always 32 lowercase hex characters, the random UUID without its four dashes.
    return UUID.randomUUID().toString().replace("-", "");
  }

  public static boolean isVideoFile(String str) {
    // Case-insensitive and anchored; at least one character must come before the dot, so "a.MP4"
    // matches and ".mp4" does not.
    Pattern pattern = Pattern.compile("[\\S\\s]+\\.(mp4|3gp|rm|rmvb|avi|flv|mov)$",Pattern.CASE_INSENSITIVE);  //每个类的实例都可以用于多个匹配
    Matcher matcher = pattern.matcher(str);
    return matcher.matches();
  }

  public static int dipToPx(Context ctx, int value) {
    float d = ctx.getResources().getDisplayMetrics().density;
    // Truncates toward zero; for example, 3 dp at density 1.5 gives 4.
    return (int)(value * d);
  }

  public static boolean isImageFile(String str) {
    // Same rules as isVideoFile for the image extensions; the pattern is compiled on every call.
    Pattern pattern = Pattern.compile("[\\S\\s]+\\.(jpg|jpeg|png|bmp|gif)$",Pattern.CASE_INSENSITIVE);  //每个类的实例都可以用于多个匹配
    Matcher matcher = pattern.matcher(str);
    return matcher.matches();
  }
}
