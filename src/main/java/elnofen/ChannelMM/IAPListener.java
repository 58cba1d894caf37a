/*
 * Receives callbacks from the mm.purchasesdk billing SDK and turns a successful purchase into a
 * recharge report. onInitFinish forwards the init result text to the IAPHandler as a Message. When
 * onBillingFinish gets status 102 or 104, it reads the order details from the SDK's map, converts
 * the pay code to an amount and hands it to PayFeeModel.SendPayHandle; any other status shows an
 * error dialog. The four download and apply hooks do nothing.
 */
package elnofen.ChannelMM;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;

import elnofen.main.NetGameActivity;
import elnofen.model.PayFeeModel;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	private IAPHandler iapHandler;
	public IAPListener(Context context, IAPHandler in)
	{
		// The Context argument is not kept; only the handler is stored.
		iapHandler = in;
	}
		
	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}
    
    /** 初始化完成后通知Handler */
	@Override
	public void onInitFinish(int statusCode)
	{
		Log.d(TAG, "Init finish, status code = " + statusCode);

		// Message code 10000 carries the init result string as obj and is delivered on
		// iapHandler's thread.
		Message message = iapHandler.obtainMessage(10000);
		String result = "\u521d\u59cb\u5316\u7ed3\u679c\uff1a" + Purchase.getReason(statusCode);
		message.obj = result;
		message.sendToTarget();
	}
	

    /** 订购完成后，成功则按计费代码向服务器上报充值 **/
	@Override
	public void onBillingFinish(int statusCode,HashMap hashMap)
	{
		Log.d(TAG, "billing finish, status code = " + statusCode);
		String result = "\u8ba2\u8d2d\u7ed3\u679c\uff1a\u8ba2\u8d2d\u6210\u529f";
		Message message = iapHandler.obtainMessage(10001);
		System.out.println(message);

		// Statuses 102 and 104 both count as a successful order; every other status takes the
		// failure branch.
		if (statusCode == 102
				|| statusCode == 104) { 
			// With a null map nothing is reported to the server, even on success.
			if (hashMap != null) {
				String leftDay = (String) hashMap.get("LeftDay");
				// Each field is appended to the log text only when it is present and not blank.
				if (leftDay != null && leftDay.trim().length() != 0) {
					result += ",\u5269\u4f59\u65f6\u95f4 :" + leftDay;
				}
				String orderID = (String) hashMap.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0) {
					result += ",OrderID:" + orderID;
				}
				String Paycode = (String) hashMap.get("Paycode");
				if (Paycode != null && Paycode.trim().length() != 0) {
					result += ",Paycode:" + Paycode;
				}

				String tradeID = (String) hashMap.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += ",tradeID:" + tradeID;
				}

				String orderType = (String) hashMap.get("OrderType");
				if (orderType != null && orderType.trim().length() != 0) {
					result += ",ORDERTYPE:" + orderType;
				}
				
				// payCodeEnum and payMoney are parallel arrays, where the pay code at index i maps
				// to payMoney[i], so both must keep the same length and order.
				String payCodeEnum[]={"30000283129401", "30000283129402"
											,"30000283129403", "30000283129404"
											,"30000283129405", "30000283129406"
											,"30000283129407", "30000283129408"
											,"30000283129409","30000283129410"};
				String payMoney[]={"1", "2", "5", "8", "9", "10", "12", "15", "20","30"} ;
				// Card number built from "st", the pay code and the current milliseconds; a
				// missing pay code puts the text null into it.
				String strCardNum = "st"+Paycode+System.currentTimeMillis();
				String strCardPwd="12345";
				String depositType="22";
				String frpID="11";
				// Stays "0" when Paycode matches no entry, so an unknown code is reported with a
				// zero amount.
				String cardAnt="0";
				// Example: Paycode 30000283129403 matches index 2, so cardAnt becomes "5".
				for(int i=0;i<payCodeEnum.length;i++)
				{// 按计费代码取对应金额
					if(payCodeEnum[i].equals(Paycode))
					{
						cardAnt=payMoney[i];
					}
				}
				// The fixed depositType and frpID values are sent together with the derived amount
				// and card number.
				PayFeeModel.getInstance().SendPayHandle(depositType, frpID, cardAnt, strCardNum, strCardPwd);
			}
		} else {
			// result gets the SDK's reason text, but the dialog below shows a fixed message
			// without it.
			result = "\u8d2d\u4e70\u672a\u6210\u529f\uff0c\u8bf7\u68c0\u67e5\u624b\u673a\u5361\uff0c\u7a0d\u540e\u518d\u8bd5" + Purchase.getReason(statusCode);
			showDialog("\u8ba2\u8d2d\u7ed3\u679c","\u8d2d\u4e70\u672a\u6210\u529f\uff0c\u8bf7\u68c0\u67e5\u624b\u673a\u5361\u8bf7\u5148\u5145\u503c\uff0c\u7a0d\u540e\u518d\u8bd5");
		}

		System.out.println(result);
	}

	@Override
	public void onQueryFinish(int statusCode,HashMap hashMap)
	{
		Log.d(TAG, "license finish, status code = " + statusCode);
		Message message = iapHandler.obtainMessage(10002);
		String result = "\u67e5\u8be2\u6210\u529f,\u8be5\u5546\u54c1\u5df2\u8d2d\u4e70";

		// Only status 101 counts as a found purchase, and in that branch hashMap must be non-null
		// because it is read without a check.
		if (statusCode != 101) {
			result = "\u67e5\u8be2\u7ed3\u679c" + Purchase.getReason(statusCode);
		} else {
			String leftDay = (String) hashMap.get("LeftDay");
			if (leftDay != null && leftDay.trim().length() != 0) {
				result += ",\u5269\u4f59\u65f6\u95f4:" + leftDay;
			}
			String orderID = (String) hashMap.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0) {
				result += ",OrderID:" + orderID;
			}
			String Paycode = (String) hashMap.get("Paycode");
			if (Paycode != null && Paycode.trim().length() != 0) {
				result += ",Paycode:" + Paycode;
			}
		}
		System.out.println(result);
	}
	public void showDialog(String title,String msg) {
		// Same dialog as ChannelMobileMM.showDialog, also hosted by NetGameActivity.instance.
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
