package com.lanvaza.sdk.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class ChannelUtils {
  private static String cachedId;
  
  public static String getDeviceId(Context ctx) {
    // Only a successful computation is cached, so a call that returned "not_found" is retried next
    // time. Because of isEmpty, a cached literal "null" also counts as absent.
    if (!StringUtils.isEmpty(ChannelUtils.cachedId)) {
      return ChannelUtils.cachedId;
    }
    String deviceId = "not_found";
    try {
      TelephonyManager telManager = (TelephonyManager)ctx.getSystemService("phone");
      String telId = telManager.getDeviceId();
      if (telId == null) {
        telId = "";
      }

      String simId = telManager.getSimSerialNumber();
      if (simId == null) {
        simId = "";
      }

      String androidId = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
      if (androidId == null) {
        androidId = "";
      }
      
      // This is the fallback when all three identifiers are empty.
      ChannelUtils.cachedId = InstallationId.getInstallationId(ctx);
      if (!telId.equals("") || !simId.equals("") || !androidId.equals("")) {
        long largeLong = androidId.hashCode();
        long smallLong = telId.hashCode();
        long hi = smallLong << 32;
        // A negative simId hash sign-extends and overwrites the telId bits in the high word.
        long lo = hi | simId.hashCode();
        UUID deviceUuid = new UUID(largeLong, lo);
        ChannelUtils.cachedId = deviceUuid.toString();
        
      }
      
      Log.v("DeviceId", ChannelUtils.cachedId);
      deviceId = ChannelUtils.cachedId;
    }
    catch (SecurityException e) {
      // Without the phone-state permission the installation id stands in, as when no identifier
      // is found.
      ChannelUtils.cachedId = InstallationId.getInstallationId(ctx);
      deviceId = ChannelUtils.cachedId;
    }
    catch (Exception localException) {
    }
    
    return deviceId;
  }
  
  
}
