/*
 * Runs a full-screen exchange-shop panel as a lazily created singleton. Init loads the button
 * bitmaps and one page of items, then sets the static isShow flag that gates both onTouchEvent and
 * onDraw. Items sit in a grid of two columns and four rows, filled column first, and drawing and
 * hit-testing use the same index arithmetic. onDraw records the selected item's frame in the
 * curFrame fields, which onTouchBuy later reads. Tab and page buttons only send requests through
 * ItemModel, and the page number and item list change only when Init runs again.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.model.ItemModel;
import elnofen.model.PayFeeModel;
import elnofen.network.command.response.body.ItemExChangeInfoBody;
import elnofen.tool.Tool;

public class Widget_ShopItemChange {

	/**
	 * Cleared by Release, so the first getInstance call after closing builds a fresh object with
	 * empty fields.
	 */
	static private Widget_ShopItemChange instance = null;

	public static Widget_ShopItemChange getInstance() {
		if (instance == null) {
			instance = new Widget_ShopItemChange();
		}
		return instance;
	}

	/**
	 * Static, so other widgets can test visibility without the instance. Init sets it only after
	 * all loading succeeds, so an exception during loading leaves the panel hidden.
	 */
	public static boolean isShow = false;
	private ItemExChangeInfoBody itemList[] = null;
	private Bitmap itemIconList[] = null;

	private Bitmap bottonJiao[] = null;
	private Bitmap bottonPage[] = null;
	private Bitmap bottonBig[] = null;
	private Bitmap bottonLit[] = null;

	private String pageText[][] = null;
	private String title = null;
	private String buyText = null;

	private int lineTop, lineBottom;
	private boolean isBuy;
	private boolean isPageLeft, isPageRight;
	private byte currPage, maxPage;
	private byte pageType, itemIndex;
	private byte shopType;
	private int tileW, tileH;
	private int disIcon, disW, disH;
	private int frameW, frameH;

	/**
	 * Bounds of the selected item frame from the last draw, written by onDrawItem and read by
	 * onTouchBuy.
	 */
	private int curFrameT, curFrameB, curFrameL, curFrameR;

	public void Init(ItemExChangeInfoBody items[], String shopid,
			byte shopType, byte type, byte page, byte maxPage) {
		try {
			// Only shop types 2 to 5 are accepted, because pageText is indexed by shopType - 2.
			// Any other type shows a notice and closes the panel.
			if (shopType >= 2 && shopType <= 5) {
				this.shopType = shopType;
			} else {
				Widget_Alert.getInstance().addInfo((byte) 0, "提示",
						"此功能尚未开启，敬请期待！");
				Release();
				return;
			}
			// Each bitmap pair is loaded only if it is missing, so a repeated Init on a live
			// instance reuses it. Index 0 is the normal image and index 1 the pressed or selected
			// one.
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
				bottonBig[0] = Tool.loadBitmap("alert/6.png");
				bottonBig[1] = Tool.loadBitmap("alert/7.png");
			}
			if (bottonLit == null) {
				bottonLit = new Bitmap[2];
				bottonLit[0] = Tool.loadBitmap("alert/19.png");
				bottonLit[1] = Tool.loadBitmap("alert/20.png");
			}

			if (pageText == null) {
				pageText = new String[][] { { "荣誉商店" }, { "帮贡商店" },
						{ "积分商店" }, { "物品商店" } };
			}

			if (title == null) {
				title = "兑换商店";
			}
			if (buyText == null) {
				buyText = "兑换";
			}

			// Tabs end at lineTop and the pager strip starts at lineBottom. Two columns share
			// three gaps and four rows share five gaps; for example, a width of 800 gives frameW =
			// (800 - 54) / 2 = 373.
			lineTop = 44 + bottonPage[0].getHeight();
			lineBottom = Data.VIEW_HEIGHT - 60;
			currPage = 1;
			disW = 18;
			disH = 16;
			frameW = (Data.VIEW_WIDTH - disW * 3) >> 1;
			frameH = (lineBottom - lineTop - disH * 5) >> 2;

			pageType = type;
			itemIndex = 0;
			itemList = null;
			itemIconList = null;

			// Replaces the default of 1 set above; the pager shows and uses only this argument.
			this.currPage = page;
			this.maxPage = maxPage;

			if (items != null) {
				this.itemList = items;
				itemIconList = new Bitmap[items.length];
				for (int i = 0; i < items.length; i++) {
					itemIconList[i] = Tool.loadBitmap("item/"
							+ this.itemList[i].itemBody.imageId + "_1.png");
				}
				// Tile size comes from the first icon, so every icon is laid out at that size.
				// disIcon centres the icon vertically and also serves as the inner margin.
				tileW = itemIconList[0].getWidth();
				tileH = itemIconList[0].getHeight();
				disIcon = (frameH - tileH) >> 1;
			}
			isShow = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
		if (isShow) {
			try {
				int x = (int) event.getX();
				int y = (int) event.getY();
				int type = event.getAction();
				// Handlers are tried in order and the first to claim the event wins. An open
				// quantity dialog takes every touch except the exit hit, and anything unclaimed
				// falls through to item selection.
				if (Widget_Common.getInstance().isExit(x, y, type)) {
					Release();
				} else if (Widget_NumInfo.isShow) {
					Widget_NumInfo.getInstance().onTouchEvent(event);
				} else if (onTouchPageType(x, y, type)) {

				} else if (isPageLeft(x, y, type)) {

				} else if (isPageRight(x, y, type)) {

				} else if (onTouchBuy(x, y, type)) {

				} else {
					onCheckItemIndex(x, y, type);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean onTouchPageType(int x, int y, int type) {
		// The whole band above lineTop + 10 is claimed for every action, so touches there never
		// reach the grid or buy handlers.
		if (y < lineTop + 10) {
			if (type == MotionEvent.ACTION_UP) {
				// The tab index is the column of equal-width tabs; for example, a tab width of 120
				// with x = 250 gives 2, which the one-entry tab lists ignore. A new valid tab
				// requests page currPage of that tab with a page size of 8.
				int index = x / bottonPage[0].getWidth();
				if (index < pageText[shopType - 2].length
						&& pageType != index) {
					if (index == 6) {
						Release();
						PayFeeModel.getInstance().SendPayList();
					} else {
						pageType = (byte) index;
						ItemModel.getInstance().SendItemExChangeShop(
								ItemModel.getInstance().shopID, pageType,
								currPage, (byte) 8);
					}
				}
			}
			return true;
		} else {
			return false;
		}
	}

	private boolean onTouchBuy(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The buy hotspot is a fixed 120 by 70 corner at the bottom right of the selected
			// frame, not the bitmap's bounds. isBuy also makes onDrawItem show the pressed image.
			if (y > curFrameT && y < curFrameB && x > curFrameL
					&& x < curFrameR
					&& x > curFrameR - (60 << 1)
					&& y > curFrameB - 70) {
				isBuy = true;
			} else {
				isBuy = false;
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			// A lift after a press in the hotspot opens the quantity dialog for the selected item.
			// A lift elsewhere inside the selected frame opens its item info instead.
			if (isBuy) {
				Widget_NumInfo.getInstance().InitShopChange(shopType,
						itemList[itemIndex], itemIconList[itemIndex]);
				isBuy = false;
			} else if (y > curFrameT && y < curFrameB && x > curFrameL
					&& x < curFrameR) {
				Widget_ItemInfo.getInstance().Init(
						itemList[(int) itemIndex].itemBody);
			} else {
				return false;
			}
			break;
		default:
			return false;
		}
		return true;
	}

	private void onCheckItemIndex(int x, int y, int type) {
		if (type == MotionEvent.ACTION_UP && y > lineTop + disH
				&& y < lineBottom) {
			// Maps the lift point to a cell in the same column-first order as onDrawItemList. For
			// example, width 800, frameH 100, disH 16, x = 500 and y - lineTop - disH = 240 give
			// column 1, row 2, index 6. Cells past the end of itemList are ignored.
			int indexH = x / (Data.VIEW_WIDTH >> 1);
			int indexV = (y - lineTop - disH) / (frameH + disH);
			if (indexH > 1 || indexV > 3) {
				return;
			}
			byte index = (byte) (indexH * 4 + indexV);
			if (index < itemList.length && itemIndex != index) {
				itemIndex = index;
			}
		}
	}

	private boolean isPageLeft(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Pressing the 50-pixel strip left of centre below lineBottom arms the button only
			// when an earlier page exists. The lift then requests page currPage - 1, but currPage
			// itself does not change here.
			if (y > lineBottom && x > (Data.VIEW_WIDTH >> 1) - 50
					&& x < Data.VIEW_WIDTH >> 1) {
				isPageLeft = currPage > 1 ? true : false;
			} else {
				isPageLeft = false;
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isPageLeft) {
				ItemModel.getInstance().SendItemExChangeShop(
						ItemModel.getInstance().shopID, pageType,
						(byte) (currPage - 1), (byte) 8);
				isPageLeft = false;
			} else {
				isPageLeft = false;
				return false;
			}
			break;
		default:
			// Other actions, such as cancel, disarm the button so a later lift does nothing.
			isPageLeft = false;
			return false;
		}
		return true;
	}

	private boolean isPageRight(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Mirrors isPageLeft for the strip right of centre; the button is armed only while
			// currPage is below maxPage.
			if (y > lineBottom && x < (Data.VIEW_WIDTH >> 1) + 50
					&& x > Data.VIEW_WIDTH >> 1) {
				isPageRight = currPage < maxPage ? true : false;
			} else {
				isPageRight = false;
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isPageRight) {
				ItemModel.getInstance().SendItemExChangeShop(
						ItemModel.getInstance().shopID, pageType,
						(byte) (currPage + 1), (byte) 8);
				isPageRight = false;
			} else {
				isPageRight = false;
				return false;
			}
			break;
		default:
			isPageRight = false;
			return false;
		}
		return true;
	}

	public void onDraw(Canvas g, Paint paint) {
		if (isShow) {
			try {
				// Layers are drawn back to front: frame and title, divider lines, tabs at y 44,
				// grid, pager, then the quantity dialog on top.
				Widget_Common.getInstance().drawBlack(g, paint, 0, 0,
						Data.VIEW_WIDTH, Data.VIEW_HEIGHT, false, title);

				Widget_Common.getInstance().drawLineW(g, paint, 4, lineTop,
						Data.VIEW_WIDTH - 4);
				Widget_Common.getInstance().drawLineW(g, paint, 4, lineBottom,
						Data.VIEW_WIDTH - 4);

				onDrawTypePage(g, paint, 4, 44);
				onDrawItemList(g, paint);
				onDrawPage(g, paint);

				if (Widget_NumInfo.isShow) {
					Widget_NumInfo.getInstance().onDraw(g, paint);
				}
			} catch (Exception e) {
				// Exceptions raised after Release has hidden the panel are dropped silently.
				if (isShow) {
					e.printStackTrace();
				}
			}
		}
	}

	private void onDrawItemList(Canvas g, Paint paint) {
		try {
			if (itemList != null) {
				for (int i = 0; i < itemList.length; i++) {
					// Item i sits in column i / 4 and row i % 4; for example, i = 5 gives column
					// 1, row 1, with a left edge of disW + frameW + disW.
					onDrawItem(g, paint, disW + i / 4 * (frameW + disW), lineTop
							+ disH + i % 4 * (frameH + disH), disW + i / 4
							* (frameW + disW) + frameW, lineTop + disH + i % 4
							* (frameH + disH) + frameH, i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onDrawItem(Canvas g, Paint paint, int x, int y, int x2, int y2,
			int index) {

		// The selected frame's bounds are captured here while drawing, for onTouchBuy to read.
		if (index == itemIndex) {
			curFrameL = x;
			curFrameT = y;
			curFrameR = x2;
			curFrameB = y2;
		}

		Widget_Common.getInstance().drawFrame(g, paint, x, y, x2, y2,
				itemIndex == index ? Color.WHITE : Color.rgb(35, 31, 31));

		if (itemIconList != null) {
			g.drawBitmap(itemIconList[index], disIcon + x, disIcon + y, paint);
		}

		// The name goes on the first line right of the icon, and the cost goes on the bottom line
		// with the currency label for shopType.
		paint.setTextSize(18);
		Tool.getInstance().drawText(itemList[index].itemBody.itemName, g,
				paint, disIcon * 2 + x + tileW, disIcon + y + 18, Color.WHITE,
				Color.BLACK);
		Tool.getInstance().drawText(
				Data.moneyTypeText[shopType] + "："
						+ itemList[index].costMoney, g, paint,
				disIcon * 2 + x + tileW, y2 - disIcon, Color.WHITE, Color.BLACK);

		// The buy button sits in the bottom-right corner, inset by disIcon. It shows the pressed
		// image only while the selected item's hotspot is held.
		g.drawBitmap(bottonLit[itemIndex == index && isBuy ? 1 : 0], x2
				- disIcon - bottonLit[0].getWidth(), y2 - disIcon
				- bottonLit[0].getHeight(), paint);
		Tool.getInstance().drawRectString(buyText,
				x2 - disIcon - bottonLit[0].getWidth(),
				y2 - disIcon - bottonLit[0].getHeight(),
				bottonLit[0].getWidth(), bottonLit[0].getHeight(), g, paint,
				Color.WHITE, Color.BLACK, 0);
	}

	private void onDrawTypePage(Canvas g, Paint paint, int x, int y) {
		if (pageText != null) {
			paint.setTextSize(18);
			int bottonW = bottonPage[0].getWidth();
			int bottonH = bottonPage[0].getHeight();
			// Tabs sit side by side from x, each as wide as the tab bitmap, and the active
			// pageType uses the selected image.
			for (int i = 0; i < pageText[shopType-2].length; i++) {
				g.drawBitmap(bottonPage[pageType == i ? 1 : 0], i * bottonW
						+ x, y, paint);
				Tool.getInstance().drawRectString(pageText[shopType-2][i],
						i * bottonW + x, y + 4, bottonW, bottonH, g, paint,
						Color.WHITE, Color.BLACK, 0);
			}
		}
	}

	private void onDrawPage(Canvas g, Paint paint) {
		paint.setTextSize(18);
		// The 27-pixel arrows sit 20 pixels either side of centre and switch to their pressed
		// images while armed.
		g.drawBitmap(bottonJiao[isPageLeft ? 1 : 0],
				(Data.VIEW_WIDTH >> 1) - 20 - 27,
				lineBottom + 17, paint);
		// right arrow is the left arrow bitmap drawn mirrored
		Tool.getInstance().drawRegion(g,
				bottonJiao[!isPageRight ? 0 : 1], 0, 0,
				27, 27,
				2, (Data.VIEW_WIDTH >> 1) + 20,
				lineBottom + 17, paint);
		// The page counter is centred across the whole strip below lineBottom, between the arrows.
		Tool.getInstance().drawRectString(currPage + "/" + maxPage, 0,
				lineBottom, Data.VIEW_WIDTH, Data.VIEW_HEIGHT - lineBottom, g,
				paint, Color.WHITE, Color.BLACK, 0);
	}

	public void Release() {
		// Hides the panel first so drawing and touch handling stop, then closes any open quantity
		// dialog.
		isShow = false;
		if (Widget_NumInfo.isShow) {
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
		if (itemIconList != null) {
			for (int i = 0; i < itemIconList.length; i++) {
				if (itemIconList[i] != null) {
					itemIconList[i] = null;
				}
			}
			itemIconList = null;
		}

		pageText = null;
		title = null;
		buyText = null;
		// With the singleton dropped, the next getInstance builds a new widget whose Init reloads
		// every bitmap.
		instance = null;
	}
}
