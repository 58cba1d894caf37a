/*
 * Stand-in for the bridge to Alipay's secure-pay app (mobile secure pay service), which is not
 * on this device and not part of this build. Written from its callers, elnofen.djAlipay.AlipayTool
 * and DjAlipayTool, with only the members they use. Detection always says the service is
 * absent, so the callers start no payment.
 */
package elnofen.djAlipay;

import android.content.Context;
import android.util.Log;

public class MobileSecurePayHelper {

	static final String TAG = "MobileSecurePayHelper";

	public MobileSecurePayHelper(Context context) {
	}

	/** Whether the secure-pay service is installed: never, in this build. */
	public boolean detectMobile_sp() {
		Log.i(TAG, "Alipay secure-pay service is not available in this build");
		return false;
	}
}
