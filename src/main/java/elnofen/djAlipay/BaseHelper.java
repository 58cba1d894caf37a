package elnofen.djAlipay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHelper {

	/**
	 * 打印日志
	 * @param tag
	 * @param info
	 */
	public static void log(String tag, String info) {
		Log.i(tag, info == null ? "null" : info);
	}

	/**
	 * 将 "key=value" 用分隔符连接的字符串转为JSONObject，例如 a={1};b={2}。
	 * 只按第一个 "=" 拆分，值保持原样（大括号、引号不去掉）。
	 * @param str
	 * @param split 分隔符，如 ";" 或 "&"
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject string2JSON(String str, String split) throws JSONException {
		JSONObject json = new JSONObject();
		if (str == null || split == null || split.length() == 0) {
			return json;
		}
		int start = 0;
		while (start <= str.length()) {
			int end = str.indexOf(split, start);
			if (end < 0) {
				end = str.length();
			}
			String item = str.substring(start, end);
			int pos = item.indexOf('=');
			if (pos > 0) {
				json.put(item.substring(0, pos).trim(), item.substring(pos + 1));
			}
			start = end + split.length();
		}
		return json;
	}

	/**
	 * 显示提示对话框
	 * @param context
	 * @param strTitle
	 * @param strText
	 * @param icon
	 */
	public static void showDialog(Context context, String strTitle, String strText, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(icon);
		builder.setTitle(strTitle);
		builder.setMessage(strText);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 显示进度条
	 * @param context
	 * @param title
	 * @param message
	 * @param indeterminate
	 * @param cancelable
	 * @return
	 */
	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
