/*
 * Shows a scrollable list of recharge amounts inside an alert-style frame and sends a tapped entry
 * to a payment flow. onInit fills freeList with one ChargeMsg per payMoney amount and creates one
 * hit Rect per entry. onDraw paints the rows offset by moveY, moves those Rects into place and
 * updates rowCount. onTouchEvent uses the Rects to set listIndex, scrolls moveY on drags, and on
 * release passes the chosen index to showSMS, which orders with the payCode at that index.
 * showDialog, showPayTypeList, buyYuanbao and gotoPayList choose a payment route from
 * ChannelType.channelId and open Android dialogs or an Intent, while the static isShowWidget flag
 * gates drawing and touch handling.
 */
package elnofen.view.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import rendaNex.main.R;

import com.galmevex.sms.SMSActivity;
import com.galmevex.sms.SMSListener;

import elnofen.Alipay.Alipay;
import elnofen.Alipay.AlipayActivity;
import elnofen.ChannelMM.ChannelMobileMM;
import elnofen.channel.ChannelType;
import elnofen.data.Data;
import elnofen.data.DebugConfig;
import elnofen.data.map.control.GameInfo;
import elnofen.djAlipay.DjAlipayTool;
import elnofen.main.NetGameActivity;
import elnofen.model.PayFeeModel;
import elnofen.model.SceneEventListener;
import elnofen.model.UserModel;
import elnofen.network.command.response.body.SynFeeChannel;
import elnofen.tool.Tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

public class Widget_ReCharge implements SceneEventListener {
	/**
	 * Created lazily by getInstance and cleared by onRelease, so the next getInstance call builds
	 * a new widget.
	 */
	static Widget_ReCharge instance = null;
	/**
	 * Set true by onInit and set false by onRelease or by a touch that the back frame consumes;
	 * onDraw and onTouchEvent do nothing while it is false.
	 */
	public static boolean isShowWidget = false;
	int listSize = 0; 
	/**
	 * -1 means no row is selected; it is set by a hit on ACTION_DOWN and reset on ACTION_UP, when
	 * a drag starts, or when the frame closes.
	 */
	int listIndex = -1; 

	final Vector<ChargeMsg> freeList = new Vector<ChargeMsg>();
	SynFeeChannel[] feeBody = null;
	Widget_AlertBack alertBack = null;  
	int startX = 0;
	int startY = 0;
	int showW = 0;
	int showH = 0;
	/**
	 * Pixel height of one text line; a row of msgCount lines is offsetH*msgCount tall, and the
	 * next row starts that far below it.
	 */
	int offsetH = 30;
  
	/**
	 * One hit box per entry, allocated in onInit but positioned only in onDraw, so touches can hit
	 * rows only after at least one draw.
	 */
	Rect[] rect = null; 
	/**
	 * Turned on by a drag of more than 20 px; while it is set, touches scroll the list instead of
	 * selecting, until ACTION_UP.
	 */
	boolean isMove = false; 

	/**
	 * Scroll offset, zero or negative in steps of 22 px, added to the first row's y of 70.
	 */
	int moveY = 0;
	/**
	 * Total text lines drawn in the last onDraw; it limits downward scrolling to while |moveY|/22
	 * < rowCount.
	 */
	int rowCount = 0;

	/**
	 * Kept after a failed entry so that the card dialog opens prefilled next time; cleared after a
	 * successful send.
	 */
	String strCardNum = null;
	String strCardPwd = null;
	StringBuilder sb = null; 

	int pressX = -1;
	int pressY = -1;
	int oldX = -1;
	int oldY = -1;
	int curX = -1;
	int curY = -1;

	/**
	 * Non-null while the card dialog is open, which stops buyYuanbao from opening a second one;
	 * either dialog button clears it.
	 */
	LayoutInflater factory = null;

	int paytype = 0;
	
	/**
	 * Paired by index with payMoney, since showSMS reads both arrays with smsIndex; the two must
	 * keep the same length and order.
	 */
	private String[] payCode = new String[]{
			"30000283129401",
			"30000283129402",
			"30000283129403",
			"30000283129404",
			"30000283129405",
			"30000283129406",
			"30000283129407",
			"30000283129408",
			"30000283129409",
			"30000283129410"
	};
	/**
	 * Each value becomes one list row, and its text is used as the row's cardAnt.
	 */
	private int[] payMoney = new int[]{1,2,5,8,9,10,12,15,20,30};
	private String itemName = "元宝盒";
	private String itemInfo0 = "购买后可获得";
	private String itemInfo1 = "游戏元宝";

