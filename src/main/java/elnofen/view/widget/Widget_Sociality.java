/*
 * Shows a centered relations panel with two tabs (0 friends, 1 enemies, per the field comment), a
 * scrollable role list, a per-role action menu and a send-mail button, drawn on a Canvas and
 * driven by raw MotionEvents. Init loads images and asks IMModel for the selected tab's list, and
 * InitData then takes IMModel's list arrays and decides whether scrolling is on. onDraw lays out
 * the panel, and through onDrawList and onDrawRoll it stores the row and scrollbar geometry that
 * the touch handlers read back. So hit testing relies on at least one drawn frame. onTouchEvent
 * passes each event down a fixed chain of handlers, and Release clears resources and the
 * singleton.
 */
package elnofen.view.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import rendaNex.main.R;

import elnofen.data.Data;
import elnofen.main.NetGameActivity;
import elnofen.model.IMModel;
import elnofen.model.RoleModel;
import elnofen.model.SceneModel;
import elnofen.model.TeamModel;
import elnofen.tool.Tool;

public class Widget_Sociality {

	private static Widget_Sociality instance = null;

	/**
	 * 单例
	 * 
	 * @return Widget_Sociality
	 */
	public static Widget_Sociality getInstance() {
		// Creates the object on first call, or again after Release has set instance back to null.
		if (instance == null) {
			instance = new Widget_Sociality();
		}
		return instance;
	}
	
	
	//对服务端的事件
	public static final byte[] option={0,3};

	/**
	 * Static, so it outlives the instance; onDraw and onTouchEvent do nothing while it is false.
	 */
	public static boolean isShow;

	/**
	 * Also indexes option, so the list request sent to the server depends on the tab: tab 0 sends
	 * option[0], tab 1 sends option[1].
	 */
	public byte pageIndex;// 0为好友，1为仇家
//  选项按钮对象
	private Bitmap[] botton = null;
//	下栏 选项按钮对象
	private Bitmap[] pageBotton = null;
//	滚动条对象
	private Bitmap[] rollBotton = null;
	private Bitmap rollBack = null;
	/**
	 * Scrollbar thumb image; its height sets the thumb's touch area and is taken out of the travel
	 * length.
	 */
	private Bitmap rollBot = null;
//  Tiao对象
	private Bitmap tiao = null;
	
	
//菜单显示
	private String[] menuString = null;
	private String[] pageText = null;
	private String[] titleText = null;
	private String[] stateText = null;//在线 离线
	private String[] bottonText = null;
	private String sousuo = null;

	//UI坐标
	 private int uiL;
	 private int uiR;
	 private int uiT;
	 private int uiB;

//	 滚动坐标
	 private int rollW;
	 private int rollL;
	 private int rollH;
	 private int rollT;
	 /**
	  * Top of the thumb's travel, just below the up arrow; set only while drawing.
	  */
	 private int rollBT;//起始点
	 /**
	  * Thumb travel length: track height minus both arrows and the thumb.
	  */
	 private int rollBH;//滚动距离
	 /**
	  * Current thumb top in screen pixels.
	  */
	 private int rollY;
	 /**
	  * True only when there are more roles than one page shows; gates the scrollbar handlers and
	  * drawing.
	  */
	 public boolean isRoll;
	 public boolean isRollUp;
	 public boolean isRollDown;
	 public boolean isRollOnTouch;
	 /**
	  * Pixels of thumb travel for one row of startIndex.
	  */
	 private double rollDis;
//	 列表信息坐标
	 private int[] infoCoord = null;
	 private int listDisH;
	 /**
	  * Last finger y during a thumb drag, so each move adds only the change since the previous
	  * event.
	  */
	 int downY;
	 private static final byte friendListH = 40;//好友、仇家的高度
	 private static final byte friendPageNum = 4;//好友、仇家一个页面最多显示的条数
	 

	
	
//	菜单
	 private int menuW;
	 private int menuH;
	 /**
	  * Highlighted menu item, or -1 when none.
	  */
	 private byte menuIndex;
	 public boolean isMenuUI;
//	 发送邮件
	 public boolean isSendMail;
//	 搜索
	 public boolean isSouSuo;
	 
	 
	/**
	 * The list_ arrays below are parallel by list position and point at IMModel's own arrays.
	 */
	private int list_RoleNum = 0;// 好友列表长度
	private int[] list_RoleID = null;
	private String[] list_RoleName = null;
	private int[] list_RoleLevel = null;
	private byte[] list_RoleType = null;
	private byte[] list_RoleStatus = null; 
	
