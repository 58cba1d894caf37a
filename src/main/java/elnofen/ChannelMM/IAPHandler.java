/*
 * Handles billing callbacks on the activity's main looper. For what codes 10000 to 10002 it shows
 * a short toast of the message object's toString text. Another code, a null object, or a finishing
 * or null activity shows nothing.
 */
package elnofen.ChannelMM;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class IAPHandler extends Handler {
	private Activity mActivity;

	public IAPHandler(Activity activity) {
		super(activity.getMainLooper());
		mActivity = activity;
	}

	/** 将计费SDK的回调结果提示给用户 **/
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10000:// 初始化完成
		case 10001:// 订购完成
		case 10002:// 查询完成
			if (msg.obj != null && mActivity != null && !mActivity.isFinishing()) {
				Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
