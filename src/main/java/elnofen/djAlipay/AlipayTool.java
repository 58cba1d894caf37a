/*
 * Starts an Alipay payment for a recharge: builds an order request signed with an MD5 over the
 * merchant key, posts it to the pay server, and passes the returned order info to the secure
 * payer, whose result arrives on mHandler. gotoDjAlipay stores the ChargeMsg and activity in
 * static fields that the handler later reads to report the paid order through PayFeeModel.
 * getParameters parses the server's key=value reply.
 */
package elnofen.djAlipay;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import rendaNex.main.R;

import elnofen.data.DebugConfig;
import elnofen.main.NetGameActivity;
import elnofen.model.PayFeeModel;
import elnofen.model.UserModel;
import elnofen.view.widget.Widget_ReCharge;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlipayTool  {
	
	public static DjAlipayTool instance=null;
	public static Widget_ReCharge.ChargeMsg chargemsg;
	public static final String mid = "YOUR_MERCHANT_ID";// 商户号
	public static final String gid = "1";// 游戏号
	public static final String sid = "1";// 服务器号
	public static final String utp = "1";// 用户类型
	public static final String merchantkey = "YOUR_MERCHANT_KEY";// 商户密钥

	public static final String CHAR_SET = "UTF-8";// 返回参数字符集

	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");
	static String TAG = "elnofen.alipay";// 錯誤log訊息

	public static  DjAlipayTool getInstance() {
		if (instance == null)
			instance = new DjAlipayTool();

		return instance;
	}
	public static  NetGameActivity	mContext;
	public ProgressDialog mProgress = null;
	// 接口调用返回的处理
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;

				switch (msg.what) {
				// Only RQF_PAY is handled; other ids go straight to the superclass.
				case AlixId.RQF_PAY:
					closeProgress();
					//解析支付宝返回字符串
					BaseHelper.log(TAG, strRet);
					try {
						//解析返回结果字符串
						JSONObject objContainer = BaseHelper.string2JSON(strRet, ";");
						String resultStr = objContainer.getString("result");
						// Drops the first and last character of the result value before splitting
						// it on "&".
						resultStr = resultStr.substring(1, resultStr.length()-1);
						
						JSONObject objResult = BaseHelper.string2JSON(resultStr, "&");
						String strOderID = objResult.getString("out_trade_no");
						
						// Strips quotes, e.g. "\"123\"" becomes 123.
						strOderID = strOderID.replace("\"", "");
						
						// Reports using the ChargeMsg from the most recent gotoDjAlipay call, with
						// status "0000".
						PayFeeModel.getInstance().SendPayHandle(chargemsg.getDepositType(), chargemsg.getFrpID(), chargemsg.getCardAnt(), strOderID, "0000");
						DebugConfig.DEBUG("orderId-->"+strOderID);

					} catch (Exception e) {
						e.printStackTrace();
						// Any parse failure shows the raw reply to the user instead.
						BaseHelper.showDialog(mContext, "提示", strRet, R.drawable.infoicon);
					}
					
					break;
				}

				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
    // 进启地龙支付宝
	public  void gotoDjAlipay(Widget_ReCharge.ChargeMsg chargemsg) {
		String subject = chargemsg.getStrList();//购买的游戏中的道具
		String body = chargemsg.getFeePointDes();//代表对当前的的交易描述
		String amount = chargemsg.getCardAnt();//价格
		// Static so the handler can read it later; a second payment started before the first
		// returns replaces it.
		AlipayTool.chargemsg=chargemsg;
		mContext=NetGameActivity.instance;
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(mContext);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		// When detectMobile_sp returns false this method does nothing further.
		if (isMobile_spExist) {
			try {
				// 取得支付宝接口所需要的费怕信息
				String info = getOrderInfo(subject, body, amount);

				// 发起支付宝充值订单
				MobileSecurePayer msp = new MobileSecurePayer();
				boolean bRet = msp.pay(info, mHandler, AlixId.RQF_PAY, mContext);
				if (bRet) {
					// 显示等待画面
					closeProgress();
					// The progress dialog shows only if pay accepted the request, and closes when
					// RQF_PAY arrives.
					mProgress = BaseHelper.showProgress(mContext, null, "正在支付", false, true);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// Order-fetch failures, including a non-1 server result, surface as a toast with
				// the exception message.
				Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}



	// 取得支付宝接口所需要的费怕信息
	public String getOrderInfo(String subject, String body, String _amount) throws Exception {
		// The amount must be an integer string; "6.5" throws NumberFormatException.
		int amount = Integer.parseInt(_amount);

		String mid = AlipayTool.mid;

		String gid = AlipayTool.gid;

        // 请求地龙
        String postUrl = "http://pay.example/pay/alipayjava_feed.do";

		String sid = "1";
		String uif = "YOUR_MERCHANT_ID";//商户的名字，当前调试下的商户的ID
		String eif = UserModel.getInstance().strUserName;//登录的帐号
		String uip = "192.168.1.187";//当前游戏的服务器的IP地址
		String utp = "1";
		String timestamp = dateFormat.format (new Date());//时间戳


		// Fields are joined in a fixed order with the merchant key last, then MD5-hashed and
		// lowercased, and the server must rebuild the same string.
		StringBuilder sb = new StringBuilder();
		sb.append("mid=");
		sb.append(mid);
		sb.append("&gid=");
		sb.append(gid);
		sb.append("&sid=");
		sb.append(sid);
		sb.append("&uif=");
		sb.append(uif);
		sb.append("&utp=");
		sb.append(utp);
		sb.append("&uip=");
		sb.append(uip);
		sb.append("&eif=");
		sb.append(eif);
		sb.append("&amount=");
		sb.append(amount);
		sb.append("&timestamp=");
		sb.append(timestamp);
		sb.append("&merchantkey=");
		sb.append(merchantkey);

		String verstr = MessageDigestUtil.getMD5(sb.toString());
		verstr = verstr.toLowerCase();

		subject = URLEncoder.encode(subject, CHAR_SET);//商户中当前交易的商品的名字
		body = URLEncoder.encode(body, CHAR_SET);//商户中对当前交易的一些描述

		// Repeats the signed fields but sends verstring instead of the key and adds encoded
		// subject and body; uif is encoded here though signed raw.
		StringBuilder sb1 = new StringBuilder();
		sb1.append("mid=");
		sb1.append(mid);
		sb1.append("&gid=");
		sb1.append(gid);
		sb1.append("&sid=");
		sb1.append(sid);
		sb1.append("&uif=");
		sb1.append(URLEncoder.encode(uif, CHAR_SET));
		sb1.append("&utp=");
		sb1.append(utp);
		sb1.append("&uip=");
		sb1.append(uip);
		sb1.append("&eif=");
		sb1.append(eif);
		sb1.append("&amount=");
		sb1.append(amount);
		sb1.append("&timestamp=");
		sb1.append(timestamp);
		sb1.append("&verstring=");
		sb1.append(verstr);
		sb1.append("&subject=");
		sb1.append(subject);
		sb1.append("&body=");
		sb1.append(body);

		String postData = sb1.toString();

		NetworkManager nM = new NetworkManager(mContext);
		DebugConfig.DEBUG(postData);
		String res = nM.postData(postData,postUrl);

		DebugConfig.DEBUG(res);
		if (res == null) {
			throw new Exception("获取订单信息失败！");
		}

		Map<String, String> resMap = getParameters(res);

		String resCode = resMap.get("result");
		String msg = resMap.get("msg");

		// Any result other than "1" throws with the server's msg.
		if (!"1".equals(resCode)) {
			throw new Exception(msg);
		}
		String info = resMap.get("info");
		info = URLDecoder.decode(info, CHAR_SET);
		return info;
	}



	/**
	 * Keeps only pairs with exactly one "="; e.g. "result=1&msg=ok&k=&a=b=c" gives {result=1,
	 * msg=ok}, and a repeated key keeps its last value.
	 */
	public static Map<String, String> getParameters(String queryStr) {
		Map<String, String> resMap = new HashMap<String, String>();
		if (queryStr == null || queryStr.length() == 0) {
			return resMap;
		}
		String qStr = queryStr.trim();

		String[] tmp = qStr.split("&");

		for (String t : tmp) {
			String tt[] = t.split("=");
			if (tt.length == 2) {
				resMap.put(tt[0], tt[1]);
			}
		}

		return resMap;
	}

	// the progress dialog
	void closeProgress() {
		try {
			// Does nothing when no dialog is showing.
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