	/**
	 * One recharge option: the payment parameters sent on purchase, plus a pre-laid-out text block
	 * used for drawing.
	 */
	public class ChargeMsg {
		String depositType = null; 
		String frpID = null; 
		String frpName = null; 
		String cardAnt = null;  
		String strList = null; 
		String feePointDes = null; 
		elnofen.view.widget.text.TextView textView = null;
		int msgCount = 0; 
		public ChargeMsg(String _depositType, String _frpID, String _frpName,
				String _feePointDes, String _cardAnt, String _strList) {
			depositType = _depositType;
			frpID = _frpID;
			frpName = _frpName;
			feePointDes = _feePointDes; 
			cardAnt = _cardAnt; 
			strList = _strList; 
			textView = null;
			textView = new elnofen.view.widget.text.TextView();
			StringBuffer strBuf = new StringBuffer();
			strBuf.append("/f2/c1");
			strBuf.append(cardAnt+itemName);
			strBuf.append("/cc/n");
			strBuf.append("/c6(");
			// cardAnt must parse as an integer; otherwise the constructor throws, and onInit's
			// catch stops filling the list. For example, cardAnt "5" gives 50.
			strBuf.append(itemInfo0+(Integer.parseInt(cardAnt) *10)+itemInfo1);
			strBuf.append(")");
			strBuf.append("/cc/ff");
			// The returned line count becomes msgCount, which onDraw multiplies by offsetH to get
			// the row height.
			msgCount = textView.DealTextTag(3, false, strBuf.toString(),Data.VIEW_WIDTH - 30, 200);
			strBuf.delete(0, strBuf.length());
		}

