/*
 * Wraps the mm.purchasesdk Purchase singleton for in-app billing. init creates the IAPHandler and
 * IAPListener from an Activity, registers the app info and starts SDK initialization. order then
 * places a purchase through the same static purchase and listener, so init must be called first.
 * Results arrive asynchronously through IAPListener, and failures here are only printed or shown
 * in a dialog.
 */
package elnofen.ChannelMM;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import elnofen.main.NetGameActivity;

import mm.purchasesdk.Purchase;

public class ChannelMobileMM {
	public int ret; 
	private static final String APPID = "APP_ID_PLACEHOLDER";	
	private static final String APPKEY = "APP_KEY_PLACEHOLDER";
	private static final String LEASE_PAYCODE = "000000000000";
	private static final int PRODUCT_NUM = 1;
	private static IAPListener mListener;

	public static Purchase purchase;
	
	public static final int ITEM0 = 1;
	public static final int ITEM1 = 2;
	private String cpprivateinfo;
	private String exorderID;
	private String exorderPrice;
	private Intent intent;
	private String exorderNo="";
	private final String TAG = "Demo";	

	public ChannelMobileMM()
	{

	}

	/** 初始化计费SDK **/
	public static void init(Context contex) {
		IAPHandler iapHandler = null;
		// The context is cast to Activity, so init accepts only an Activity.
		iapHandler = new IAPHandler((Activity) contex);
		mListener = new IAPListener((Activity) contex, iapHandler);
		purchase = Purchase.getInstance();
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			purchase.init(contex, mListener);			
		} catch (Exception e) {  
			// An init failure shows an error dialog hosted by NetGameActivity.instance.
			showDialog("\u8ba2\u8d2d\u7ed3\u679c","\u8d2d\u4e70\u672a\u6210\u529f\uff0c\u8bf7\u68c0\u67e5\u624b\u673a\u5361\u6216\u8005\u7f51\u7edc\uff0c\u7a0d\u540e\u518d\u8bd5");
			e.printStackTrace();
		}
	}

	/** 按计费代码下单，结果由IAPListener回调 **/
	public static void order(Context contex,String mPaycode,int mProductNum)
	{			
		try {			
			// SDK exceptions are printed and swallowed, so the caller gets no failure signal; the
			// outcome comes only through IAPListener.onBillingFinish.
			purchase.order(contex, mPaycode, mProductNum, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showDialog(String title,String msg) {
		// Requires NetGameActivity.instance to be set; a null msg is shown as "Undefined error".
		AlertDialog.Builder builder = new AlertDialog.Builder(NetGameActivity.instance);
		builder.setTitle(title);
		builder.setMessage(msg==null?"Undefined error":msg);
		builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
