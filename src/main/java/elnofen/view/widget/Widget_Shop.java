/*
 * Runs a singleton shop screen: NPC store items fill a 6x6 grid on the left half, and the right
 * half, the item options and the bag belong to Widget_BagInfo. Init loads shared bitmaps and sets
 * up Widget_BagInfo, and InitItemShop loads one image per store entry from ItemModel. Each onDraw
 * records the grid bounds and cell sizes that onTouchItemSelect later uses for hit-testing, so
 * until the first draw no touch can land in the grid. Release clears the bitmaps and drops the
 * singleton.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.model.ItemModel;
import elnofen.network.command.response.body.GetNpcStoreRespBody;
import elnofen.tool.Tool;

public class Widget_Shop {

	/**
	 * Labels handed to Widget_BagInfo.setBottonString in Init.
	 */
	private final String[] bottonString = { "购买", "卖出", "查看", "修理" };
	private static Widget_Shop instance = null;
	public byte currentIndex;
	/**
	 * Passed to Widget_BagInfo.setType_option; the second entry is a one-element array holding 0.
	 */
	private final byte[][][] type_option = { { { 1 } }, { new byte[1] } };
	public byte currentType;

	public String currentPriceName;// 支付名称
	public int currentMaxValue;

	/**
	 * This and the other current/curent fields are copied from the selected store entry when a
	 * grid touch is released.
	 */
	public int curentValue;// 支付数额
	public String curentItemID;
	public String curentItemName;

	public static boolean isShow = false;// 显示
	private byte pageIndex;
	private boolean isPageDown;
	public int frameL;
	public int frameT;
	/**
	 * Centering offsets inside a grid cell, set in onDrawLeft.
	 */
	private int disw, dish;
	public byte itemIndex;
	// shop
	private int leftL, leftT, leftR, leftDisW, leftDisH, leftB;
	public GetNpcStoreRespBody[] shopItemList = null;
	private byte shopItemNumW;
	private byte shopItemNumH;
	public boolean isItemOption;
	private Bitmap[] botton = null;
	private Bitmap[] pageBotton = null;
	private Bitmap tile = null;
	private String[] pageString = null;
	public boolean isItemShopUpdata;
	Bitmap[] itemImageShop = null;// UI
	public boolean isXiuLi = false;

	/**
	 * Release sets instance back to null, so the next call builds a fresh widget whose bitmaps
	 * must be loaded again by Init.
	 */
	public static Widget_Shop getInstance() {
		if (instance == null) {
			instance = new Widget_Shop();
		}
		return instance;
	}

	/**
	 * Each bitmap is loaded only while its field is null, so a repeated Init reuses it; the grid
	 * is reset to 6x6 with no selected cell (-1). If an exception is thrown, isShow stays
	 * unchanged.
	 */
	public void Init() {
		try {
			if (botton == null) {
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/6.png");
				botton[1] = Tool.loadBitmap("alert/7.png");// 取消
			}
			if (pageBotton == null) {
				pageBotton = new Bitmap[2];
				pageBotton[0] = Tool.loadBitmap("alert/8.png");
				pageBotton[1] = Tool.loadBitmap("alert/9.png");
			}
			if (tile == null) {
				tile = Tool.loadBitmap("bag/tile.png");
			}
			if (pageString == null) {
				pageString = new String[] { "商店" };
			}
			shopItemNumW = 6;
			shopItemNumH = 6;
			itemIndex = -1;
			Widget_BagInfo.getInstance().Init((byte) 1);
			Widget_BagInfo.getInstance().setBottonString(bottonString);
			Widget_BagInfo.getInstance().setType_option(type_option);
			Widget_BagInfo.getInstance().setPageBotton(pageBotton);
			Widget_BagInfo.getInstance().setTile(tile);
			Widget_BagInfo.getInstance().setBagIndex((byte) 0);
			isShow = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * isItemShopUpdata is true only when ItemModel reports at least one item; drawing and grid
	 * touches check it. A missing item image falls back to the default bitmap.
	 */
	public void InitItemShop() {
		isItemShopUpdata = false;
		itemImageShop = null;
		shopItemList = null;
		if (ItemModel.getInstance().itemNum > 0) {
			itemImageShop = new Bitmap[ItemModel.getInstance().itemNum];
			shopItemList = ItemModel.getInstance().getNpcStoreRespBody;
			for (byte i = 0; i < ItemModel.getInstance().itemNum; i++) {
				try {
					itemImageShop[i] = Tool.loadBitmap("item/"+shopItemList[i].imageID+".png");
				} catch (Exception e) {
					try {
						itemImageShop[i] = Tool.loadBitmap("item/default.png");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			isItemShopUpdata = true;
		}

	}

	/**
	 * Drops the grid selection and leaves option mode.
	 */
	public void clearUI() {
		// for clear
		itemIndex = -1;
		isItemOption = false;
	}

	/**
	 * An open Widget_NumInfo gets every touch; otherwise the exit area closes the shop. In option
	 * mode the bag widget takes the touch. Otherwise the page tabs, then the grid, then the bag
	 * widget get it, and the first that returns true consumes it.
	 */
	public void onTouchEvent(final MotionEvent event) {

		// key
		if (isShow) {
			try {
				int x = (int) event.getX();
				int y = (int) event.getY();
				int type = event.getAction();

				if (Widget_NumInfo.isShow) {
					Widget_NumInfo.getInstance().onTouchEvent((event));
				} else if (Widget_Common.getInstance().isExit(x, y, type)) {
					Release();
				} else {
					// Select Item
					if (!isItemOption) {
						if (onTouchPageIndex(x, y, type)) {

						} else if (onTouchItemSelect(x, y, type)) {

						} else {
							Widget_BagInfo.getInstance().onTouchEvent(event);// drawRight
						}
					} else {
						Widget_BagInfo.getInstance().onTouchEvent(event);// drawRight
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true when the event is consumed. The tab index is the x offset divided by the tab
	 * width: with 80-pixel tabs, x=90 gives (90-4)/80 = 1. pageString has one entry, so that index
	 * is rejected.
	 */
	private boolean onTouchPageIndex(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_DOWN:
			// page
			if (x > 4 && x < (Data.VIEW_WIDTH >> 1) && y > 20
					&& y < pageBotton[0].getHeight() + 46) {
				byte index = (byte) ((x - 4) / pageBotton[0].getWidth());
				if (index < pageString.length) {
					pageIndex = index;
					isPageDown = true;
				} else {
					return false;
				}
			} else {
				return false;
			}
			break;
		// A release only counts when the press started on a tab.
		case MotionEvent.ACTION_UP:
			if (!isPageDown) {
				return false;
			}
			isPageDown = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isPageDown) {
				return false;
			}
			if (x > 4 && x < (Data.VIEW_WIDTH >> 1) && y > 20
					&& y < pageBotton[0].getHeight() + 46) {
				byte index = (byte) ((x - 4) / pageBotton[0].getWidth());
				if (index < pageString.length) {
					pageIndex = index;
				}
			}
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * The cell index is row*6+col. With leftT=100, leftDisH=50 and y=210 the row is 2; with
	 * leftL=24, leftDisW=40 and x=110 the column is 2; the index is 14.
	 */
	public boolean onTouchItemSelect(int x, int y, int type) {
		if (isItemShopUpdata && x > leftL && x < leftR && y > leftT && y < leftB) {
			switch (type) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				itemIndex = (byte) ((y - leftT) / leftDisH * shopItemNumW + (x - leftL)
						/ leftDisW);
				// A touch on an empty cell past the list clears the selection.
				if (itemIndex < shopItemList.length) {
					currentIndex = itemIndex;
					// frameL and frameT are the cell's tile position plus one tile width right and
					// 4 pixels up.
					frameL = leftL + itemIndex % (shopItemNumW) * leftDisW
							+ disw + tile.getWidth();
					frameT = leftT + (itemIndex / shopItemNumW) * leftDisH
							+ dish - 4;
					// Clears the bag's own selection so only one item shows as selected.
					Widget_BagInfo.getInstance().itemIndex = -1;
				} else {
					itemIndex = -1;
				}
				return true;
			// Uses currentIndex, the last valid cell, and opens the bag's option view with the
			// item's name, price, quality and image. It then requests the item's details through
			// ItemModel.
			case MotionEvent.ACTION_UP:
				if (itemIndex != -1) {
					curentItemID = shopItemList[currentIndex].itemID;
					curentItemName = shopItemList[currentIndex].itemName;
					curentValue = shopItemList[currentIndex].get_PriceValue;
					currentPriceName = shopItemList[currentIndex].priceName;
					currentMaxValue = shopItemList[currentIndex].maxPriceValue;
					currentType = shopItemList[currentIndex].get_PriceType;
					// Info
					Widget_BagInfo.getInstance().itemType = 1;
					Widget_BagInfo.getInstance().setItemOptionText(
							shopItemList[currentIndex].itemName,
							"价格：" + shopItemList[currentIndex].get_PriceValue,
							shopItemList[currentIndex].itemQuality,
							itemImageShop[currentIndex]);
					Widget_BagInfo.getInstance().gotoItemOption(0);
					// item View
					Widget_ItemInfo.getInstance().setInBagInfo(
							Widget_BagInfo.getInstance().frameLeft,
							Widget_BagInfo.getInstance().frameLeft
									+ Widget_BagInfo.getInstance().frameW,
							Widget_BagInfo.getInstance().frameTop);
					Widget_ItemInfo.isInBagInfo = true;
					ItemModel.getInstance().SendItemViewInfo(curentItemID, "",
							false);
					Widget_BagInfo.getInstance().itemOptionTrue();
				}
				return true;
			default:
				break;
			}
			// Other actions inside the grid are still consumed.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Draw order is frame, grid, bag panel, then the number dialog on top.
	 */
	public void onDraw(Canvas g, Paint paint) {
		if (isShow) {
			try {
				// tile
				Widget_Common.getInstance().drawBlack(g, paint, 0, 0,
						Data.VIEW_WIDTH, Data.VIEW_HEIGHT, true, "商店");
				// drawBtn box middle
				onDrawBlack(g, paint, 4, 42, Data.VIEW_WIDTH - 4,
						Data.VIEW_HEIGHT - 4);
				// drawleft
				onDrawLeft(g, paint, Widget_Common.left + 24, Widget_Common.top
						+ 42 + pageBotton[0].getHeight(), (Data.VIEW_WIDTH >> 1),
						Widget_Common.bottom - 10);

				onDrawRight(g, paint, (Data.VIEW_WIDTH >> 1) + 4,
						42 + pageBotton[0].getHeight(), Data.VIEW_WIDTH - 4,
						Data.VIEW_HEIGHT - 4);
				// inOption
				if (Widget_NumInfo.isShow) {
					Widget_NumInfo.getInstance().onDraw(g, paint);
				}

			} catch (Exception e) {
				// Errors are printed only while the shop is still shown.
				if (isShow) {
					e.printStackTrace();
				}
			}
		}
	}

	private void onDrawLeft(Canvas g, Paint paint, int left, int top, int right,
			int bottom) {
		// Stored here because touch handling has no other source for the grid layout.
		leftL = left;
		leftT = top;
		leftR = right;
		leftB = bottom;
		// Resets any clip left by earlier drawing to the full view.
		g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
		// tile
		leftDisW = (right - left) / shopItemNumW;
		leftDisH = (bottom - top) / shopItemNumH;
		disw = leftDisW - tile.getWidth() >> 1;
		dish = leftDisH - tile.getHeight() >> 1;
		// item
		if (isItemShopUpdata) {
			// drawItem
			int i;
			for (i = 0; i < itemImageShop.length; i++) {
				// When currentIndex is -1, each occupied cell shows an empty tile.
				if (currentIndex != -1) {
					g.drawBitmap(itemImageShop[i],
							left + disw + leftDisW * (i % shopItemNumW), top
									+ dish + leftDisH * (i / shopItemNumW),
							paint);
					if (itemIndex == i) {
						g.drawBitmap(Widget_BagInfo.getInstance().tileFrame,
								left + disw + leftDisW * (i % shopItemNumW) - 4,
								top + dish + leftDisH * (i / shopItemNumW) - 4,
								paint);
					}
				} else {
					g.drawBitmap(tile,
							left + disw + leftDisW * (i % shopItemNumW), top
									+ dish + leftDisH * (i / shopItemNumW),
							paint);
				}

			}
			// drawTitle
			for (i = itemImageShop.length; i < shopItemNumW * shopItemNumH; i++) {
				g.drawBitmap(tile, left + disw + leftDisW * (i % shopItemNumW),
						top + dish + leftDisH * (i / shopItemNumW), paint);
			}
		} else {
			// drawTitle
			for (int i = 0; i < shopItemNumH; i++) {
				for (int j = 0; j < shopItemNumW; j++) {
					g.drawBitmap(tile, left + disw + leftDisW * j, top + dish
							+ leftDisH * i, paint);
				}
			}
		}
	}

	private void onDrawRight(Canvas g, Paint paint, int left, int top,
			int right, int bottom) {
		Widget_BagInfo.getInstance().onDraw(g, paint);
	}

	private void onDrawBlack(Canvas g, Paint paint, int left, int top,
			int right, int bottom) {
		// Only sets the text size of the shared paint used by the drawing that follows.
		paint.setTextSize(16);
	}

	/**
	 * The bag widget is released only if it is showing. Nulling instance makes the next
	 * getInstance build a fresh widget.
	 */
	public void Release() {
		isShow = false;
		if (Widget_BagInfo.isShow) {
			Widget_BagInfo.getInstance().Release();
		}
		shopItemList = null;
		botton = null;
		pageBotton = null;
		tile = null;
		pageString = null;
		itemImageShop = null;
		curentItemID = null;
		instance = null;
	}

}
