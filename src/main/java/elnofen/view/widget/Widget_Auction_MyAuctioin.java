/*
 * Runs a paged screen that lists the player's own auction consignments, kept as one shared
 * instance. Init loads the page-arrow icons and text labels, sets the loading flag and requests
 * page 1 through AuctionModel. InitAuctionList takes a page of results, loads each item image and
 * clears the loading flag. While loading is set, every touch except exit is ignored and a spinner
 * is drawn over the screen. Entries sit in two columns of four rows: the first tap selects an
 * entry, a second tap on it requests its details, and the strip below the list changes pages.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.model.AuctionModel;
import elnofen.network.command.response.body.AuctionInfoBody;
import elnofen.tool.Tool;

public class Widget_Auction_MyAuctioin {

	private static Widget_Auction_MyAuctioin instance = null;

	/**
	 * Static flag that gates both onTouchEvent and onDraw; Init sets it and Release clears it.
	 */
	public static boolean isShow;

	private AuctionInfoBody[] auctionList = null;
	private XmlSpriteInfo spriteXml = null;
	private Bitmap[] icon = null;
	private Bitmap[] auctionImage = null;

	/** 拍卖的剩余时间文字 */
	private String auctionTitle = null;
	/** 价格类型的名字 */
	public static String[] priceTypeName = null;
	/** 标题 */
	private String title = null;
	/** 空 */
	private String noneText = null;

	/**
	 * Vertical bounds of the list area; everything below widBottom belongs to the paging strip.
	 */
	private int widTop;
	private int widBottom;

	private int pageIndex;
	private int pageCount;

	/**
	 * True from each page request until InitAuctionList runs.
	 */
	private boolean isLoading;

	/** 拍品索引 */
	private byte auctionIndex;
	/** 翻页索引 */
	private byte pageBotton;

	/**
	 * Release sets instance back to null, so the next call here builds a new object that needs
	 * Init again.
	 */
	public static Widget_Auction_MyAuctioin getInstance() {
		if (instance == null) {
			instance = new Widget_Auction_MyAuctioin();
		}
		return instance;
	}

	public void Init() {
		try {
			if (icon == null) {
				// 翻页
				icon = new Bitmap[2];
				for (int i = 0; i < icon.length; i++) {
					icon[i] = Tool
							.loadBitmap("mail/" + (i + 6)
									+ ".png");
				}
			}
			if (auctionTitle == null) {
				auctionTitle = "剩余时间：";
			}
			if(priceTypeName == null) {
				priceTypeName = new String[] { "银币：", "元宝：" };
			}
			if (title == null) {
				title = "我的寄拍";
			}
			if (noneText == null) {
				noneText = "空";
			}
			// Leaves a 50-pixel strip at the bottom for the page arrows and counter.
			widTop = 50;
			widBottom = Data.VIEW_HEIGHT - 50;
			pageIndex = 1;
			pageCount = 1;
			isShow = true;
			isLoading = true;

			AuctionModel.getInstance().SendAuctionMyAuction((byte) 0, pageIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Selection resets to -1 so it cannot point into the new page. A null body leaves the list
	 * null, which makes onDrawList show the empty text. A failed image load leaves its slot null,
	 * and drawing skips it.
	 */
	public void InitAuctionList(AuctionInfoBody[] body, int pageIndex,int pageCount) {
		this.pageIndex = pageIndex;
		this.pageCount = pageCount;
		auctionIndex = -1;
		auctionList = null;
		auctionImage = null;
		if (body != null) {
			auctionList = body;
			auctionImage = new Bitmap[auctionList.length];
			for (int i = 0; i < auctionList.length; i++) {
				try {
					auctionImage[i] = Tool.loadBitmap("item/"
							+ auctionList[i].itemImageId + "_1.png");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		isLoading = false;
	}

	private XmlSpriteInfo getLoading() {
		if (spriteXml == null) {
			spriteXml = new XmlSpriteInfo("load", "loading.dat");
		}
		return spriteXml;
	}

	public void onTouchEvent(MotionEvent e) {

		if (!isShow) {
			return;
		}
		try {
			int x = (int) e.getX();
			int y = (int) e.getY();
			int type = e.getAction();

			if (Widget_Common.getInstance().isExit(x, y, type)) {
				Release();
				return;
			}
			if (isLoading) {
				return;
			}
			if(onTouchPage(x, y, type)) {
				return;
			}
			onTouchAuctionIndex(x, y, type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Entry i sits in column i/4 and row i%4. A column is half the view width and a row is a
	 * quarter of the list height, inset by dis on the left, right and bottom. With width 800,
	 * widTop 50 and widBottom 430, entry 5 spans x 420 to 780 and y 145 to 220.
	 */
	private void onTouchAuctionIndex(int x, int y, int type) {
		if(type != MotionEvent.ACTION_UP || auctionList == null) {
			return;
		}
		int dis = 20;
		for (byte i = 0; i < auctionList.length; i++) {
			if (x > (i / 4) * (Data.VIEW_WIDTH >> 1) + dis
					&& y > widTop + (i % 4)
							* ((widBottom - widTop) >> 2)
					&& x < (i / 4) * (Data.VIEW_WIDTH >> 1)
							+ (Data.VIEW_WIDTH >> 1) - dis
					&& y < widTop + (i % 4 + 1)
							* ((widBottom - widTop) >> 2) - dis) {
				// 再次点击已选中的拍品时查看详情
				if (auctionIndex == i) {
					AuctionModel.getInstance().SendAuctionViewInfo(
							auctionList[i].id);
				} else {
					auctionIndex = i;
				}
				break;
			}
		}
	}

	/**
	 * Any touch below widBottom is consumed here, so it never reaches the entry hit test. A touch
	 * above the strip clears the pressed arrow, so releasing outside the strip does not turn the
	 * page.
	 */
	private boolean onTouchPage(int x, int y, int type) {
		if(y > widBottom) {
			switch(type) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// The left arrow only arms when a previous page exists, and the right arrow only
				// when a later one exists.
				if (x < (Data.VIEW_WIDTH >> 1) - 20
						&& x > (Data.VIEW_WIDTH >> 2) && pageIndex > 1) {
					pageBotton = 1;
				} else if (x > (Data.VIEW_WIDTH >> 1) + 20
						&& x < (Data.VIEW_WIDTH >> 2) * 3
						&& pageIndex < pageCount) {
					pageBotton = 2;
				} else {
					pageBotton = 0;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (pageBotton == 0) {
					return true;
				}
				switch (pageBotton) {
				case 1:
					pageIndex--;
					break;
				case 2:
					pageIndex++;
					break;
				}
				AuctionModel.getInstance().SendAuctionMyAuction((byte) 0, pageIndex);
				pageBotton = 0;
				// Blocks further touches until the new page arrives.
				isLoading = true;
				break;
			}
			return true;
		} else {
			pageBotton = 0;
			return false;
		}
	}

	/**
	 * The spinner is drawn last so it overlays the list.
	 */
	public void onDraw(Canvas g, Paint p) {

		if (!isShow) {
			return;
		}
		try {
			Widget_Common.getInstance().drawBlack(g, p, 0, 0,
					Data.VIEW_WIDTH, Data.VIEW_HEIGHT, true, title);
			onDrawList(g, p);
			onDrawPageBotton(g, p);
			onDrawLoad(g, p);
		} catch (Exception e) {
			// An exception raised after isShow has been cleared is not printed.
			if (isShow) {
				e.printStackTrace();
			}
		}
	}

	private void onDrawList(Canvas g, Paint p) {
		if (auctionList != null) {
			int dis = 20;
			for (byte i = 0; i < auctionList.length; i++) {
				onDrawAuctionInfo(g, p, (i / 4) * (Data.VIEW_WIDTH >> 1) + dis,
						widTop + (i % 4) * ((widBottom - widTop) >> 2),
						(i / 4) * (Data.VIEW_WIDTH >> 1)
								+ (Data.VIEW_WIDTH >> 1) - dis, widTop
								+ (i % 4 + 1) * ((widBottom - widTop) >> 2) - dis,
						i);
			}
		} else if(!isLoading) {
			p.setTextSize(22);
			Tool.getInstance().drawRectString(noneText, 0, 0, Data.VIEW_WIDTH,
					Data.VIEW_HEIGHT, g, p, -1, -16777216, 0);
		}
	}

	/**
	 * The parameters x, y, w and h are the left, top, right and bottom edges, not sizes. The
	 * selected frame is drawn in white (-1).
	 */
	private void onDrawAuctionInfo(Canvas g, Paint p, int x, int y, int w,
			int h, byte i) {
		Widget_Common.getInstance().drawFrame(g, p, x, y, w, h,
				i == auctionIndex ? -1 : Color.rgb(35, 31, 31));

		p.setColor(-1);
		p.setTextSize(16);
		if (auctionImage[i] != null) {
			g.drawBitmap(auctionImage[i], x + 10, y + 10, p);
		}
		g.drawText(auctionList[i].itemName, x + 70, y + 30, p);
		// remainTime is read as an absolute time in milliseconds, so the text shows how much time
		// is left from now.
		g.drawText(new StringBuilder().append(auctionTitle).append(Tool.getInstance().getTimeText(auctionList[i].remainTime-System.currentTimeMillis())).toString(), w - 170, y + 30, p);
		// priceType indexes priceTypeName: 0 for the first label, 1 for the second.
		g.drawText(new StringBuilder().append(priceTypeName[auctionList[i].priceType]).append(auctionList[i].fixedPrice).toString(), x + 70, h - 20, p);
	}

	private void onDrawPageBotton(Canvas g, Paint p) {
		// icon[1] shows an arrow as pressed and icon[0] as unpressed. The right arrow uses the
		// same bitmap, drawn through drawRegion with flag 2.
		g.drawBitmap(icon[pageBotton == 1 ? 1 : 0], (Data.VIEW_WIDTH >> 1) - 60 - 27, widBottom + 11, p);
		Tool.getInstance().drawRegion(g, icon[pageBotton == 2 ? 1 : 0], 0, 0, 27, 27, 2, (Data.VIEW_WIDTH >> 1) + 60, widBottom + 11, p);
		Tool.getInstance().drawRectString(new StringBuilder().append(pageIndex).append("/").append(pageCount).toString(), 0, widBottom, Data.VIEW_WIDTH,
				50, g, p, -1, -16777216, 0);
	}

	private void onDrawLoad(Canvas g, Paint p) {
		if (isLoading) {
			getLoading().playAnimation(g, p, Data.VIEW_WIDTH >> 1, Data.VIEW_HEIGHT >> 1, 0);
		}
	}

	public void Release() {
		isShow = false;
		auctionList = null;
		spriteXml = null;
		icon = null;
		auctionImage = null;
		auctionTitle = null;
		// priceTypeName is static, so clearing it here makes the next Init rebuild it.
		priceTypeName = null;
		title = null;
		instance = null;
	}
}
