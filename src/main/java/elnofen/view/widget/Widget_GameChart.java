/*
 * Shows a full-screen in-game chat panel, kept as one shared instance, with a scrolling message
 * history, a channel selector, an input row, a context menu and a bag overlay. Each draw pass
 * paints these parts and records their hit rectangles, and onTouchEvent then tests touches against
 * those rectangles, so a draw must run before touches can hit anything. onDealData turns incoming
 * text into a TextView, queues it in imData and resets scrolling. Touches go to one layer per
 * event: bag overlay, then menu, then channel list, then scroll-bar drag, then the main controls.
 * A press marks a control and the release acts on it.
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
import elnofen.data.im.IMData;
import elnofen.data.map.control.GameInfo;
import elnofen.main.NetGameActivity;
import elnofen.model.IMModel;
import elnofen.model.ItemModel;
import elnofen.model.SceneModel;
import elnofen.model.TeamModel;
import elnofen.tool.Tool;
import elnofen.view.widget.text.TextView;

/**
 * 游戏聊天窗口
 */
public class Widget_GameChart {

	/**
	 * Created lazily by getInstance and cleared by onRelease, so the next getInstance builds a new
	 * panel with freshly loaded bitmaps.
	 */
	static Widget_GameChart instance = null;
	/**
	 * Static flag that gates both drawing and touch handling. onInit sets it; closing the panel,
	 * onRelease and the mail menu action clear it.
	 */
	public static boolean isShowWidget = false;
	boolean isShowMenu;//是否显示菜单
	boolean isShowButMenu;//是否显示聊天窗口按钮

	/**
	 * Raw outgoing draft, item-link markup included; this string is what gets sent. Null means
	 * nothing has been typed.
	 */
	String strMsg;

	/**
	 * base panel
	 */
	Widget_AlertBack alertBack = null;
	/**
	 * Panel origin and size, copied from alertBack in the constructor; all other layout offsets
	 * are relative to these.
	 */
	int startX = 0;
	int startY = 0;
	int showWidth = 0;
	int showHeight = 0;

	final String strTitle = "游戏聊天";

	/**
	 * icon,button
	 */
	Bitmap[] imgIcon = null;//按钮图片

	//聊天窗口按钮
	final String[] strButton = new String[] { "当前", "私聊", "世界", "队伍",
			"帮派", "系统" };

	//菜单
	final String[] strMenu = new String[] { "回复信息", "加为好友", "发送邮件", "查看物品",
			"道具道具传送","邀请组队" };
	/**
	 * menuIndex is the menu item under the finger between press and release, -1 otherwise;
	 * rectMenu holds one hit box per strMenu entry, refreshed on each draw.
	 */
	int menuCount = 0;
	int menuIndex = -1;
	Rect[] rectMenu;

	Rect[] insertRect = null;//插入物品栏
	int insertIndex = -1;

	/**
	 * Pressed-state convention shared by butIndex, writeIndex, choiceIndex, sendIndex and
	 * clearIndex: 0 from press until release, -1 otherwise, which also picks the clicked button
	 * image.
	 */
	byte butIndex = -1;
	Rect butRect = null;

	/**
	 * 当前选择聊天的按钮
	 */
	byte typeMenuIndex = -1;
	/**
	 * Index into strButton. The value 5 hides the input row and blocks its touches; sendType
	 * converts the index to the code sent with a message.
	 */
	byte typeIndex = 0;//当前选择聊天的按钮

	Rect writeRect = null;//弹出文本框
	byte writeIndex = -1;//弹出文本框
	String writeMsg = null;//输入框显示内容

	Rect choiceRect = null;//插入物品
	byte choiceIndex = -1;//插入物品
	byte sendIndex = -1;//发送消息
	byte clearIndex = -1;//清空
	Rect sendRect = null;
	Rect cleanRect = null;

	/**
	 * Target of private messages, set by the reply menu action; sending on the private channel
	 * needs roleID.
	 */
	String roleID = null;
	String roleName = null;

	byte tSendIndex = -1;//聊天内容选择

	//下列框界面
	int butCount = -1;
	Rect[] rectButMenu = null;

	Bitmap[] imgBar = null;//滚动条图片
	/**
	 * Thumb offset along the track, kept between 0 and 240 px by the drag handler.
	 */
	int barY = 0;//滚动条坐标
	/**
	 * Pixels the thumb moves per scroll step; onDrawMsg computes it, and it stays 0 when
	 * everything fits.
	 */
	int moveY = 0;//滚动条前进距离
	boolean isDownBar = false;//是否按下滚动条
	Rect rectBar;//滚动条区域

