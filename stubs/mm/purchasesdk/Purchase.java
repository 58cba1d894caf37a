/*
 * Stand-in for China Mobile's MM billing SDK (class mm.purchasesdk.Purchase), which cannot be
 * had here. Written from its callers, elnofen.ChannelMM.ChannelMobileMM and IAPListener, with
 * only the members they use. It never takes money and never reports a payment as made:
 * init reports that it has finished, and every order ends unpaid, i.e. onBillingFinish gets a
 * status other than 102/104 (the codes IAPListener treats as paid) and no order data.
 * The status codes below belong to this stand-in only.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Purchase {

	/** Status given to onInitFinish: init has finished, but no billing is available. */
	private static final int STATUS_INIT_FINISHED = 900;
	/** Status given to onBillingFinish: the order was not carried out, nothing was charged. */
	private static final int STATUS_BILLING_UNAVAILABLE = 901;

	private static Purchase instance;

	private String appId;
	private String appKey;

	private Purchase() {
	}

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** Readable text for a status code given to the listener. */
	public static String getReason(int statusCode) {
		switch (statusCode) {
		case STATUS_INIT_FINISHED:
			return "初始化完成，本版本不含移动MM计费，无法计费";
		case STATUS_BILLING_UNAVAILABLE:
			return "本版本不含移动MM计费，订购未完成，未扣费";
		default:
			return "未知状态(" + statusCode + ")";
		}
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	/** Reports on the main thread that init has finished. */
	public void init(Context context, final OnPurchaseListener listener) {
		if (listener == null) {
			return;
		}
		postToMain(new Runnable() {
			public void run() {
				listener.onInitFinish(STATUS_INIT_FINISHED);
			}
		});
	}

	/**
	 * Ends the order unpaid: reports on the main thread a status other than 102/104 and no
	 * order data. Returns no trade id, since no trade is made.
	 */
	public String order(Context context, String paycode, int count, final OnPurchaseListener listener) {
		if (listener != null) {
			postToMain(new Runnable() {
				public void run() {
					listener.onBillingFinish(STATUS_BILLING_UNAVAILABLE, null);
				}
			});
		}
		return null;
	}

	private static void postToMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
