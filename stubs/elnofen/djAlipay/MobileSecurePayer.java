/*
 * Stand-in for the bridge to Alipay's secure-pay app (mobile secure pay service), which is not
 * on this device and not part of this build. Written from its callers, elnofen.djAlipay.AlipayTool
 * and DjAlipayTool, with only the members they use. It never starts a payment and never posts a
 * result to the callback Handler.
 */
package elnofen.djAlipay;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class MobileSecurePayer {

	static final String TAG = "MobileSecurePayer";

	public MobileSecurePayer() {
	}

	/**
	 * Would start a payment whose result arrives later on callback as message what.
	 * Returns false: no payment is started and no message is sent.
	 */
	public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
		Log.i(TAG, "Alipay secure-pay service is not available in this build; nothing is paid");
		return false;
	}
}
