/*
 * Starts an in-app recharge payment. gotoDjAlipay stores the charge message and activity in static
 * fields, checks that the secure payment service is installed, asks getOrderInfo for a
 * server-issued order string and hands it to MobileSecurePayer together with mHandler.
 * getOrderInfo signs the request fields with MD5 over a merchant key, posts them and parses the
 * key=value reply with getParameters. mHandler later receives the payment result, closes the
 * progress dialog and reports the out_trade_no order id to PayFeeModel using the stored charge
 * message.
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

public class DjAlipayTool
{
	/**
	 * Request code passed to MobileSecurePayer.pay; mHandler only processes messages whose what
	 * equals it.
	 */
	private static final int RQF_PAY = 1;

	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	public static final String CHAR_SET = "UTF-8";
	public static final String mid = "361";
	public static final String gid = "1";
	public static final String sid = "1";
	public static final String utp = "1";
	public static final String merchantkey = "YOUR_MERCHANT_KEY";
	
	static String TAG = "elnofen.alipay";

	/**
	 * Set by gotoDjAlipay and read later by getOrderInfo and mHandler, so the result is reported
	 * against the charge message of the latest gotoDjAlipay call.
	 */
	public static Widget_ReCharge.ChargeMsg chargemsg;
	public static DjAlipayTool instance;
	public static NetGameActivity mContext;
	public ProgressDialog mProgress = null;

	public static DjAlipayTool getInstance()
	{
		if (instance == null)
		{
			instance = new DjAlipayTool();
		}
		return instance;
	}

	public void gotoDjAlipay(Widget_ReCharge.ChargeMsg chargeMsg)
	{
		// 商品标题
		String subject = chargeMsg.getStrList();
		// 商品描述
		String body = chargeMsg.getFeePointDes();
		// 商品总金额
		String amount = chargeMsg.getCardAnt();

		chargemsg = chargeMsg;

		// Must be set before getOrderInfo runs, because that method builds its NetworkManager from
		// mContext.
		mContext = NetGameActivity.instance;
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(mContext);
		// 判断是否已安装安全支付服务
		boolean isMobile_spExist = mspHelper.detectMobile_sp();

		// 如果安装则走安全支付流程
		if (isMobile_spExist)
		{
			try
			{
				// 获取订单信息
				String orderInfo = getOrderInfo(subject, body, amount);
				// 调用支付接口
				MobileSecurePayer msp = new MobileSecurePayer();
				// The outcome is handled when mHandler receives a message whose what is RQF_PAY;
				// bRet only decides whether the progress dialog is shown.
				boolean bRet = msp.pay(orderInfo, mHandler, RQF_PAY, mContext);

				if (bRet)
				{
					// 显示“正在支付”进度条
					closeProgress();
					// Any dialog still tracked is closed first so mProgress holds at most one;
					// mHandler closes this one when the result arrives.
					mProgress = BaseHelper.showProgress(mContext, null, "正在支付",
							false, true);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

	/**
	 * 向服务器请求订单信息
	 * @param subject
	 * @param body
	 * @param _amount
	 * @return 订单信息
	 * @throws Exception 
	 */
	public String getOrderInfo(String subject, String body, String _amount)
			throws Exception
	{
		double amount = 0.1;
		// The amount is written back into chargemsg so that mHandler reports the same value
		// through getCardAnt.
		chargemsg.setCardAnt(amount+"");
		String postUrl = "http://189hi.cn/189pay2/alipayjava_feed.do";
		String uif = "361";// 角色ID
		String eif = UserModel.getInstance().strUserName;// 角色名称
		String uip = "192.168.1.187";// 用户电脑IP地址
		String timestamp = dateFormat.format(new Date());// 时间戳
		String verstr = "";
		// md5的参数
		StringBuilder sb = new StringBuilder();
		// The MD5 input is these fields in exactly this order followed by the merchant key;
		// changing the order or the text of any value changes the hash.
		sb.append("mid=").append(mid).append("&gid=").append(gid);
		sb.append("&sid=").append(sid).append("&uif=").append(uif);
		sb.append("&utp=").append(utp).append("&uip=").append(uip);
		sb.append("&eif=").append(eif).append("&amount=").append(amount);
		sb.append("&timestamp=").append(timestamp).append("&merchantkey=")
				.append(merchantkey);
		// Lowercase MD5 of the string above, sent as verstring in place of the merchant key, which
		// does not appear in the posted data.
		verstr = MessageDigestUtil.getMD5(sb.toString()).toLowerCase();

		// 发送请求所用参数
		sb = new StringBuilder();
		sb.append("mid=").append(mid).append("&gid=").append(gid);
		sb.append("&sid=").append(sid).append("&uif=")
				.append(URLEncoder.encode(uif, CHAR_SET));
		sb.append("&utp=").append(utp).append("&uip=").append(uip);
		sb.append("&eif=").append(eif).append("&amount=").append(amount);
		sb.append("&timestamp=").append(timestamp).append("&verstring=")
				.append(verstr);
		sb.append("&subject=").append(
				URLEncoder.encode(subject, CHAR_SET));
		sb.append("&body=").append(
				URLEncoder.encode(body, CHAR_SET));
		String postData = sb.toString();

		// 请求到订单信息
		NetworkManager nM = new NetworkManager(mContext);
		DebugConfig.DEBUG(postData);
		String res = nM.postData(postData, postUrl);
		DebugConfig.DEBUG(res);
		if (res == null)
		{
			throw new Exception("获取订单信息失败！");
		}

		// 分析返回结果
		Map<String, String> resMap = getParameters(res);
		String resCode = resMap.get("result");
		String msg = resMap.get("msg");
		if (!"1".equals(resCode))
		{
			throw new Exception(msg);
		}
		// If info is absent, decode receives null and throws, which gotoDjAlipay's catch reports.
		final String orderInfo = URLDecoder.decode(resMap.get("info"),
				CHAR_SET);
		return (String) orderInfo;

	}

	/**
	 * 分析返回值
	 * @param queryStr
	 * @return
	 */
	public static Map<String, String> getParameters(String queryStr)
	{
		Map<String, String> resMap = new HashMap<String, String>();
		if (queryStr == null || queryStr.length() == 0)
		{
			return resMap;
		}

		queryStr = queryStr.trim();
		// Each part must split into exactly two pieces around '=': "result=1&x&a=b=c&k=" keeps
		// only result, since x and k= give one piece and a=b=c gives three. A later duplicate key
		// overwrites an earlier one.
		String[] tmp = queryStr.split("&");
		for (String s : tmp)
		{
			String[] tt = s.split("=");
			if (tt.length != 2)
			{
				continue;
			}
			resMap.put(tt[0], tt[1]);
		}

		return resMap;
	}

	/**
	 * 关闭“正在支付”进度条
	 */
	void closeProgress()
	{
		try
		{
			if (mProgress != null)
			{
				mProgress.dismiss();
				mProgress = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 主要用于获取支付宝返回的支付结果
	 */
	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// 获取服务器返回的支付结果字符串
				String strRet = (String) msg.obj;

				switch (msg.what)
				{
				case RQF_PAY:
					closeProgress();
					BaseHelper.log(TAG, strRet);
					try
					{
						// Parsed in two layers with BaseHelper.string2JSON: the raw reply with
						// ';', then the result value minus its first and last characters with '&',
						// e.g. "{x}" becomes "x".
						JSONObject retObj = BaseHelper.string2JSON(strRet, ";");
						String result = retObj.getString("result");
						result = result.substring(1, result.length() - 1);
						JSONObject orderObj = BaseHelper
								.string2JSON(result, "&");
						String orderId = orderObj.getString("out_trade_no")
								.replace("\"", "");
						PayFeeModel.getInstance().SendPayHandle(
								chargemsg.getDepositType(),
								chargemsg.getFrpID(), chargemsg.getCardAnt(),
								orderId, "0000");
						DebugConfig.DEBUG("orderId-->" + orderId);
					}
					catch (Exception e)
					{
						// Parse failures, such as a result shorter than two characters or a
						// missing out_trade_no, show the raw reply in a dialog and report no
						// order.
						e.printStackTrace();
						// 错误通知
						BaseHelper.showDialog(mContext, "提示", strRet,
								R.drawable.infoicon);
					}
					break;
				default:
					break;
				}

				super.handleMessage(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
}