	int oldX = 0;
	int oldY = 0;

	/**
	 * 滚动换页数
	 */
	int count = 0;
	/**
	 * Rows the history is scrolled back, from 0 up to count, the number of rows that do not fit.
	 */
	int curIndex = 0;

	/**
	 * 消息队列
	 */
	int allMsgCount = 0;//聊天信息总数
	/**
	 * Cached imData size, refreshed only by onDealList.
	 */
	int listCount = 0;//消息队列中的信息数
	/**
	 * Message the context menu acts on, copied from sMsgIndex when the menu opens.
	 */
	int curMsgIndex = 0;//当前聊天信息索引
	/**
	 * Message pressed on touch-down, acted on at release; -1 when none.
	 */
	int sMsgIndex = -1;//选中的信息索引
	/**
	 * Hit boxes in the same order as imData, so rectMsg[i] belongs to imData.search(i).
	 */
	Rect[] rectMsg = null;//信息列表区域
	IMData imData = null;//聊天信息队列


	/**
	 * Height of one text row in pixels, used both for message layout and for scroll steps.
	 */
	final int offsetH = 19;

	/**
	 * Everything runs inside one try block, so a failed bitmap load leaves the later fields at
	 * their initial values.
	 */
	public Widget_GameChart() {
		try {
			alertBack = null;
			alertBack = new Widget_AlertBack();
			alertBack.setData(Data.VIEW_WIDTH, Data.VIEW_HEIGHT, true);
			startX = alertBack.startX;
			startY = alertBack.startY;
			showWidth = alertBack.showWidth;
			showHeight = alertBack.showHeight;

			imgIcon = null;
			imgIcon = new Bitmap[2];
			imgIcon[0] = Tool.loadBitmap("alert/button_normal.png");
			imgIcon[1] = Tool.loadBitmap("alert/button_click.png");

			// 滚动条
			imgBar = null;
			imgBar = new Bitmap[4];
			for (int i = 0; i < 4; i++) {
				// Loads alert/11.png to alert/14.png into indices 0 to 3; onDrawRollBar uses index
				// 0 as track segment, 1 as end cap and 3 as thumb.
				imgBar[i] = Tool.loadBitmap("alert/" + (i + 11) + ".png");
			}

			// Bag overlay bounds, used both to draw its frame and to hit-test its exit button.
			bagLeft = Widget_Common.left + 406;
			bagTop = Widget_Common.top + 85;
			bagRight = Widget_Common.left + 748;
			bagBottom = Widget_Common.top + 390;

			writeRect = null;
			writeRect = new Rect();
			choiceRect = null;
			choiceRect = new Rect();
			sendRect = null;
			sendRect = new Rect();
			cleanRect = null;
			cleanRect = new Rect();

			butRect = null;
			butRect = new Rect();

			butCount = strButton.length;
			rectButMenu = null;
			rectButMenu = new Rect[butCount];
			for (int i = 0; i < butCount; i++) {
				rectButMenu[i] = new Rect();
			}

			rectBar = null;
			rectBar = new Rect();

			menuCount = strMenu.length;
			rectMenu = new Rect[menuCount];
			for (int i = 0; i < menuCount; i++) {
				rectMenu[i] = new Rect();
			}

			imData = null;
			imData = new IMData(25);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Widget_GameChart getInstance() {
		if (instance == null) {
			instance = new Widget_GameChart();
		}
		return instance;
	}

	/**
	 * Converts a channel index to the send code. Index 0 and anything unmatched give 2. For
	 * example, typeIndex 1 gives 0, which the send handler and showDialog treat as needing a
	 * roleID.
	 */
	byte sendType(byte _typeIndex) {
		byte type = 2;
		switch (_typeIndex) {
		case 1:
			type = 0;
			break;
		case 2:
			type = 4;
			break;
		case 3:
			type = 1;
			break;
		case 4:
			type = 3;
			break;
		case 5:
			type = 5;
			break;
		}
		return type;
	}

	/**
	 * Only makes the panel visible and closes the channel list; message history, draft and scroll
	 * position are kept.
	 */
	public void onInit() {
		try {
			isShowWidget = true;
			isShowButMenu = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops bitmaps, background panel and message queue, and clears instance so the next
	 * getInstance starts over.
	 */
	public void onRelease() {
		try {
			isShowWidget = false;
			if (imgIcon != null) {
				for (int i = 0; i < 2; i++) {
					imgIcon[i] = null;
				}
				imgIcon = null;
			}
			if (alertBack != null) {
				alertBack.onRelase();
				alertBack = null;
			}
			if (imData != null) {
				imData.removeAll();
				imData = null;
			}
			if (instance != null) {
				instance = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Later steps paint over earlier ones, which is why the menu and the bag overlay come last.
	 */
	public void onDraw(Canvas g, Paint paint) {
		try {

			if (isShowWidget) {

				paint.setAlpha(255);

				if (alertBack != null) {
					alertBack.onDraw(g, paint);
				}

				if (strTitle != null) {
					paint.setTextSize(24);
					Tool.getInstance().drawText(
							strTitle,
							g,
							paint,
							(int) (Data.VIEW_WIDTH - paint
									.measureText(strTitle)) / 2,
							(int) (startY + paint.getTextSize() + 4),
							Color.WHITE, Color.BLACK);
				}

				//绘制背景
				{
					paint.setColor(Color.argb(80, 0, 0, 0));
					Tool.getInstance().fillRect(g, paint, startX + 7,
							startY + 42, showWidth - 50,
							showHeight - 98);

				}

				paint.setAlpha(255);

				//绘制聊天内容
				{
					// REPLACE swaps out any earlier clip instead of intersecting with it, so the
					// second call is what restores drawing to the whole view.
					g.clipRect(startX+6, startY+42, startX + showWidth - 50, startY + showHeight - 54, Region.Op.REPLACE);
					onDrawMsg(g, paint);
					g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
				}

				

				onDrawRollBar(g, paint);

				onDrawButton(g, paint);

				onDrawWrite(g, paint);
				
				onDrawMenu(g, paint);
				
				{
					// Bag overlay shown while an item is being picked for insertion; onTouchEvent
					// gives it every touch first.
					if (Widget_BagInfo.isShow) {
						Widget_Common.getInstance().drawFrame(g, paint, bagLeft-10, bagTop,
								bagRight , bagBottom+30);
						// 绘制背包物品
						Widget_BagInfo.getInstance().onDraw(g, paint);
						Widget_Common.getInstance().drawExit(g, paint, bagRight - 40, bagTop - 46);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 游戏聊天，玩家信息
	 * 
	 * @param g
	 * @param paint
	 */
	public void onDrawHead(Canvas g, Paint paint) {
	}

	private int bagLeft = -1;
	private int bagTop = -1;
	private int bagRight = -1;
	private int bagBottom = -1;

	public void setSendType(byte index) {
		typeIndex = index;
	}

	TextView text = null;

	/**
	 * Wraps text to the panel width minus 40 px. Because onDealList follows, every new message
	 * scrolls the view back to the newest entry.
	 */
	public void onDealData(String strMsg) {
		try {
			TextView textView = new TextView();
            textView.DealTextTag(0, false, strMsg,
            		showWidth - 40, showHeight - 90);
            if (imData != null) {
    			imData.push(textView);
    		}
            onDealList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//处理消息队列
	public void onDealList() {
		// Resets scrolling and rebuilds rectMsg with one fresh Rect per queued message; the array
		// is only rebuilt when the queue holds at least one message. Channel changes also call
		// this.
		listCount = imData.size();
		setRollBar();
		if (listCount > 0) {
			if (rectMsg != null) {
				int size = rectMsg.length;
				for (int i = 0; i < size; i++) {
					rectMsg[i] = null;
				}
				rectMsg = null;
			}
			rectMsg = new Rect[listCount];
			for (int i = 0; i < listCount; i++) {
				rectMsg[i] = new Rect();
			}
		}
	}
	
	/**
	 * Returns the view to the newest messages; onDrawMsg recomputes count and moveY on the next
	 * draw.
	 */
	public void setRollBar(){
		count = 0;
		moveY = 0;
		curIndex = 0;
		barY = 0;
	}

	/**
	 * Walks from the newest message (highest index) to the oldest and stacks them upward from a
	 * baseline 38 px above the panel bottom. Each message takes rowCount*19+5 px. For example, two
	 * 2-row messages put the newer top at baseline-43 and the older at baseline-86. curIndex*19 is
	 * added to push everything down and bring older messages into view. Stops at the first missing
	 * entry.
	 */
	public void onDrawMsg(Canvas g, Paint paint) {
		try {
			int x = startX + 12;
			int y = startY + showHeight - 38;
			int allHeight = 0;
			paint.setTextSize(18);
			for (int i = listCount - 1; i >= 0; i--) {
				TextView text = imData.search(i);
				if (text == null) {
					break;
				}
				int curMsgCount;
				curMsgCount = text.rowCount;
				allHeight += curMsgCount*offsetH + 5;
				int y2 = (y - allHeight)+curIndex*offsetH;

				//点击消息
				if (sMsgIndex==i) {
					paint.setColor(Color.argb(255, 0, 0, 0));
					Tool.getInstance().fillRoundRect(g, paint, x - 2, y2-18, showWidth - 80,curMsgCount*offsetH + 5, 4, 4);
					paint.setAlpha(255);
				}
				text.onDraw(g, paint, x, y2, 255);
				// Hit box is refreshed every frame, so it follows scrolling and matches what is
				// visible.
				if (rectMsg != null && rectMsg[i] != null) {
					rectMsg[i].set(x - 5, y2 - 5, showWidth
							+ x - 80, (curMsgCount*offsetH) + y2 + 5);
				}
			}

			// Seventeen rows fit. For example allHeight 400 gives ceil(21.05)=22 rows, count 5 and
			// moveY 240/5=48 px per step. With 17 rows or fewer, count and moveY keep the zeros
			// set by setRollBar.
			int allCount = (int) Math.ceil(allHeight / (double) offsetH);
			if (allCount > 17) {
				count = allCount - 17;
				moveY = 240 / count;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 绘制滚动条
	public void onDrawRollBar(Canvas g, Paint paint) {
		try {
			int x = startX + showWidth - 35;
			int y = startY + 80;
			Tool.getInstance().drawRegion(g, imgBar[1], 0, 0, 25, 24,
					3, x - 4, y, paint);
			int tempY = 0;
			// The track is a 24 px cap plus 9 segments of 30 px; the thumb travels 240 px of it,
			// the value onDrawMsg divides for moveY.
			for (int i = 0; i < 9; i++) {
				tempY = y + 24 + i * 30;
				g.drawBitmap(imgBar[0], x, tempY, paint);
			}
			g.drawBitmap(imgBar[1], x - 4, tempY + 30, paint);
			x = x - 2;
			y = y + 24 + barY;
			g.drawBitmap(imgBar[3], x, y, paint);
			if (rectBar != null) {
				rectBar.set(x - 10, y - 10, x + 50, y + 60);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skipped entirely on the system channel, so its rectangles keep their last values while
	 * touches there are also blocked. Lays out the input box, then three 98 px buttons spaced 115
	 * px apart.
	 */
	public void onDrawWrite(Canvas g, Paint paint) {
		try {
			if (typeIndex != 5) {
				int x = startX + 110;
				int y = startY + showHeight - 52;
				int width = showWidth - 480;
				paint.setColor(Color.argb(80, 0, 0, 0));
				Tool.getInstance()
						.fillRoundRect(g, paint, x, y, width, 45, 4, 4);
				paint.setAlpha(255);
				if (writeIndex != -1) {
					paint.setColor(Color.WHITE);
					Tool.getInstance().drawRoundRect(g, paint, x, y, width, 45,
							4, 4);
				}
				// Clips text to the box minus 70 px, so long drafts are cut off instead of running
				// into the buttons.
				g.clipRect(x, y, x + width - 70, y + 45, Region.Op.REPLACE);
				paint.setTextSize(20);
				if (writeMsg != null) {
					paint.setColor(Color.WHITE);
					// On the private channel the draft is shown after the target's name.
					if (typeIndex==1&&roleName != null) {
						g.drawText(roleName + ":" + writeMsg, x + 5, y + 30,
								paint);
					}else {
						g.drawText(writeMsg, x+5, y + 30,
								paint);
					}
				} else {
					paint.setColor(Color.rgb(133, 126, 124));
					String strTemp="";
					if (typeIndex==1&&roleName != null) {
						strTemp = roleName+":";
					}
					g.drawText(strTemp+"点击输入聊天内容...", x + 5, y + 30, paint);

				}
				if (writeRect != null) {
					writeRect.set(x, y, x + width, y + 45);
				}

				g.clipRect(0, 0,Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);

				// x + 98 - (98 + w) / 2 works out to x + (98 - w) / 2, which centres a label of
				// width w on a 98 px button; the same formula labels the buttons below.
				x = x + width + 10;
				y = y + 6;
				if (choiceIndex != -1) {
					g.drawBitmap(imgIcon[1], x, y, paint);
				} else {
					g.drawBitmap(imgIcon[0], x, y, paint);
				}
				paint.setTextSize(20);
				Tool.getInstance().drawText(
						"插入物品",
						g,
						paint,
						(int) (x + 98 - (98 + paint.measureText("插入物品")) / 2),
						y + 25, Color.WHITE, Color.BLACK);
				if (choiceRect != null) {
					choiceRect.set(x - 10, y - 5, x + 98, y + 45);
				}
				x = x + 115;
				if (sendIndex != -1) {
					g.drawBitmap(imgIcon[1], x, y, paint);
				} else {
					g.drawBitmap(imgIcon[0], x, y, paint);
				}
				paint.setTextSize(20);
				Tool.getInstance()
						.drawText(
								"发送",
								g,
								paint,
								(int) (x + 98 - (98 + paint.measureText("发送")) / 2),
								y + 25, Color.WHITE, Color.BLACK);
				if (sendRect != null) {
					sendRect.set(x - 10, y - 5, x + 98, y + 45);
				}
				x = x + 115;
				if (clearIndex != -1) {
					g.drawBitmap(imgIcon[1], x, y, paint);
				} else {
					g.drawBitmap(imgIcon[0], x, y, paint);
				}
				paint.setTextSize(20);
				Tool.getInstance().drawText("清空", g, paint,
						(int) (x + 98 - (98 + paint.measureText("发送")) / 2),
						y + 25, Color.WHITE, Color.BLACK);
				if (cleanRect != null) {
					cleanRect.set(x - 10, y - 5, x + 98, y + 45);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The channel button is hidden while its dropdown is open. onDrawButMenu is called either way
	 * because it checks isShowButMenu itself.
	 */
	public void onDrawButton(Canvas g, Paint paint) {
		try {
			if (!isShowButMenu) {
				int x = startX + 7;
				int y = startY + showHeight - 50;
				if (butIndex != -1) {
					g.drawBitmap(imgIcon[1], x, y + 4, paint);
				} else {
					g.drawBitmap(imgIcon[0], x, y + 4, paint);
				}
				if (butRect != null) {
					butRect.set(x - 5, y - 5, x + 98, y + 45);
				}
				paint.setTextSize(20);
				Tool.getInstance()
						.drawText(
								strButton[typeIndex],
								g,
								paint,
								(int) (x + 98 - (98 + paint.measureText(strButton[typeIndex])) / 2),
								y + 28, Color.WHITE, Color.BLACK);
			}

			onDrawButMenu(g, paint);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 菜单
	 * 
	 * @param g
	 * @param paint
	 */
	public void onDrawMenu(Canvas g, Paint paint) {
		// Items are spaced 40 px inside a frame 4+menuCount*41 px tall; with six items that is 250
		// px.
		try {
			if (isShowMenu) {
				int x = startX + showWidth - 180;
				int y = startY + 100;
				Widget_Common.getInstance().drawFrame(g, paint, x, y,
						x + 106, y + 4 + menuCount*41, Color.BLACK);
				for (int i = 0; i < menuCount; i++) {
					int by = y + 6 + i * 40;
					if (menuIndex == i) {
						g.drawBitmap(imgIcon[1], x + 4, by, paint);
					} else {
						g.drawBitmap(imgIcon[0], x + 4, by, paint);
					}
					if (rectMenu[i] != null) {
						rectMenu[i].set(x-1, by - 3,
								x  + 98, by + 42);
					}
					paint.setTextSize(20);
					int tempx = (int) (x + 106 - (106 + paint
							.measureText(strMenu[i])) / 2);
					int tempy = by + 25;
					Tool.getInstance().drawText(strMenu[i], g, paint, tempx,
							tempy, Color.WHITE, Color.BLACK);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 聊天窗口下列按钮
	 * 
	 * @param g
	 * @param paint
	 */
	public void onDrawButMenu(Canvas g, Paint paint) {
		// Anchored to the panel bottom: with six channels the list starts 246 px above it and
		// grows downward.
		try {
			if (isShowButMenu) {
				int x = startX + 4;
				int y = startY + showHeight - butCount*41;
				Widget_Common.getInstance().drawFrame(g, paint, x, y,
						x + 106, y + butCount*41, Color.BLACK);
				for (int i = 0; i < butCount; i++) {
					int by = y + 3 + i * 40;
					if (typeMenuIndex == i) {
						g.drawBitmap(imgIcon[1], x + 4, by, paint);
					} else {
						g.drawBitmap(imgIcon[0], x + 4, by, paint);
					}
					if (rectButMenu[i] != null) {
						rectButMenu[i].set(x-1, by - 3,
								x  + 98, by + 42);
					}
					paint.setTextSize(20);
					int tempx = (int) (x + 106 - (106 + paint
							.measureText(strButton[i])) / 2);
					int tempy = by + 25;
					Tool.getInstance().drawText(strButton[i], g, paint, tempx,
							tempy, Color.WHITE, Color.BLACK);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 设置玩家信息
	 * @param _roleID
	 * @param _roleName
	 */
	public void setRoleData(String _roleID,String _roleName){
		roleID = _roleID;
		roleName = _roleName;
	}

	//添加物品链接
	public void addItem(String _itemName,String itemCode,byte itemQuality){
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("/c");
		strBuf.append(String.valueOf(itemQuality));
		strBuf.append("[ ");
		strBuf.append(_itemName);
		strBuf.append(" ]");
		strBuf.append("/cc");
		strBuf.append("[CODE");
		strBuf.append(itemCode);
		strBuf.append("/CODE]");
		if (strMsg==null) {
			strMsg = "";
		}
		String strMsg = this.strMsg;
		this.strMsg=strMsg+strBuf.toString();
		writeMsg = showMsg(this.strMsg);
	}
	
	/**
	 * Strips link markup only when both [CODE and /CODE] are present. It removes the code block,
	 * then every copy of the /c marker plus the next character, and then /cc. Null is returned
	 * unchanged.
	 */
	public String showMsg(String strMsg){
		if (strMsg!=null) {
			int tStart = strMsg.indexOf("[CODE");
			int tEnd = strMsg.indexOf("/CODE]");
			int cStart = strMsg.indexOf("/c");
			if(!(tStart==-1||tEnd==-1)){
				String strtemp = strMsg.substring(tStart,tEnd+6);
				String strStart = cStart != -1 ? strMsg.substring(cStart,cStart+3) : null;
				strMsg = strMsg.replace(strtemp, "");
				if (strStart != null) {
					strMsg = strMsg.replace(strStart, "").replace("/cc", "");
				}
			}
		}
		return strMsg;
	}

	
	/**
	 * Only one layer handles each event, in the order bag overlay, context menu, channel list,
	 * scroll drag, then main controls, so an open overlay hides the controls beneath it.
	 */
	public void onTouchEvent(MotionEvent event) {
		try {
			if (isShowWidget) {

				int code = event.getAction();
				//背包
				if (Widget_BagInfo.isShow) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					// Exit hot spot is a 40 px square at the top right of the bag frame, the same
					// spot where drawExit is painted.
					if (x > bagRight - 40 && x < bagRight
							&& y > bagTop - 46 && y < bagTop - 46 + 40) {
						Widget_BagInfo.getInstance().Release();
					} else {
						Widget_BagInfo.getInstance().onTouchEvent(event);
					}
				} else {
					int x;
					int y;

					//菜单
					if (isShowMenu) {
						switch (code) {
						case MotionEvent.ACTION_DOWN:
							x = (int) event.getX();
							y = (int) event.getY();
							if (rectMenu != null) {
								for (byte i = 0; i < menuCount; i++) {
									if (rectMenu[i] != null
											&& rectMenu[i].contains(x, y)) {
										menuIndex = i;
										break;
									}
								}
							}
							break;

						case MotionEvent.ACTION_UP:
							// 点击按钮
							if (menuIndex!=-1) {
								if (imData == null) {
									break;
								}
								TextView text = imData.search(curMsgIndex);
								if (text == null) {
									break;
								}
								switch (menuIndex) {
								case 0:// 回复信息
									// Reply switches to the private channel and makes the sender
									// the target of later sends.
									typeIndex = 1;
									onDealList();
									setRoleData(text.tData.roleID,text.tData.roleName);
									break;
								case 1:// 加为好友
									IMModel.getInstance().SendRelationOperationAction(
											(byte) 0, (byte) 0,
											text.tData.roleName,Integer.parseInt(text.tData.roleID));
									break;
								case 2://发送邮件
									isShowWidget = false;
									Widget_MailInfo.getInstance().InitSend(
											text.tData.roleName);
									break;
								case 3://查看物品
								{String[] itemText = null;
									try {
										// The first two dash-separated parts of the item code go
										// to SendItemViewInfo; an exception here is caught
										// locally, so the menu still closes.
										if (text.tData.itemCode!=null) {
											itemText = text.tData.itemCode.split("-");
										}
										if (itemText!=null&&itemText.length>0) {
											if (itemText[0]!=null&&itemText[0].length()>0) {
												ItemModel.getInstance().SendItemViewInfo(itemText[0], itemText[1]==null?"":itemText[1], true);
											}
										} else {
											Widget_Alert.getInstance().addInfo((byte)0, "提示", "暂无物品可查看!");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}}
									break;
								case 4://道具传送
									SceneModel.getInstance().SendSceneAutoWalk((byte) 3,String.valueOf(text.tData.roleID));
									break;
								case 5:{//邀请组队
									String strRole = text.tData.roleID;
									if (strRole.length()>1) {
										TeamModel.getInstance().sendInvietMember(Integer.parseInt(strRole));
									}
								}
									break;
								default:
									break;
								}
							}
							isShowMenu = false;
							menuIndex = -1;
							break;
						}

					
					}
					
					//下列列表
					else if (isShowButMenu) {
						// typeMenuIndex starts at the current channel when the list opens, so a
						// release that hits no new item reselects that channel and closes the
						// list.
						switch (code) {
						case MotionEvent.ACTION_DOWN:
							x = (int) event.getX();
							y = (int) event.getY();
							if (rectButMenu != null) {
								for (byte i = 0; i < butCount; i++) {
									if (rectButMenu[i] != null
											&& rectButMenu[i].contains(x, y)) {
										typeMenuIndex = i;
										break;
									}
								}
							}
							break;

						case MotionEvent.ACTION_UP:
							if (typeMenuIndex != -1) {
								typeIndex = typeMenuIndex;
								onDealList();
								isShowButMenu = false;
								typeMenuIndex = -1;
							}
							break;
						}
					}
					//滚动条
					else if (isDownBar) {
						switch (code) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_MOVE:
							x = (int) event.getX();
							y = (int) event.getY();
							if (oldY - y >= 1) {
								barY -= (moveY);
								if (barY < 0) {
									barY = 0;
								} else {
									curIndex--;
									if (curIndex < 0) {
										curIndex = 0;
									}
								}
							}
							if (oldY - y <= -1) {
								barY += (moveY);
								if (barY > 240) {
									barY = 240;
								}else {
									curIndex++;
									if (curIndex>count) {
										curIndex = count;
									}
								}
							}
							oldX = x;
							oldY = y;
							break;
						case MotionEvent.ACTION_UP:
							isDownBar = false;
							break;
						}

					}
					else {

						//关闭
						if (alertBack != null && alertBack.onTouchEvent(event)) {
							isShowWidget = false;
							strMsg=null;
							roleID=null;
							roleName=null;
							writeMsg=null;
						} else {
							// The label lets the message-search loop leave the whole switch once a
							// message is chosen.
							actionSwitch: switch (code) {

							case MotionEvent.ACTION_DOWN:
								x = (int) event.getX();
								y = (int) event.getY();
								
								// Input-row controls answer only off the system channel. The first
								// hit rectangle wins, and break ends handling for that press.
								if (typeIndex != 5) {
									if (sendRect != null && sendRect.contains(x, y)) {
										sendIndex = 0;
										break;
									} else if (cleanRect != null
											&& cleanRect.contains(x, y)) {
										clearIndex = 0;
										break;
									} else if (choiceRect != null
											&& choiceRect.contains(x, y)) {
										choiceIndex = 0;
										break;
									} else if (writeRect != null
											&& writeRect.contains(x, y)) {
										writeIndex = 0;
										break;
									}
								} 
								//加载聊天类型
								if (butRect != null && butRect.contains(x, y)) {
									butIndex = 0;
									break;
								}
								//选中消息
								else if (rectMsg != null) {
									for(int i=0;i<listCount;i++){
										if (rectMsg[i] != null
												&& rectMsg[i].contains(x, y)) {
											text=imData.search(i);
											if (text!=null
													&&!GameInfo.getInstance().currentCharacter.roleID
													.equalsIgnoreCase(text.tData.roleID)) {
												sMsgIndex = i;
												break actionSwitch;
											}
										} 
									}
								} 

								if (rectBar != null && rectBar.contains(x, y)) {
									isDownBar = true;
									oldY = y;
								}
								break;
							// Each pressed flag is acted on and reset here, so a press that slid
							// off its button still triggers on release.
							case MotionEvent.ACTION_UP:
								//插入物品
								if (choiceIndex != -1) {
									// A draft holds at most one item link, and private chat needs
									// a target before the bag opens.
									if (strMsg!=null&&strMsg.indexOf("[CODE")!=-1) {
										Widget_Alert.getInstance().addInfo((byte)0, "提示", "同一时刻您只能插入一个物品!");
									}else if (roleID==null&&typeIndex==1) {
										Widget_Alert.getInstance().addInfo((byte)0, "提示", "您还没选择发送人!");
									} else {
										Widget_BagInfo.getInstance().InitTalk();
									}
									choiceIndex = -1;
								} 
								if (clearIndex != -1) {
									writeMsg = null;
									strMsg = null;
									clearIndex = -1;
								} 
								if (writeIndex != -1) {
									showDialog();
									writeIndex = -1;
								} 
								// Uses the text field stored at press time. Source type 0 opens
								// the context menu; other types open the linked item's details
								// directly.
								if (sMsgIndex!=-1) {
									if (text.tData.srcType==0) {
										curMsgIndex = sMsgIndex;
										isShowMenu = true;
									} else {
										try {
											if (text.tData.itemCode!=null) {
												String[] itemText = text.tData.itemCode.split("-");
												if (itemText!=null&&itemText.length>0) {
													if (itemText[0]!=null&&itemText[0].length()>0) {
														ItemModel.getInstance().SendItemViewInfo(itemText[0], itemText[1]==null?"":itemText[1], true);
													} 
												} 
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									sMsgIndex = -1;
								}
								//发送
								if (sendIndex != -1) {
									// An empty draft opens the input dialog instead of sending.
									// Only the private channel uses roleID as the receiver; other
									// channels send 0. The draft is cleared whenever it existed,
									// even if no receiver was set.
									byte sendType = sendType(typeIndex);
									if (strMsg==null) {
										showDialog();
									}else {
									String roleId = "0";
									if (sendType==0) {
										roleId = roleID;
									}
									if (roleId!=null) {
										IMModel.getInstance().SendRoleChart(sendType,
												Integer.parseInt(roleId),
												strMsg);
									}
									}
									if (strMsg!=null) {
										strMsg=null;//清空聊天内容
										writeMsg=null;
									}
									sendIndex = -1;
								} 
								// Opening the channel list highlights the current channel.
								if (butIndex != -1) {
									isShowButMenu = true;
									typeMenuIndex = typeIndex;
									butIndex = -1;
								}
								break;

							}
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 弹出对话框
	 */
	public void showDialog() {
		byte sendType = sendType(typeIndex);
		{
				if (sendType==0&&roleID==null) {
					Widget_Alert.getInstance().addInfo((byte)0, "提示", "您还没选择发送人!");
				} else {
					if (factory == null) {
						factory = LayoutInflater.from(NetGameActivity.instance);
						View myView = (View) factory.inflate(
								R.layout.imdialog, null);
						final EditText editChart = (EditText) myView.findViewById(R.id.text);
						AlertDialog.Builder alert = new AlertDialog.Builder(
								NetGameActivity.instance);
						alert.setTitle("聊天");
						alert.setView(myView);
						alert.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										try {
											if (whichButton == AlertDialog.BUTTON_POSITIVE) {
												// Typed text is appended to the existing draft so an
												// inserted item link survives; a result with no
												// characters resets the draft to null.
												if (strMsg==null) {
													strMsg = "";
												}
												String strMsg = Widget_GameChart.this.strMsg;
												Widget_GameChart.this.strMsg = strMsg + editChart.getText().toString();
												if (Widget_GameChart.this.strMsg.length()<1) {
													writeMsg = null;
													Widget_GameChart.this.strMsg = null;
												}else {
													writeMsg = showMsg(Widget_GameChart.this.strMsg);
												}
												factory = null;
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
						alert.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										try {
											if (whichButton == AlertDialog.BUTTON_NEGATIVE) {
												factory = null;
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
						alert.setCancelable(false);
						alert.show();
					}
					
				}
			}
	}

	/**
	 * Non-null only while the input dialog is open; see showDialog.
	 */
	LayoutInflater factory = null;
}