	 /**
	  * First role shown; a page shows startIndex to startIndex + 3.
	  */
	 private byte startIndex;
	 /**
	  * Selected role as an absolute list index, or -1.
	  */
	 private byte roleIndex;
	 
	 public  boolean isUpData = false;
	
	/**
	 * Each image and text array loads only while null, so repeated calls reuse them and a new
	 * instance after Release loads them again. The panel is an 800x480 box centered in the view:
	 * for 1280x720, uiL = 240, uiT = 120, uiR = 1040, uiB = 600.
	 */
	public void Init(byte _pageIndex) {
		try {
			isUpData = false;
			pageIndex = _pageIndex; 
			// 装载图片
			if (tiao == null) {
				tiao = Tool.loadBitmap("sociality/tiao.png");
			}
			if (botton == null) {
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/6.png");
				botton[1] = Tool.loadBitmap("alert/7.png");
			}
			if (pageBotton == null) {
				pageBotton = new Bitmap[2];
				pageBotton[0] = Tool.loadBitmap("alert/28.png");
				pageBotton[1] = Tool.loadBitmap("alert/29.png");
			}
			if (rollBotton == null) {
				rollBotton = new Bitmap[2];
				rollBotton[0] = Tool.loadBitmap("alert/12.png");
				rollBotton[1] = Tool.loadBitmap("alert/13.png");
			}

			if (rollBack == null) {
				rollBack = Tool.loadBitmap("alert/11.png");
			}

			if (rollBot == null) {
				rollBot = Tool.loadBitmap("alert/14.png");
			}

			if (pageText == null) {
				pageText = new String[] { "好友", "仇家" };
			}
			if (titleText == null) {
				titleText = new String[] { "姓名", "职业", "级别", "状态" };
			}
			if (menuString == null) {
				menuString = new String[] { "查看", "私聊", "组队", "删除", "寻径" };
			}
			if (stateText == null) {
				stateText = new String[] { "在线", "离线" };
			}
			if (bottonText == null) {
				bottonText = new String[] { "搜索好友", "发送邮件" };
			}
			if (sousuo == null) {
				sousuo = "请输入名字";
			}
			if (infoCoord == null) {
				infoCoord = new int[4];
			}

			// 坐标
			 uiL = (Data.VIEW_WIDTH - 800) >> 1;
			 uiT = (Data.VIEW_HEIGHT - 480) >> 1;
			 uiR = Data.VIEW_WIDTH - uiL;
			 uiB = Data.VIEW_HEIGHT - uiT;
			// 滚动条宽度

			rollW = rollBotton[0].getWidth();
			
			// One button wide plus 20 pixels per side; per item one button plus 20 pixels, plus a
			// 20-pixel top margin.
			menuW=botton[0].getWidth()+40;
			menuH=menuString.length*(botton[0].getHeight()+20)+20;
			
			 startIndex = 0;
			 roleIndex=-1;
			 menuIndex=-1;
			 isMenuUI=false;
			 isShow = true;
			 
			 IMModel.getInstance().SendRelationListAction(option[pageIndex], (byte)0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void InitData(byte type) {
		isUpData = false;
		startIndex = 0;
		// rollBT is set only in onDrawRoll, so this is the value from the latest frame, or 0
		// before any frame.
		rollY = rollBT;
		list_RoleNum = IMModel.getInstance().list_RoleNum;
		if (list_RoleNum > 0) {
			list_RoleID = IMModel.getInstance().list_RoleID;
			list_RoleName = IMModel.getInstance().list_RoleName;
			list_RoleType = IMModel.getInstance().list_RoleType;
			list_RoleLevel = IMModel.getInstance().list_RoleLevel;
			list_RoleStatus = IMModel.getInstance().list_RoleStatus;
			isUpData = true;
		}
		// Example: 5 roles exceed the 4-row page, so scrolling is on; 4 or fewer turn it off.
		isRoll = list_RoleNum > friendPageNum;
	}
 
	
   /**
    * Stops at the first handler that returns true: exit control, open menu (which swallows every
    * event), thumb and arrows when scrolling is on, tabs, mail button, then rows. Handlers
    * returning false may still change their own flags, so one event can touch several.
    */
   public void onTouchEvent(MotionEvent event){
	   if(isShow)
		try {
         int x = (int)event.getX();
         int y = (int)event.getY();
         int type = event.getAction();//获取触屏事件类型      		
		if(Widget_Common.getInstance().isExit(x, y, type)){
			Release();
			return;
		}else if(onTouchMenuUI(x,y,type)){
			return;
		}else if(isRoll&&onTouchRoll(x,y,type)){
			return;
		}else if(isRoll&&onTouchRollUp(x,y,type)){
			return;
		}else if(isRoll&&onTouchRollDown(x,y,type)){
			return;
		}else if(onTouchPageIndex(x,y,type)){
			return;
		}else if(onTouchSendMail(x,y,type)){
			return;
		}else if(onTouchRoleIndex(x,y,type)){
			return;
		}        
   	 } catch (Exception e) {
   		e.printStackTrace();
   	}
	   
   }   
   
	/**
	 * Press or move in the down arrow, widened 20 pixels to the sides and below, marks it pressed.
	 * Release steps one row and returns false, so the up event goes on down the chain.
	 */
	private boolean onTouchRollDown(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (x > rollL - 20 && x < rollL + rollW + 20
					&& y > rollT + rollH - rollBotton[0].getHeight()
					&& y < rollT + rollH + 20) {
				isRollDown = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		if (isRollDown) {
				// Never passes list_RoleNum - 4, the start of the last full page. Example: 10
				// roles, startIndex 5 becomes 6, the limit, so the thumb is put at rollBT +
				// rollBH.
				startIndex = (byte) (startIndex + 1 >= list_RoleNum
						- friendPageNum ? list_RoleNum - friendPageNum : startIndex + 1);
				rollY = (int) (startIndex * rollDis + rollBT);
				// On the last page the thumb goes to the end of its travel, since startIndex *
				// rollDis can fall short when rollDis is a truncated quotient.
				rollY = startIndex == list_RoleNum - friendPageNum ? rollBT
						+ rollBH : rollY;
				isRollDown = false;
			}
			break;
		}
		return false;
	}

	/**
	 * Up arrow area runs from 20 pixels above the track top down to rollBT. Release steps back one
	 * row, stopping at 0, and also returns false.
	 */
	private boolean onTouchRollUp(int x, int y, int type) {

		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (x > rollL - 20 && x < rollL + rollW + 20 && y > rollT - 20
					&& y < rollBT) {
				isRollUp = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isRollUp) {
				startIndex = (byte) (startIndex - 1 < 0 ? 0 : startIndex - 1);
				rollY = (int) (startIndex * rollDis + rollBT);
				isRollUp = false;
			}
			break;
		}
		return false;
	}

	/**
	 * A press on the thumb starts a drag and records y. Each move shifts the thumb by the finger's
	 * change, clamps it to its travel and turns the offset into a row. Example: rollDis 33 and the
	 * thumb 100 pixels below rollBT give startIndex 3, capped at the last page start.
	 */
	private boolean onTouchRoll(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_DOWN:
			if (x > rollL - 20 && x < rollL + rollW + 20 && y > rollY
					&& y < rollY + rollBot.getHeight()) {
				isRollOnTouch = true;
				downY = y;
				return true;
			}

			break;
		case MotionEvent.ACTION_UP:
			if (isRollOnTouch) {
				isRollOnTouch = false;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRollOnTouch) {
				rollY += y - downY;
				downY = y;
				rollY = rollY < rollBT ? rollBT : rollY;
				rollY = rollY > rollBT + rollBH ? rollBT + rollBH : rollY;
				startIndex = (byte) ((int) ((rollY - rollBT) / rollDis));
				startIndex = startIndex < 0 ? 0 : startIndex;
				startIndex = (byte) (startIndex >= list_RoleNum - friendPageNum ? list_RoleNum
						- friendPageNum : startIndex);
				return true;
			}
			break;
		}
		return false;	
	}

	/**
	 * While open the menu consumes every event. Press or move inside highlights the item by
	 * inverting onDrawMenuUI's layout: with 40-pixel buttons, 90 pixels below the menu top gives
	 * (90 - 20) / 60 = 1, the second item. Moving outside closes it without acting.
	 */
	private boolean onTouchMenuUI(int x, int y, int type) {
		if(isMenuUI){
			switch (type) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (x > (Data.VIEW_WIDTH - menuW) >> 1
						&& x < (Data.VIEW_WIDTH + menuW) >> 1
						&& y > (Data.VIEW_HEIGHT - menuH) >> 1
						&& y < (Data.VIEW_HEIGHT + menuH) >> 1) {
					byte temp = (byte) ((y
							- ((Data.VIEW_HEIGHT - menuH) >> 1) - 20) / (botton[0]
							.getHeight() + 20));
					// Rows past the last item leave the highlight unchanged.
					if (temp < menuString.length) {
						menuIndex = temp;
					}
				} else {
					menuIndex = -1;
					isMenuUI = false;
				}

				break;
			case MotionEvent.ACTION_UP:
				// Release acts only when a role and an item are both chosen; otherwise the menu
				// stays open.
				if(roleIndex==-1||menuIndex ==-1){
					break;
				}
				// Items follow menuString order. Item 1 hands the role to Widget_GameChart and
				// closes this panel; item 3 sends operation 1 with the tab's option value, name
				// and id; item 4 sends auto-walk kind 3 with the id as text.
				switch (menuIndex) {
				case 0:
					RoleModel.getInstance().SendRoleLookRoleInfo(list_RoleID[roleIndex]);
					break;
				case 1:
					Widget_GameChart.getInstance().setRoleData(
							String.valueOf(list_RoleID[roleIndex]),
							list_RoleName[roleIndex]);
					Widget_GameChart.getInstance().setSendType((byte) 1);
					Widget_GameChart.isShowWidget=true;
					Release();
					break;
				case 2:
					if(roleIndex!=-1){
		            	TeamModel.getInstance().sendInvietMember(list_RoleID[roleIndex]);		
					}
					break;
				case 3:
					IMModel.getInstance().SendRelationOperationAction((byte) 1,
							option[pageIndex], list_RoleName[roleIndex],
							list_RoleID[roleIndex]);		
					break;
				case 4://寻径
					SceneModel.getInstance().SendSceneAutoWalk((byte)3,String.valueOf(list_RoleID[roleIndex]));
					break;
				}
				// After an action the menu closes and the selection clears, so the next menu again
				// needs two taps on a row.
				roleIndex = -1;
				menuIndex = -1;
				isMenuUI = false;
				break;
			}
			return true;
		}
		return false;
	}



