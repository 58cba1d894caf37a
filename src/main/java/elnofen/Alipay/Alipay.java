/*
 * Builds a signed Alipay trade URL from payment extras in an Intent and opens it in
 * AlipayActivity. The constructor writes the URL into the static addr, and gotoIntent passes that
 * value as the "url" extra. The constructor must therefore run before gotoIntent, and each new
 * instance replaces the address for every caller.
 */
package elnofen.Alipay;

import android.content.Intent;

import elnofen.data.DebugConfig;
import elnofen.main.NetGameActivity;

public class Alipay {
	public final static String KEY = "&md5Key=MD5_KEY_PLACEHOLDER";
	static String addr ="http://203.0.113.10:8080/paycenter/lxAliPayTrade";
	/**
	 * Evaluated once at class load from the initial addr, so later writes to addr do not change
	 * this prefix.
	 */
	static String requestaddr = addr +"?";
	
	public Alipay(Intent intent) {
		addr = getReqAddr(intent);
	}

	public void gotoIntent() {
		String bpath = addr;
		Intent it = new Intent(NetGameActivity.instance,AlipayActivity.class);
		it.putExtra("url", bpath);
		NetGameActivity.instance.startActivity(it);
	}

	public String getReqAddr(Intent intent){
		StringBuffer param = new StringBuffer();
		// An extra missing from the Intent is appended as the text null.
		param.append("depositType="+intent.getStringExtra("depositType"));
		param.append("&rinf="+intent.getStringExtra("rinf"));
		param.append("&userName="+intent.getStringExtra("userName"));
		param.append("&roleId="+intent.getStringExtra("roleId"));
		param.append("&totalFee="+intent.getStringExtra("totalFee"));
		param.append("&gameServerId="+intent.getStringExtra("gameServerId"));
		param.append("&loginServerId="+intent.getStringExtra("loginServerId"));
		DebugConfig.DEBUG("md5="+param.toString());
		// 参数串拼接密钥后取MD5作为校验串
		param.append("&verifystr="+DjMD5.MD5Encode(param.toString()+KEY));
		return requestaddr+param.toString();
	}
}