		public void onDraw(Canvas g, Paint paint, int x, int y) {
			// Catching here keeps a failed row draw from ending the whole list draw.
			try {
				textView.onDraw(g, paint, x, y, 255);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		public String getDepositType() {
			return depositType;
		}

		public void setDepositType(String depositType) {
			this.depositType = depositType;
		}

		public String getFrpID() {
			return frpID;
		}

		public void setFrpID(String frpID) {
			this.frpID = frpID;
		}

		public String getFrpName() {
			return frpName;
		}

		public void setFrpName(String frpName) {
			this.frpName = frpName;
		}

		public String getCardAnt() {
			return cardAnt;
		}

		public void setCardAnt(String cardAnt) {
			this.cardAnt = cardAnt;
		}

		public String getStrList() {
			return strList;
		}

		public void setStrList(String strList) {
			this.strList = strList;
		}

		public String getFeePointDes() {
			return feePointDes;
		}

		public void setFeePointDes(String feePointDes) {
			this.feePointDes = feePointDes;
		}

		public elnofen.view.widget.text.TextView getTextView() {
			return textView;
		}

		public void setTextView(elnofen.view.widget.text.TextView textView) {
			this.textView = textView;
		}

		public int getMsgCount() {
			return msgCount;
		}

		public void setMsgCount(int msgCount) {
			this.msgCount = msgCount;
		}

	}

	/**
	 * Copies the frame geometry from alertBack after setData; if that throws, startX, startY,
	 * showW and showH stay 0.
	 */
	public Widget_ReCharge() {
		try {
			alertBack = new Widget_AlertBack();
			alertBack.setData(Data.VIEW_WIDTH, Data.VIEW_HEIGHT,
					true);
			startX = alertBack.startX;
			startY = alertBack.startY;
			showW = alertBack.showWidth;
			showH = alertBack.showHeight;
 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rebuilds the list on each call; the list is cleared first, so repeated calls such as the one
	 * from callResponseEvent do not add duplicate rows.
	 */
	public void onInit() {
		try {
			sb = new StringBuilder();
			sb.append("000").append(System.currentTimeMillis());
			if (freeList != null) {
				freeList.removeAllElements();
				feeBody = null;
			}
			isShowWidget = true;

			byte pl_fcNum = PayFeeModel.getInstance().pl_fcNum;

			for (int i = 0; i < payMoney.length; i++) {
				// All rows share the same fixed fields, and only cardAnt differs (payMoney[i] as
				// text).
				ChargeMsg charge = new ChargeMsg("101", "1", "cklzclientsms",
						"smsfee", payMoney[i] + "", "");
				freeList.addElement(charge);
			}

			listSize = freeList.size();
			// rect is replaced with a new array of the same size as the list, and each slot is
			// filled before any draw uses it.
			if (listSize > 0) {
				rect = null;
				rect = new Rect[listSize];
				for (int i = listSize - 1; i >= 0; i--) {
					rect[i] = new Rect();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onRelease() {
		try {
 
			isShowWidget = false;
			if (feeBody != null) {
				feeBody = null;
			}
			if (instance != null) {
				instance = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		try {
			if (isShowWidget) {
				if (alertBack != null) {
					alertBack.onDraw(g, paint);
				}
				paint.setTextSize(25.0F);  
				// Centres the title by measuring its width at text size 25.
				Tool.getInstance().drawText(
						"快速充值",
						g,
						paint,
						(int) ((Data.VIEW_WIDTH - paint
								.measureText("快速充值")) / 2),
						startY + 32, -1, 0xff000000);
				if (listSize > 0) {
					int allCount = 0; 
					ChargeMsg chargeMsg;
					int x = 10; 
					// The first row is drawn at y = 70 plus the scroll offset, so a negative moveY
					// moves every row up.
					int y = moveY + 70;

					// REPLACE clipping keeps scrolled rows inside the list area; the full-screen
					// clip set after the loop restores normal drawing.
					g.clipRect(5, (24 + 24), showW + x - 15, showH - 5
							, Region.Op.REPLACE);

					for (int i = 0; i < listSize; i++) {
						chargeMsg = freeList.elementAt(i);
						int msgCount = chargeMsg.getMsgCount();
						allCount += msgCount;
						// The selected row is filled and the others are outlined; each box starts
						// 25 px above y so that it encloses the text.
						if (listIndex == i) {
							paint.setColor(0xff999999); 
							Tool.getInstance().fillRect(g, paint, 0, y - 25, showW, offsetH*msgCount); 
						} else {
							paint.setColor(0xff555555); 
							Tool.getInstance().drawRect(g, paint, 0, y - 25, showW, offsetH*msgCount); 
						}
						chargeMsg.onDraw(g, paint, x, y);
						if (rect != null && rect[i] != null) {
							// The hit box spans only one line height. For example, y = 70 gives a
							// box from 60 to 100, whatever msgCount is.
							rect[i].set(5, y - 10, showW + x, offsetH + y);
						}

						// For example, msgCount 2 moves the next row 60 px lower.
						y += offsetH*msgCount;
					}
					g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT,
							Region.Op.REPLACE);
					// rowCount is kept from an earlier draw when this draw counted no lines.
					if (allCount > 0) {
						rowCount = allCount;
					}
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
		try {
			if (isShowWidget) {
				int y = 0;
				int i = 0;
				int code = event.getAction();
				// In drag mode, a move of more than 5 px shifts the list by 22 px. Moving the
				// finger up scrolls down while |moveY|/22 < rowCount, so with rowCount 10 it stops
				// at moveY = -220. Moving it down scrolls back until moveY is 0.
				if (isMove) {
					switch (code) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						i = (int) event.getX();
						y = (int) event.getY();
						if (oldY - y > 5) {
							if (Math.abs(moveY) / 22 < rowCount) {
								moveY -= 22;
							} else {
								// This break leaves oldY unchanged, so the next event is compared
								// with the same earlier point.
								break;
							}
						}
						if (oldY - y < -5) {
							if (Math.abs(moveY) == 0) {
								break;
							} else {
								moveY += 22;
							}
						}
						oldY = y;
						break;
					case MotionEvent.ACTION_UP:
						isMove = false;
						break;
					default:
						break;
					}

				} else {

					// A touch consumed by the back frame closes the widget and resets both scroll
					// and selection.
					if (alertBack != null && alertBack.onTouchEvent(event)) {
						isShowWidget = false;
						moveY = 0;
						listIndex = -1;
					} else {
						switch (code) {
						case MotionEvent.ACTION_DOWN:
							int x = (int) event.getX();
							y = (int) event.getY();
							if (rect != null && listSize > 0) {
								for (i = 0; i < listSize; i++) {
									// The loop does not stop at the first hit, so the last
									// matching rect wins.
									if (rect[i].contains(x, y)) {
										listIndex = i;
									}
								}
							}
							oldY = y;
							break;
						case MotionEvent.ACTION_UP:
							if (listIndex != -1) {
								// A new order starts only when SMSActivity.smsOK is set; otherwise
								// the user is asked to wait for the previous payment.
								if (SMSActivity.smsOK) {
									// The index is copied before listIndex is reset, because
									// showSMS reads smsIndex.
									smsIndex = listIndex;
									showSMS();
								} else {
									Widget_Alert.getInstance().addInfo(
											(byte) 0, "提示", "请等待上次支付完成后再购买");
								}
								listIndex = -1;
							}
							break;
						case MotionEvent.ACTION_MOVE:
							i = (int) event.getX();
							y = (int) event.getY();
							// A move of more than 20 px from the last point enters drag mode and
							// drops the selection; oldY is not updated on that event.
							if (Math.abs(oldY - y) > 20) {
								isMove = true;
								listIndex = -1;
								break;
							}
							oldY = y;
							break;
						}

					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static Widget_ReCharge getInstance() {
		if (instance == null) {
			instance = new Widget_ReCharge();
		}
		return instance;
	}

	/**
	 * Does nothing if chargeMsg is null or a card dialog is already open.
	 */
	public void buyYuanbao(final ChargeMsg chargeMsg) {
		if (chargeMsg == null || factory != null) {
			return;
		}

		factory = LayoutInflater.from(NetGameActivity.instance);

		final View myView = factory.inflate(R.layout.charge, null);

		final EditText editNum = (EditText) myView.findViewById(R.id.num);
		final EditText editPas = (EditText) myView.findViewById(R.id.psd);
		final TextView showMsg = (TextView) myView.findViewById(R.id.show);

		AlertDialog.Builder alert = new AlertDialog.Builder(
				NetGameActivity.instance);

		if (strCardNum != null) {
			editNum.setText(strCardNum);
		}
		if (strCardPwd != null) {
			editPas.setText(strCardPwd);
		}

		showMsg.setTextColor(Color.GREEN);
		showMsg.append("为防止充值失败,请确保您输入的充值信息完整!("
				+ chargeMsg.getFeePointDes() + ")");

		alert.setTitle(chargeMsg.getFrpName() + chargeMsg.getStrList());

		alert.setView(myView);

		// 确定按钮
		alert.setPositiveButton("确定",  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						if (whichButton == dialog.BUTTON_POSITIVE) {
							try {
								strCardNum = editNum.getText().toString().trim();
								strCardPwd = editPas.getText().toString().trim();

								// Both fields need at least 5 characters after trimming. On
								// success the entries are sent through PayFeeModel and cleared; on
								// failure they are kept for prefill and a notice is shown.
								if (strCardNum.length() >= 5
										&& strCardPwd.length() >= 5) {
									PayFeeModel.getInstance().SendPayHandle(
											chargeMsg.getDepositType(),
											chargeMsg.getFrpID(),
											chargeMsg.getCardAnt(),
											strCardNum,
											strCardPwd
											);
									strCardNum = null;
									strCardPwd = null;
									factory = null;
								} else {
									Widget_Alert.getInstance().addInfo(
											(byte) 0,
											"提示",
											"为防止充值失败,请确保您输入的充值信息完整!");
									factory = null;
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				});
		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (whichButton == dialog.BUTTON_NEGATIVE) {
					try {
						factory = null;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});
		// Because the dialog cannot be cancelled, it closes only through its buttons, and both of
		// them reset factory.
		alert.setCancelable(false); 
		alert.show(); 
	}

	private void showPayTypeList(final ChargeMsg chargemsg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(
				NetGameActivity.instance);
		alert.setTitle("请选择支付方式");
		String[] name = { "支付宝", "神州支付", "易宝(骏网)", "易宝(神州行)", "易宝(征途)", "易宝(盛大)", "易宝(电信)", "易宝(联通)" };
		alert.setSingleChoiceItems(name, paytype,
				new DialogInterface.OnClickListener() {
 
					public void onClick(DialogInterface paramDialogInterface,
							int index) {
						// paytype is a field, so the last choice is preselected the next time the
						// list opens.
						paytype = index;
					}
				});
		// Paired by index with the name list, so the two arrays must stay the same length.
		final int[] depositType = { 28, 21, 22, 23, 24, 25, 26, 27 };

		// 确定按钮
		alert.setPositiveButton("确定",  
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (whichButton == dialog.BUTTON_POSITIVE) {
							try {
								chargemsg.setDepositType(String
										.valueOf(depositType[paytype]));

								// The first choice depends on the channel: id 2 goes to
								// DjAlipayTool and id 7 to gotoPayList, while other ids do
								// nothing. Every other choice opens the card dialog.
								if (paytype == 0) { 
									if(ChannelType.channelId == 2){
										DjAlipayTool.getInstance().gotoDjAlipay(chargemsg); 
									}else if(ChannelType.channelId == 7){
										gotoPayList(chargemsg);
									}
								} else { 
									buyYuanbao(chargemsg);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				});

		alert.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int whichButton) {
                    }
                });

		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * Packs the deposit type, channel id, user, role, a fixed fee and both server addresses into
	 * an Intent, then hands it to Alipay.
	 */
	public void gotoPayList(ChargeMsg chargemsg) {
		Intent intent = new Intent(NetGameActivity.instance, AlipayActivity.class);
		intent.putExtra("depositType", chargemsg.getDepositType());
		intent.putExtra("rinf", "" + ChannelType.channelId);
		intent.putExtra("userName", UserModel.getInstance().strUserName); 
		intent.putExtra("roleId", GameInfo.getInstance().currentCharacter.getRoleID());
		intent.putExtra("totalFee", "0.1");
		intent.putExtra("gameServerId", UserModel.serverUrl+":"+UserModel.serverPort);
		// The login server address always uses port 9000.
		intent.putExtra("loginServerId", Data.strServerIP+":"+9000);
		Alipay alipay = new Alipay(intent);
		alipay.gotoIntent();
		
	} 

	/**
	 * listIndex must be a valid index, because elementAt throws otherwise.
	 */
	public void showDialog() {
		/** 渠道判断 **/
		ChargeMsg chargeMsg = (ChargeMsg) freeList.elementAt(listIndex); 
		if(chargeMsg!= null){ 
			// Normal channels with id 2 get the payment type list, other normal channels use
			// deposit type "9" through gotoPayList, and all remaining channels go to the channel
			// manager.
			if (ChannelType.isNormalChannel()) {
	     		if(ChannelType.channelId == 2){
	     			showPayTypeList(chargeMsg);
	     		}else{ 
                	chargeMsg.setDepositType("9");
                	gotoPayList(chargeMsg); 
	     		}
            }else{  
            	NetGameActivity.channelmgr.buyYuanbao(chargeMsg);
            } 
		} 
	}

	/**
	 * 将秒数换算为日期时间
	 * @param cc_time
	 * @return 返回指定格式示例2010年06月16日14时30分09秒
	 * 
	 */
	public static String getStrTime(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		// The input is in seconds and Date expects milliseconds, hence the multiplication by 1000;
		// non-numeric input throws NumberFormatException.
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}

	/**
	 * Reverses getStrTime by parsing, then keeping the first 10 digits of the millisecond value,
	 * which equal the seconds for 13-digit values; returns null when parsing fails.
	 */
	public static String getTime(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			re_time = str.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	/**
	 * Each character is drawn independently from the 16 in arr.
	 */
	private String getReadomStr(int length) {
		char[] arr = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', '1', '2', '3',
				'4', '5', '6', '7', '8', '9', '0' };
		Random rand = new Random();
		StringBuilder data = new StringBuilder("");
		for (int i = 0; i < length; i++) {
			data.append(arr[rand.nextInt(arr.length)]);
		}
		System.out.println(data.toString());
		return data.toString();
	}

	/**
	 * Each byte of the default-charset encoding becomes two uppercase hex digits, high nibble
	 * first, so "A" (0x41) gives "41". Masking with 0xf0 before the shift keeps negative bytes in
	 * the range 0 to 15.
	 */
	public static String bin2hex(String bin) {
		char[] digital = "0123456789ABCDEF".toCharArray();
		StringBuffer sb = new StringBuffer("");
		byte[] bs = bin.getBytes();
		int bit;
		for (int i = 0; i < bs.length; i++) {
			bit = (bs[i] & 0xf0) >> 4;
			sb.append(digital[bit]);
			bit = bs[i] & 0xf;
			sb.append(digital[bit]);
		}
		return sb.toString();
	}

	/** 以下为短信计费部分 */

	private static ChargeMsg chargeMsg = null;

	private static SMSListener sl = null;
	int smsIndex = 0;

	/**
	 * smsIndex must be a valid index into both payMoney and payCode; the order always uses
	 * quantity 1.
	 */
	public void showSMS() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("尊敬的客户，您即将购买的是：\n");
		sBuilder.append("游戏名：《刺客列传OL》\n");
		sBuilder.append("道具名："+ payMoney[smsIndex] +"元宝袋\n");
		sBuilder.append("道具数量：1\n");
		sBuilder.append("服务提供商：乐宝通讯\n");
		// The points figure is 100 times the amount, so 5 gives 500.
		sBuilder.append("资费说明：\n　　"+payMoney[smsIndex]*100+"点（即消费"+payMoney[smsIndex]+"元人民币）\n点击确认按钮确认\n");
		ChannelMobileMM.order(NetGameActivity.instance, payCode[smsIndex], 1);
	}

	public void callTypeEvent(byte callType, String strInfo) {
		DebugConfig.DEBUG("");
	}

	/**
	 * Response code 63101 rebuilds the list on the current singleton; every other code only logs.
	 */
	public void callResponseEvent(int responseCode) {
		DebugConfig.DEBUG("");
		if (responseCode == 63101) {
			Widget_ReCharge.getInstance().onInit();
		}
	}
	/** 以上为短信计费部分 */

}
