/*
 * Checks network reachability and the SIM operator, and reads and changes the phone's preferred
 * APN through the telephony carriers content provider. setNetAPN does nothing if the preferred APN
 * already equals the requested name. Otherwise checkNetAPN finds a carrier row whose apn contains
 * it and stores its _id in APNSet_Id, and SetDefaultAPN makes that id preferred. addCMNETAPN can
 * insert a carrier row for a network type code. Most methods catch exceptions, print them and
 * return false or -1.
 */
package elnofen.tool;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

public class VPNSetting {
  public final Uri APN_TABLE_URI = Uri.parse("content://telephony/carriers");
  public final Uri PREFERRED_APN_URI = Uri
    .parse("content://telephony/carriers/preferapn");
  final String[] strAPN = { "cmnet", "uninet", "3gnet", "ctnet" };
  /**
   * Written by checkNetAPN only when a match is found, and read by setNetAPN right after.
   */
  int APNSet_Id;
  Cursor cursor_current;
  /**
   * The preferred row's _id, recorded by getDefaultAPN when it already matches.
   */
  String mobileInitalAPNSet_Id;
  
  /*
   * 判断是否有可用的数据网络
   */
  public boolean isConnection(Context context) {
    try {
      ConnectivityManager conManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = null;
      if (conManager != null)
        networkInfo = conManager.getActiveNetworkInfo();
      else
        return false;
      if (networkInfo != null) {
        // A null active network falls through to false, as does a missing ConnectivityManager.
        return (networkInfo.isAvailable());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return false;
  }

  /*
   * 获得SIM卡的类型 0.移动 1.联通2G 2.联通3G 3.电信 -1.未知
   */
  public int getSim(Context context) {
    try {
      TelephonyManager telManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
   
      String operator = telManager.getSimOperator();
      int type = telManager.getNetworkType();

      if(operator != null){
        // Each operator string maps to a fixed return code. For "46001" the network type picks 1
        // for EDGE or 2 for UMTS or HSDPA, and any other type falls through to -1.
        if(operator.equalsIgnoreCase("46000") || operator.equalsIgnoreCase("46002") || operator.equalsIgnoreCase("46007"))
        {
          return 0;
        }else if(operator.equalsIgnoreCase("46001")){
          if (type == TelephonyManager.NETWORK_TYPE_EDGE) {
              return 1;
             }else if (type == TelephonyManager.NETWORK_TYPE_UMTS || type == TelephonyManager.NETWORK_TYPE_HSDPA) {
              return 2;
             } 
        }else if (operator.equalsIgnoreCase("46003")) {
          return 3;
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return -1;
  }
  
  /*
   * 判断Wifi是否可用
   */
  public boolean isWifiCon(Context context) {
    try {
      ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
      if(cm != null){
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // With no active network ni is null; the exception that follows is caught, and the method
        // returns false.
        if(ni.getTypeName().equalsIgnoreCase("WIFI")){
          return true;
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return false;
  }
  
  /*
   * 检查手机和网络的基本状态
   */
  public boolean isSetOK(Context context) {
    try {
      if (!isConnection(context))
        return false;
      isWifiCon(context);
      return true;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return false;
  }

  /*
   * 查找是否存在相应的APN设置
   */
  boolean checkNetAPN(Context context, String strType) {
    ContentResolver cr = context.getContentResolver();
    int i = 0;
    Cursor cursor_need = cr.query(APN_TABLE_URI, null, null, null, null);
    if (cursor_need != null) {
      // Stops at the first row whose apn contains strType as a substring, not an exact match.
      while (cursor_need.moveToNext()) {
        String APNChar = cursor_need.getString(cursor_need
          .getColumnIndex("apn"));
        if (APNChar.indexOf(strType) == -1)
          continue;
        else
          break;
      }
    } else
      return false;

    // After a full pass with no match, or on an empty table, the cursor is past the last row, and
    // that is how a miss is told apart from a break.
    if (cursor_need.isAfterLast()) {
      cursor_need.close();
      return false;
    } else {
      i = Integer.parseInt(cursor_need.getString(cursor_need
        .getColumnIndex("_id")));
    }
    cursor_need.close();

    APNSet_Id = i;
    return true;
  }

  /*
   * 强制设置APN
   */
  public void setNetAPN(Context context, String strType,boolean iswait) {
    try {
      // Exact-match check on the current preferred APN; if it already matches, no write is made.
      if (getDefaultAPN(context, strType)) {
        return;
      }

      if (!checkNetAPN(context, strType))
        return;

      // Relies on APNSet_Id having just been set by the successful checkNetAPN call.
      SetDefaultAPN(context, APNSet_Id,iswait);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /*
   * 按照网络类型新增APN
   */
  int addCMNETAPN(Context context, int netType) {
    ContentResolver cr = context.getContentResolver();
    ContentValues cv = new ContentValues();
    // Codes follow getSim's return values. Case 3 falls into default, which only breaks, and any
    // other code inserts a row with no values.
    switch (netType) {
    case 0:
      cv.put("name", "CMNET");
      cv.put("apn", "cmnet");
      break;
    case 1:
      cv.put("name", "UNNET");
      cv.put("apn", "uninet");
      break;
    case 2:
      cv.put("name", "3GNET");
      cv.put("apn", "3gnet");
      break;
    case 3:
      cv.put("name", "CTNET");
      cv.put("apn", "ctnet");
      cv.put("proxy", "10.0.0.200");
      cv.put("port", "80");
    default:
      break;
    }

    Cursor c = null;
    try {
      // The new row is queried back to read its generated _id; 0 is returned when the insert
      // yields no uri or an SQLException occurs.
      Uri newRow = cr.insert(APN_TABLE_URI, cv);
      if (newRow != null) {
        c = cr.query(newRow, null, null, null, null);
        int idIndex = 0;
        idIndex = c.getColumnIndex("_id");
        c.moveToFirst();
        String id = c.getString(idIndex);
        return Integer.parseInt(id);
      }
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return 0;
  }

  /*
   * 强制设置APN信息
   */
  public boolean SetDefaultAPN(Context context, int id,boolean iswait) {
    boolean res = false;
    ContentResolver resolver = context.getContentResolver();
    ContentValues values = new ContentValues();
    // The preferred APN is chosen by writing the carrier row's _id as apn_id.
    values.put("apn_id", id);
    try {
      resolver.update(PREFERRED_APN_URI, values, null, null);
      Cursor c = resolver.query(PREFERRED_APN_URI, new String[] { "name",
        "apn" }, "_id=" + id, null, null);
      // Success means only that the query returned a cursor; whether it holds a row is not
      // checked.
      if (c != null) {
        res = true;
        c.close();
      }
      if(iswait){
        // When iswait is set, the calling thread blocks for 6000 ms before returning.
        Thread.sleep(6000);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return res;
  }

  /*
   * 获得手机当前设置值
   */
  boolean getDefaultAPN(Context context, String strType) {
    ContentResolver cr = context.getContentResolver();
    cursor_current = cr.query(PREFERRED_APN_URI, null, null, null, null);
    // Unlike checkNetAPN, this needs exact equality: a preferred apn of "cmnet" matches strType
    // "cmnet" but not "net".
    if (cursor_current.moveToFirst()) {
      String APNChar = cursor_current.getString(cursor_current
        .getColumnIndex("apn"));
      if (APNChar.equals(strType)) {
        mobileInitalAPNSet_Id = cursor_current.getString(cursor_current
          .getColumnIndex("_id"));
        cursor_current.close();
        return true;
      } else {
        cursor_current.close();
        return false;
      }
    }
    cursor_current.close();
    return false;
  }
}
