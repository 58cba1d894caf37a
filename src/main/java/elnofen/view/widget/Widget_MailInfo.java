/*
 * Runs the in-game mail panel as one shared instance with three modes: the inbox list, a compose
 * form and a single-mail detail view. Touch handling works in two steps: a press or move (actions
 * 0 and 2) inside a control arms a flag, and a release (action 1) acts only if that flag is still
 * armed. Actions that need the server call MailModel or ItemModel and set isLoading. InitMailList,
 * InitMailInfo and getSucceed take the replies, store the data and clear isLoading. onDraw and
 * onTouchEvent both branch on mailType, and hand control to the bag, number, friend-list and item
 * widgets while those are showing.
 */
package elnofen.view.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import rendaNex.main.R;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.main.NetGameActivity;
import elnofen.model.ItemModel;
import elnofen.model.MailModel;
import elnofen.network.command.response.body.ItemBagListBody;
import elnofen.network.command.response.body.MailItemInfoBody;
import elnofen.network.command.response.body.MailTitleBody;
import elnofen.tool.RectTextInfo;
import elnofen.tool.Tool;

public class Widget_MailInfo {

	/**
	 * Static, so other widgets can test whether the panel is open without the instance; both
	 * onDraw and onTouchEvent do nothing while it is false.
	 */
	public static boolean isShow;
	/**
	 * While true, the spinner is drawn and the list, compose and detail touch handlers are
	 * skipped, so nothing can be pressed during a pending request.
	 */
	public boolean isLoading;
	
	private static final byte TYPE_LIST = 0;
	private static final byte TYPE_SEND = 1;
	private static final byte TYPE_INFO = 2;

	private static Widget_MailInfo instance = null;
	
	/**
	 * Button labels handed to the bag widget in initBagInfo.
	 */
	private final String[] bottonString = { "添加", "移除", "查看" };
	/**
	 * Option table handed as is to the bag widget in initBagInfo.
	 */
	private final byte[][][] type_option = {
		{ { 0 } },
		{ { 1 } } };
	private XmlSpriteInfo spriteXml = null;
	/**
	 * Ten tap areas on the compose form: 0 to 2 are text fields, 3, 7, 8 and 9 are amount boxes,
	 * and 4 to 6 are the three item slots.
	 */
	private Rect[] sendRect = null;
	private Bitmap[] botton = null;
	private Bitmap[] icon = null;
	private Bitmap[] mailInfoImage = null;
	private Bitmap[] pageBotton = null;
	private Bitmap lineW = null;
	private Bitmap tile = null;

	private String[][] menu = null;
	private String[] mailInfoTitle = null;
	private String[] sendTitle = null;
	private String[] title = null;
	private String[] writeText = null;
	private String friendText = null;
	
	/**
	 * Mail headers for the current page, indexed by mailIndex; the list, detail, delete, refuse
	 * and take-attachment code all read it.
	 */
	private MailTitleBody[] mailTitleBody;
	/**
	 * Held as a byte, so the array length is cast; a page of more than 127 entries would wrap.
	 */
	private byte mailCount;
	/**
	 * Selected row on the current page, reset to 0 whenever the list is reloaded or the list mode
	 * is entered.
	 */
	private byte mailIndex;
	/**
	 * Starts at 0, which is TYPE_LIST, so a new instance is in list mode before any gotoMailType
	 * call.
	 */
	private byte mailType;
	/**
	 * One-based page numbers; pageCount is raised to at least 1 in InitMailList, so the "n/m"
	 * label never shows 0 pages.
	 */
	private int pageIndex;
	private int pageCount;
	
	/**
	 * Bounds of the list area; Init and InitSend set different left and bottom values, and the
	 * compose and detail buttons also use listL.
	 */
	private int listT, listB, listL, listR;
	/**
	 * Top-left corners of the attachment icons in the detail view; onDrawInfo fills it, and
	 * onTouchInfoItem can only hit-test after at least one draw.
	 */
	private int[][] infoItemCoord = null;
	/**
	 * Which of the three item slots (0 to 2) the bag widget adds to or removes from; set when a
	 * slot rectangle is tapped.
	 */
	public byte itemType = 0;
	private SendItemBody[] sendItemBody;
	
	/**
	 * Armed-button flags: set on press inside a button, checked and cleared on release.
	 */
	private boolean isSend, isReturn, isShouQu, friendBotton;
	private boolean isTuiMail, isBottonSend, isBottonRemove, isPageLeft, isPageRight;
	/**
	 * Chooses which amount the number dialog edits (0 to 3); set before showDialogNum and read
	 * again when OK is clicked.
	 */
	private byte numType = 0;
	/**
	 * Chooses which text field the text dialog edits; equals the tapped rectangle index 0, 1 or 2.
	 */
	private byte textType = 0;

	/**
	 * In compose mode this holds the recipient; in detail mode it holds the sender from the server
	 * reply.
	 */
	private String senderRoleName = null;
	private String subJect = null;
	private String message = null;
	private int giveCoinNum = 0;
	private int giveYBNum = 0;
	private MailItemInfoBody[] mailItemInfoBody;
	private int FeeCoinNum = 0;
	private int FeeCoinGNum = 0;

	/**
	 * Frame drawn around the bag widget when it opens over the compose form.
	 */
	private int bagLeft = Widget_Common.left + 406;
	private int bagTop = Widget_Common.top + 85;
	private int bagRight = Widget_Common.left + 748;
	private int bagBottom = Widget_Common.top + 390;
	
	/**
	 * Position of the item option menu, placed next to the tapped item slot.
	 */
	public int frameL,frameT;
	/**
	 * Horizontal scroll offset of the selected mail's subject; it goes more negative each frame
	 * while the text is too wide, and is reset to 0 when the selection changes.
	 */
	public int control = 0;
	private int subjectw = 0;
	private boolean isRoll = false;
	
