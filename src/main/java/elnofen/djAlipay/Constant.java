/*
 * Holds the Alipay secure-pay server address as one constant.
 */
package elnofen.djAlipay;

public class Constant {
    public static final String server_url = "https://msp.alipay.com/x.htm";
}
