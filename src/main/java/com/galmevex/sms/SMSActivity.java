/*
 * Shows a confirmation screen for a charge paid by text message. onCreate passes the caller's
 * extras to initParams, which stores each field and checks its length, collecting error text in a
 * buffer. If a check fails, OK is disabled and the errors are shown in a toast. Otherwise OK joins
 * the fields with buildMsg, sends them through SmsManager to SendAddress, and finishes with the
 * result code and info attached to the launching intent. Send and delivery reports go to one
 * static SMSListener, which is registered on the application context each time a PendingIntent is
 * built.
 */
package com.galmevex.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import rendaNex.main.R;

public class SMSActivity extends Activity {
	//报文的基本属性，通过intent传递过来
	public static final String TITLE_KEY = "feeType";
	public static final String DETAIL_KEY = "detailInfo";
	public static final String FEETYPE_KEY = "cpServiceID";
	public static final String CPID_KEY = "cpid";
	public static final String CPSERVICEID_KEY = "cpServiceID";
	public static final String CONSUMECODE_KEY = "consumeCode";
	public static final String FID_KEY = "fid";
	public static final String PACKAGEID_KEY = "packageID";
	public static final String CPSIGN_KEY = "cpSign";
	public static final String CPPARAM_KEY = "cpParam";
	//返回给调用者的参数
	public static final String RESULT_KEY = "returnCode";
	public static final String RESULT_INFO = "resultInfo";
	//SMSCenterAddress
	public static String SCenterAddress;
	public static String SendAddress = "106588992";
	/**
	 * Both action strings are used for the PendingIntents and for the IntentFilters, and
	 * SMSListener compares against them to decide which hook to call.
	 */
	public static String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	public static String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	/**
	 * Starts true and is set to false just before each send.
	 */
	public static boolean smsOK = true;
	/**
	 * Static, so every instance of this activity registers the same receiver object.
	 */
	private static SMSListener smsReceiver = new SMSListener();
	private Intent intent;
	private String showtitle = "购买道具";
	private String detailInfo = "道具或计费详细说明";
	/**
	 * Defaults used when the caller omits a key; each has the length initParams demands, for
	 * example cpServiceID has 12 characters.
	 */
	private String feeType = "12";
	private String cpid = "000000";
	private String cpServiceID = "000000000000";
	private String consumeCode = "";
	private String fid = "1000";
	private String packageID = "000000000000";
	private String cpSign = "000000";
	private String cpParam = "0000000000000000";
	/**
	 * 0 when every supplied field passed its length check, 1 otherwise.
	 */
	private int rcode;
	private String resultInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms);
		intent = getIntent();
		Bundle params = intent.getExtras();
		StringBuilder returnInfo = new StringBuilder();
		rcode = initParams(params,returnInfo);
		resultInfo = returnInfo.toString();
		Button bCancel = (Button)findViewById(R.id.bMsgCancel);
		bCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(10, intent);
    			finish();
			}
		});
		Button bOK = (Button)findViewById(R.id.bMsgOk);
		if(rcode > 0){
			//如果参数传递错误，显示错误信息，使OK按钮无效，点cancel返回处理错误信息
			setResult(10, intent);
			Toast.makeText(this, returnInfo.toString(), Toast.LENGTH_SHORT).show();
			bOK.setEnabled(false);
		}
		else{
			//参数OK，设置提示信息
			TextView tView = (TextView)findViewById(R.id.tMsgInfo);
			tView.setText(detailInfo);
			//点中Ok草果发送短信给计费点，并设置返回消息
			bOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String sendInfo = buildMsg();
					SmsManager msg = SmsManager.getDefault();
					smsOK = false;
					//发送短信
					System.out.println("发送短信！"+sendInfo);
					msg.sendTextMessage(SendAddress, SCenterAddress, sendInfo, getSendIntent(), getDeliveredIntent());
					//设置处理结果
					Bundle bl = new Bundle();
					// Always 0 here, because OK is only enabled when the checks passed; resultInfo
					// is then the empty string.
					bl.putInt(RESULT_KEY, rcode);
					bl.putString(RESULT_INFO,resultInfo);
					// The extras are added to the launching intent itself, which setResult returns
					// as the result data.
					intent.putExtras(bl);
					//提示结果
					setResult(10,intent);
					// Finishes as soon as the message is queued; the send outcome reaches only the
					// registered receiver, never the caller.
					finish();
				}
			});
			
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_sms, menu);
		return true;
	}
	
	/**
	 * 初始化参数和显示标题等，如果参数与接口要求不一致则返回相关参数传递错误信息
	 * 
	 * @param params				传入的参数
	 * @param returnInfo			返回参数错误等信息
	 * @return						参数正确返回0，否则返回1
	 */
	private int initParams(Bundle params,StringBuilder returnInfo){
		// A key that is present replaces the default and must match its exact length; a missing
		// key keeps the default unchecked. Checking continues after a failure, so a caller passing
		// a 4-character cpid and a 3-character fid gets both messages.
		boolean isok = true;
		if(params.containsKey(TITLE_KEY))
    		showtitle = params.getString(TITLE_KEY);
    	if(params.containsKey(DETAIL_KEY))
    		detailInfo = params.getString(DETAIL_KEY);
    	if(params.containsKey(FEETYPE_KEY)){
    		feeType = params.getString(FEETYPE_KEY);
    		if(feeType.length()!=2){
    			isok = false;
    			returnInfo.append("feeType 长度必须为2\n");
    		}
    	}
    	
    	if(params.containsKey(CPID_KEY)){
    		cpid = params.getString(CPID_KEY);
    		if(cpid.length()!=6){
    			isok = false;
    			returnInfo.append("cpid 长度必须为6\n");
    		}
    	}
    	if(params.containsKey(CPSERVICEID_KEY)){
    		cpServiceID = params.getString(CPSERVICEID_KEY);
    		if(cpServiceID.length()!=12){
    			isok = false;
    			returnInfo.append("cpServiceID 长度必须为12\n");
    		}
    	}
    	if(params.containsKey(CONSUMECODE_KEY)){
    		consumeCode = params.getString(CONSUMECODE_KEY);
    		if(consumeCode.length()!=12){
    			isok = false;
    			returnInfo.append("consumeCode 长度必须为12\n");
    		}
    	}
    	if(params.containsKey(FID_KEY)){
    		fid = params.getString(FID_KEY);
    		if(fid.length()!=4){
    			isok = false;
    			returnInfo.append("fid 长度必须为4\n");
    		}
    	}
    	if(params.containsKey(PACKAGEID_KEY)){
    		packageID = params.getString(PACKAGEID_KEY);
    		if(packageID.length()!=12){
    			isok = false;
    			returnInfo.append("packageID 长度必须为12\n");
    		}
    	}
    	if(params.containsKey(CPSIGN_KEY)){
    		cpSign = params.getString(CPSIGN_KEY);
    		if(cpSign.length()!=6){
    			isok = false;
    			returnInfo.append("cpSign 长度必须为6\n");
    		}
    	}
    	if(params.containsKey(CPPARAM_KEY)){
    		cpParam = params.getString(CPPARAM_KEY);
    		if(cpParam.length()!=16){
    			isok = false;
    			returnInfo.append("cpParam 长度必须为16\n");
    		}
    	}
    	// Returns 1 however many checks failed.
    	return ((isok)?  (0) : (1));
	}

	/**
	 * 根据定义好的参数生成发送短信的字符串(行业短信内容)
	 * @return	返回要发送的行业短信内容
	 */
	private String buildMsg(){
		// Fields are joined with no separators, so only their fixed widths mark the boundaries:
		// 2+6+12+12+4+12+6+16 gives 70 characters, or 58 while consumeCode keeps its empty
		// default.
		StringBuilder strb = new StringBuilder();
		strb.append(feeType).append(cpid).append(cpServiceID).append(consumeCode).append(fid).append(packageID).append(cpSign).append(cpParam);
		return strb.toString();
	}

	private PendingIntent getSendIntent(){
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		Context context = getApplicationContext();
		// With request code 0 and no flags, getBroadcast returns the existing PendingIntent for an
		// equal intent, so repeated sends reuse one.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, 0);  
		// Registering on the application context keeps the receiver active after this activity
		// finishes; every send registers it again.
		context.registerReceiver(smsReceiver, new IntentFilter(SENT_SMS_ACTION));
        return sentPI;
	}
	
	private PendingIntent getDeliveredIntent(){
		Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
		Context context = getApplicationContext();
        PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0,deliverIntent, 0); 
        context.registerReceiver(smsReceiver, new IntentFilter(DELIVERED_SMS_ACTION));
        return deliverPI;
	}

	/**
	 * 检查消费是否允许，目前总是返回true
	 * @param ConsumeCode	消费代码
	 * @return				总是返回true
	 */
	public static boolean checkFee(Activity context,String ConsumeCode){
		return true;
	}

	/**
	 * @return the smsReceiver
	 */
	public static SMSListener getSmsReceiver() {
		return smsReceiver;
	}

	/**
	 * @param smsReceiver the smsReceiver to set
	 */
	public static void setSmsReceiver(SMSListener smsReceiver) {
		// Only affects later registrations; an instance that is already registered keeps
		// receiving.
		SMSActivity.smsReceiver = smsReceiver;
	}
	
}
