/*
 * Holds debug switches; DEBUG and LOGI write to the console and to Android logcat only while
 * isDebugMode is true.
 */
package elnofen.data;

import android.util.Log;

public class DebugConfig {

	/** 是否是调试模式 */
	public final static boolean isDebugMode = true;
	///是否是正版模拟器限制运行
	public static int isLimitEmulator = 1;
	/**
	 * 打印
	 *
	 * @param info
	 */
	public static void DEBUG(String info) {
		if (isDebugMode) System.out.println(info);
	}

	public static void LOGI(String tag, String info) {
		if (isDebugMode) Log.i(tag, info);
	}

}
