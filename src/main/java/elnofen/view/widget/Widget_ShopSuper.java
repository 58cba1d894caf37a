/*
 * Draws and handles touch for a shop screen that shows one page of items in framed cells, with
 * page arrows, a recharge button, a detail popup and a bag panel run by Widget_BagInfo. Init sets
 * isLoading and sends a list request through ItemModel. InitItemList takes a page of results,
 * loads the icons and clears isLoading; until then every touch except exit is ignored. onDraw
 * records the selected cell's bounds in curFrame*, and onTouchBuy hit-tests against them, so a
 * draw must happen before buy touches work. Release drops all resources and the singleton, so the
 * next getInstance builds and loads everything again.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.model.ItemModel;
import elnofen.model.PayFeeModel;
import elnofen.network.command.response.body.ItemSuperDataBody;
import elnofen.tool.Tool;

public class Widget_ShopSuper {
	private static Widget_ShopSuper instance = null;

	private final String[] bottonString = { "购买", "卖出", "查看", "修理" };
	/**
	 * Two option rows for the bag panel, each holding one zero-filled byte array, of length 0 and
	 * 1.
	 */
	private final byte[][][] type_option = { { new byte[0] },
			{ new byte[1] } };

	private ItemSuperDataBody[] itemList = null;

	private XmlSpriteInfo spriteXml = null;

	private Bitmap[] ItemSuperDataBodyIcon = null;
	private Bitmap[] bottonJiao = null;
	private Bitmap[] bottonPage = null;
	private Bitmap[] bottonBig = null;
	private Bitmap[] bottonLit = null;
	private Bitmap[] tabMoney = null;
	private Bitmap tile = null;

	private String[] pageText = null;
	private String title = null;//商城
	private String buyText = null;

	private int tabX;
	private int tabY;
	private int infoL;
	private int infoT;
	private int infoR;
	private int infoB;

	private int lineTop;
	private int lineBottom;
	private byte pageIndex;
	private byte pageCount;
	private int disW;
	private int disH;
	private int frameW;
	private int frameH;
	private int tileW;
	private int tileH;
	private int disIcon;
	
	/**
	 * Bounds of the selected cell, written by onDrawItem during drawing and read by onTouchBuy.
	 */
	private int curFrameL;
	private int curFrameT;
	private int curFrameR;
	private int curFrameB;

	/**
	 * Static so other widgets can test visibility; Release sets it false, which stops both onDraw
	 * and onTouchEvent.
	 */
	public static boolean isShow;
	private boolean isBuy;
	private boolean isPageLeft;
	private boolean isPageRight;
	private boolean isLoading;
	public boolean isChongZhi;
	private boolean isInfo;
	public boolean isUpdataItemList;

	private byte itemIndex;
	private byte typePageIndex;

	/**
	 * Lazily creates the single shared widget; after Release nulls it, a call here builds a new
	 * one and reloads every bitmap.
	 */
	public static Widget_ShopSuper getInstance() {
		if (instance == null) {
			instance = new Widget_ShopSuper();
		}
		return instance;
	}

	public Widget_ShopSuper() {
		try{
		if (bottonJiao == null) {
			bottonJiao = new Bitmap[2];
			bottonJiao[0] = Tool.loadBitmap("mail/6.png");
			bottonJiao[1] = Tool.loadBitmap("mail/7.png");
		}
		if (bottonPage == null) {
			bottonPage = new Bitmap[2];
			bottonPage[0] = Tool.loadBitmap("alert/8.png");
			bottonPage[1] = Tool.loadBitmap("alert/9.png");
		}
		if (bottonBig == null) {
			bottonBig = new Bitmap[2];
			bottonBig[0] = Tool.loadBitmap("alert/tab_normal.png");
			bottonBig[1] = Tool.loadBitmap("alert/tab_click.png");
		}
		if (bottonLit == null) {
			bottonLit = new Bitmap[2];
			bottonLit[0] = Tool.loadBitmap("alert/small_button_normal.png");//购买 普
			bottonLit[1] = Tool.loadBitmap("alert/small_button_click.png");//购买 中
		}
		if (tile == null) {
			tile = Tool.loadBitmap("bag/tile.png");
		}
		if (pageText == null) {
			pageText = new String[] { "超值礼包", "快速升级", "特级药品", "装备增强", "辅助必备" };
		}
		if (tabMoney == null) {
			tabMoney = new Bitmap[2];
			tabMoney[0] = Tool.loadBitmap("alert/yinbi.png");
			tabMoney[1] = Tool.loadBitmap("alert/yuanbao.png");
		}
		if (title == null) {
			title = "商城";
		}
		if (buyText == null) {
			buyText = "购买";
		}
		int w = 300;
		int h = 200;
		tabX = Widget_Common.left + 198;
		tabY = Widget_Common.top + 14;
		// Subtraction binds tighter than the shift, so this is (VIEW_WIDTH - 300) / 2; with an
		// 800-wide view the info box spans 250 to 550.
		infoL = Data.VIEW_WIDTH - w >> 1;
		infoT = Data.VIEW_HEIGHT - h >> 1;
		infoR = Data.VIEW_WIDTH - infoL;
		infoB = Data.VIEW_HEIGHT - infoT;

		lineTop = 44 + bottonPage[0].getHeight();
		lineBottom = Data.VIEW_HEIGHT - 60;
		pageIndex = 1;
		disW = 18;
		disH = 16;
		frameW = 330;
		// four rows of frames with five gaps between lineTop and lineBottom
		frameH = lineBottom - lineTop - disH * 5 >> 2;
		isInfo = false;
		isShow = true;
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void Init() {
		// Loading stays set until InitItemList is called, so touches other than exit do nothing
		// meanwhile.
		try {
			isLoading = true;
			typePageIndex = 1;
			// A page is one column of four frames on the left half; the bag takes the right half.
			ItemModel.getInstance().SendShopSuperList(typePageIndex, pageIndex,
					(byte) 4);
			isUpdataItemList = false;
			initBag();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the bag panel the four option labels, the option table, the tab images and the cell
	 * tile, and opens bag index 0.
	 */
	private void initBag(){
		Widget_BagInfo.getInstance().Init((byte) 1);
		Widget_BagInfo.getInstance().setBottonString(bottonString);
		Widget_BagInfo.getInstance().setType_option(type_option);
		Widget_BagInfo.getInstance().setPageBotton(bottonBig);
		Widget_BagInfo.getInstance().setTile(tile);
		Widget_BagInfo.getInstance().setBagIndex((byte) 0);
	}
	
	/**
	 * Replaces the shown page and resets the selection to the first item. If itemList is null, the
	 * update flag stays false, so no cells are drawn and no cell can be picked, but loading still
	 * ends.
	 */
	public void InitItemList(ItemSuperDataBody[] itemList, byte currPage,
			byte pageCount) {
		itemIndex = 0;
		isUpdataItemList = false;
		this.itemList = null;
		ItemSuperDataBodyIcon = null;
		pageIndex = currPage;
		this.pageCount = pageCount;
		if (itemList != null) {
			this.itemList = itemList;
			ItemSuperDataBodyIcon = new Bitmap[itemList.length];
			for (int i = 0; i < itemList.length; i++) {
				try {
					// A failed icon load leaves a null slot, which the draw code skips.
					ItemSuperDataBodyIcon[i] = Tool.getInstance()
							.loadBitmap(
									"item/" + this.itemList[i].ImageId
											+ "_1.png");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Cell size comes from the first icon only; if it is missing, tileW and tileH keep
			// their earlier values, which start at 0.
			if (ItemSuperDataBodyIcon.length > 0 && ItemSuperDataBodyIcon[0] != null) {
				this.tileW = ItemSuperDataBodyIcon[0].getWidth();
				this.tileH = ItemSuperDataBodyIcon[0].getHeight();
			}
			// Vertical inset that centers the icon in a frame, also reused as padding for the text
			// and the buy button.
			this.disIcon = frameH - tileH >> 1;
			isUpdataItemList = true;
		}
		isLoading = false;
	}

	/**
	 * The animation is created on first use and released by Release.
	 */
	private XmlSpriteInfo getLoading() {
		if (spriteXml == null)
			spriteXml = new XmlSpriteInfo("load", "loading.dat");
		return spriteXml;
	}

	public void onTouchEvent(MotionEvent event) {
		if (isShow) {
			try {
				int x = (int) event.getX();
				int y = (int) event.getY();

				int type = event.getAction();
				// The exit check runs before the loading check, so the screen can be closed while
				// a request is pending.
				if (Widget_Common.getInstance().isExit(x, y, type)) {
					Release();
				} else {
					if (!isLoading){
						// Priority order: the quantity popup, then the bag item option menu, then
						// the detail popup alone, then recharge, page arrows, buy and, last, cell
						// selection plus the bag panel.
						if (Widget_NumInfo.isShow) {
							Widget_NumInfo.getInstance().onTouchEvent(event);
						}
						else if(!Widget_BagInfo.getInstance().onTouchItemOption(event))
						{	
							if (isInfo){
								onTouchInfo(x, y, type);
							}else{
								if (!onTouchChongZhi(x, y, type)) {
									if (!isPageLeft(x, y, type)) {
										if (!isPageRight(x, y, type)) {
											if (!onTouchBuy(x, y, type)) {
												onCheckItemIndex(x, y, type);
												Widget_BagInfo.getInstance().onTouchEvent(event);
											}
										}
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Press or drag inside the top-left button area sets the pressed flag; release with the flag
	 * set either sends the pay list request or shows a not-enabled alert, and only the send path
	 * clears the flag.
	 */
	private boolean onTouchChongZhi(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (x < Widget_Common.left + 28 + bottonBig[0].getWidth()
					&& y < tabY + bottonBig[0].getHeight()) {
				isChongZhi = true;
			} else {
				isChongZhi = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isChongZhi) {
				if (Data.isOpenChongZhi) {
					PayFeeModel.getInstance().SendPayList();
					isChongZhi = false;
				} else {
					Widget_Alert.getInstance().addInfo((byte)0, "提示", "功能未开启");
				}
				return true;
			}
			break;
		}
		return false;
	}

	private void onTouchInfo(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_UP:
			// The popup closes only on a release inside the 50 by 50 square at its top-right
			// corner.
			if (x > infoR - 50 && x < infoR && y > infoT && y < infoT + 50){
				isInfo = false;
			}
				
			break;
		}
	}

	/**
	 * return true 已点击 return false 未点击
	 */
	private boolean onTouchPageType(int x, int y, int type) {
		if (y < lineTop + 10) {
			switch (type) {
			case MotionEvent.ACTION_UP:
				int index = x / bottonPage[0].getWidth();
				if (index < pageText.length) {
					if (typePageIndex != index) {
						if (index == 6) {
							Release();
							PayFeeModel.getInstance().SendPayList();
						} else {
							typePageIndex = (byte) index;
							isLoading = true;
							ItemModel.getInstance().SendShopSuperList(
									(byte) (typePageIndex < 2 ? typePageIndex : typePageIndex + 1), (byte) 1,
									(byte) 4);
						}
					}
				}
				break;
			}
			return true;
		}
		return false;
	}

	/**
	 * return true 已点击 return false 未点击
	 */
	private boolean onTouchBuy(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Only the bottom-right corner of the selected frame (last 120 px wide, 70 px high)
			// counts as the buy button.
			if (y > curFrameT && y < curFrameB && x > curFrameL && x < curFrameR
					&& x > curFrameR - 120 && y > curFrameB - 70) {
				isBuy = true;
				return true;
			}
			isBuy = false;
			break;
		case MotionEvent.ACTION_UP:
			if (isBuy) {
				// Release opens the quantity popup for the selected item, even if the finger has
				// moved off the button, since only the flag from the last press or drag is
				// checked.
				Widget_NumInfo.getInstance().InitShopSuper(itemList[itemIndex]);
				isBuy = false;
				return true;
			} else {
				// A release elsewhere in the selected frame opens the detail popup instead.
				if (y > curFrameT && y < curFrameB && x > curFrameL && x < curFrameR) {
					isInfo = true;
					return true;
				}
			}
			break;
		}
		return false;
	}

	private void onCheckItemIndex(int x, int y, int type) {
		if (type == MotionEvent.ACTION_UP) {
			if (y > lineTop + disH && y < lineBottom) {
				if (x < Widget_Common.left + Widget_Common.bgW / 2) {
					// indexV example: with lineTop 80, disH 16 and frameH 65, y = 200 gives (200 -
					// 96) / 81 = 1, so row 1; the index becomes column * 4 + row.
					int indexH = x / (Data.VIEW_WIDTH >> 1);
					int indexV = (y - lineTop - disH) / (frameH + disH);
					if (indexH <= 1 && indexV <= 3) {
						byte index = (byte) (indexH * 4 + indexV);
						// Taps past the end of a short page leave the selection unchanged.
						if (index < itemList.length) {
							if (itemIndex != index) {
								itemIndex = index;
							}
						}
					}
				}
			}
		}
	}

	private boolean isPageLeft(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The arrow zone is 50 px wide, left of the quarter-width mark of the background. A
			// press there is consumed even on page 1, but the flag is set only when an earlier
			// page exists.
			if (y > lineBottom - 10 && x > Widget_Common.left + Widget_Common.bgW / 4 - 50
					&& x < Widget_Common.left + Widget_Common.bgW / 4) {
				isPageLeft = pageIndex > 1 ? true : false;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isPageLeft) {
				isLoading = true;
				// Tab numbers of 2 and above are sent one higher, so the type value 2 is never
				// requested.
				ItemModel.getInstance()
						.SendShopSuperList(
								(byte) (typePageIndex < 2 ? typePageIndex
										: typePageIndex + 1),
								(byte) (pageIndex - 1), (byte) 4);
				isPageLeft = false;
				return true;
			}
			break;
		}
		// Dragging out of the zone, or any other action, clears the flag so that a later release
		// does not page.
		isPageLeft = false;
		return false;
	}

	private boolean isPageRight(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (y > lineBottom - 10 && x < Widget_Common.left + Widget_Common.bgW / 4 + 50
					&& x > Widget_Common.left + Widget_Common.bgW / 4) {
				// Mirror of isPageLeft: the zone lies right of the quarter mark, and the flag is
				// set only while pageIndex is below pageCount.
				isPageRight = pageIndex < pageCount ? true : false;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isPageRight) {
				isLoading = true;
				ItemModel.getInstance()
						.SendShopSuperList(
								(byte) (typePageIndex < 2 ? typePageIndex
										: typePageIndex + 1),
								(byte) (pageIndex + 1), (byte) 4);
				isPageRight = false;
				return true;
			}
			break;
		}
		isPageRight = false;
		return false;
	}

	/**
	 * Paint order sets stacking: background, money, cells, paging, recharge, bag, detail popup,
	 * quantity popup, and the loading animation last so it covers everything.
	 */
	public void onDraw(Canvas g, Paint paint) {
		if (isShow) {
			try {
				Widget_Common.getInstance().drawBlack(g, paint, 0, 0,
						Data.VIEW_WIDTH, Data.VIEW_HEIGHT, false, title);
				onDrawMoney(g, paint);
				onDrawItemList(g, paint);
				onDrawPage(g, paint);
				onDrawChongZhi(g, paint);
				Widget_BagInfo.getInstance().onDraw(g, paint);
				onDrawInfo(g, paint);
				if (Widget_NumInfo.isShow) {
					Widget_NumInfo.getInstance().onDraw(g, paint);
				}
				if (isLoading) {
					getLoading().playAnimation(g, paint, Data.VIEW_WIDTH >> 1,
							Data.VIEW_HEIGHT >> 1, 0);
				}
			} catch (Exception e) {
				// Errors raised after the widget has been hidden are swallowed without a trace.
				if (isShow)
					e.printStackTrace();
			}
		}
	}

	private void onDrawMoney(Canvas g, Paint paint) {
		String yinBiStr = String.valueOf(GameInfo.getInstance().currentCharacter
				.getPropData(24));//银币
		String yuanBaoStr = String.valueOf(GameInfo.getInstance().currentCharacter
				.getPropData(25));//元宝
		g.drawBitmap(tabMoney[0], tabX, tabY, paint);
		g.drawText("银币 "+yinBiStr, tabX + 48, tabY + 23, paint);
		g.drawBitmap(tabMoney[1], tabX + 184, tabY, paint);
		g.drawText("元宝 "+yuanBaoStr, tabX + 232, tabY + 23, paint);
	}
	
	private void onDrawChongZhi(Canvas g, Paint paint) {

		Tool.getInstance().drawRectBitmapString(
				bottonBig[isChongZhi ? 1 : 0], "充值",
				Widget_Common.left + 30, Widget_Common.top + 5, g,
				paint, 0xffffffff, 0xff000000, 0x00000000);

	}

	/**
	 * The name sits in a 40 px header strip above the divider, with the icon and wrapped
	 * description below it.
	 */
	private void onDrawInfo(Canvas g, Paint paint) {
		if (isInfo) {

			paint.setTextSize(22);
			Widget_Common.getInstance().drawFrameJiao(g, paint, infoL, infoT,
					infoR, infoB, false);
			Widget_Common.getInstance().drawLineW(g, paint, infoL + 4,
					infoT + 40, infoR - 4);
			Tool.getInstance().drawRectString(
					itemList[itemIndex].itemName, infoL, infoT,
					infoR - infoL, 40, g, paint, 0xffffffff, 0xff000000, 0x00000000);
			if (ItemSuperDataBodyIcon[itemIndex] != null)
				g.drawBitmap(ItemSuperDataBodyIcon[itemIndex], infoL + disIcon,
						infoT + 40 + disIcon, paint);
			paint.setTextSize(18);
			onDrawItemDesc(g, paint, infoL + disIcon, infoT + 40 + disIcon + tileH + 20, infoR - disIcon, infoB - 10);
		}
	}


	/**
	 * Scratch state for onDrawItemDesc: characters per line, extra line count and the current
	 * substring bounds.
	 */
	int fontH;
	int fontV;
	int start;
	int end;

	/**
	 * Wraps by character count, assuming each glyph is 16 px wide. A 260 px width gives 16
	 * characters per line; a 40-character description gives fontV 2, so lines of 16, 16 and 8 are
	 * drawn 18 px apart, stopping early once a line would start below b.
	 */
	private void onDrawItemDesc(Canvas g, Paint paint, int l, int t, int r, int b) {
		//描述字号16，按可用宽度分行绘制
		paint.setTextSize(16);
		fontH = (r - l)/16;
		fontV = itemList[itemIndex].itemDesc.length()/fontH;
		start = 0;
		end = Math.min(start + fontH, itemList[itemIndex].itemDesc.length());
		for (int i = 0; i <= fontV && t + i * 18 <= b; i++) {
			Tool.getInstance().drawText(itemList[itemIndex].itemDesc.substring(start, end), g, paint, l, t + i * 18, 0xffffffff, 0xff000000);
			start = end;
			end = Math.min(start + fontH, itemList[itemIndex].itemDesc.length());
		}
	}

	/**
	 * Item i goes to column i / 4 and row i % 4, so indices 0 to 3 fill the first column from the
	 * top.
	 */
	private void onDrawItemList(Canvas g, Paint paint) {
		if (isUpdataItemList) {
			try {
				for (int i = 0; i < itemList.length; i++) {
					onDrawItem(
							g,
							paint,
							Widget_Common.left + 25 + disW + (i / 4) * (frameW + disW),
							lineTop + disH + (i % 4) * (frameH + disH),
							Widget_Common.left + 25 + disW + (i / 4) * (frameW + disW)
									+ frameW,
							lineTop + disH + (i % 4) * (frameH + disH)
									+ frameH, i);
				}
			} catch (Exception e) {
				if (isUpdataItemList)
					e.printStackTrace();
			}
		}
	}

	private void onDrawItem(Canvas g, Paint paint, int left, int top,
			int right, int bottom, int index) {
		// Only the selected cell's bounds are kept, which is why buy hit-testing needs a prior
		// draw.
		if (index == itemIndex) {
			curFrameL = left;
			curFrameT = top;
			curFrameR = right;
			curFrameB = bottom;
		}
		Widget_Common.getInstance().drawFrame(g, paint, left, top, right,
				bottom, itemIndex == index ? 0xffffffff : Color.rgb(35, 31, 31));

		if (ItemSuperDataBodyIcon[index] != null)
			g.drawBitmap(ItemSuperDataBodyIcon[index], disIcon + left, disIcon + top,
					paint);
		paint.setTextSize(18);
		Tool.getInstance().drawText(itemList[index].itemName, g, paint,
				disIcon * 2 + left + tileW, disIcon + top + 18, 0xffffffff,
				0xff000000);
		// The price label is looked up from Data.moneyTypeText by the item's priceType.
		Tool.getInstance().drawText(Data.moneyTypeText[itemList[index].priceType] +"："+itemList[index].priceValue, g, paint,
				disIcon * 2 + left + tileW, bottom - disIcon, 0xffffffff,
				0xff000000);
		// The buy button sits in the bottom-right corner, inset by disIcon, and shows pressed only
		// for the selected cell while a buy press is held.
		g.drawBitmap(bottonLit[itemIndex == index && isBuy ? 1 : 0], right
				- disIcon - bottonLit[0].getWidth(), bottom - disIcon
				- bottonLit[0].getHeight(), paint);
		Tool.getInstance().drawRectString(buyText, right - disIcon
				- bottonLit[0].getWidth(), bottom - disIcon
				- bottonLit[0].getHeight(), bottonLit[0].getWidth(),
				bottonLit[0].getHeight(), g, paint, 0xffffffff, 0xff000000,
				0x00000000);
	}

	private void onDrawTypePage(Canvas g, Paint paint, int left, int top) {
		if (pageText != null) {
			paint.setTextSize(18);
			int bottonW = bottonPage[0].getWidth();
			int bottonH = bottonPage[0].getHeight();
			for (int i = 0; i < pageText.length; i++) {
				g.drawBitmap(bottonPage[typePageIndex == i ? 1 : 0], i
						* bottonW + left, top, paint);
				Tool.getInstance().drawRectString(pageText[i],
						i * bottonW + left, top + 4, bottonW, bottonH, g,
						paint, 0xffffffff, 0xff000000, 0x00000000);
			}
		}
	}

	private void onDrawPage(Canvas g, Paint paint) {
		paint.setTextSize(18);
		g.drawBitmap(bottonJiao[isPageLeft ? 1 : 0], Widget_Common.left
				+ Widget_Common.bgW / 4 - 20
				- 27,
				lineBottom + 7, paint);
		// The right arrow reuses the same 27 by 27 image as the left one, drawn through drawRegion
		// with transform 2.
		Tool.getInstance()
				.drawRegion(g,
						bottonJiao[isPageRight ? 1 : 0],
						0,
						0,
						27,
						27,
						2,
						Widget_Common.left + Widget_Common.bgW / 4
								+ 20,
						lineBottom + 7, paint);
		// The page counter, such as "2/5", is centered over the left half of the background, just
		// above the arrows.
		Tool.getInstance().drawRectString(
				pageIndex + "/" + pageCount, Widget_Common.left,
				lineBottom - 10, Widget_Common.bgW / 2,
				Data.VIEW_HEIGHT - lineBottom, g, paint, 0xffffffff, 0xff000000,
				0x00000000);
	}

	/**
	 * Bitmaps are dropped by nulling references only. Because the instance is nulled too, any
	 * caller holding the old object keeps a widget whose arrays are null.
	 */
	public void Release() {
		isUpdataItemList = false;
		isShow = false;
		isLoading = false;
		if (spriteXml != null) {
			spriteXml.Release(false);
			spriteXml = null;
		}
		if (Widget_NumInfo.isShow){
			Widget_NumInfo.getInstance().Release();
		}
		if (bottonJiao != null) {
			for (int i = 0; i < bottonJiao.length; i++) {
				if (bottonJiao[i] != null) {
					bottonJiao[i] = null;
				}
			}
			bottonJiao = null;
		}
		if (bottonPage != null) {
			for (int i = 0; i < bottonPage.length; i++) {
				if (bottonPage[i] != null) {
					bottonPage[i] = null;
				}
			}
			bottonPage = null;
		}
		if (bottonBig != null) {
			for (int i = 0; i < bottonBig.length; i++) {
				if (bottonBig[i] != null) {
					bottonBig[i] = null;
				}
			}
			bottonBig = null;
		}
		if (bottonLit != null) {
			for (int i = 0; i < bottonLit.length; i++) {
				if (bottonLit[i] != null) {
					bottonLit[i] = null;
				}
			}
			bottonLit = null;
		}
		if (itemList != null) {
			for (int i = 0; i < itemList.length; i++) {
				if (itemList[i] != null) {
					itemList[i] = null;
				}
			}
			itemList = null;
		}
		if (ItemSuperDataBodyIcon != null) {
			for (int i = 0; i < ItemSuperDataBodyIcon.length; i++) {
				if (ItemSuperDataBodyIcon[i] != null) {
					ItemSuperDataBodyIcon[i] = null;
				}
			}
			ItemSuperDataBodyIcon = null;
		}
		pageText = null;
		title = null;
		buyText = null;
		instance = null;
	}
}
