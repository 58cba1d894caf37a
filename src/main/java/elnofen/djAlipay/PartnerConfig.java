/*
 * Holds the payment plugin's file name and the partner, seller account and RSA key settings as
 * string constants.
 */
package elnofen.djAlipay;

public class PartnerConfig
{

	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin223_0309.apk";
	
	// 合作商（PID）
	public static final String PARTNER = "";

	// 收款支付宝账号
	public static final String SELLER = "";

	// 商户（RSA）私钥
	public static final String RSA_PRIVATE = "";

	// 支付宝（RSA）公钥
	public static final String RSA_ALIPAY_PUBLIC = "";
}