	/**
	 * Acts on release only. listTop repeats the list top used in onDraw, and rows end 50 pixels
	 * left of the scrollbar. A first tap selects a row and a second tap on it opens the menu.
	 * Example: listTop 200, listDisH 60, startIndex 3, y 330 gives 130 / 60 + 3 = 5.
	 */
	private boolean onTouchRoleIndex(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_UP:
			int listTop = uiT+50+pageBotton[0].getHeight()+tiao.getHeight()+10;
			if (y>listTop&&y < uiB - 100&&x>uiL&&x<rollL-50)
			{
				byte temp = (byte) ((y-listTop) / listDisH+startIndex);
				// On a short list, taps below the last role select nothing.
				if (temp < list_RoleNum) {// 选中了哪个字段
					if(roleIndex!=temp){
						roleIndex = temp;
					}else{
						isMenuUI = true;
					}
					return true;
				}
			} else {
				// A release outside the list clears the selection, if no earlier handler consumed
				// it.
				roleIndex = -1;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}

		return false;
	}


	/**
	 * Hit area matches onDrawBottom: the button is centered in the 100-pixel bottom strip, with
	 * its right edge at uiR - 10 - rollW. Release with a valid selection opens mail to that name
	 * and releases this panel; otherwise the pressed state clears.
	 */
	private boolean onTouchSendMail(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (y>uiB-100+(100-botton[0].getHeight())/2&&y<uiB-(100-botton[0].getHeight())/2&&x>uiR-10-rollW-botton[0].getWidth()&&x<uiR-10-rollW){
				isSendMail=true;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isSendMail) {
				if (!(list_RoleNum <= 0 || roleIndex < 0 || roleIndex >= list_RoleNum)) {
					Widget_MailInfo.getInstance().InitSend(list_RoleName[roleIndex]);
					Release();					
				} else {
					// 未选中有效的角色
					isSendMail = false;				
				}
				return true;
			}
			break;
		}
		return false;	
	}

	/**
	 * The tab strip lies between uiT + 42 and the tab bottom, and only release acts. The tab is (x
	 * - uiL - 4) / tab width, matching onDrawPageBotton's layout: width 100 and x = uiL + 150 give
	 * tab 1. Press and move return false and pass on.
	 */
	private boolean onTouchPageIndex(int x, int y, int type) {
		if (y > uiT + 42 && y < uiT + 50 + pageBotton[0].getHeight()
				&& x > uiL + 4 && x < uiR - 4) {
			switch (type) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:

				int temp = (x - uiL - 4) / pageBotton[0].getWidth();// 选项
				if (temp < pageText.length) {
					pageIndex = (byte) temp;
					roleIndex = -1;
					IMModel.getInstance().SendRelationListAction(option[pageIndex], (byte)0);
					return true;
				}
				break;
			}
		}
		return false;
	}
	
	/**
	 * Builds a dialog that can't be cancelled, around the layout's EditText, with
	 * NetGameActivity.instance as context. Confirm stores the text in sousuo; cancel does nothing.
	 */
	public void showDialog() {

		// 动态加载EditText布局 
		LayoutInflater factory = LayoutInflater.from(NetGameActivity.instance);
		// dialog布局文件 
		final View textEntryView = factory.inflate(R.layout.dialog, null);
		// 获得dialog布局文件中的EditText
		final EditText text = (EditText) textEntryView.findViewById(R.id.text);

		// 获得Dialog实例，指定Dialog风格 
		AlertDialog.Builder alert = new AlertDialog.Builder(
				NetGameActivity.instance);
		alert.setTitle("请输入名字").setView(textEntryView);

		alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (whichButton == DialogInterface.BUTTON_POSITIVE) {
					try {
						sousuo = text.getText().toString();
						 
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		   alert.setCancelable(false);
		   alert.show();
	}

	/**
	 * Draws back to front, so the menu covers the list. Errors are printed only while the panel is
	 * still shown.
	 */
	public void onDraw(Canvas g, Paint paint) {
		if (isShow)
			try {
			Widget_Common.getInstance().drawBlack(g, paint, uiL, uiT, uiR, uiB, false, "关系");
			    onDrawPageBotton(g, paint, uiL+4, uiT+50+pageBotton[0].getHeight(), uiR-4);
				 	// The list spans from below the tabs and header strip to 100 pixels above the
				 	// bottom, which is left for the mail button.
				 	onDrawList(g, paint, uiL, uiT+50+pageBotton[0].getHeight()+tiao.getHeight()+10, uiR, uiB-100);
				 	onDrawBottom(g,paint,uiL, uiB-100, uiR-10-rollW, uiB);
					onDrawMenuUI(g,paint,(Data.VIEW_WIDTH - menuW) >> 1,(Data.VIEW_HEIGHT - menuH) >> 1);

			} catch (Exception e) {
				if(isShow)
				e.printStackTrace();
			}
	}

	
 private void onDrawMenuUI(Canvas g, Paint paint, int left, int top) {
		if (isMenuUI) {
			Widget_Common.getInstance().drawFrame(g, paint, left, top, left + menuW, top + menuH);
			for (int i = 0; i < menuString.length; i++) {
				// Item i sits at top + 20 + (button height + 20) * i; the highlighted one uses the
				// second image.
				g.drawBitmap(botton[menuIndex == i ? 1 : 0], left+20,top +20+ (botton[0].getHeight()+20) * i, paint);
				Tool.getInstance().drawRectString(menuString[i], left + 20, top +20+ (botton[0].getHeight()+20) * i,botton[0].getWidth(), botton[0].getHeight(), g, paint, Color.WHITE, Color.BLACK, 0);
			}
		}
	}
	
	private void onDrawBottom(Canvas g, Paint paint, int left, int top,
			int right, int bottom) {
		paint.setTextSize(18);
		// disH centers the button vertically; only the second bottom label is drawn, right-aligned
		// to the given edge.
		int disH=(bottom-top-botton[0].getHeight())>>1;
		g.drawBitmap(botton[isSendMail  ? 1 : 0], right-botton[0].getWidth(), top+disH, paint);
		Tool.getInstance().drawRectString(bottonText[1], right-botton[0].getWidth(), top+disH, botton[0].getWidth(), botton[0].getHeight(), g, paint, Color.WHITE, Color.BLACK, 0);
	}

	private void onDrawList(Canvas g, Paint paint, int left, int top,
			int right, int bottom) {
		// The scrollbar is drawn first because it stores rollL, which bounds row width below.
		onDrawRoll(g, paint, right-rollBotton[0].getWidth()-10, top, right, bottom);
		g.drawBitmap(tiao, left+(right-left-tiao.getWidth())/2,top-tiao.getHeight()-10, paint);
		listDisH=(bottom-top)/4;
		
		// Header titles and row values share these columns: left + 66, then +170, +160, and right
		// - 100.
		infoCoord[0] = left + 66;
		infoCoord[1] = infoCoord[0] + 170;
		infoCoord[2] = infoCoord[1] + 160;
		infoCoord[3] = right - 100;
		paint.setTextSize(18);
		for (int i = 0; i < titleText.length; i++) {
			Tool.getInstance().drawRectString(titleText[i], infoCoord[i], top-tiao.getHeight()-10, 40, tiao.getHeight(), g, paint, Color.WHITE, Color.BLACK, 0);		
		}
		
		if(isUpData){
			// At most four rows from startIndex, fewer on a shorter list.
			for(int i=0;i<Math.min(friendPageNum, list_RoleNum);i++){
				onDrawListOne(g,paint,left,top+i*listDisH,rollL-10,top+(i+1)*listDisH,startIndex+i);
			}
		}
	}

	//列表每个消息显示
	private void onDrawListOne(Canvas g, Paint paint, int left, int top, int right,
			int bottom, int index) {
		// Centers a 40-pixel frame in the row; the selected row's frame is white.
		int disH=(bottom-top-friendListH)>>1;
		Widget_Common.getInstance().drawFrame(g, paint, left+30, top+disH, right, bottom-disH,(roleIndex==index)?Color.WHITE:Color.rgb(35, 31, 31));
		String value = "";
		for (int i = 0; i < titleText.length; i++) {
			switch (i) {
			case 0:// 名字
				value = list_RoleName[index];
				break;
			case 1:// 职业
				// Role type indexes Data.jobText and status indexes stateText (0 or 1); other
				// values throw and are caught in onDraw.
				value = Data.jobText[list_RoleType[index]];
				break;
			case 2:// 等级
				value = list_RoleLevel[index] + "级";
				break;
			case 3:// 状态
				value =  stateText[list_RoleStatus[index]];
				break;
			}
			paint.setTextSize(18);
			Tool.getInstance().drawRectString(value, infoCoord[i], top,
					(int) paint.measureText(value) + 10, listDisH, g, paint,
					Color.WHITE, Color.BLACK, 0);
		}
	}

	/**
	 * Stores scrollbar geometry every frame, then draws only when scrolling is on. rollDis is int
	 * division before storing: 200 pixels over 10 roles gives 200 / 6 = 33.
	 */
	private void onDrawRoll(Canvas g, Paint paint, int left, int top,
			int right, int bottom) {
		
		rollL = left;
		rollT = top;
		rollH = bottom - top;
		rollBT = rollT + rollBotton[0].getHeight();
		rollBH = rollH - rollBotton[0].getHeight() * 2 - rollBot.getHeight();
		if(isRoll){
			rollDis = (rollBH) / (list_RoleNum - friendPageNum);
			
			// Clips to the track between the arrows to tile the background, then restores a
			// full-view clip.
			g.clipRect(left, rollBotton[0].getHeight() + top, right, bottom
					- rollBotton[0].getHeight(), Region.Op.REPLACE);
			for (int i = rollBT; i < bottom - rollBotton[0].getHeight(); i += rollBack
					.getHeight()) {
				g.drawBitmap(rollBack, left + 4, i, paint);
			}
			g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
			// 上下箭头（上箭头由下箭头图片变换绘制）
			Tool.getInstance().drawRegion(g, rollBotton[isRollUp ? 1 : 0],
					0, 0, rollBotton[0].getWidth(),
					rollBotton[0].getHeight(), 3,
					left, top, paint);
			g.drawBitmap(rollBotton[isRollDown ? 1 : 0], left, bottom
					- rollBotton[0].getHeight(), paint);
			// 中间滚
			rollY = rollY < rollBT ? rollBT : rollY;
			rollY = rollY > bottom - rollBot.getHeight() ? bottom
					- rollBot.getHeight() : rollY;
			g.drawBitmap(rollBot, left + 1, rollY, paint);
		}
	}

	private void onDrawPageBotton(Canvas g, Paint paint, int left, int top,
			int right ) {
		Widget_Common.getInstance().drawLineW(g, paint, left, top, right);
		paint.setTextSize(20);
		paint.setColor(Color.WHITE);
		for (int i = 0; i < pageText.length; i++) {
			// Tabs go left to right just above the divider; the selected tab uses the second
			// image.
			g.drawBitmap(pageBotton[pageIndex == i ? 1 : 0], pageBotton[0].getWidth() * i + left, top
					- pageBotton[0].getHeight(), paint);
			Tool.getInstance().drawRectString(
					pageText[i],
					pageBotton[0].getWidth() * i + left,
					top - pageBotton[0].getHeight() + 3,
					pageBotton[0].getWidth(), pageBotton[0].getHeight(), g, paint,Color.WHITE, Color.BLACK, 0);
		}
	}


	/**
	 * Hides the panel, drops images, texts and the name, type, level and status lists, and clears
	 * the singleton.
	 */
	public void Release() {
		isShow = false;
		botton = null;
		pageBotton = null;
		rollBotton = null;
		rollBack = null;
		rollBot = null;
		tiao = null;
		menuString = null;
		pageText = null;
		titleText = null;
		stateText = null;
		bottonText = null;
		sousuo = null;
		infoCoord = null;
		list_RoleName=null;
		list_RoleType=null;
		list_RoleLevel=null;
		list_RoleStatus=null;

		
		instance = null;
	}


}
