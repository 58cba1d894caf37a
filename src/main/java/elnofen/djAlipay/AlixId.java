/*
 * Message ids for payment callbacks; AlipayTool's handler matches RQF_PAY (1).
 */
package elnofen.djAlipay;

public final class AlixId {

	public static final int BASE_ID = 0;
	
	public static final int RQF_PAY = BASE_ID + 1;
	
	public static final int RQF_INSTALL_CHECK = BASE_ID + 2;
	
}
