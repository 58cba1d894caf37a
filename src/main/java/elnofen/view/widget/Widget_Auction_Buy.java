/*
 * Runs the auction buying screen as one shared widget. Init loads bitmaps and labels and works out
 * a layout: the left panel holds three filter button groups and two search buttons, and the right
 * side lists auction entries in four row slots above the previous and next page controls.
 * onTouchEvent sends each touch either to the open pop-up menu or through a chain of hit-test
 * handlers. These update the filter choice, start a search, turn the page or pick an entry;
 * searches and page turns send a query through AuctionModel. InitAuctionList and buyResponse take
 * the replies and clear isLoading, while onDraw repaints from the same fields, so Init must run
 * before any drawing or touch handling.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.DebugConfig;
import elnofen.data.map.control.GameInfo;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.model.AuctionModel;
import elnofen.network.command.response.body.AuctionInfoBody;
import elnofen.network.command.response.body.SynAttriButeBody;
import elnofen.tool.Tool;

public class Widget_Auction_Buy {

	/**
	 * Single shared instance, created lazily by getInstance. Release sets it back to null, so the
	 * next getInstance returns a fresh object whose fields stay unset until Init runs.
	 */
	private static Widget_Auction_Buy instance = null;
	/**0  1**/
	private Bitmap[] botton		= null;
	/**页面切换*/
	private Bitmap[] icon		= null;
	
	/**
	 * Labels of the three filter groups (type, quality, level). The row index matches itemType,
	 * itemTypeBotton and tempBotton, and each group is laid out three buttons per row.
	 */
	private String[][] bottonText	= null;
	
	/**
	 * Index 0 is the header passed to drawBlack; index 1 is the label drawn over the title line.
	 */
	private String[] title		= null;
	
	/**是否显示界面*/
	public static boolean isShow = false;
	/**左边布局*/
	private int leftDisH;
	/**
	 * Horizontal gap between filter buttons, computed in Init so that three buttons and four gaps
	 * fill the left panel.
	 */
	private int leftDisW = 0;
	/**
	 * Height kept free for each group heading above its buttons.
	 */
	private byte fontH	 = 0;
	
	/**左边的每块的bottom*/
	public int []leftLine = null;
	
	/**
	 * Screen bounds of the widget; widgetCenter is the x of the divider between the filter panel
	 * and the list panel.
	 */
	public int widgetL, widgetT, widgetR, widgetB, widgetCenter;
	/**改变页数**/
	private byte pageBotton;
	/**拍卖图片列表**/
	private Bitmap[] auctionImage;

	public static Widget_Auction_Buy getInstance(){
		if(instance == null){
			instance = new Widget_Auction_Buy();
		}
		return instance;
	}
	
	/**
	 * Bitmaps and label arrays are loaded only while still null, but the layout and paging state
	 * below are recomputed on every call. An exception is printed and leaves the widget partly set
	 * up, and isShow is set only when the whole block succeeds.
	 */
	public void Init(){
		try {
			if(botton == null){
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/6.png");
				botton[1] = Tool.loadBitmap("alert/7.png");
			}
			if(icon == null){
				icon = new Bitmap[2];
				for (int i = 0; i < icon.length; i++) {
					icon[i] = Tool.loadBitmap("mail/" + (i+6) + ".png");
				}
			}
			if(titleLine == null){
				titleLine = Tool.loadBitmap("alert/15.png");
			}
			if(bottonText == null){
				bottonText = new String[][]{
						{"武器", "装备", "物品", "材料"},
						{"全部", "灵器", "宝器", "道器", "仙器", "神器"},
						{"全部", "1~10级", "11~20级", "21~30级", "31~40级", "41~50级"}
						};
			}
			if(leftTitle == null){
				leftTitle = new String[] {"物品种类", "物品品质", "物品等级"};
			}
			if(sousuoTitle == null){
				sousuoTitle = new String[] {"请选择搜索类型", "未找到符合的物品"};
			}
			if(title == null){
				title = new String[]{"竞拍物品","搜索物品"};
			}
			if(auctionTitle == null){
				auctionTitle = "剩余时间：";
			}
			if(priceTypeName == null){
				priceTypeName = new String[] {"银币:", "元宝:"};
			}
			if(sousuo == null){
				sousuo = new String[] {"银币搜索", "元宝搜索"};
			}
			if(itemTypeBotton == null){
				itemTypeBotton = new byte[bottonText.length][];
				for (int i = 0; i < bottonText.length; i++) {
					itemTypeBotton[i] = new byte[bottonText[i].length];
				}
			}
			if(itemType == null){
				itemType = new byte[3];
			}
			if(tempBotton == null){
				tempBotton = new byte[]{-1, -1, -1};
			}
			if(leftLine == null){
				leftLine = new int[3];
			}
			widgetL 	 = 0;
			widgetR 	 = Data.VIEW_WIDTH;
			// The filter panel is as wide as the title line bitmap, so widgetCenter depends on
			// that image.
			widgetCenter = widgetL + titleLine.getWidth();
			widgetT 	 = titleLine.getHeight() + 42;
			widgetB 	 = Data.VIEW_HEIGHT;
			
			leftDisH	= 4;
			// Example: widgetCenter 400 and a 100px button give (400 - 2 - 0 - 4 - 300) / 4 = 23,
			// which puts the three columns at x 23, 146 and 269.
			leftDisW 	= (widgetCenter - 2 - widgetL - leftDisH - botton[0].getWidth() * 3)/4; 
			fontH		= 16;
			// Each group block is the heading height plus two button rows plus four vertical gaps.
			// With widgetT 72 and 40px buttons the bottoms land at 184, 296 and 408, and the strip
			// below leftLine[2] holds the search and page buttons.
			leftLine[0] = widgetT 				+ fontH + botton[0].getHeight() * 2 + leftDisH * 4;
			leftLine[1] = leftLine[0] 			+ fontH + botton[0].getHeight() * 2 + leftDisH * 4;
			leftLine[2] = leftLine[1] 			+ fontH + botton[0].getHeight() * 2 + leftDisH * 4;
			
			rightDisH   = 12;
			rightDisW	= 20;
			// 0 shows the prompt to choose a search type until the first search switches it to the
			// not-found text.
			sousuoTextType = 0;
			
			pageIndex = 1;
			pageCount = 1;
			
			// -1 means no search button is pressed.
			sousuoIndex = -1;
			isShow = true;
			
			bottonW = botton[0].getWidth();
			bottonH = botton[0].getHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 购买列表 */
	private AuctionInfoBody[] auctionList = null;
	/** 页数 */
	private int pageIndex;
	/** 共多少页 */
	private int pageCount;
	/**
	 * Called with the query reply. A null list leaves auctionList null, so the right panel shows
	 * the sousuoTitle message instead of rows. The selection is cleared because row indexes refer
	 * to the previous page, and an image that fails to load stays null, so that row is drawn
	 * without one.
	 */
	public void InitAuctionList(AuctionInfoBody[] list, int pageIndex, int pageCount){
		this.pageIndex = pageIndex;
		this.pageCount = pageCount;
		auctionIndex = -1;
		this.auctionList = null;
		auctionImage = null;
		if (list != null){
			this.auctionList = list;
			
			auctionImage = new Bitmap[list.length];
			for (int i = 0; i < list.length; i++) {
				try {
					/**加载图片数据*/
					auctionImage[i] = Tool.loadBitmap("item/" + list[i].itemImageId + "_1.png");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		isLoading = false;
	}
	/**是否正在加载**/
	private boolean isLoading = false;
	/**加载界面**/
	private XmlSpriteInfo spriteXml = null;
	/**
	 * The loading animation is created on first use and kept until Release.
	 */
	private XmlSpriteInfo getLoading() {
		if (spriteXml == null){
			spriteXml = new XmlSpriteInfo("load", "loading.dat");
		}
		return spriteXml;
	}
	/**
	 * Reply to a buy request: it always shows the model's info text in an alert, and only on
	 * success code 0 applies the attribute sync to the current character.
	 */
	public void buyResponse(byte success, SynAttriButeBody synAttriButeBody) {
		isLoading = false;
		Widget_Alert.getInstance().addInfo((byte) 0, "提示", AuctionModel.getInstance().info);
		if (success == 0) {
			GameInfo.getInstance().currentCharacter.dealAttribute(synAttriButeBody);
		}
	}
	/**
	 * While the pop-up menu is open, every touch goes to it, and its options 0 and 1 act on the
	 * entry at auctionIndex, the one that opened the menu. Otherwise the exit check comes first.
	 * Then, only when no request is pending, the handlers are tried in order and the first that
	 * returns true consumes the event; a touch none of them claims falls to the entry list.
	 */
	public void onTouchEvent(MotionEvent event) {
		if (isShow) {
			try {
				if (Widget_FrameMenu.isShow){
					switch (Widget_FrameMenu.getInstance().onTouchEvent(event)) {
						case 0:
							/*查看*/
							AuctionModel.getInstance().SendAuctionViewInfo(auctionList[auctionIndex].id);
							break;
						case 1:
							/**购买*/
							AuctionModel.getInstance().SendAuctionBuction(auctionList[auctionIndex].id, (byte)1, auctionList[auctionIndex].fixedPrice);
							// Blocks the handler chain and shows the loading animation until
							// buyResponse clears it.
							isLoading = true;
							break;
						default:
							break;
					}
				} else {
					
					int x = (int)event.getX();
					int y = (int)event.getY();
					int type = event.getAction();
		
					if (Widget_Common.getInstance().isExit(x, y, type)) {
						Release();
					} else 
					if (!isLoading &&
						!onTouchSouSuo(x, y, type)	&&
						!onTouchBottonUp(x, y, type)&&
						!onTouchBottonCenter(x, y, type)&&
						!onTouchBottonDown(x, y, type)&&
						!onTouchPageChange(x,y, type)){
						onTouchAuctionIndex(x, y, type);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**拍卖索引**/
	private byte auctionIndex;
	/**
	 * Acts only on a finger lift. Row i runs from widgetT + rightDisH + i*dis to rightDisH above
	 * the next row's start, between rightDisW insets; with the example layout dis = (408 - 72 -
	 * 12) / 4 = 81, so row 1 covers y 165 to 234. A first tap selects a row, and a second tap on
	 * the selected row opens the view/buy menu at the touch point.
	 */
	private void onTouchAuctionIndex(int x, int y, int type) {
		if (type != MotionEvent.ACTION_UP) return;
		if (auctionList == null) return;
		int dis = (leftLine[2] - widgetT - rightDisH)/4;
		for (byte i = 0; i < auctionList.length; i++) {
			int left = widgetCenter + rightDisW;
			int top  = widgetT + rightDisH + i * dis;
			int right= widgetR - rightDisW;
			int bottom=widgetT + rightDisH + (i+1) * dis - rightDisH;
			if (y < bottom && y > top && x > left && x < right){
				if (auctionIndex == i){
					if ( menuText == null){
						menuText	= new String[]{"查看", "购买"};
					}
					if (menuOption == null){
						menuOption	= new byte[]{0, 1};
					}

					infoText = null;
					
					infoText = new String[]{
						auctionList[i].itemName,
						"物品数量：" + auctionList[i].Count,
						priceTypeName[auctionList[i].priceType] + auctionList[i].fixedPrice
					};
					
					Widget_ItemInfo.isInBagInfo = false;
					Widget_FrameMenu.getInstance().Init(infoText, menuText, menuOption, x, y);
				} else {
					auctionIndex = i;
				}
				break;
			}
		}
	}
	/**
	 * Down and move arm the next button (pageBotton 2) for x in centerLeft+20 to +90, or the
	 * previous button (1) for x in centerLeft-90 to -20, below leftLine[2]. On the last page or on
	 * page 1 the touch is still consumed but nothing is armed. A touch that falls through clears
	 * pageBotton, so dragging off a button cancels it.
	 */
	private boolean onTouchPageChange(int x, int y, int type) {
		int centerLeft 	= widgetCenter + (widgetR - widgetCenter)/2;
		switch (type) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (y > leftLine[2]){
					if (x > centerLeft + 20 && x < centerLeft + 90){
						if (pageIndex >= pageCount) return true;
						pageBotton = 2;
						return true;
					} else if (x > centerLeft - 90 && x < centerLeft - 20){
						if (pageIndex == 1) return true;
						pageBotton = 1;
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (pageBotton == 0) {
					break;
				}
				switch (pageBotton) {
					case 1:
						pageIndex -= 1;
						break;
					case 2:
						pageIndex += 1;
						break;
					default:
						break;
				}
				// The type filter is sent one-based, while quality and level go as their
				// zero-based button index.
				AuctionModel.getInstance().SendAuctionQuery((byte)(itemType[0] + 1), itemType[1], itemType[2], pageIndex, searchType);
				pageBotton = 0;
				return true;
			default:
				break;
		}
		pageBotton = 0;
		return false;
	}
	
	private int bottonW;
	private int bottonH;
	/**搜索索引**/
	private int sousuoIndex;
	/**
	 * The column under x is (x - leftDisW/2) / (bottonW + leftDisW); with the example sizes x 50
	 * gives 0 and x 300 gives 2. Only columns 0 and 2 hold buttons, so a lift in column 1 is
	 * ignored. The lift starts page 1 of a search, yet this handler returns false even then, so
	 * the later handlers still see that lift.
	 */
	private boolean onTouchSouSuo(int x, int y, int type) {
		switch (type) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (y > leftLine[2] && x < widgetCenter){
					sousuoIndex = (x - leftDisW /2) / (bottonW + leftDisW);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (sousuoIndex != 0 && sousuoIndex != 2) break;
				/**第二个按钮画在第三格的位置*/
				if (sousuoIndex == 2) sousuoIndex = 1;
				
				searchType = sousuoIndex;
				pageIndex = 1;
				
				AuctionModel.getInstance().SendAuctionQuery((byte)(itemType[0] + 1), itemType[1], itemType[2], pageIndex, searchType);
				DebugConfig.DEBUG("类型-->" + (itemType[0] + 1));
				DebugConfig.DEBUG("品质-->" + itemType[1]);
				DebugConfig.DEBUG("等级-->" + itemType[2]);
				sousuoTextType = 1;
				isLoading = true;
				break;
			default:
				break;
		}
		sousuoIndex = -1;
		return false;
	}
	
	/**
	 * For each group, the index of the button under the finger, or -1 when there is none.
	 */
	private byte[] tempBotton = null;
	/**
	 * Selected button index for each filter group, kept across searches and sent with every query.
	 */
	private byte[] itemType = null;
	/**
	 * Pressed state of each filter button, 0 or 1, used directly as the index into botton when
	 * drawing.
	 */
	private byte[][] itemTypeBotton = null;
	
	/**
	 * Down and move mark the type button under the finger as pressed and remember it; the lift
	 * commits it to itemType[0] and clears the press. With three buttons per row, index 3 sits on
	 * the second row at column 0. A lift with nothing remembered returns false.
	 */
	private boolean onTouchBottonUp(int x, int y, int type) {
		switch (type) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				for (byte i = 0; i < bottonText[0].length; i ++) {
					int left = widgetL + leftDisW  +  i % 3 * (botton[0].getWidth()  + leftDisW);
					int top  = widgetT + leftDisH*2+fontH+ i / 3 * (botton[0].getHeight() + leftDisH);
					int right= left + botton[0].getWidth();
					int bottom=top  + botton[0].getHeight();
					if (x > left && x < right && y > top && y < bottom) {
						itemTypeBotton[0][i] = 1;
						tempBotton[0] = i;
						return true;
					} else {
						tempBotton[0] = -1;
						itemTypeBotton[0][i] = 0;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (tempBotton[0] != -1) {
					itemType[0] = tempBotton[0]; 
					itemTypeBotton[0][tempBotton[0]] = 0;
					tempBotton[0] = -1;
					return true;
				}
			default:
				break;
		}
		return false;
	}
	/**
	 * Same press-then-commit logic for the quality group, whose rows start below leftLine[0].
	 */
	private boolean onTouchBottonCenter(int x, int y, int type) {
		switch (type) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				for (byte i = 0; i < bottonText[1].length; i ++) {
					int left = widgetL + leftDisW + i % 3 * (botton[0].getWidth()+ leftDisW);
					int top  = leftLine[0]+(leftDisH*2+fontH) + i / 3 * (botton[0].getHeight() + leftDisH);
					int right= left + botton[0].getWidth();
					int bottom=top  + botton[0].getHeight();
					if (x > left && x < right && y > top && y < bottom) {
						itemTypeBotton[1][i] = 1;
						tempBotton[1] = i;
						return true;
					} else {
						tempBotton[1] = -1;
						itemTypeBotton[1][i] = 0;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (tempBotton[1] != -1) {
					itemType[1] = tempBotton[1]; 
					itemTypeBotton[1][tempBotton[1]] = 0;
					tempBotton[1] = -1;
					return true;
				}
			default:
				break;
		}
		return false;
	}
	/**
	 * Same press-then-commit logic for the level group, whose rows start below leftLine[1].
	 */
	private boolean onTouchBottonDown(int x, int y, int type) {
		switch (type) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				for (byte i = 0; i < bottonText[2].length; i ++) {
					int left = widgetL + leftDisW   + i % 3 * (botton[0].getWidth()  + leftDisW);
					int top  = leftLine[1] +(leftDisH*2+fontH) + i / 3 * (botton[0].getHeight() + leftDisH);
					int right= left + botton[0].getWidth();
					int bottom=top  + botton[0].getHeight();
					if (x > left && x < right && y > top && y < bottom) {
						itemTypeBotton[2][i] = 1;
						tempBotton[2] = i;
						return true;
					} else {
						tempBotton[2] = -1;
						itemTypeBotton[2][i] = 0;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (tempBotton[2] != -1) {
					itemType[2] = tempBotton[2]; 
					itemTypeBotton[2][tempBotton[2]] = 0;
					tempBotton[2] = -1;
					return true;
				}
			default:
				break;
		}
		return false;
	}
	
	/**
	 * Paint order matters: frame, lines and controls come first, then the list, then the loading
	 * animation, and last the pop-up menu so it covers the rest. Exceptions are printed only while
	 * the widget is still shown.
	 */
	public void onDraw(Canvas g, Paint paint) {
		if (isShow){
			try {
				Widget_Common.getInstance().drawBlack(g, paint, widgetL, 0, widgetR, widgetB, false, title[0]);
				/**竞拍*/
				onDrawBlack(g, paint);
				/**左边边布局*/
				onDrawLeft(g, paint);
				/**画页数翻页*/
				onDrawPageBotton(g, paint);
				/**右边装备信息*/
				onDrawRight(g, paint);
				/**加载图片**/
				onDrawLoad(g, paint);
				if (Widget_FrameMenu.isShow){
					/**弹出框*/
					Widget_FrameMenu.getInstance().onDraw(g, paint);
				}
			} catch (Exception e) {
				if (isShow)
				e.printStackTrace();
			}
		}
	}
	/**右边信息布局*/
	private int rightDisH;
	/**
	 * Inset of the list rows from the panel edges; rightDisH is also the gap between rows.
	 */
	private int rightDisW;
	/**
	 * Rows use the same spacing as onTouchAuctionIndex, so drawing and hit testing must change
	 * together. With no list, the sousuoTitle message is shown, except while a request is pending.
	 */
	private void onDrawRight(Canvas g, Paint paint) {
		/**右边装备信息**/
		if (auctionList != null){
			int dis = (leftLine[2] - widgetT - rightDisH)/4;
			for (byte i = 0; i < auctionList.length; i++) {
				onDrawAuctionInfo(g, paint, widgetCenter + rightDisW, widgetT + rightDisH + i * dis,
								  widgetR - rightDisW, widgetT + rightDisH + (i+1) * dis - rightDisH, i);
			}
		} else {
			if (!isLoading) {
				Tool.getInstance().drawRectString(sousuoTitle[sousuoTextType], widgetCenter, 0 , Data.VIEW_WIDTH - widgetCenter, Data.VIEW_HEIGHT, g, paint, 0XFFFFFFFF, 0XFF000000, 0);
			}
		}
	}
	/**
	 * The selected row gets a white frame. The remaining time is the entry's remainTime minus the
	 * current clock in milliseconds, so remainTime is treated as an end time, not a duration.
	 */
	private void onDrawAuctionInfo(Canvas g, Paint paint, int left, int top, int right, int bottom, byte index) {
		Widget_Common.getInstance().drawFrame(g, paint, left, top, right, bottom, index == auctionIndex ? 0XFFFFFFFF : Color.rgb(35, 31, 31));
		paint.setColor(0XFFFFFFFF);
		paint.setTextSize(16);
		if (auctionImage[index] != null) g.drawBitmap(auctionImage[index], left + rightDisW, top + 10, paint);
		g.drawText(auctionList[index].itemName, left + rightDisW*2 + 40, top + rightDisH + 20, paint);
		g.drawText(auctionTitle + Tool.getInstance().getTimeText(auctionList[index].remainTime-System.currentTimeMillis()), widgetR - 180, top + rightDisH + 20, paint);
		g.drawText(priceTypeName[auctionList[index].priceType] + auctionList[index].fixedPrice, left + rightDisW*2 + 40, bottom - rightDisH, paint);
	}
	/**加载图片**/
	private void onDrawLoad(Canvas g, Paint paint) {
		if (isLoading) {
			getLoading().playAnimation(g, paint, Data.VIEW_WIDTH >> 1, Data.VIEW_HEIGHT >> 1, 0);
		}
	}
	/**
	 * Both arrows are 27px icons centred vertically in the strip below leftLine[2]. The previous
	 * one spans centerLeft-67 to -40 and the next one centerLeft+40 to +67, inside the wider touch
	 * ranges of onTouchPageChange, and icon[1] marks the pressed arrow.
	 */
	private void onDrawPageBotton(Canvas g, Paint paint) {
		g.drawBitmap(icon[pageBotton==1?1:0], widgetCenter + (widgetR - widgetCenter)/2 - 40 - 27, leftLine[2] +(widgetB - leftLine[2] - 27)/2, paint);
		/**翻转后作为下一页按钮*/
		Tool.getInstance().drawRegion(g, icon[pageBotton==2?1:0], 0, 0, 27, 27, 2, widgetCenter + (widgetR - widgetCenter)/2 + 40, leftLine[2] + (widgetB - leftLine[2] - 27)/2, paint);
		Tool.getInstance().drawRectString(pageIndex + "/" + pageCount, widgetCenter + (widgetR - widgetCenter)/2-20, leftLine[2] + (widgetB - leftLine[2] - 27)/2, 40, 27, g, paint, -1, -16777216, 0);
	}
	/**物品类型**/
	private String[] leftTitle = null;
	/**搜索类型*/
	private String[] sousuo = null;
	/**0 -- 询问搜索类型   1 -- 未找到符合的物品**/
	private String[] sousuoTitle = null;
	/**类型 0：银币  1：元宝 **/
	private String[] priceTypeName = null;
	/**
	 * Prefix drawn before each entry's remaining time.
	 */
	private String auctionTitle = null;
	/**搜索类型 --银币 --元宝**/
	private int searchType = 0;
	/**0 -- 询问搜索类型   1 -- 未找到符合的物品**/
	private byte sousuoTextType;
	/**
	 * The two search buttons sit in columns 0 and 2 of the filter grid and are centred vertically
	 * in the bottom strip. With widgetB 480, leftLine[2] 408 and 40px buttons, the offset is (480
	 * - 408 - 40) >> 1 = 16. A button shows botton[1] while sousuoIndex equals its column.
	 */
	private void onDrawLeft(Canvas g, Paint paint) {
		/**物品种类**/  
		onDrawBotton(g, paint, widgetL + 4, widgetT, 0);
		/**物品品质**/  
		onDrawBotton(g, paint, widgetL + 4, leftLine[0], 1);
		/**物品等级**/  
		onDrawBotton(g, paint, widgetL + 4, leftLine[1], 2);
		
		for (int i = 0; i < sousuo.length ; i++) {
			g.drawBitmap(
					botton[sousuoIndex == (i == 0 ? 0 : 2) ? 1 : 0], 
					leftDisW + (i == 0 ? 0 : 2) * (bottonW + leftDisW),
					leftLine[2] +(widgetB - leftLine[2] - botton[0].getHeight() >> 1),
					paint);
			Tool.getInstance().drawRectString(
					sousuo[i], 
					leftDisW + (i == 0 ? 0 : 2) * (bottonW + leftDisW),
					leftLine[2] +(widgetB - leftLine[2] - botton[0].getHeight() >> 1),
					botton[0].getWidth(),
					botton[0].getHeight(), g, paint, -1, -16777216, 0);
		}
	}
	/**
	 * Draws one filter group's heading and buttons with the grid formula of the touch handlers,
	 * shifted by left. The selected button's label is white and the rest are grey.
	 */
	private void onDrawBotton(Canvas g, Paint paint, int left, int top, int index) {
		paint.setTextSize(16);
		Tool.getInstance().drawText(leftTitle[index], g, paint, left + leftDisH, top + leftDisH + fontH, 0XFFFFFFFF, 0XFF000000);
		paint.setTextSize(18);
		for (int i = 0; i < bottonText[index].length; i ++) {
			g.drawBitmap(
					botton[itemTypeBotton[index][i]], 
					left + leftDisW  +  i % 3 * (botton[0].getWidth()  + leftDisW),
					top  + (leftDisH<<1)+fontH+ i / 3 * (botton[0].getHeight() + leftDisH),
					paint);	
			Tool.getInstance().drawRectString(
					bottonText[index][i], 
					left + leftDisW  +  i % 3 * (botton[0].getWidth()  + leftDisW),
					top  + (leftDisH<<1)+fontH+ i / 3 * (botton[0].getHeight() + leftDisH),
					botton[0].getWidth(),
					botton[0].getHeight(), g, paint, itemType[index] == i? 0XFFFFFFFF : Color.rgb(49, 49, 46), 0XFF000000, 0);
		}
	}
	/**竞拍**/
	private Bitmap titleLine = null;
	/**
	 * Draws the title line and label, the rule under the header, the vertical divider near
	 * widgetCenter, a separator under each filter group, and the line across the list panel at
	 * leftLine[2] that sets the page controls apart.
	 */
	private void onDrawBlack(Canvas g, Paint paint) {	
		/**绘出标题上线**/
		g.drawBitmap(titleLine, widgetL + 4, widgetT - titleLine.getHeight(), paint);
		paint.setTextSize(16);
		Tool.getInstance().drawRectString(title[1], widgetL, widgetT -  + titleLine.getHeight() + 4, widgetCenter - widgetL, titleLine.getHeight(), g, paint, 0XFFFFFFFF, 0XFF000000, 0);
		
		Widget_Common.getInstance().drawLineW(g, paint, widgetL + 4  , widgetT		, widgetR - 4);
		/**绘出竖线**/
		Widget_Common.getInstance().drawLineH(g, paint, widgetCenter - 3, widgetT   , widgetB - 4);
		
		for (int i = 0; i < leftLine.length; i++) {
			/**左边分隔线**/
			Widget_Common.getInstance().drawLineW(g, paint, widgetL + 4  , leftLine[i], widgetCenter - 2);
		}
		/**中间的线**/
		Widget_Common.getInstance().drawLineW(g, paint, widgetCenter + 2, leftLine[2] , widgetR);

	}


	/**
	 * Hides the widget and drops every loaded bitmap and table along with the instance, so Init
	 * must run again before this object draws or handles touches.
	 */
	public void Release(){
		isShow 		= false;
		auctionList    = null;
		spriteXml 	= null;
		botton 		= null;
		icon 		= null;
		auctionImage= null;
		titleLine	= null;
		bottonText	= null;
		title		= null;
		auctionTitle= null;
		leftTitle	= null;
		sousuo		= null;
		infoText	= null;
		menuText	= null;
		menuOption	= null;
		leftLine	= null;
		itemTypeBotton  = null;
		itemType	= null;
		tempBotton	= null;
		instance	= null;
		priceTypeName = null;
	}

	/**
	 * Pop-up menu content built in onTouchAuctionIndex: infoText describes the chosen entry, while
	 * menuText and menuOption hold the view and buy choices whose option values onTouchEvent
	 * switches on.
	 */
	private String[] infoText 	= null;
	private String[] menuText 	= null;
	private byte[]	 menuOption	= null;
}
