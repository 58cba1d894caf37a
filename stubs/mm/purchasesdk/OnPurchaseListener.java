/*
 * Stand-in for China Mobile's MM billing SDK (interface mm.purchasesdk.OnPurchaseListener),
 * which cannot be had here. Written from its only implementor, elnofen.ChannelMM.IAPListener:
 * exactly the seven callbacks it overrides, with the same parameter types.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();

	/** Called once after Purchase.init has finished. */
	void onInitFinish(int statusCode);

	/** Called when an order has ended; the caller treats only 102 and 104 as paid. */
	void onBillingFinish(int statusCode, HashMap hashMap);

	/** Called when a query has ended; the caller treats only 101 as "already bought". */
	void onQueryFinish(int statusCode, HashMap hashMap);
}