	public static Widget_MailInfo getInstance() {
		if (instance == null) {
			Widget_Common.getInstance(); // sets the frame bounds that the fields and Init read
			instance = new Widget_MailInfo();
		}
		return instance;
	}
	/**
	 * 接收收件箱列表初始化
	 */
	public void InitMailList(int pageIndex, int pageCount,MailTitleBody[] mailTitleBody) {
		// Stores the page the server actually returned, so the page buttons step from the page on
		// screen and not from the page that was asked for.
		this.pageIndex = pageIndex;
		this.pageCount = pageCount < 1 ? 1 : pageCount;
		
		this.mailCount = 0;
		this.mailIndex = 0;
		this.mailTitleBody = null;
		// The array is kept by reference; getSucceed later writes into it directly.
		this.mailTitleBody = mailTitleBody;
		
		if (mailTitleBody != null) {
			this.mailCount = (byte)mailTitleBody.length;
		}
		
		// If the panel was in another mode, gotoMailType sends one more list request and sets
		// isLoading. The next line then clears isLoading in either case.
		gotoMailType(TYPE_LIST);
		isLoading = false;
	}
	/**
	 * 接收邮件详细信息初始化
	 */
	public void InitMailInfo(String senderRoleName, String subJect,
			String message, int giveCoinNum, int giveYBNum,
			MailItemInfoBody[] mailItemInfoBody, int FeeCoinNum, int FeeCoinGNum) {
		if (mailInfoTitle == null) {
			mailInfoTitle = new String[] { "发件人：", "内容：", "附件银币：","物品：", "需付银币：", "发送时间：", "过期时间：" };
		}
		// title must already exist, which Init or InitSend ensures; the subject replaces the third
		// heading, which is used as the frame title in detail mode.
		if (subJect != null) {
			title[2] = subJect;
		}
		
		this.senderRoleName = senderRoleName;
		this.subJect = subJect;
		this.message = message;
		this.giveCoinNum = giveCoinNum;
		this.giveYBNum = giveYBNum;
		this.mailItemInfoBody = mailItemInfoBody;
		this.FeeCoinNum = FeeCoinNum;
		this.FeeCoinGNum = FeeCoinGNum;

		// Results from any earlier mail are dropped, so icons and hit boxes are rebuilt for this
		// mail's attachments.
		this.mailInfoImage = null;
		this.infoItemCoord = null;
		if (mailItemInfoBody != null && mailItemInfoBody.length > 0) {
			this.mailInfoImage = new Bitmap[mailItemInfoBody.length];
			for (int i = 0; i < mailItemInfoBody.length; i++) {
				// A missing image leaves its slot null; onDrawInfo then skips the bitmap but still
				// draws the count.
				try {
					mailInfoImage[i] = Tool.loadBitmap("item/"+ mailItemInfoBody[i].ImageId + "_1.png");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		gotoMailType(TYPE_INFO);
		isLoading = false;
	}
	/**
	 * 写信界面初始化
	 */
	public void InitSend(String name) {
		try {
			isLoading = false;
			if (icon == null) {
				icon = new Bitmap[8];
				for (int i = 0; i < icon.length; i++) {
					icon[i] = Tool.loadBitmap("mail/" + i + ".png");
				}
			}
			if(botton == null){
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/6.png");
				botton[1] = Tool.loadBitmap("alert/7.png");
			}
			if (menu == null) {
				menu = new String[][] {{ "写邮件", "退信", "删除邮件" },{ "发送", "返回" },{ "收取", "返回" } };
			}
			if (title == null) {
				title = new String[] { "邮件", "发送邮件", "" };
			}
			if (writeText == null) {
				writeText = new String[] { "点击输入", "添加" };
			}
			if (friendText == null) {
				friendText = "好友列表";
			}
			pageIndex = 1;
			listL = Widget_Common.left - 5;
			listT = Widget_Common.top + 80;
			listR = Widget_Common.right - 10;
			listB = Widget_Common.bottom - 40;

			gotoMailType(TYPE_SEND);
			// Has to come after gotoMailType, because switching into compose mode calls
			// cleareMailInfo, which would clear the recipient just set.
			this.senderRoleName = name;
			isShow = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	/**
	 * 初始化
	 */
	public void Init() {
		try {
			isLoading = true;
			if (icon == null) {
				icon = new Bitmap[8];
				for (int i = 0; i < icon.length; i++) {
					icon[i] = Tool.loadBitmap("mail/" + i + ".png");
				}
			}
			if(botton == null){
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/6.png");
				botton[1] = Tool.loadBitmap("alert/7.png");
			}
			if (menu == null) {
				menu = new String[][] {{ "写邮件", "退信", "删除邮件" },{ "发送", "返回" },{ "收取", "返回" } };
			}
			if (title == null) {
				title = new String[] { "邮件", "发送邮件", "" };
			}
			if (writeText == null) {
				writeText = new String[] { "点击输入", "添加" };
			}
			if (friendText == null) {
				friendText = "好友列表";
			}
			pageIndex = 1;
			listL = Widget_Common.left + 10;
			listT = Widget_Common.top + 80;
			listR = Widget_Common.right - 10;
			listB = Widget_Common.bottom - 60;

			// On a new instance mailType is already TYPE_LIST, so this call does nothing and the
			// request below is what loads page 1. If the mode was different, two list requests go
			// out.
			gotoMailType(TYPE_LIST);
			MailModel.getInstance().SendMailReceiveMailReqMessage(pageIndex);
			isShow = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载动画
	 */
	private XmlSpriteInfo getLoading() {
		if (spriteXml == null) {
			spriteXml = new XmlSpriteInfo("load", "loading.dat");
		}
		return spriteXml;
	}

	public void setSenderRoleName(String str) {
		this.senderRoleName = str;
	}
	
	public SendItemBody getCurrentItem(){
		// Returns null when no item has been added yet, and also when the current slot is empty.
		return this.sendItemBody != null?this.sendItemBody[this.itemType]:null;
	}
	/**
	 * 附件收取成功
	 */
	public void getSucceed() {
		// Clears the attachment flag of the selected mail once the server confirms the take, so
		// the attachment rows stop showing in the detail view.
		this.mailTitleBody[this.mailIndex].Attach = 0;
		this.isLoading = false;
	}
	/**
	 * 值归空
	 */
	public void cleareMailInfo(){
		senderRoleName = null;
		subJect = null;
		message = null;
		giveCoinNum = 0;
		giveYBNum = 0;
		mailItemInfoBody = null;
		mailInfoImage = null;
		FeeCoinNum = 0;
		FeeCoinGNum = 0;
		sendItemBody = null;
	}
	/**
	 * 物品添加
	 * @param item
	 * @param num
	 * @param image
	 */
	public void addItem(ItemBagListBody item, int num,Bitmap image) {
		// The three slots are created only when the first item is added, which is why code
		// elsewhere checks sendItemBody for null.
		if(sendItemBody == null){
			sendItemBody = new SendItemBody[3];
		}
		// Overwrites any item already in the current slot without giving its count back to the bag
		// entry.
		sendItemBody[itemType] = new SendItemBody(item,num,image);
		// Closes the bag after picking, so the next touch goes back to the compose form.
		if (Widget_BagInfo.isShow) {
			Widget_BagInfo.isShow = false;
		}		
	}
	/**
	 * 物品检查
	 * @param item
	 */
	public void checkSendItemList(ItemBagListBody item) {
		if (this.sendItemBody != null) {
			for (int i = 0; i < sendItemBody.length; i++) {
				if (sendItemBody[i] != null && sendItemBody[i].item.itemCode.equalsIgnoreCase(item.itemCode)) {
					item.itempNum -= sendItemBody[i].num;
				}
			}
		}
	}
	/**
	 * 物品移除
	 */
	public void removeItem() {
		if (this.getCurrentItem() != null) {
			// Gives the slot's count back to the same bag entry object, undoing the reduction made
			// by checkSendItemList.
			sendItemBody[itemType].item.itempNum += sendItemBody[itemType].num;
			sendItemBody[itemType] = null;
		}
	}
	/**
	 * 背包界面初始化
	 */
	private void initBagInfo() {
		try {
			if (this.pageBotton == null) {
				pageBotton = new Bitmap[2];
				pageBotton[0] = Tool.loadBitmap("alert/8.png");
				pageBotton[1] = Tool.loadBitmap("alert/9.png");
			}
			if (this.lineW == null) {
				lineW = Tool.loadBitmap("alert/2.png");
			}
			if (this.tile == null) {
				tile = Tool.loadBitmap("bag/tile.png");
			}

			// Prepares the bag widget with this panel's labels, options and bitmaps, then hides it
			// until an empty item slot is tapped.
			Widget_BagInfo.getInstance().Init((byte) 4);
			Widget_BagInfo.getInstance().setBottonString(bottonString);
			Widget_BagInfo.getInstance().setType_option(type_option);
			Widget_BagInfo.getInstance().setBotton(botton);
			Widget_BagInfo.getInstance().setPageBotton(pageBotton);
			Widget_BagInfo.getInstance().setTile(tile);

			Widget_BagInfo.isShow = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 进入背包
	 */
	private void gotoBagInfo() {
		Widget_BagInfo.isShow = true;
	}
	/**
	 * 邮件移除成功
	 */
	public void removeSucceed() {
		// Reloads the current page after a delete, so the removed mail disappears and mailCount is
		// refreshed.
		MailModel.getInstance().SendMailReceiveMailReqMessage(pageIndex);
	}
	/**
	 * 重置加载状态
	 */
	public void resetLoad() {
		this.isLoading = false;
	}

	public void onTouchEvent(MotionEvent event) {
		if (isShow) {
			try {
				int x = (int) event.getX();
				int y = (int) event.getY();
				int type = event.getAction();
				// Release does not return here, so the rest of this handler still runs for the
				// same event; any exception from the freed fields is caught below.
				if (Widget_Common.getInstance().isExit(x, y, type)) {
					Release();
				}
				// Overlays have priority: an open number pad or bag gets the whole event before
				// the mail modes see it.
				if (Widget_NumInfo.isShow) {
					Widget_NumInfo.getInstance().onTouchEvent(event);
				} else if (Widget_BagInfo.isShow) {
					// Fixed screen area that closes the bag without picking anything.
					if (x > 560 && x < 600 && y > 50 && y < 90) {
						Widget_BagInfo.isShow = false;
					} else {
						Widget_BagInfo.getInstance().onTouchEvent(event);
					}
				} else {
					if (!isLoading) {
						switch (mailType) {
						case TYPE_LIST:
							onTouchList(x, y, type);
							break;
						case TYPE_SEND:
							if(Widget_BagInfo.isShow){
								Widget_BagInfo.getInstance().onTouchEvent(event);
							} else if (Widget_BagInfo.getInstance().isItemOption){
								Widget_BagInfo.getInstance().onTouchItemOption(event);
							} else {
								onTouchSend(x, y, type);
							}
							break;
						case TYPE_INFO:
							onTouchInfo(x, y, type);
							break;
						default:
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 列表触摸
	 * @param x
	 * @param y
	 * @param type
	 */
	private void onTouchList(int x, int y, int type) {
		// The handlers run in order and the first one that claims the event stops the chain. Each
		// handler that returns false also disarms its own button, so a release outside a pressed
		// button cancels it.
		if (isSendMail(x, y, type)) {

		} else if (isRemoveMail(x, y, type)) {

		} else if (isTuiMail(x, y, type)) {

		} else if (isPageLeft(x, y, type)) {

		} else if (isPageRight(x, y, type)) {

		} else if (checkMailIndex(x, y, type)) {

		} else {
			
		}
	}
	/**
	 * 菜单变化
	 * @param type
	 */
	private void gotoMailType(byte type) {
		if (mailType != type) {			
			switch (type) {
				case TYPE_LIST:					
					mailIndex = 0;					
					MailModel.getInstance().SendMailReceiveMailReqMessage(pageIndex);
					isLoading = true;
					break;
				case TYPE_SEND:
					initBagInfo();
					// Clears any rectangle press left from an earlier visit, so the first release
					// cannot fire a stale field.
					sendRectIndex = -1;
					if (sendTitle == null) {
						sendTitle = new String[] { "收件人：", "主题：", "内容：","附件银币：", "物品：", "需付银币：", "添加", "点击输入","元宝：" };
					}
					if (sendRect == null) {
						// x positions are offset from Widget_Common.left, but y positions are
						// fixed screen pixels. Rectangles 3 and 8 share one row, as do 7 and 9;
						// slots 4 to 6 are 47 pixels square and start 68 pixels apart.
						sendRect = new Rect[10];
						sendRect[0] = new Rect(Widget_Common.left + 150, 50,Widget_Common.left + 410, 75);
						sendRect[1] = new Rect(Widget_Common.left + 150, 85,Widget_Common.left + 546, 110);
						sendRect[2] = new Rect(Widget_Common.left + 150, 120,Widget_Common.left + 546, 250);
						sendRect[3] = new Rect(Widget_Common.left + 150, 260,Widget_Common.left + 300, 285);
						sendRect[8] = new Rect(Widget_Common.left + 360, 260,Widget_Common.left + 546, 285);
						sendRect[4] = new Rect(Widget_Common.left + 150, 295,Widget_Common.left + 197, 342);
						sendRect[5] = new Rect(Widget_Common.left + 218, 295,Widget_Common.left + 265, 342);
						sendRect[6] = new Rect(Widget_Common.left + 286, 295,Widget_Common.left + 333, 342);
						sendRect[7] = new Rect(Widget_Common.left + 150, 352,Widget_Common.left + 300, 377);
						sendRect[9] = new Rect(Widget_Common.left + 360, 352,Widget_Common.left + 546, 377);
					}
					cleareMailInfo();
					break;
				default:
					break;
			}
			mailType = type;
		}
	}
	/**
	 * 好友列表出现
	 */
	 private void gotoFriendList(){
		 // Opens the friend list over the area right of x 220 and below y 80; while it shows,
		 // onTouchSend passes all touches to it.
		 Widget_FriendList.getInstance().Init(220, 80, Data.VIEW_WIDTH -220, Data.VIEW_HEIGHT -80);
	 }
	/**
	 * mailIndex检查
	 * @param x
	 * @param y
	 * @param type
	 * @return
	 */
	private boolean checkMailIndex(int x, int y, int type) {
		boolean isLast = false;
		// Only a release selects. A release outside the list still returns true when mails exist,
		// which ends the onTouchList chain.
		if (mailCount > 0 && type == 1) {
			if (y < listB && y > listT && x > listL && x < listR) {
				// With 7 or more mails the list has two columns, and the column comes from which
				// half of the view was touched.
				int h = mailCount < 7 ? 0: x / (Data.VIEW_WIDTH >> 1);
				// Row height is one sixth of the list. For example, with 50-pixel rows a touch 130
				// pixels below listT gives row 2; in the right half that becomes index 8, and if
				// only 8 mails exist (indices 0 to 7) the selection stays unchanged.
				int v = (y - listT) / ((listB - listT) / 6);
				if (v > 5){
					v = 5;
				}				
				int index = h * 6 + v;
				// A second tap on the row already selected asks for the mail's details;
				// InitMailInfo then switches to detail mode.
				if (mailIndex == index) {
					MailModel.getInstance().SendMailViewMailDetailReqMessage(mailTitleBody[mailIndex].MailId);
					isLoading = true;					
				} else {					
					mailIndex = (byte) ((index < mailCount) ? index : mailIndex);
					control = 0;
				}
				return true;
			}
			isLast = true;
		}
		return isLast;
	}
	/**
	 * 退信按钮
	 * @param x
	 * @param y
	 * @param type
	 * @return
	 */
	private boolean isTuiMail(int x, int y, int type) {
		switch (type) {
			case 0:
			case 2:
				// Hit area below the list for the second list button; a press arms it and the
				// release sends the refuse request for the selected mail.
				if (y > listB && x > listL + 200 && x < listL + 240 + botton[0].getWidth()) {
					isTuiMail = true;
					return true;
				}
				break;
			case 1:
				if (isTuiMail) {
					if (mailTitleBody != null && mailIndex != -1) {
						MailModel.getInstance().SendMailRefuseMailReqMessage(mailTitleBody[mailIndex].MailId);
						isLoading = true;
					}
					isTuiMail = false;
					return true;
				}
			break;
		}
		isTuiMail = false;
		return false;
	}
	/**
	 * 发信按钮
	 * @param x
	 * @param y
	 * @param type
	 * @return
	 */
	private boolean isSendMail(int x, int y, int type) {
		switch (type) {
			case 0:
			case 2:
				// Hit area for the first list button; its release switches to compose mode.
				if (y > listB && x > listL + 60 && x < listL + 100 + botton[0].getWidth()) {
					isBottonSend = true;
					return true;
				}
				break;
			case 1:
				if (isBottonSend) {
					gotoMailType(TYPE_SEND);
					isBottonSend = false;
					return true;
				}
				break;
		}
		isBottonSend = false;
		return false;
	}
	/**
	 * 删除按钮
	 * @param x
	 * @param y
	 * @param type
	 * @return
	 */
	private boolean isRemoveMail(int x, int y, int type) {
		switch (type) {
			case 0:
			case 2:
				// Can only be armed while the page has mails, so a release cannot index an empty
				// mailTitleBody.
				if (y > listB && x > listR - botton[0].getWidth() - 100 && x < listR - 60 && mailCount > 0) {
					isBottonRemove = true;
					return true;
				}
				break;
			case 1:
				if (isBottonRemove) {
					MailModel.getInstance().SendMailDelMailReqMessage(mailTitleBody[mailIndex].MailId);
					isLoading = true;
					isBottonRemove = false;
					return true;
				}
				break;
		}
		isBottonRemove = false;
		return false;
	}
	/**
	 * 左翻页
	 * @param x
	 * @param y
	 * @param type
	 * @return
	 */
	private boolean isPageLeft(int x, int y, int type) {
		boolean isLast = false;
		switch (type) {
			case 0:
			case 2:
			// A press just left of center is claimed even on page 1, but it arms only when an
			// earlier page exists.
			if (y > listB && x > (Data.VIEW_WIDTH>>1) - 50 && x < Data.VIEW_WIDTH >> 1) {
				isPageLeft = (pageIndex > 1);
				return true;
			}
			break;
			case 1:
			if (isPageLeft) {
				// Asks for the previous page; pageIndex is changed only when InitMailList receives
				// the reply.
				MailModel.getInstance().SendMailReceiveMailReqMessage(pageIndex - 1);
				isLoading = true;
				isPageLeft = false;
				return true;
			}
			break;
		}		
		isPageLeft = false;
		return isLast;
	}
	/**
	 * 右翻页
	 * @param x
	 * @param y
	 * @param type
	 * @return
	 */
	private boolean isPageRight(int x, int y, int type) {
		boolean isLast = false;
		switch (type) {
			case 0:
			case 2:
			// Right-arrow zone just right of center; it arms only while pageIndex is below
			// pageCount.
			if (y > listB && x < (Data.VIEW_WIDTH>>1) + 50 && x > Data.VIEW_WIDTH >> 1) {
				isPageRight = (pageIndex < pageCount);
				return true;
			}
			break;
			case 1:
			if (isPageRight) {
				// Asks for the next page; as with the left arrow, pageIndex changes only when the
				// reply arrives.
				MailModel.getInstance().SendMailReceiveMailReqMessage(pageIndex + 1);
				isLoading = true;
				isPageRight = false;
				return true;
			}
			break;
		}		
		isPageRight = false;
		return isLast;
	}
	/**
	 * 发送触摸
	 * @param x
	 * @param y
	 * @param type
	 */
	private void onTouchSend(int x, int y, int type) {
		// The friend list, when open, takes every touch on the compose form.
		if(Widget_FriendList.isShow){
			Widget_FriendList.getInstance().onTouchEvent(x, y, type);
		} else {
			if (!onTouchFriendBotton(x, y, type)) {
				switch (type) {
					case 0:
					case 2:
						// Band along the bottom of the view that holds the send and return
						// buttons.
						if (y > Data.VIEW_HEIGHT - 10 - botton[0].getHeight() - 20 && y < Data.VIEW_HEIGHT - 10) {
							if (x > listL + 20 && x < listL + 60 + botton[0].getWidth()) {
								isSend = true;
								return;
							}
							isSend = false;
							if (x  < Data.VIEW_WIDTH - listL - 20 && x > Data.VIEW_WIDTH - listL - 60 - botton[0].getWidth()) {
								isReturn = true;
								return;
							}
							isReturn = false;
						} else {
							isSend = false;
							isReturn = false;
						}
						break;
					case 1:
						if (isSend) {
							// Recipient and subject must both be non-empty; message may be null
							// and is sent as an empty string.
							if (senderRoleName != null && senderRoleName.length() > 0 && subJect != null && subJect.length() > 0) {
								String itemString = "";
								if (sendItemBody != null) {
									for (int i = 0; i < 3; i++) {
										if (sendItemBody[i] != null) {
											// Each filled slot adds "code,count;". Two slots
											// holding 3 of A1 and 1 of B2 give "A1,3;B2,1;", and
											// no items give an empty string.
											itemString += (sendItemBody[i].item.itemCode
													+ "," + sendItemBody[i].num + ";");
										}
									}
								}
								MailModel.getInstance().SendMailReqMessage(
										senderRoleName,
										subJect,
										message == null ? "" : message,
										giveCoinNum,
										giveYBNum,
										itemString,
										FeeCoinNum,
										FeeCoinGNum);			
								isSend = false;
								// Returns to list mode right after the request is sent, without
								// waiting for a reply; the list request made there refreshes the
								// inbox.
								gotoMailType(TYPE_LIST);
							} else {
								isSend = false;
								Widget_Alert.getInstance().addInfo((byte) 0,
										"提示", "收件人和主题不能为空");
							}
							return;
						} else if (isReturn) {
							isReturn = false;
							gotoMailType(TYPE_LIST);
							return;
						}
						break;
				}
				// Reached for presses outside the bottom buttons and for releases that armed
				// neither button, so form fields react only when no button is being used.
				onTouchSendRect(x, y, type);
			}
		}
	}
	/**
	 * 好友列表按钮触摸
	 */
	private boolean onTouchFriendBotton(int x, int y, int type) {
		switch (type) {
			case 0:
			case 2:
			// Area to the right of the recipient field where onDrawSend draws the friend-list
			// button.
			if (x > sendRect[0].right && x < sendRect[0].right + 150 
					&& y < sendRect[1].top && y > sendRect[0].top -18 ) {
				friendBotton = true;
				return true;
			}
			break;
			case 1:
			if (friendBotton) {
				gotoFriendList();
				friendBotton = false;
				return true;
			}
			break;
		}		
		friendBotton = false;
		return false;
	}
	private byte sendRectIndex = -1;
	/**
	 * A field fires only if the press and the release land in the same rectangle; moves do not
	 * change the pressed index, and a release anywhere clears it.
	 */
	private void onTouchSendRect(int x, int y, int type) {
		if (sendRect != null) {
			switch (type) {
				case 0:
					// The first matching rectangle wins; sendRectIndex also makes onDrawSend
					// outline that rectangle in red.
					sendRectIndex = -1;
					for (byte i = 0; i < sendRect.length; i++) {
					   if(sendRect[i].contains(x, y)){
						   sendRectIndex = i;
						   break;
					   }
					}
					
					break;
				case 1:
					if (sendRectIndex != -1) {
						byte index = -1;
						for (byte i = 0; i < sendRect.length; i++) {
						   if(sendRect[i].contains(x, y)){
							   index = i;
							   break;
						   }
						}
						if(index == sendRectIndex){
							switch (sendRectIndex) {
								case 0:
								case 1:
								case 2:
									this.textType = sendRectIndex;
									showDialogText();
									break;
								case 3:
									// The amount boxes map to numType as follows: rectangle 3
									// gives 0, 7 gives 1, 8 gives 2 and 9 gives 3. showDialogNum
									// uses the same codes.
									this.numType = 0;
									showDialogNum();
									break;
								case 8:
									this.numType = 2;
									showDialogNum();
									break;
								case 9:
									this.numType = 3;
									showDialogNum();
									break;
								case 4:
								case 5:
								case 6:
									// Slots 4, 5 and 6 become itemType 0, 1 and 2. An empty slot
									// opens the bag to pick an item; a filled one opens the option
									// menu beside it and asks for the item's details.
									itemType = (byte) (sendRectIndex - 4);
									if (this.sendItemBody == null
											|| sendItemBody[itemType] == null) {
										gotoBagInfo();
									} else {
										Widget_BagInfo.getInstance().setItemOptionText(sendItemBody[itemType].item);
										frameL = sendRect[sendRectIndex].right;
										frameT = sendRect[sendRectIndex].top - 4;
										Widget_BagInfo.getInstance().gotoItemOption(itemType);
										Widget_ItemInfo.getInstance().setInBagInfo(Widget_BagInfo.getInstance().frameLeft,
												Widget_BagInfo.getInstance().frameLeft + Widget_BagInfo.getInstance().frameW,
												Widget_BagInfo.getInstance().frameTop);
										Widget_ItemInfo.isInBagInfo = true;
										ItemModel.getInstance().SendItemViewInfo(sendItemBody[itemType].item.itemID, sendItemBody[itemType].item.itemCode,false);
										Widget_BagInfo.getInstance().itemOptionTrue();
									}
									break;
								case 7:
									this.numType = 1;
									showDialogNum();
									break;
							}
						}
						sendRectIndex = -1;	
					}
					break;
			}
		}
	}
	/**
	 * 信息界面触摸
	 * @param x
	 * @param y
	 * @param type
	 */
	private void onTouchInfo(int x, int y, int type) {		
		switch (type) {
		case 0:
		case 2:
			// Same bottom button band as the compose form; the first button takes the attachment
			// and the second goes back to the list.
			if (y > Data.VIEW_HEIGHT - 10 - botton[0].getHeight() - 20
					&& y < Data.VIEW_HEIGHT - 10) {
				if (x > listL + 20 && x < listL + 60 + botton[0].getWidth()) {
					isShouQu = true;
					return;
				}
				isShouQu = false;
				if (x < Data.VIEW_WIDTH - listL - 20 && x > Data.VIEW_WIDTH - listL - 60 - botton[0].getWidth()) {
					isReturn = true;
					return;
				}
				isReturn = false;
			} else {
				isShouQu = false;
				isReturn = false;
			}
			break;
		case 1:
			if (isShouQu) {
				// Sends the take request for the selected mail; getSucceed clears its attachment
				// flag when the server confirms.
				MailModel.getInstance().SendMailTakeAttachReqMessage(mailTitleBody[mailIndex].MailId);
				isLoading = true;
				isShouQu = false;
				return;
			} else if (isReturn) {
				gotoMailType(TYPE_LIST);
				isReturn = false;
				return;
			}
			break;
		}
		onTouchInfoItem(x,y,type);
	}
	/**
	 * 物品触摸
	 * @param x
	 * @param y
	 * @param type
	 */
	private void onTouchInfoItem(int x,int y,int type){
		// Each attachment has a 50-pixel square hit box at the corner recorded by the last draw.
		if(type == 1 && infoItemCoord != null){
			for (int i = 0; i < infoItemCoord.length; i++) {
				if (x > infoItemCoord[i][0] && x < infoItemCoord[i][0] + 50
						&& y > infoItemCoord[i][1]
						&& y < infoItemCoord[i][1] + 50) {
					// Attachments whose ItemType is neither 0 nor 3 are looked up by id alone with
					// the flag true; types 0 and 3 also send their code, with the flag false.
					if (mailItemInfoBody[i].ItemType.byteValue() != 0 && mailItemInfoBody[i].ItemType.byteValue() != 3) {
						ItemModel.getInstance().SendItemViewInfo(String.valueOf(mailItemInfoBody[i].ItemId),"", true);
					} else {
						ItemModel.getInstance().SendItemViewInfo(
								String.valueOf(mailItemInfoBody[i].ItemId), String.valueOf(mailItemInfoBody[i].ItemCode), false);
					}
					isLoading = true;
					return;
				}
			}
		}
		
	}
	
	public void onDraw(Canvas g, Paint paint) {
		if (isShow) {
			try {
				// The heading comes from title[mailType]: in detail mode that is the subject
				// placed there by InitMailInfo.
				Widget_Common.getInstance().drawBlack(g, paint, 2, 0,
						Data.VIEW_WIDTH - 2, Data.VIEW_HEIGHT - 2, false, title[mailType]);
				switch (mailType) {
				case TYPE_LIST:
					onDrawList(g, paint);
					break;
				case TYPE_SEND:
					onDrawSend(g, paint, Widget_Common.left + 50,Widget_Common.top + 40, 
							Widget_Common.right - 50,
							Widget_Common.bottom - 20);
					break;
				case TYPE_INFO:
					onDrawInfo(g, paint, Widget_Common.left + 50,Widget_Common.top + 40,
							Widget_Common.right - 50,
							Widget_Common.bottom - 20);
					break;
				}
								
				// An item detail popup counts as the reply to an item request, so the spinner
				// stops once it appears.
				if(Widget_ItemInfo.isShow){
					isLoading = false;	
				}
				
				if (isLoading) {
					getLoading().playAnimation(g, paint, Data.VIEW_WIDTH >> 1,Data.VIEW_HEIGHT >> 1, 0);
				}
			} catch (Exception e) {
				if (isShow) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 邮件列表绘制
	 * @param g
	 * @param paint
	 */
	private void onDrawList(Canvas g, Paint paint) {
		// Six equal rows per column. Mails 0 to 5 go in the left half and later ones in the right
		// half, with the row given by i % 6.
		int l, r, mailH = (listB - listT) / 6;		
		for (int i = 0; i < mailCount; i++) {
			if (i < 6) {
				l = listL + 30;
				r = (Data.VIEW_WIDTH >> 1) - 4;
			} else {
				l = (Data.VIEW_WIDTH >> 1) + 4;
				r = listR - 30;
			}
			onDrawMail(g, paint, l, listT + i % 6 * mailH, r, listT
					+ (i % 6 + 1) * mailH, i);
		}

		g.drawBitmap(botton[isBottonSend ? 1 : 0], listL + 80, listB + 10, paint);
		Tool.getInstance().drawRectString(menu[mailType][0], listL + 80,listB + 10, botton[0].getWidth(),
				botton[0].getHeight(), g, paint, 0xffffffff, 0xff000000, 0);
		
		g.drawBitmap(botton[isTuiMail ? 1 : 0], listL + 220, listB + 10, paint);
		Tool.getInstance().drawRectString(menu[mailType][1], listL + 220,listB + 10, botton[0].getWidth(),
				botton[0].getHeight(), g, paint, 0xffffffff, 0xff000000, 0);

		g.drawBitmap(botton[isBottonRemove ? 1 : 0], listR - botton[0].getWidth() - 80, listB + 10, paint);
		Tool.getInstance().drawRectString(menu[mailType][2], listR-
						botton[0].getWidth() - 80, listB + 10,botton[0].getWidth(),
						botton[0].getHeight(), g, paint, 0xffffffff,0xff000000, 0);

		// Left page arrow placed 20 pixels left of the center of the view; its mirrored copy sits
		// 20 pixels right of the center.
		g.drawBitmap(icon[6], (Data.VIEW_WIDTH >> 1) - 20 - 27, listB + 17,paint);
		// mirrored page arrow
		Tool.getInstance().drawRegion(g, icon[6], 0, 0, 27, 27, 2, (Data.VIEW_WIDTH >> 1) + 20,listB + 17, paint);

		// The page label is centered in a strip across the full list width, just under the list.
		Tool.getInstance().drawRectString(pageIndex + "/" + pageCount,listL, listB, listR - listL, botton[0].getHeight() + 20, g, paint, 0xffffffff, 0xff000000, 0);
	}
	/**
	 * 邮件绘制
	 * @param g
	 * @param paint
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 * @param index
	 */
	private void onDrawMail(Canvas g, Paint paint, int l, int t, int r, int b,
			int index) {
		// Each entry is a 52-pixel band anchored to the bottom of its row; selected rows get a
		// white frame.
		int mailH = 52, top = b - mailH;
		Widget_Common.getInstance().drawFrame(g, paint, l, top, r, b,
				mailIndex == index ? 0xffffffff : 0xff121d14);
		// Readed picks icon 0 or higher directly, and TimeOver is added to 4, so both must stay in
		// range of the 8 loaded icons.
		g.drawBitmap(icon[mailTitleBody[index].Readed], l + (mailH - icon[0].getHeight()) / 2,
				top + (mailH - icon[0].getHeight()) / 2, paint);
		// Status icons sit right to left from the row's right edge, one icon width apart; the
		// subject area ends before the third icon slot.
		if (mailTitleBody[index].Attach == 1 && mailTitleBody[index].Taked== 0) {
			g.drawBitmap(icon[2], r - 4 - icon[0].getWidth() * 3, top+ (mailH - icon[0].getHeight()) / 2, paint);
		}
		if (mailTitleBody[index].Fee == 1) {
			g.drawBitmap(icon[3], r - 4 - icon[0].getWidth() * 2, top+ (mailH - icon[0].getHeight()) / 2, paint);
		}
		g.drawBitmap(icon[4 + mailTitleBody[index].TimeOver], r - 4- icon[0].getWidth(), top+ (mailH - icon[0].getHeight()) / 2, paint);
		
		onDrawSubject(g,paint,l + mailH,top,r - 4- icon[0].getWidth() * 3, b, mailTitleBody[index].SenderRoleName + "<"+ mailTitleBody[index].Subject + ">",this.mailIndex == index);		
	}
	/**
	 * 绘制标题
	 * @param g
	 * @param paint
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 * @param subject
	 * @param isR
	 */
	private void onDrawSubject(Canvas g,Paint paint,int l,int t,int r,int b, String subject ,boolean isR){
		paint.setTextSize(22.0f);	
		// Clips drawing to the subject area so scrolling text cannot spill over nearby rows.
		g.clipRect(l,t,r,b,Region.Op.REPLACE);
		if(isR){
			subjectw = (int)paint.measureText(subject);
			isRoll = subjectw > r - l;
			// For example, with l = 100, r = 300 and a 350-pixel subject, control drops 4 each
			// frame until it first goes below -250 (at -252, the 63rd frame), then jumps back to 0
			// and the scroll starts over.
			if(isRoll){
				control -= 4;		
				if (r - (control+l+subjectw) > 100)
					control = 0;				
			} else {
				control = 0;
			}			
			Tool.getInstance().drawRectString(subject, l + control, t, subjectw, b - t, g, paint, 0xffffffff, 0xff000000, 0);
		}else {
			Tool.getInstance().drawRectString(subject, l, t, (int)paint.measureText(subject), b - t, g, paint, 0xffffffff, 0xff000000, 0);
		}
		// Restores a full-view clip; later drawing, including other rows, would be cut off without
		// it.
		g.clipRect(0F, 0F, Data.VIEW_WIDTH, Data.VIEW_HEIGHT,Region.Op.REPLACE);
	}
	/**
	 * 发送邮件绘制
	 * @param g
	 * @param paint
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 */
	private void onDrawSend(Canvas g, Paint paint, int l, int t, int r, int b) {
		if(sendRect != null){
				// Fills every field with a translucent dark color, then outlines it; the outline
				// is red for the field currently pressed.
				paint.setStyle(Paint.Style.FILL);
				paint.setAlpha(130);
				paint.setColor(0xff231f1f);
				int i;
				for(i=0;i<sendRect.length;i++){
					g.drawRect(sendRect[i].left, sendRect[i].top, sendRect[i].right, sendRect[i].bottom, paint);
				}		    
				paint.setStyle(Paint.Style.STROKE);
				paint.setAlpha(100);
				for(i=0;i<sendRect.length;i++){
					paint.setColor(this.sendRectIndex == i?Color.RED:Color.WHITE);
					g.drawRect(sendRect[i].left, sendRect[i].top, sendRect[i].right, sendRect[i].bottom, paint);
				}
				paint.setAlpha(255);
		        paint.setTextSize(16.0f);
			    paint.setStyle(Paint.Style.FILL);
				
				// Friend-list button drawn to the right of the recipient field, inside the area
				// onTouchFriendBotton tests.
				g.drawBitmap(botton[friendBotton ? 1 : 0], sendRect[0].right + 20,sendRect[0].top - 8, paint);
				Tool.getInstance().drawRectString(friendText, sendRect[0].right + 20,sendRect[0].top - 8, 111, 41, g, paint, 0xffffffff,0xff000000, 0);
								
				Tool.getInstance().drawText(sendTitle[0], g, paint, listL + 55,sendRect[0].top + 18, 0xffffffff, 0xff000000);
				Tool.getInstance().drawText(senderRoleName == null ? writeText[0] : senderRoleName, g, paint, sendRect[0].left + 10, sendRect[0].top + 18, 0xffffffff, 0xff000000);
				Tool.getInstance().drawText(sendTitle[1], g, paint, listL + 55,sendRect[1].top + 18, 0xffffffff, 0xff000000);
				Tool.getInstance().drawText(subJect == null ? writeText[0] : subJect, g, paint, sendRect[1].left + 10, sendRect[1].top + 18, 0xffffffff, 0xff000000);
				
				Tool.getInstance().drawText(sendTitle[2], g, paint, listL + 55, sendRect[2].top + 18, 0xffffffff, 0xff000000);
				if(message != null){
					// Wraps by character count, assuming 16 pixels per character at text size 16.
					// The message field is 396 pixels wide and 130 tall, which gives 23 characters
					// a line and at most 6 lines; a 50-character message prints as 23, 23 and 4
					// characters.
					int hw = (sendRect[2].right - sendRect[2].left - 20)/16;
					int vh = message.length()/hw+1;
					int maxH = (sendRect[2].bottom - sendRect[2].top- 10)/20;
					vh = vh > maxH?maxH:vh;
					
					int start = 0;
					int end = Math.min(message.length(),start + hw);
					for (i = 0; i < vh; i++) {
						Tool.getInstance().drawText(message.substring(start,end), g, paint,sendRect[2].left + 10, sendRect[2].top + 21+ i * 20, 0xffffffff,0xff000000);
						start = end;
						end = Math.min(message.length(),start + hw);
					}
				}else{
					Tool.getInstance().drawRectString(writeText[0],sendRect[2], g, paint, 0);
				}
				Tool.getInstance().drawText(sendTitle[3], g, paint, listL + 55,sendRect[3].top + 18, 0xffffffff, 0xff000000);
				Tool.getInstance().drawText(String.valueOf(giveCoinNum), g, paint, sendRect[3].left + 10, sendRect[3].top + 18, 0xffffffff, 0xff000000);
				
				Tool.getInstance().drawText(sendTitle[8], g, paint, sendRect[8].left - 50, sendRect[8].top + 18, 0xffffffff, 0xff000000);
				Tool.getInstance().drawText(String.valueOf(giveYBNum), g, paint, sendRect[8].left + 10, sendRect[8].top + 18, 0xffffffff, 0xff000000);
				

				Tool.getInstance().drawText(sendTitle[4], g, paint, listL + 55,sendRect[4].top + 18, 0xffffffff, 0xff000000);
				// Filled slots show the item image with its count in yellow near the bottom-right;
				// empty slots show the add label.
				for (i = 0; i < 3; i++) {
					if (this.sendItemBody != null && sendItemBody[i] != null) {
						g.drawBitmap(sendItemBody[i].image,sendRect[i + 4].left, sendRect[i + 4].top, paint);
						paint.setColor(0xffffff00);
						g.drawText(String.valueOf(sendItemBody[i].num),sendRect[i + 4].right - 20,sendRect[i + 4].bottom - 6, paint);
					} else {
						paint.setColor(0xffffffff);
						Tool.getInstance().drawRectString(writeText[1],sendRect[i + 4], g, paint, 0);
					}
				}
				Tool.getInstance().drawText(sendTitle[5], g, paint, listL + 55,sendRect[7].top + 18, 0xffffffff, 0xff000000);
				Tool.getInstance().drawText(String.valueOf(FeeCoinNum), g,paint, sendRect[7].left + 10, sendRect[7].top + 18,0xffffffff, 0xff000000);
				
				if(sendRect.length > 9){
					Tool.getInstance().drawText(sendTitle[8], g, paint, sendRect[9].left - 50, sendRect[9].top + 18, 0xffffffff, 0xff000000);
					Tool.getInstance().drawText(String.valueOf(FeeCoinGNum), g,paint, sendRect[9].left + 10, sendRect[9].top + 18,0xffffffff, 0xff000000);
				}
				
				g.drawBitmap(botton[isSend ? 1 : 0], listL + 40,b - botton[0].getHeight() - 20, paint);
				Tool.getInstance().drawRectString(menu[mailType][0], listL + 40,b - botton[0].getHeight() - 20, botton[0].getWidth(),
						botton[0].getHeight(), g, paint, 0xffffffff, 0xff000000, 0);
				g.drawBitmap(botton[isReturn ? 1 : 0], Data.VIEW_WIDTH - listL - 40- botton[0].getWidth(), b - botton[0].getHeight() - 20,paint);
				Tool.getInstance().drawRectString(menu[mailType][1],Data.VIEW_WIDTH - listL - 40 - botton[0].getWidth(),b - botton[0].getHeight() - 20, botton[0].getWidth(),botton[0].getHeight(), g, paint, 0xffffffff,0xff000000, 0);

			// The bag, when open, is drawn in its frame over the form.
			if (Widget_BagInfo.isShow) {
				Widget_Common.getInstance().drawFrame(g, paint, bagLeft - 10,bagTop, bagRight, bagBottom + 30);
				Widget_BagInfo.getInstance().onDraw(g, paint);
			}
			else if (Widget_BagInfo.getInstance().isItemOption) {
				// Highlights the chosen slot and draws the option menu at frameL and frameT;
				// returning here means the friend list and number pad are not drawn this frame.
				g.drawBitmap(Widget_BagInfo.getInstance().tileFrame,sendRect[itemType + 4].left - 4,
						sendRect[itemType + 4].top - 4, paint);
				Widget_BagInfo.getInstance().onDrawItemOption(g,	paint, frameL, frameT, frameL + Widget_BagInfo.getInstance().frameW,
						frameT + Widget_BagInfo.getInstance().frameH);
				return;
			}
			
			if (Widget_FriendList.isShow) {
				Widget_FriendList.getInstance().onDraw(g, paint);
			}
			
			if (Widget_NumInfo.isShow) {
				// An open number pad stops the spinner, so its own drawing is not covered.
				isLoading = false;
				Widget_NumInfo.getInstance().onDraw(g, paint);
			}
		}
	}
	/**
	 * 绘制邮件详细信息
	 * @param g
	 * @param paint
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 */
	private void onDrawInfo(Canvas g, Paint paint, int l, int t, int r, int b) {
		if (mailInfoTitle != null) {
			paint.setTextSize(18.0f);
			String value = "";
			// Running vertical offset; each row that is shown adds its height, and rows skipped
			// with continue take no space.
			int disH = 0;
			for (int i = 0; i < mailInfoTitle.length; i++) {
				switch (i) {
				case 0:
					value = senderRoleName;
					disH += 45;
					break;
				case 1:
					value = message;
					disH += 27;
					// The message is drawn as a wrapped block by RectTextInfo; continue skips the
					// single-line drawText used for the other rows.
					RectTextInfo.getInstance().onDraw(mailInfoTitle[i] + value, g, paint, l,t + 5 + disH, r - 40, t + disH+ 45, 1, 4);
					disH += 45;
					continue;
				case 2:
					// Attachment rows and the fee row read flags from the selected header, so
					// mailTitleBody must still hold the page that mailIndex points into.
					if (mailTitleBody[mailIndex].Attach == 1) {
						value = String.valueOf(giveCoinNum) + "  元宝：" + String.valueOf(giveYBNum) ;
						disH += 45;
						break;
					} else {
						continue;
					}
				case 3:
					if (mailInfoImage != null && mailTitleBody[mailIndex].Attach == 1) {
						value = "";
						disH += 45;
						if (infoItemCoord == null) {
							infoItemCoord = new int[mailInfoImage.length][2];
						}
						paint.setColor(0xffffff00);
						for (int j = 0; j < mailInfoImage.length; j++) {
							// Attachment icons are 55 pixels apart; their corners are stored here
							// for onTouchInfoItem to hit-test on the next touch.
							infoItemCoord[j][0] = l + 60 + j * 55;
							infoItemCoord[j][1] = t + disH - 18;

							if (mailInfoImage[j] != null) {
								g.drawBitmap(mailInfoImage[j], infoItemCoord[j][0],infoItemCoord[j][1], paint);
							}
							g.drawText(String.valueOf(mailItemInfoBody[j].num),infoItemCoord[j][0] + 30,infoItemCoord[j][1] + 42, paint);
						}
					} else {
						continue;
					}
					break;
				case 4:
					if (mailTitleBody[mailIndex].Fee == 1) {
						value = String.valueOf(FeeCoinNum) + "    元宝："+ String.valueOf(FeeCoinGNum);
						if (mailInfoImage != null) {
							// The fee row moves down 60 rather than 45 when item icons are
							// present, to clear their height.
							disH += 60;
						} else {
							disH += 45;
						}
					} else {
						continue;
					}
					break;
				case 5:
					value = mailTitleBody[mailIndex].SendTime;
					disH += 45;
					break;
				case 6:
					value = mailTitleBody[mailIndex].ExpireTime;
					disH += 45;
					break;
				}
				paint.setColor(0xffffffff);
				g.drawText(mailInfoTitle[i] + value, l, t + disH + 20, paint);
			}

			g.drawBitmap(botton[isShouQu ? 1 : 0], listL + 40, b- botton[0].getHeight() - 20, paint);
			Tool.getInstance().drawRectString(menu[mailType][0], listL + 40,b - botton[0].getHeight() - 20,botton[0].getWidth(),
						botton[0].getHeight(), g, paint, 0xffffffff, 0xff000000, 0);

			g.drawBitmap(botton[isReturn ? 1 : 0], Data.VIEW_WIDTH - listL- 40 - botton[0].getWidth(),b - botton[0].getHeight() - 20, paint);
			Tool.getInstance().drawRectString(menu[mailType][1],Data.VIEW_WIDTH - listL - 40 - botton[0].getWidth(), b
							- botton[0].getHeight() - 20, botton[0].getWidth(), botton[0].getHeight(), g, paint, 0xffffffff, 0xff000000, 0);

		}
	}
	
	public void showDialogText() {
		// Inflated against the activity instance; the OK listener reads textType when clicked, so
		// the field written is the one chosen before the dialog opened.
		View myView = LayoutInflater.from(NetGameActivity.instance).inflate(R.layout.imdialog, null);	
		final EditText text = (EditText) myView.findViewById(R.id.text);
		text.setHint(textType == 0?"请输入玩家名称":textType == 1?"请输入主题":"请输入内容");
		AlertDialog.Builder alert = new AlertDialog.Builder(NetGameActivity.instance);
		alert.setTitle("请输入");
		alert.setView(myView);
		alert.setPositiveButton("确定",new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if (whichButton == DialogInterface.BUTTON_POSITIVE) {
					try {
						switch (textType) {
							case 0:
								senderRoleName = text.getText().toString();
								break;
							case 1:
								subJect = text.getText().toString();
								break;
							case 2:
								message = text.getText().toString();
								break;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});
		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		// The dialog cannot be dismissed with back; only OK or cancel closes it, and cancel
		// changes nothing.
		alert.setCancelable(false);
		alert.show();
	}
	
	public void showDialogNum() {
		View myView = LayoutInflater.from(NetGameActivity.instance).inflate(R.layout.num, null);	
		final EditText text = (EditText) myView.findViewById(R.id.num);
		String titl = "";
		switch (numType) {
		case 0:
			titl = "请输入附件银币数量";
			break;
		case 1:
			titl = "请输入对方付费银币数量";
			break;
		case 2:
			titl = "请输入附件元宝数量";
			break;
		case 3:
			titl = "请输入对方付费元宝数量";
			break;
		}
		text.setHint(titl);
		AlertDialog.Builder alert = new AlertDialog.Builder(NetGameActivity.instance);
		alert.setTitle("请输入金额");
		alert.setView(myView);
		alert.setPositiveButton("确定",new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if (whichButton == DialogInterface.BUTTON_POSITIVE) {
					try {
						// Input that is not an integer throws here; the exception is caught and
						// the amount keeps its previous value.
						int num = Integer.parseInt(text.getText().toString());
						switch (numType) {
							case 0:
								// Attached amounts are capped by Math.min at values read from the
								// current character; the fee amounts set in cases 1 and 3 are
								// stored as entered.
								giveCoinNum = Math.min(num, GameInfo.getInstance().currentCharacter.getPropData(24));
								break;
							case 1:
								FeeCoinNum = num;
								break;
							case 2:
								giveYBNum = Math.min(num, GameInfo.getInstance().currentCharacter.getPropData(25));
								break;
							case 3:
								FeeCoinGNum = num;
								break;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});
		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.setCancelable(false);
		alert.show();
	}
	/**
	 * 释放
	 */
	public void Release() {
		isShow = false;		
		if (Widget_BagInfo.isShow) {
			Widget_BagInfo.getInstance().Release();
		}
		if (Widget_NumInfo.isShow) {
			Widget_NumInfo.getInstance().Release();
		}
		if (spriteXml != null) {
			spriteXml.Release(false);
			spriteXml = null;
		}

		friendText = null;
		
		mailTitleBody = null;
		mailItemInfoBody = null;
		
		sendRect = null;
		botton = null;
		icon = null;
		mailInfoImage = null;
		pageBotton = null;
		lineW = null;
		tile = null;
		menu = null;
		mailInfoTitle = null;
		sendTitle = null;
		title = null;
		writeText = null;
		sendItemBody = null;
		
		infoItemCoord = null;
		
		senderRoleName = null;
		subJect = null;
		message = null;

		instance = null;
	}
	
	/**
	 * One filled attachment slot in compose mode: the bag entry, how many are attached and the
	 * image drawn in the slot. It is an inner class, so each one is tied to the panel instance
	 * that created it.
	 */
	public class SendItemBody {
		public ItemBagListBody item;
		public int num;
		public Bitmap image;

		public SendItemBody(ItemBagListBody Item, int Num, Bitmap Image) {
			this.item = Item;
			this.num = Num;
			this.image = Image;
		}
	}
}
