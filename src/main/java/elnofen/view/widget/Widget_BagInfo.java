/*
 * Singleton bag panel that draws a grid of item tiles, five columns by four rows per page, over up
 * to five horizontally scrolled pages, and turns touches into item selection, an option frame of
 * buttons and actions on the chosen item. Init(byte) loads bitmaps, fixes the panel rectangle
 * relative to Widget_Common.left/top, records bagInfoType and requests the item list. The list is
 * applied by Init(ItemBagListBody[]), which is what enables drawing and hit testing of items.
 * onTouchEvent passes each touch down a priority chain: number popup, move UI, option frame, the
 * two panel buttons, then tiles. The selected button's code, read from
 * type_option[itemType][row][col], is carried out by a per-type deal method that sends ItemModel
 * requests or opens other widgets. Release nulls every resource and the singleton, so the next
 * getInstance starts from defaults.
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
import elnofen.data.map.control.GameInfo;
import elnofen.main.NetGameActivity;
import elnofen.model.ItemModel;
import elnofen.network.command.response.body.ItemBagListBody;
import elnofen.tool.ScrollHorizontalTool;
import elnofen.tool.Tool;

public class Widget_BagInfo {

	// 背包界面类型
	public final static byte TYPE_ROLEINFO = 0;
	public final static byte TYPE_SHOP = 1;
	public final static byte TYPE_BARGAINING = 2;
	public final static byte TYPE_STRONG = 3;
	public final static byte TYPE_MAIL = 4;
	public final static byte TYPE_AUCTION = 5;
	public final static byte TYPE_HOTKEY = 6;
	public final static byte TYPE_TALK = 7;

	/**
	 * Page count that onDrawTile lays out; setBagPage and the five page dots in onDrawUIBlack also
	 * assume pages 0 to 4.
	 */
	public final static byte maxPage = 5;

	/**
	 * Static, so it outlives the instance: Init(byte) sets it, Release clears it, and while false
	 * both onTouchEvent and onDraw return at once.
	 */
	public static boolean isShow = false; // 显示

	private static Widget_BagInfo instance = null;

	/**
	 * Items of the shown bag as last passed to Init(ItemBagListBody[]); entry i pairs with
	 * imageBagListBody[i].
	 */
	public ItemBagListBody[] itemBagListBody = null;

	public ItemBagListBody currentItem = null;

	/**
	 * Icon for each entry of itemBagListBody, same length and order.
	 */
	public Bitmap[] imageBagListBody = null;

	/**
	 * True only once Init(ItemBagListBody[]) has loaded icons for a non-null list; until then
	 * isHaveItem finds nothing and onDrawTile draws only empty tiles.
	 */
	private boolean isItemBagUpdata;

	private Bitmap[] pageBotton = null;

	/**
	 * Index 0 is the normal state and index 1 the pressed state; getBotton reloads both if Release
	 * has nulled the array.
	 */
	private Bitmap[] botton = null;

	/**
	 * Loaded on the first gotoItemOption; its width sizes frameW, and both the option frame and
	 * the move UI draw with it.
	 */
	private Bitmap[] bottonLittle = null;

	private Bitmap tile = null;

	private Bitmap tileNone = null;

	public Bitmap tileFrame = null;

	/**
	 * True while the option frame is open; itemOptionTrue and itemOptionFalse also copy it into
	 * the linked shop, bargaining or strengthening widget.
	 */
	public boolean isItemOption;

	/**
	 * Text of the selected item, filled by isHaveItem, onTouchTileBody or setItemOptionText;
	 * itemName also titles the move UI.
	 */
	private String itemName, itemLevel;

	private Bitmap itemimg;

	private String[] bottonString = null;

	private String[] bagTitle = null;

	private String[] moneyText = null;

	// 整理
	private String zhengLiText = null;

	// 道具商店
	private String daojuText = null;

	private int bottonIndexW, bottonIndexH;

	/**
	 * Indexed [itemType][row][col]; each byte is a button code that both indexes bottonString for
	 * the label and selects the case in the deal method for bagInfoType. It must be set through
	 * setType_option or InitTalk before a tile is tapped, since gotoItemOption and the option
	 * drawing read it directly.
	 */
	private byte[][][] type_option = null;

	/**
	 * Zero until the first onDraw sets it to 50; it trims that strip off the bottom of the panel
	 * from the tile hit area and from the frame-placement limit.
	 */
	private int tileDis = 0;

	/**
	 * 5 columns by 4 rows, giving 20 slots per page, the same 20 that isHaveItem divides by.
	 */
	private byte tileNumW, tileNumH;

	/**
	 * Gaps between tiles, recomputed on every onDrawTile call; touch mapping and frame placement
	 * use the values from the last drawn frame.
	 */
	private int tileDisW, tileDisH;

	/**
	 * Which of the bags in bagTitle is shown; sent with list, clean and move requests and skipped
	 * in the move UI.
	 */
	private byte bagIndex = 0;

	/**
	 * Slot number across pages, page * 20 + row * 5 + column, or -1 for none; the highest slot,
	 * 99, fits in a byte.
	 */
	public byte itemIndex = -1;

	/**
	 * First index into type_option. onTouchTileBag sets -1 before gotoItemOption so the
	 * checkFrameCoord method derives it from the item; any other value means the caller has
	 * already chosen it, as onTouchTileBody does with 2 for worn equipment.
	 */
	public byte itemType = 0;

	private int itemColor;

	/**
	 * Position among the other bags only, so the current bag is never a choice; -1 while nothing
	 * is highlighted.
	 */
	private byte moveIndex = -1;

	private byte bagInfoType;

	/**
	 * Horizontal scroller whose setX is the left edge of the page strip; setBagPage snaps it to
	 * page positions.
	 */
	private ScrollHorizontalTool sHTool = null;

	/**
	 * Panel rectangle, 342 by 285 px, measured from the Widget_Common origin set in Init(byte).
	 */
	private int bagLeft, bagTop, bagRight, bagBottom;

	private boolean isZhengLi;

	private boolean isDaoJu;

	/**
	 * Read from ItemModel in Init(ItemBagListBody[]): maxNumH is the number of unlocked rows,
	 * canPage the count of fully unlocked pages and canLine the unlocked rows on the next page.
	 * Example: maxRow 10 gives canPage 2 and canLine 2.
	 */
	private byte maxNumW, maxNumH, canPage, canLine;

	public int itemNum;

	public int num;

	// 物品相关操作框左上角坐标
	public int frameLeft, frameTop;

	// 物品相关操作框宽高
	public int frameW, frameH;

	public Widget_BagInfo() {
	}

	/**
	 * Creates the instance lazily; because Release sets instance to null, the next call after a
	 * release builds a new object with default field values.
	 */
	public static Widget_BagInfo getInstance() {
		if (instance == null) {
			instance = new Widget_BagInfo();
		}
		return instance;
	}

	/**
	 * Talk mode has a single option layout with one row and one button, code 0, for itemType 0;
	 * both labels are set because dealTalk handles codes 0 and 1.
	 */
	public void InitTalk() {
		bottonString = new String[] { "添加", "查看" };
		type_option = new byte[][][] { { { 0 } } };

		Init(TYPE_TALK);
	}

	/**
	 * Safe to call again: each bitmap and text array is loaded only while null, but layout, page
	 * state and the scroller are reset on every call. The item list is not set here; it shows up
	 * only when Init(ItemBagListBody[]) is later called with the reply. An exception is printed
	 * and swallowed, leaving whatever state was reached.
	 */
	public void Init(byte type) {
		try {

			zhengLiText = "整理背包";
			daojuText = "道具店";

			if (pageBotton == null) {
				pageBotton = new Bitmap[2];
				pageBotton[0] = Tool.loadBitmap("alert/8.png");
				pageBotton[1] = Tool.loadBitmap("alert/9.png");
			}

			if (botton == null) {
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/button_normal.png");
				botton[1] = Tool.loadBitmap("alert/button_click.png");
			}

			if (tile == null) {
				tile = Tool.loadBitmap("bag/tile.png");
			}

			if (bagTitle == null) {
				bagTitle = new String[] { "背包1", "背包2", "背包3" };
			}

			if (moneyText == null) {
				moneyText = new String[] { "元宝：", "银币：" };
			}

			if (tileFrame == null) {
				tileFrame = Tool.loadBitmap("bag/tileFrame.png");
			}

			if (tileNone == null) {
				tileNone = Tool.loadBitmap("item/default.png");
			}

			bagLeft = Widget_Common.left + 406;
			bagTop = Widget_Common.top + 95;
			bagRight = Widget_Common.left + 748;
			bagBottom = Widget_Common.top + 380;

			// Only role info shares the tile highlight bitmap with Widget_RoleEquip so both grids
			// draw the same selection frame.
			switch (type) {
			case TYPE_ROLEINFO:
				Widget_RoleEquip.getInstance().setTileFrame(tileFrame);
				break;
			}

			tileNumW = 5;
			tileNumH = 4;
			itemNum = 0;

			bagIndex = 0;
			bagInfoType = type;
			isShow = true;

			// A new scroller starts at x = left + 400, the page 0 position that setBagPage snaps
			// to.
			sHTool = new ScrollHorizontalTool();
			Widget_Common.getInstance();
			sHTool.setRect(Widget_Common.left + 400, Widget_Common.top + 95,
					Widget_Common.left + 748, Widget_Common.top + 380,
					1730, 300);
			sHTool.setX(Widget_Common.left + 400);

			resetItemBagList();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the current list, so passing null leaves isItemBagUpdata false and hides every
	 * item. For each entry it loads the icon and, for each of the mail, bargaining, auction and
	 * strengthening widgets whose isShow is set, passes the entry to that widget's check method.
	 * The flag is set only after the loop, so an exception part way through leaves the list
	 * undrawn.
	 */
	public void Init(ItemBagListBody[] _itemBagListBody) {

		try {
			maxNumW = ItemModel.getInstance().maxLine;
			maxNumH = ItemModel.getInstance().maxRow;
			// Pages hold 4 rows, so the unlocked row count splits into whole pages and leftover
			// rows; maxRow 10 gives 2 full pages plus 2 rows on the third.
			canPage = (byte) (maxNumH / 4);
			canLine = (byte) (maxNumH % 4);

			isItemBagUpdata = false;
			itemBagListBody = null;
			imageBagListBody = null;
			if (_itemBagListBody != null) {
				itemBagListBody = _itemBagListBody;
				imageBagListBody = new Bitmap[_itemBagListBody.length];
				for (int i = 0; i < _itemBagListBody.length; i++) {
					imageBagListBody[i] = Tool.loadBitmap("item/"
							+ _itemBagListBody[i].imageId + "_1.png");

					if (Widget_MailInfo.isShow) {
						Widget_MailInfo.getInstance().checkSendItemList(
								itemBagListBody[i]);
					}

					if (Widget_Bargaining.isShow) {
						Widget_Bargaining.getInstance().checkItemBagList(
								itemBagListBody[i]);
					}

					if (Widget_Auction_Sell.isShow) {
						Widget_Auction_Sell.getInstance().checkCurrentItem(
								itemBagListBody[i]);
					}

					if (Widget_ItemStrong.isShow) {
						Widget_ItemStrong.getInstance().checkItemBagList(
								itemBagListBody[i]);
					}
				}
				isItemBagUpdata = true;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the icon fails to load, the previous itemimg is kept while name, level and colour still
	 * update.
	 */
	public void setItemOptionText(ItemBagListBody item) {
		itemName = item.itemName;
		try {
			itemimg = Tool.loadBitmap("item/" + item.imageId + "_1.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		itemLevel = "等级：" + item.level;
		itemColor = Tool.getInstance().getItemColor(item.itemQuality);
	}

	/**
	 * color goes through getItemColor like a quality value, so pass a quality here and not a ready
	 * colour.
	 */
	public void setItemOptionText(String name, String level, int color,
			Bitmap imgid) {
		itemName = name;
		itemimg = imgid;
		itemLevel = level;
		itemColor = Tool.getInstance().getItemColor(color);
	}

	/**
	 * Sizes the frame, lets the per-type checkFrameCoord method set itemType and
	 * frameLeft/frameTop, clears any button highlight and opens the frame. isShop is reset here
	 * and set again only by the shop branch that uses Widget_Shop's frame. Types with no case,
	 * such as TYPE_HOTKEY, keep the previous frame position and itemType.
	 */
	public void gotoItemOption(int index) {

		if (bottonLittle == null) {
			try {
				bottonLittle = new Bitmap[2];
				bottonLittle[0] = Tool
						.loadBitmap("alert/small_button_normal.png");
				bottonLittle[1] = Tool
						.loadBitmap("alert/small_button_click.png");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Three small buttons plus 40 px of margin; with 80 px buttons frameW is 280.
		frameW = bottonLittle[0].getWidth() * 3 + 40;
		frameH = 180;

		isShop = false;
		switch (bagInfoType) {
		case TYPE_ROLEINFO:
			checkFrameCoordBag(index);
			break;
		case TYPE_SHOP:
			checkFrameCoordShop(index);
			break;
		case TYPE_BARGAINING:
			checkFrameCoordBargaining(index);
			break;
		case TYPE_STRONG:
			checkFrameCoordStrong(index);
			break;
		case TYPE_MAIL:
			checkFrameCoordMail(index);
			break;
		case TYPE_AUCTION:
			checkFrameCoordAuction(index);
			break;
		case TYPE_TALK:
			checkFrameCoordTalk(index);
			break;
		}

		if (type_option[itemType] != null) {
			int length = type_option[itemType].length;
		}

		bottonIndexH = -1;
		itemOptionTrue();
	}

	/**
	 * Opens the move UI with no target highlighted; onTouchMoveUI then takes every touch until it
	 * closes.
	 */
	private void gotoMoveUI() {
		moveIndex = -1;
		isMove = true;
	}

	/**
	 * Places the frame beside tile index: column = index % 5 and row = index / 5, reduced modulo 4
	 * to a row within the page. The frame goes right of the tile unless it would pass the screen
	 * width, then left. Its top sits 4 px above the tile, or, if it would run below bagBottom -
	 * tileDis, its bottom sits 4 px below the tile. Example: 60 px tiles, tileDisW 7, column 4
	 * gives x = bagLeft + 7 + 67 * 4 = bagLeft + 275.
	 */
	private void checkFrameCoordTalk(int index) {
		itemType = 0;

		int hang = (index / tileNumW);
		int lie = (index % tileNumW);

		int x = bagLeft + tileDisW + (tile.getWidth() + tileDisW) * lie;
		if (x + tile.getWidth() + frameW > Data.VIEW_WIDTH) {
			frameLeft = x - frameW;
		} else {
			frameLeft = x + tile.getWidth();
		}
		int y = bagTop + tileDis + tileDisH + (hang % 4)
				* (tile.getHeight() + tileDisH);

		if (y + frameH > bagBottom - tileDis) {
			frameTop = y + tile.getHeight() + 4 - frameH;
		} else {
			frameTop = y - 4;
		}
	}

	/**
	 * Same placement as the talk version, except the right-hand limit is bagRight, not the screen
	 * width, so the frame flips left sooner.
	 */
	private void checkFrameCoordAuction(int index) {
		itemType = 0;

		int hang = (index / tileNumW);
		int lie = (index % tileNumW);

		int x = bagLeft + tileDisW + (tile.getWidth() + tileDisW) * lie;
		if (x + tile.getWidth() + frameW > bagRight) {
			frameLeft = x - frameW;
		} else {
			frameLeft = x + tile.getWidth();
		}
		int y = bagTop + tileDis + tileDisH + (hang % 4)
				* (tile.getHeight() + tileDisH);

		if (y + frameH > bagBottom - tileDis) {
			frameTop = y + tile.getHeight() + 4 - frameH;
		} else {
			frameTop = y - 4;
		}
	}

	/**
	 * itemType -1 marks a tap on a bag tile, placed beside that tile as option type 0; any other
	 * value means the tap came from the mail widget, so type 1 is used at the frame position
	 * Widget_MailInfo provides.
	 */
	private void checkFrameCoordMail(int index) {
		if (itemType == -1) {
			itemType = 0;

			int hang = (index / tileNumW);
			int lie = (index % tileNumW);

			int x = bagLeft + tileDisW + (tile.getWidth() + tileDisW) * lie;
			if (x + tile.getWidth() + frameW > Data.VIEW_WIDTH) {
				frameLeft = x - frameW;
			} else {
				frameLeft = x + tile.getWidth();
			}
			int y = bagTop + tileDis + tileDisH + (hang % 4)
					* (tile.getHeight() + tileDisH);

			if (y + frameH > bagBottom - tileDis) {
				frameTop = y + tile.getHeight() + 4 - frameH;
			} else {
				frameTop = y - 4;
			}
		} else {
			itemType = 1;

			frameLeft = Widget_MailInfo.getInstance().frameL;
			frameTop = Widget_MailInfo.getInstance().frameT;
		}

	}

	/**
	 * For a bag tap, Widget_ItemStrong decides the option type from currentItem; otherwise type 2
	 * and the frame position given by Widget_ItemStrong are used.
	 */
	private void checkFrameCoordStrong(int index) {
		if (itemType == -1) {
			itemType = Widget_ItemStrong.getInstance().checkBagItemType(
					currentItem);

			int hang = (index / tileNumW);
			int lie = (index % tileNumW);

			int x = bagLeft + tileDisW + (tile.getWidth() + tileDisW) * lie;
			if (x + tile.getWidth() + frameW > bagRight) {
				frameLeft = x - frameW;
			} else {
				frameLeft = x + tile.getWidth();
			}
			int y = bagTop + tileDis + tileDisH + (hang % 4)
					* (tile.getHeight() + tileDisH);

			if (y + frameH > bagBottom - tileDis) {
				frameTop = y + tile.getHeight() + 4 - frameH;
			} else {
				frameTop = y - 4;
			}
		} else {
			itemType = 2;

			frameLeft = Widget_ItemStrong.getInstance().frameL;
			frameTop = Widget_ItemStrong.getInstance().frameT;
		}
	}

	/**
	 * For a bag tap itemType comes from currentItem: respType 0 or 3 gives 1 when career[roleJob]
	 * is 1 and 6 otherwise, 1 gives 0, 12 gives 5, and any other gives 3 when usedType is 3 and 4
	 * otherwise. Otherwise itemType is kept as the caller set it (2 from onTouchTileBody) and the
	 * frame follows Widget_RoleEquip.
	 */
	private void checkFrameCoordBag(int index) {
		if (itemType == -1) {
			switch (currentItem.respType) {
			case 0:
			case 3:
				if (currentItem.career[Widget_RoleInfo.getInstance().role.roleJob] == 1) {
					itemType = 1;
				} else {
					itemType = 6;
				}
				break;
			case 1:
				itemType = 0;
				break;
			case 12:
				itemType = 5;
				break;
			default:
				if (currentItem.usedType == 3) {
					itemType = 3;
				} else {
					itemType = 4;
				}
				break;
			}

			int hang = (index / tileNumW);
			int lie = (index % tileNumW);

			int x = bagLeft + tileDisW + (tile.getWidth() + tileDisW) * lie;
			if (x + tile.getWidth() + frameW > Data.VIEW_WIDTH) {
				frameLeft = x - frameW;
			} else {
				frameLeft = x + tile.getWidth();
			}
			int y = bagTop + tileDis + tileDisH + (hang % 4)
					* (tile.getHeight() + tileDisH);

			if (y + frameH > bagBottom - tileDis) {
				frameTop = y + tile.getHeight() + 4 - frameH;
			} else {
				frameTop = y - 4;
			}
		} else {
			frameLeft = Widget_RoleEquip.getInstance().frameL;
			frameTop = Widget_RoleEquip.getInstance().frameT;
		}
	}

	/**
	 * A bag tap ends with itemType 0 whatever respType is, as the assignment after the switch
	 * replaces its result. Otherwise the frame follows Widget_Shop, and if it would run past the
	 * screen bottom it moves up so its bottom sits 8 px below the tile's bottom.
	 */
	private void checkFrameCoordShop(int index) {
		if (itemType == -1) {
			switch (currentItem.respType) {
			case 0:
				itemType = 1;
				break;
			case 1:
				itemType = 0;
				break;
			default:
				itemType = 3;
				break;
			}
			itemType = 0;
			int hang = (index / tileNumW);
			int lie = (index % tileNumW);

			int x = bagLeft + tileDisW + (tile.getWidth() + tileDisW) * lie;
			if (x + tile.getWidth() + frameW > bagRight) {
				frameLeft = x - frameW;
			} else {
				frameLeft = x + tile.getWidth();
			}
			int y = bagTop + tileDis + tileDisH + (hang % 4)
					* (tile.getHeight() + tileDisH);

			if (y + frameH > bagBottom - tileDis) {
				frameTop = y + tile.getHeight() + 4 - frameH;
			} else {
				frameTop = y - 4;
			}
		} else {
			frameLeft = Widget_Shop.getInstance().frameL;
			frameTop = Widget_Shop.getInstance().frameT;
			if (frameTop + frameH > Data.VIEW_HEIGHT) {
				frameTop -= frameH - tile.getHeight() - 8;
			}
			isShop = true;
		}

	}

	/**
	 * A bag tap ends with itemType 0; otherwise the frame follows Widget_Bargaining, and for type
	 * 1 it moves up so its bottom sits 8 px below that tile.
	 */
	private void checkFrameCoordBargaining(int index) {
		if (itemType == -1) {
			switch (currentItem.respType) {
			case 0:
				itemType = 1;
				break;
			case 1:
				itemType = 0;
				break;
			default:
				itemType = 3;
				break;
			}
			itemType = 0;
			int hang = (index / tileNumW);
			int lie = (index % tileNumW);

			int x = bagLeft + tileDisW + (tile.getWidth() + tileDisW) * lie;
			if (x + tile.getWidth() + frameW > bagRight) {
				frameLeft = x - frameW;
			} else {
				frameLeft = x + tile.getWidth();
			}
			int y = bagTop + tileDis + tileDisH + (hang % 4)
					* (tile.getHeight() + tileDisH);

			if (y + frameH > bagBottom - tileDis) {
				frameTop = y + tile.getHeight() + 4 - frameH;
			} else {
				frameTop = y - 4;
			}
		} else {
			frameLeft = Widget_Bargaining.getInstance().frameL;
			if (itemType == 1) {
				frameTop = Widget_Bargaining.getInstance().frameT
						+ tile.getHeight() + 8 - frameH;
			} else {
				frameTop = Widget_Bargaining.getInstance().frameT;
			}
		}
	}

	/**
	 * Closes the frame and hides Widget_ItemInfo but leaves the linked widgets' isItemOption
	 * alone; itemOptionFalse is what clears those.
	 */
	public void clearUI() {
		bottonIndexH = -1;
		itemIndex = -1;
		isItemOption = false;
		Widget_ItemInfo.isShow = false;
	}

	public void setBottonString(String[] bottonString) {
		this.bottonString = bottonString;
	}

	public void setType_option(byte[][][] type_option) {
		this.type_option = type_option;
	}

	public void setBagIndex(byte bagIndex) {
		this.bagIndex = bagIndex;
	}

	public void setTile(Bitmap tile) {
		if (this.tile != tile) {
			this.tile = tile;
		}
	}

	public Bitmap[] getPageBotton() {
		return pageBotton;
	}

	public void setPageBotton(Bitmap[] pageBotton) {
		if (this.pageBotton != pageBotton) {
			this.pageBotton = pageBotton;
		}

	}

	/**
	 * Reloads the bitmaps if Release nulled them, so draw and hit-test code can index [0] after a
	 * release and re-init.
	 */
	public Bitmap[] getBotton() {
		try {
			if (botton == null) {
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/button_normal.png");
				botton[1] = Tool.loadBitmap("alert/button_click.png");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return botton;
	}

	public void setBotton(Bitmap[] botton) {
		if (this.botton != botton) {
			this.botton = botton;
		}
	}

	/**
	 * Besides the local flag, mirrors the open state into the shop, bargaining or strengthening
	 * widget; other types keep only the local flag.
	 */
	public void itemOptionTrue() {
		isItemOption = true;
		switch (bagInfoType) {
		case TYPE_SHOP:
			Widget_Shop.getInstance().isItemOption = true;
			break;
		case TYPE_BARGAINING:
			Widget_Bargaining.getInstance().isItemOption = true;
			break;
		case TYPE_STRONG:
			Widget_ItemStrong.getInstance().isItemOption = true;
			break;
		}
	}

	/**
	 * Also clears the linked widget's itemIndex so its own highlight ends together with the frame.
	 */
	public void itemOptionFalse() {
		isItemOption = false;
		switch (bagInfoType) {
		case TYPE_SHOP:
			Widget_Shop.getInstance().isItemOption = false;
			break;
		case TYPE_BARGAINING:
			Widget_Bargaining.getInstance().isItemOption = false;
			break;
		case TYPE_STRONG:
			Widget_ItemStrong.getInstance().isItemOption = false;
			break;
		}

		otherItemIndexClear();
	}

	/**
	 * ACTION_UP first snaps the scroller to the nearest page before any handler runs, so every
	 * lift, scroll or tap, settles the strip. Then only the first handler in the chain that claims
	 * the touch acts, and the panel buttons also drop the current selection when they claim it.
	 */
	public void onTouchEvent(MotionEvent event) {

		if (!isShow)
			return;

		int x = (int) event.getX();
		int y = (int) event.getY();
		int type = event.getAction();

		if (type == MotionEvent.ACTION_UP) {
			setBagPage();
		}

		if (Widget_NumInfo.isShow) {
			Widget_NumInfo.getInstance().onTouchEvent(event);

		} else if (onTouchMoveUI(x, y, type)) {

		} else if (onTouchItemOption(event)) {

		} else if (onTouchZhengLi(x, y, type)) {
			itemIndex = -1;
			itemOptionFalse();
			clearUI();
		} else if (onTouchDaoJu(x, y, type)) {
			itemIndex = -1;
			itemOptionFalse();
		} else {
			// Role info tries the worn-equipment grid before the bag grid; every other type has
			// only the bag grid.
			switch (bagInfoType) {
			case TYPE_ROLEINFO:
				if (onTouchTileBody(x, y, type))
					break;
				if (onTouchTileBag(x, y, type))
					break;
				break;
			default:
				if (onTouchTileBag(x, y, type))
					break;
				break;
			}
		}

	}

	/**
	 * While the move UI is open it claims every touch. Down or move inside the bottom 65 px of the
	 * frame picks moveIndex = (x - frameLeft) / (frameW / 2); with frameW 280, an x offset of 150
	 * gives 1. Lifting on the 45 px square at the top-right corner closes the UI; lifting with a
	 * target sends the move request. Every other path closes the UI as well.
	 */
	private boolean onTouchMoveUI(int x, int y, int type) {
		boolean result = false;
		if (isMove) {
			switch (type) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (x > frameLeft && x < frameLeft + frameW && y > frameTop
						&& y < frameTop + frameH) {
					if (y > frameTop + frameH - 65) {
						int dis = frameW / (bagTitle.length - 1);
						moveIndex = (byte) ((x - frameLeft) / dis);
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (x > frameLeft + frameW - 45 && x < frameLeft + frameW
						&& y > frameTop && y < frameTop + 45) {
					moveIndex = -1;
					isMove = false;
					return true;
				}
				if (moveIndex != -1) {

					byte index;
					// moveIndex skips the current bag, so targets at or after bagIndex shift by
					// one: with bagIndex 1, moveIndex 0 means bag 0 and moveIndex 1 means bag 2.
					if (moveIndex < bagIndex) {
						index = moveIndex;
					} else {
						index = (byte) (moveIndex + 1);
					}

					ItemModel.getInstance().SendItemMoveAction(
							currentItem.itemCode, bagIndex, index);
				}
				break;
			}

			// 其余触摸一律关闭移动界面
			moveIndex = -1;
			isMove = false;
			result = true;
		}
		return result;
	}

	private boolean isMove;

	/**
	 * Every touch goes to Widget_ItemInfo first. While the frame is open, this method claims all
	 * touches, even outside the frame, so tiles below cannot be picked until the close corner or a
	 * button ends it. The hit area extends down to the taller of the frame and Widget_ItemInfo
	 * plus the option rows, the same bottom onDrawItemOption draws.
	 */
	public boolean onTouchItemOption(MotionEvent event) {
		boolean result = false;

		int type = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();

		if (Widget_ItemInfo.isShow) {
			Widget_ItemInfo.getInstance().onTouchEvent(event);

		}

		if (isItemOption) {

			switch (type) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int frameBottom = Math.max(frameTop + frameH,
						Widget_ItemInfo.getInstance().bottom
								+ type_option[itemType].length
								* (bottonLittle[0].getHeight() + 10));
				if (x > frameLeft && x < frameLeft + frameW && y > frameTop
						&& y < frameBottom + bottonLittle[0].getHeight()
						+ 10) {
					// Option rows stack upward from the frame bottom, one every button height + 10
					// px. With 2 rows and 40 px buttons, a touch 30 px above the bottom gives row
					// 1, 60 px gives row 0, and 120 px gives -1, which means no button. The hit
					// area reaches one row below the drawn frame bottom, and a touch there maps to
					// the last row.
					bottonIndexH = type_option[itemType].length - 1
							- (frameBottom - y)
							/ (bottonLittle[0].getHeight() + 10);
					if (bottonIndexH >= 0) {
						// Column width is frameW divided by row 0's button count, then clamped to
						// this row's length; with frameW 280 and 3 buttons, an offset of 200 px
						// gives column 2.
						bottonIndexW = (x - frameLeft)
								/ (frameW / type_option[itemType][0].length);
						if (bottonIndexW >= type_option[itemType][bottonIndexH].length) {
							bottonIndexW = type_option[itemType][bottonIndexH].length - 1;
						}
					}
					return true;
				} else {
					bottonIndexH = -1;
				}
				break;
			// Lifting on the close corner dismisses without action; lifting with a highlighted
			// button runs the deal method for bagInfoType, then resets the linked widget. Talk
			// releases the whole panel and returns before clearUI.
			case MotionEvent.ACTION_UP:
				if (x > frameLeft + frameW - 45 && x < frameLeft + frameW
						&& y > frameTop && y < frameTop + 45) {
					bottonIndexH = -1;
					itemOptionFalse();

					clearUI();
					switch (bagInfoType) {
					case TYPE_ROLEINFO:
						Widget_RoleEquip.getInstance().tileIndex = -1;
						break;
					case TYPE_SHOP:
						Widget_Shop.getInstance().clearUI();
						break;
					case TYPE_BARGAINING:
						Widget_Bargaining.getInstance().clearUI();
						break;
					case TYPE_STRONG:
						Widget_ItemStrong.getInstance().clear();
						break;
					}
					return true;

				} else if (bottonIndexH >= 0) {
					switch (bagInfoType) {
					case TYPE_ROLEINFO:
						dealBag();
						Widget_RoleEquip.getInstance().tileIndex = -1;
						break;
					case TYPE_SHOP:
						dealShop();
						Widget_Shop.getInstance().clearUI();
						break;
					case TYPE_BARGAINING:
						dealJiaoYi();
						Widget_Bargaining.getInstance().clearUI();
						break;
					case TYPE_STRONG:
						dealStrong();
						Widget_ItemStrong.getInstance().clear();
						break;
					case TYPE_MAIL:
						dealMail();
						break;
					case TYPE_AUCTION:
						dealAuction();
						break;
					case TYPE_TALK:
						dealTalk();
						Release();
						return true;
					}
					clearUI();
					return true;
				}
				break;
			}
			result = true;
			bottonIndexH = -1;
		}
		return result;

	}

	/**
	 * Acts on the bag entry at currentItemIndex: code 0 opens Widget_NumInfo in mode 6 with that
	 * item's fields, and code 1 requests the item's details.
	 */
	private void dealAuction() {
		switch (type_option[itemType][bottonIndexH][bottonIndexW]) {
		case 0:
			Widget_NumInfo.getInstance().Init((byte) 6,
					itemBagListBody[currentItemIndex].itemCode,
					itemBagListBody[currentItemIndex].itemName,
					itemBagListBody[currentItemIndex].priceValue, 0, "",
					itemBagListBody[currentItemIndex].itempNum,
					currentItemIndex);
			break;
		case 1:
			ItemModel.getInstance().SendItemViewInfo(
					itemBagListBody[currentItemIndex].itemID,
					itemBagListBody[currentItemIndex].itemCode, false);
			break;
		}
	}

	/**
	 * currentItem is the bag item picked in isHaveItem or the worn item from onTouchTileBody. Code
	 * 1 sends the use request only when byLevel is at most character property 23, else shows an
	 * alert. Code 3 sends it only if cdType is negative or the current time has reached
	 * cdTime[cdType][1]. Code 9 switches role info to page 1, opens the strengthening widget with
	 * this item and sends its update request. Code 10 accepts only itemQuality below 4.
	 * RoleEquip's tileIndex is cleared for every code.
	 */
	private void dealBag() {
		switch (type_option[itemType][bottonIndexH][bottonIndexW]) {
		case 0:
			ItemModel.getInstance().SendItemViewInfo(
					currentItem.itemID,
					currentItem.itemCode,
					false);
			break;
		case 1:
			if (currentItem.byLevel <= GameInfo.getInstance().currentCharacter
					.getPropData(23)) {
				ItemModel.getInstance()
						.SendItemBeUse(
								currentItem.itemCode,
								(byte) 0,
								Widget_RoleInfo.getInstance().role.roleID);
			} else {
				Widget_Alert.getInstance().addInfo((byte) 0,
						"提示", "等级不足");
			}
			break;
		case 2:
			// Unlike the other cases this reads the worn item at Widget_RoleEquip's tileIndex, so
			// it relies on that index still being set when the button is lifted.
			ItemModel.getInstance().SendItemBeUse(
					Widget_RoleEquip.getInstance().itemBodyListBody[Widget_RoleEquip
							.getInstance().tileIndex].itemCode, (byte) 0,
					Widget_RoleInfo.getInstance().role.roleID);
			break;
		case 3:
			long time = System.currentTimeMillis();
			if (!(currentItem.cdType >= 0 && time < GameInfo.getInstance().cdTime[((int) currentItem.cdType)][1])) {
				ItemModel.getInstance()
						.SendItemBeUse(
								currentItem.itemCode,
								(byte) 0,
								Widget_RoleInfo.getInstance().role.roleID);
			}
			break;
		case 4:
			Widget_NumInfo.getInstance().Init((byte) 2,
					currentItem.itemCode, currentItem.itemName, 0, 0, "",
					currentItem.itempNum);
			break;
		case 5:
			gotoMoveUI();
			break;

		case 6:
			Widget_Alert.getInstance().addInfo((byte) 0,
					"提示", "仓库未开启");
			break;

		case 7:
			Widget_HotKeyInfo.getInstance().Init(
					GameInfo.getInstance().getHotKeyInfo());
			if (Widget_RoleInfo.isShow) {
				Widget_RoleInfo.getInstance().Release();
			}
			break;
		case 8:
			Widget_ItemScrollMade.getInstance().Init(currentItem);
			Widget_RoleInfo.getInstance().Release();
			break;
		case 9:
			Widget_RoleInfo.getInstance().setPageIndex((byte) 1);
			Widget_ItemStrong.getInstance().Init();

			Widget_ItemStrong.getInstance().addItem(currentItem,
					currentItemIndex);
			ItemModel.getInstance().SendItemStrongHandlerUpdata(
					currentItem.itemCode, "", "");
			break;
		case 10:

			if (currentItem.itemQuality < 4) {
				Widget_GameAlert.getInstance().InitDianHua(currentItem);
			} else {
				Widget_Alert.getInstance().addInfo((byte) 0,
						"提示", "神器无法点化");
			}

			break;
		}
		Widget_RoleEquip.getInstance().tileIndex = -1;

	}

	/**
	 * Code 0 works on the shop's current item: the quantity limit is character property 24 for
	 * shop currentType 0, the held count of the item named currentPriceName for type 5, and 0 for
	 * other types. Code 1 offers the bag item with property 24 as its limit. Code 2 views the bag
	 * item for itemType 0 or the shop item, with the flag set to true, for any other type. The
	 * shop's itemIndex is cleared afterwards.
	 */
	private void dealShop() {
		switch (type_option[itemType][bottonIndexH][bottonIndexW]) {
		case 0:
			String name = Widget_Shop.getInstance().currentPriceName;
			int maxvalue = 0;
			switch (Widget_Shop.getInstance().currentType) {
			case 0:
				maxvalue = GameInfo.getInstance().currentCharacter
						.getPropData(24);
				break;
			case 5:
				maxvalue = ItemModel.getInstance().getItemCount(name);
				break;
			}

			Widget_NumInfo.getInstance().Init((byte) 0,
					Widget_Shop.getInstance().curentItemID,
					Widget_Shop.getInstance().curentItemName,
					Widget_Shop.getInstance().curentValue, maxvalue, name,
					(byte) 99);
			break;
		case 1:
			Widget_NumInfo.getInstance().Init((byte) 1,
					itemBagListBody[currentItemIndex].itemCode,
					itemBagListBody[currentItemIndex].itemName,
					itemBagListBody[currentItemIndex].priceValue,
					GameInfo.getInstance().currentCharacter.getPropData(24),
					Data.moneyTypeText[0], itemBagListBody[currentItemIndex].itempNum);
			break;
		case 2:
			if (itemType == 0) {
				ItemModel.getInstance().SendItemViewInfo(
						itemBagListBody[currentItemIndex].itemID,
						itemBagListBody[currentItemIndex].itemCode, false);
			} else {
				ItemModel.getInstance().SendItemViewInfo(
						Widget_Shop.getInstance().curentItemID, "", true);
			}
			break;
		case 3:
			Widget_Alert.getInstance().addInfo((byte) 0,
					"提示", "修理装备未开启");
			break;
		}
		Widget_Shop.getInstance().itemIndex = -1;
	}

	/**
	 * Code 0 offers a bag item in Widget_NumInfo mode 3; code 1 edits the quantity of the player's
	 * own offered entry at Widget_Bargaining's itemIndex in mode 4, starting from its dnum. Code 2
	 * views the bag item, the own offered item or the other side's item for itemType 0, 1 or 2.
	 * Bargaining's itemIndex is cleared on every path.
	 */
	private void dealJiaoYi() {
		switch (type_option[itemType][bottonIndexH][bottonIndexW]) {
		case 0:
			Widget_NumInfo.getInstance().Init(
					(byte) 3,
					itemBagListBody[currentItemIndex].itemCode,
					itemBagListBody[currentItemIndex].itemName,
					itemBagListBody[currentItemIndex].priceValue, 0, "",
					itemBagListBody[currentItemIndex].itempNum,
					currentItemIndex);
			break;
		case 1:
			Widget_Bargaining.TempItem item = Widget_Bargaining.getInstance().itemRoleSelfListBody
					.elementAt(Widget_Bargaining.getInstance().itemIndex);
			Widget_NumInfo.getInstance().Init(
					(byte) 4,
					item.duiyingitem.itemCode, item.duiyingitem.itemName,
					item.duiyingitem.priceValue, 0, "", item.dnum,
					Widget_Bargaining.getInstance().itemIndex);
			break;
		case 2:
			switch (itemType) {
			case 0:
				ItemModel
						.getInstance()
						.SendItemViewInfo(
								itemBagListBody[currentItemIndex].itemID,
								itemBagListBody[currentItemIndex].itemCode, false);
				Widget_Bargaining.getInstance().itemIndex = -1;
				break;
			case 1:
				ItemModel
						.getInstance()
						.SendItemViewInfo(
								Widget_Bargaining.getInstance().itemRoleSelfListBody
										.elementAt(
												Widget_Bargaining.getInstance().itemIndex).duiyingitem.itemID,
								Widget_Bargaining.getInstance().itemRoleSelfListBody
										.elementAt(
												Widget_Bargaining.getInstance().itemIndex).duiyingitem.itemCode,
								false);
				Widget_Bargaining.getInstance().itemIndex = -1;
				break;
			case 2:
				ItemModel
						.getInstance()
						.SendItemViewInfo(
								Widget_Bargaining.getInstance().itemRoleOtherListBody[Widget_Bargaining
										.getInstance().itemIndex].itemID,
								Widget_Bargaining.getInstance().itemRoleOtherListBody[Widget_Bargaining
										.getInstance().itemIndex].itemCode,
								false);
				Widget_Bargaining.getInstance().itemIndex = -1;
				break;
			}
			Widget_Bargaining.getInstance().itemIndex = -1;
			break;
		}
		Widget_Bargaining.getInstance().itemIndex = -1;

	}

	/**
	 * Code 0 opens a quantity prompt in mode 12 when isHeCheng is true; otherwise, if addItem
	 * accepts the item, it sends the update and sets the bag entry's itempNum to 0. For a bag tap,
	 * currentItem is the same object as the list entry, so with a count of 0 the drawing loop and
	 * isHaveItem both skip the slot. Code 1 removes the item; code 2 views the bag item for types
	 * 0 or 1 and the strengthening list item for type 2.
	 */
	private void dealStrong() {
		switch (type_option[itemType][bottonIndexH][bottonIndexW]) {
		case 0:

			if (Widget_ItemStrong.getInstance().isHeCheng()) {
				Widget_NumInfo.getInstance().Init((byte) 12,
						currentItem.itemCode, currentItem.itemName,
						currentItem.priceValue, 0, "", currentItem.itempNum,
						currentItemIndex);

			} else {
				if (Widget_ItemStrong.getInstance().addItem(currentItem,
						currentItemIndex)) {
					Widget_ItemStrong.getInstance().sendUpdataItem();

					currentItem.itempNum = 0;

					Widget_ItemStrong.getInstance().checkOtherItem();
				}
			}

			break;
		case 1:
			Widget_ItemStrong.getInstance().removeItem();
			break;
		case 2:
			switch (itemType) {
			case 0:
			case 1:
				ItemModel.getInstance().SendItemViewInfo(currentItem.itemID,
						currentItem.itemCode, false);
				
				Widget_ItemStrong.getInstance().itemIndex = -1;
				break;
			case 2:
				ItemModel
						.getInstance()
						.SendItemViewInfo(
								Widget_ItemStrong.getInstance().itemList[Widget_ItemStrong
										.getInstance().itemIndex].itemID,
								Widget_ItemStrong.getInstance().itemList[Widget_ItemStrong
										.getInstance().itemIndex].itemCode,
								false);
				Widget_ItemStrong.getInstance().itemIndex = -1;
				break;
			}
			Widget_ItemStrong.getInstance().itemIndex = -1;
			break;
		}
		Widget_ItemStrong.getInstance().itemIndex = -1;

	}

	/**
	 * Code 0 opens mail attachment quantity entry in mode 5; code 1 removes the current attachment
	 * only while the mail widget is shown; code 2 views the bag item for type 0 or the mail's
	 * current attachment for type 1, then sets the mail widget's isLoading.
	 */
	private void dealMail() {
		switch (type_option[itemType][bottonIndexH][bottonIndexW]) {
		case 0:
			Widget_NumInfo.getInstance().Init((byte) 5,
					itemBagListBody[currentItemIndex].itemCode,
					itemBagListBody[currentItemIndex].itemName,
					itemBagListBody[currentItemIndex].priceValue, 0, "",
					itemBagListBody[currentItemIndex].itempNum,
					currentItemIndex);
			break;
		case 1:
			if (Widget_MailInfo.isShow) {
				Widget_MailInfo.getInstance().removeItem();
			}
			break;
		case 2:
			switch (itemType) {
			case 0:
				ItemModel.getInstance().SendItemViewInfo(
						itemBagListBody[currentItemIndex].itemID,
						itemBagListBody[currentItemIndex].itemCode, false);
				break;
			case 1:
				ItemModel
						.getInstance()
						.SendItemViewInfo(
								Widget_MailInfo.getInstance()
										.getCurrentItem().item.itemID,
								Widget_MailInfo.getInstance()
										.getCurrentItem().item.itemCode, false);
				Widget_MailInfo.getInstance().isLoading = true;
				break;
			}
			break;
		}

	}

	/**
	 * Code 0 inserts the item into chat as name, an "itemID-itemCode" key and quality, but only
	 * while Widget_GameChart.isShowWidget is set; an item with ID "12" and code "34" gives
	 * "12-34". Code 1 requests the item's details.
	 */
	private void dealTalk() {
		switch (type_option[itemType][bottonIndexH][bottonIndexW]) {
		case 0:

			String itemID = itemBagListBody[currentItemIndex].itemID;
			String itemCode = itemBagListBody[currentItemIndex].itemCode;
			String itemName = itemBagListBody[currentItemIndex].itemName;
			byte itemQuality = itemBagListBody[currentItemIndex].itemQuality;

			if (Widget_GameChart.isShowWidget) {

				Widget_GameChart
						.getInstance()
						.addItem(
								itemName,
								new StringBuilder().append(itemID).append("-")
										.append(itemCode).toString(),
								itemQuality);
			}

			break;
		case 1:
			ItemModel.getInstance().SendItemViewInfo(
					itemBagListBody[currentItemIndex].itemID,
					itemBagListBody[currentItemIndex].itemCode, false);
			break;
		}

	}

	/**
	 * Asks ItemModel for the list of bag bagIndex; the result is applied when
	 * Init(ItemBagListBody[]) is called.
	 */
	public void resetItemBagList() {
		ItemModel.getInstance().SendItemBagList((byte) 0, bagIndex);
	}

	/**
	 * Splits a slot number into page = index / 20, row = (index % 20) / 5 and column = (index %
	 * 20) % 5; slot 27 is page 1, row 1, column 2. The first entry on that slot with a positive
	 * count becomes currentItem and currentItemIndex and fills the option text. With no match, or
	 * before a list is loaded, currentItem becomes null.
	 */
	private boolean isHaveItem(byte selectItemIndex) {

		if (isItemBagUpdata) {
			// 每页 20 格
			for (byte i = 0; i < itemBagListBody.length; i++) {
				if ((selectItemIndex % 20) / tileNumW == itemBagListBody[i].currentRow
						&& (selectItemIndex % 20)
								% tileNumW == itemBagListBody[i].currentLine
						&& (selectItemIndex / 20) == itemBagListBody[i].pageIndex
						&& itemBagListBody[i].itempNum > 0) {
					currentItem = itemBagListBody[i];
					currentItemIndex = i;
					itemColor = Tool.getInstance().getItemColor(
							currentItem.itemQuality);
					itemName = currentItem.itemName;
					itemimg = imageBagListBody[i];
					itemLevel = "等级：" + currentItem.level;
					return true;

				}
			}

		}
		currentItem = null;
		return false;
	}

	/**
	 * Absent for the strengthening, mail, talk and auction types, matching onDrawUIBlack. Down on
	 * the button arms it; up sends the clean request only if still on the button, and any up while
	 * armed disarms it and claims the touch.
	 */
	private boolean onTouchZhengLi(int x, int y, int type) {
		boolean result = true;

		if (bagInfoType == TYPE_STRONG || bagInfoType == TYPE_MAIL
				|| bagInfoType == TYPE_TALK || bagInfoType == TYPE_AUCTION)
			return false;

		switch (type) {
		case MotionEvent.ACTION_DOWN:
			if (x > bagLeft + 203 && y > bagBottom - 11 && x < bagLeft + 203
					+ getBotton()[0].getWidth() && y > bagBottom + 39
					&& y < bagBottom + 39 + getBotton()[0].getHeight()) {
				isZhengLi = true;
				return result;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (isZhengLi) {
				if (x > bagLeft + 203 && y > bagBottom - 11 && x < bagLeft
						+ 203 + getBotton()[0].getWidth() && y > bagBottom + 39
						&& y < bagBottom + 39 + getBotton()[0].getHeight()) {
					ItemModel.getInstance().SendItemCleanBagHouse((byte) 0,
							bagIndex);
				}
				isZhengLi = false;
				return result;
			} else {
				isZhengLi = false;
			}

			break;

		}
		return false;
	}

	/**
	 * Works like onTouchZhengLi: lifting on the button releases role info and opens
	 * Widget_ShopSuper, and the armed flag drives the pressed bitmap in onDrawUIBlack.
	 */
	private boolean onTouchDaoJu(int x, int y, int type) {
		boolean result = true;

		if (bagInfoType == TYPE_STRONG || bagInfoType == TYPE_MAIL
				|| bagInfoType == TYPE_TALK || bagInfoType == TYPE_AUCTION)
			return false;

		switch (type) {
		case MotionEvent.ACTION_DOWN:
			if (x > bagLeft + 53 && y > bagBottom + 39 && x < bagLeft + 53
					+ getBotton()[0].getWidth() && y > bagBottom + 39
					&& y < bagBottom + 39 + getBotton()[0].getHeight()) {
				isDaoJu = true;
				return result;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (isDaoJu) {
				if (x > bagLeft + 53 && y > bagBottom - 11 && x < bagLeft + 53
						+ getBotton()[0].getWidth() && y > bagBottom + 39
						&& y < bagBottom + 39 + getBotton()[0].getHeight()) {
					Widget_RoleInfo.getInstance().Release();
					Widget_ShopSuper.getInstance().Init();
				}
				isDaoJu = false;
				return result;
			} else {
				isDaoJu = false;
			}

			break;

		}
		return false;
	}

	/**
	 * Down and move let Widget_RoleEquip hit-test its own slots and claim the touch when it
	 * returns a slot. On up with a slot selected, itemType is preset to 2, so checkFrameCoordBag
	 * keeps it and uses Widget_RoleEquip's frame position. The option text shows the required
	 * level, Widget_ItemInfo is placed beside the frame and the item's details are requested.
	 */
	private boolean onTouchTileBody(int x, int y, int type) {
		boolean result = true;

		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int index = Widget_RoleEquip.getInstance().onTouchEevent(x, y, type);

			if (index != -1)
				return result;

			break;

		case MotionEvent.ACTION_UP:
			if (Widget_RoleEquip.getInstance().tileIndex != -1) {
				itemType = 2;
				currentItem = Widget_RoleEquip.getInstance().itemBodyListBody[Widget_RoleEquip
						.getInstance().tileIndex];

				itemColor = Tool.getInstance().getItemColor(
						currentItem.itemQuality);
				itemName = currentItem.itemName;
				itemimg = Widget_RoleEquip.getInstance().itemBodyListBitmap[Widget_RoleEquip
						.getInstance().tileIndex];
				itemLevel = "需求等级：" + (int) currentItem.byLevel;

				gotoItemOption(Widget_RoleEquip.getInstance().tileIndex);
				Widget_ItemInfo.getInstance().setInBagInfo(frameLeft,
						frameLeft + frameW, frameTop);

				Widget_ItemInfo.isInBagInfo = true;

				ItemModel
						.getInstance()
						.SendItemViewInfo(
								currentItem.itemID,
								currentItem.itemCode,
								false);
				getInstance().itemOptionTrue();

				return result;
			}
			break;

		}
		return false;
	}

	/**
	 * Clears the selection in the linked widget only for the shop, bargaining and strengthening
	 * types.
	 */
	public void otherItemIndexClear() {
		switch (bagInfoType) {
		case TYPE_SHOP:
			Widget_Shop.getInstance().itemIndex = -1;
			break;
		case TYPE_BARGAINING:
			Widget_Bargaining.getInstance().itemIndex = -1;
			break;
		case TYPE_STRONG:
			Widget_ItemStrong.getInstance().itemIndex = -1;
			break;
		}
	}

	/**
	 * Touches outside the tile area are not claimed. A move more than 30 px from the down x
	 * switches to scrolling until the lift, and setBagPage in onTouchEvent has already snapped the
	 * strip on that lift. A slot is picked only on ACTION_MOVE within the 30 px, using the current
	 * pageIndex, and down clears it, so a touch that reports no move before its up opens nothing.
	 */
	private boolean onTouchTileBag(int x, int y, int type) {
		boolean result = true;

		int tempHot = 30;

		if (!(x > bagLeft && x < bagRight && y > bagTop && y < bagBottom
				- tileDis)) {
			result = false;
			return result;
		}

		if (sHTool.isScrolling) {
			switch (type) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:

				sHTool.culScroll(x, y);

				break;
			case MotionEvent.ACTION_UP:
				sHTool.isScrolling = false;
				break;
			}

		} else {
			switch (type) {
			case MotionEvent.ACTION_DOWN:
				sHTool.lastX = x;

				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(x - sHTool.lastX) > tempHot) {
					sHTool.isScrolling = true;
					break;
				}
				// Tile column from the panel's left edge; with 60 px tiles and tileDisW 7, an
				// offset of 150 px gives 150 / 67 = 2. Row and column are clamped so touches in
				// the last gap stay on the grid.
				int indexW = (x - bagLeft)
						/ (tile.getWidth() + tileDisW);
				int indexH = (y - bagTop)
						/ (tile.getHeight() + tileDisH);

				if (indexW >= tileNumW) {
					indexW = tileNumW - 1;
				}
				if (indexH >= tileNumH) {
					indexH = tileNumH - 1;
				}
				itemIndex = (byte) (pageIndex * tileNumW * tileNumH
						+ tileNumW * indexH + indexW);
				if (isHaveItem(itemIndex)) {
					otherItemIndexClear();
					itemOptionFalse();
				} else {
					itemIndex = -1;
				}
				return result;
			// Lifting inside the area on a picked slot sets itemType to -1 so the checkFrameCoord
			// method derives it, opens the frame, places Widget_ItemInfo beside it and requests
			// the item's details.
			case MotionEvent.ACTION_UP:
				if (itemIndex != -1 && x > bagLeft && x < bagRight
						&& y > bagTop && y < bagBottom - tileDis) {
					itemType = -1;

					gotoItemOption(itemIndex);

					Widget_ItemInfo.getInstance().setInBagInfo(frameLeft,
							frameLeft + frameW, frameTop);

					Widget_ItemInfo.isInBagInfo = true;

					ItemModel.getInstance().SendItemViewInfo(
							currentItem.itemID,
							currentItem.itemCode, false);
					getInstance().itemOptionTrue();
					return result;
				}
				break;

			}

			// 未选中物品时清除选择
			itemIndex = -1;
			isItemOption = false;
		}
		return result;
	}

	/**
	 * tileDis is set here, so touch bounds depend on a frame having been drawn. Drawing order puts
	 * the grid below the option frame and the move UI on top, and the clip is reset to the full
	 * view afterwards. Exceptions are printed only while the panel is shown.
	 */
	public void onDraw(Canvas g, Paint paint, int left, int top, int right,
			int bottom) {
		if (!isShow)
			return;
		try {
			tileDis = 50;

			onDrawUIBlack(g, paint, left, top, right, bottom);

			onDrawItemOption(g, paint, frameLeft, frameTop, frameLeft
					+ frameW, frameTop + frameH);

			onDrawMoveUI(g, paint, frameLeft, frameTop, frameLeft
					+ frameW, frameTop + frameH);

			g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT,
					Region.Op.REPLACE);

		} catch (Exception e) {
			if (isShow) {
				e.printStackTrace();
			}
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		onDraw(g, paint, bagLeft, bagTop, bagRight, bagBottom);
	}

	/**
	 * Draws one button for each bag other than bagIndex; index counts only drawn buttons, so it
	 * matches moveIndex. Gaps are (width - 2 buttons) / 3, which assumes two other bags; with a
	 * width of 280 and 80 px buttons each gap is 40.
	 */
	private void onDrawMoveUI(Canvas g, Paint paint, int left, int top,
			int right, int bottom) {

		if (isMove) {
			Widget_Common.getInstance().drawFrame(g, paint, left, top, right,
					bottom);

			g.drawBitmap(Widget_Common.getInstance().exit[0],
					right - 39, top + 5, paint);

			int disW = (right - left - bottonLittle[0].getWidth() * 2) / 3;

			paint.setTextSize(18.0F);
			paint.setStyle(Paint.Style.FILL);
			int index = 0;
			for (int j = 0; j < bagTitle.length; j++) {

				if (bagIndex != j) {
					g.drawBitmap(
							bottonLittle[((moveIndex == index) ? 1 : 0)],
							left + (disW + (bottonLittle[0].getWidth() + disW)
									* index),
									bottom
									- bottonLittle[0].getHeight() - 20, paint);
					Tool.getInstance().drawRectString(
							bagTitle[j],
							left + (disW + (bottonLittle[0].getWidth() + disW)
									* index),
									bottom - bottonLittle[0].getHeight() - 20,
									bottonLittle[0].getWidth(),
									bottonLittle[0].getHeight(), g, paint,
									Color.WHITE, Color.BLACK, 0);
					index++;
				}
			}

			paint.setTextSize(16.0F);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			g.drawText("将【" + itemName + "】移动到：", frameLeft + 20,
					frameTop + 40, paint);
		}
	}

	/**
	 * Clips to the panel and draws the page strip from sHTool.setX, each page being 330 + 16 = 346
	 * px wide, then restores the full clip before the buttons. Five page dots 30 px apart start 65
	 * px left of the panel centre, and the dot for pageIndex is drawn white.
	 */
	private void onDrawUIBlack(Canvas g, Paint paint, int left, int top,
			int right, int bottom) {

		paint.setTextSize(18.0F);

		g.clipRect(left, top, right, bottom, Region.Op.REPLACE);
		onDrawTile(g, paint, sHTool.setX, top, sHTool.setX + 330 + 16, bottom);
		g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);

		if (bagInfoType != TYPE_STRONG && bagInfoType != TYPE_MAIL
				&& bagInfoType != TYPE_TALK && bagInfoType != TYPE_AUCTION) {

			g.drawBitmap(getBotton()[(isZhengLi ? 1 : 0)], bagLeft + 203,
					bagBottom + 39, paint);
			Tool.getInstance().drawRectString(zhengLiText, bagLeft + 203,
					bagBottom + 39, getBotton()[0].getWidth(),
					getBotton()[0].getHeight(), g, paint, Color.WHITE,
					Color.BLACK, 0);

			if (bagInfoType == TYPE_ROLEINFO) {
				g.drawBitmap(getBotton()[(isDaoJu ? 1 : 0)], bagLeft + 53,
						bagBottom + 39, paint);
				Tool.getInstance().drawRectString(daojuText, bagLeft + 53,
						bagBottom + 39, getBotton()[0].getWidth(),
						getBotton()[0].getHeight(), g, paint, Color.WHITE,
						Color.BLACK, 0);
			}
		}

		paint.setColor(Color.WHITE);
		paint.setTextSize(16.0F);
		for (int i = 0; i < 5; i++) {
			if (i == pageIndex) {
				paint.setColor(Color.WHITE);
			} else {
				paint.setColor(0xff4c4743);
			}
			g.drawCircle((bagLeft + bagRight - 130) / 2 + i * 30, bagBottom + 8,
					5, paint);
		}

	}

	/**
	 * The bottom grows to hold Widget_ItemInfo plus all option rows, the same bottom the touch
	 * code uses. Row i is drawn at bottom - (rows - i) * (button height + 10), so the last row
	 * sits one row above the bottom. Gaps come from row 0's button count, and each label is
	 * bottonString indexed by the button code. If the type has no rows, only the frame and close
	 * icon are drawn.
	 */
	public void onDrawItemOption(Canvas g, Paint paint, int left, int top,
			int right, int bottom) {
		if (!isItemOption)
			return;

		bottom = Math.max(bottom, Widget_ItemInfo.getInstance().bottom
				+ type_option[itemType].length
				* (bottonLittle[0].getHeight() + 10));

		Widget_Common.getInstance().drawFrame(g, paint, left, top, right, bottom);

		g.drawBitmap(Widget_Common.getInstance().exitLittle,
				right - 39, top + 5, paint);

		if (type_option[itemType] == null || type_option[itemType].length <= 0) {
			return;

		}
		int disW = (right - left - type_option[itemType][0].length
				* bottonLittle[0].getWidth())
				/ (type_option[itemType][0].length + 1);

		paint.setTextSize(18.0F);
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < type_option[itemType].length; i++) {
			for (int j = 0; j < type_option[itemType][i].length; j++) {
				g.drawBitmap(
						bottonLittle[((bottonIndexH == i && bottonIndexW == j) ? 1
								: 0)],
						left + (disW + (bottonLittle[0].getWidth() + disW) * j),
						bottom
								- (type_option[itemType].length - i)
								* (bottonLittle[0].getHeight() + 10),
						paint);

				Tool
						.getInstance()
						.drawRectString(
								bottonString[type_option[itemType][i][j]],
								left
										+ (disW + (bottonLittle[0].getWidth() + disW)
												* j),
								bottom
										- (type_option[itemType].length - i)
										* (bottonLittle[0].getHeight() + 10),
								bottonLittle[0].getWidth(),
								bottonLittle[0].getHeight(), g, paint,
								Color.WHITE, Color.BLACK, 0);
			}
		}

	}

	/**
	 * Pages are laid side by side, page k shifted right by (right - left) * k. Tiles on unlocked
	 * rows use tile and the rest use tileNone: with canPage 2 and canLine 2, pages 0 and 1 are
	 * fully unlocked, page 2 has 2 unlocked rows and page 3 and later none. Items are drawn on
	 * their own page, row and column with their count in yellow, and the frame highlight marks the
	 * slot matching itemIndex.
	 */
	private void onDrawTile(Canvas g, Paint paint, int left, int top,
			int right, int bottom) {
		tileDisW = (right - left - tile.getWidth() * tileNumW)
				/ (tileNumW + 1);
		tileDisH = (bottom - top - tile.getHeight() * tileNumH)
				/ (tileNumH + 1);

		int i, j, k;
		for (k = 0; k < maxPage; k++) {
			for (i = 0; i < tileNumH; i++) {
				for (j = 0; j < tileNumW; j++) {

					if(canLine == 0){
						if(k  < canPage){
							g.drawBitmap(tile, tileDisW + left + (tile.getWidth() + tileDisW)
									* j + ((right - left) * k),
									(tile.getHeight() + tileDisH) * i + top, paint);
						}else{
							g.drawBitmap(
									tileNone,
									tileDisW + left + (tile.getWidth() + tileDisW)
									* j + ((right - left) * k),
									(tile.getHeight() + tileDisH) * i + top, paint);
						}
					}else{
						if (k < canPage || (k == canPage && i < canLine)) {
							g.drawBitmap(tile, tileDisW + left + (tile.getWidth() + tileDisW)
									* j + ((right - left) * k),
									(tile.getHeight() + tileDisH) * i + top, paint);
						} else {
							g.drawBitmap(
									tileNone,
									tileDisW + left + (tile.getWidth() + tileDisW)
									* j + ((right - left) * k),
									(tile.getHeight() + tileDisH) * i + top, paint);
						}
					}
					
					
				}
			}
		}

		int itemX, itemY;
		try {
			if (isItemBagUpdata) {
				if (imageBagListBody == null || itemBagListBody == null)
					return;
				for (i = 0; i < itemBagListBody.length; i++) {
					if (itemBagListBody[i] != null
							&& itemBagListBody[i].itempNum > 0) {
						itemX = itemBagListBody[i].currentLine;
						itemY = itemBagListBody[i].currentRow;
						int itemPage = itemBagListBody[i].pageIndex;
						
						g.drawBitmap(imageBagListBody[i], tileDisW + left
								+ (tile.getWidth() + tileDisW) * itemX
								+ ((right - left) * itemPage),
								(tile.getHeight() + tileDisH) * itemY + top,
								paint);

						if (itemIndex == (pageIndex * tileNumW * tileNumH + tileNumW
								* itemY + itemX)) {
							g.drawBitmap(
									tileFrame,
									left
											+ 1
											+ tileDisW
											+ (right - left)
											* itemPage
											+ (tile.getWidth() + tileDisW) * itemX,
									top
											+ 1
											+ (tile.getHeight() + tileDisH)
											* itemY, paint);
						}
						paint.setColor(Color.YELLOW);
						g.drawText(String.valueOf(itemBagListBody[i].itempNum),
								tileDisW + left
										+ (tile.getWidth() + tileDisW) * itemX
										+ ((right - left) * itemPage) + 2,
								(tile.getHeight() + tileDisH) * itemY + top
										+ tile.getHeight() - 5, paint);
						if (itemBagListBody[i].cdType >= 0) {
							int l = tileDisW
									+ left
									+ (right - left)
									* itemPage
									+ (tile.getWidth() + tileDisW) * itemX;
							int t = top + (tile.getHeight() + tileDisH) * itemY;
							long time = System.currentTimeMillis();
							if (time >= GameInfo
									.getInstance().cdTime[itemBagListBody[i].cdType][0]
									&& time <= GameInfo
											.getInstance().cdTime[itemBagListBody[i].cdType][1]) {
								paint.setColor(Color.BLACK);
								// The dark overlay covers from coverHeight down to the tile's
								// bottom, and coverHeight grows with elapsed cooldown: 2500 ms
								// into a 10000 ms cooldown gives 47 * 2500 / 10000 = 11 px.
								int coverHeight = (int) (47 * (time - GameInfo
										.getInstance().cdTime[itemBagListBody[i].cdType][0]) / (GameInfo
										.getInstance().cdTime[itemBagListBody[i].cdType][1] - GameInfo
										.getInstance().cdTime[itemBagListBody[i].cdType][0]));
								paint.setAlpha(130);
								g.drawRect(l, t + coverHeight, l
										+ tile.getWidth(), t
										+ tile.getHeight(), paint);
								paint.setAlpha(255);
							}
						}

					}

				}
			}

			
		} catch (Exception e) {
			if(isItemBagUpdata){
				e.printStackTrace();
			}
		}

	}

	/**
	 * Shows a modal numeric input dialog on the activity instance; the OK handler parses the text
	 * and caps it at character property 24, and a failed parse is printed with num left at 0.
	 */
	public void showDialog() {
		LayoutInflater factory = LayoutInflater
				.from(NetGameActivity.instance);
		final View myView = factory.inflate(R.layout.num, null);
		final EditText text = (EditText) myView.findViewById(R.id.num);

		AlertDialog.Builder alert = new AlertDialog.Builder(
				NetGameActivity.instance);
		alert.setTitle("请输入金钱数量");
		alert.setView(myView);
		alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if (whichButton == AlertDialog.BUTTON_POSITIVE) {
					int num = 0;
					try {
						num = Integer.parseInt(text.getText().toString());
						if (num > GameInfo.getInstance().currentCharacter
								.getPropData(24)) {
							num = GameInfo.getInstance().currentCharacter
									.getPropData(24);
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

	private void setBagPage() {
		Widget_Common.getInstance();
		// Offset from the page 0 position divided by 173, half of a 346 px page, rounds to the
		// nearest page: an offset of 400 gives index 2, snapping to page 1 at left + 54. Offsets
		// that give a negative index or one above 9 hit no case, leaving setX and pageIndex
		// unchanged.
		int index = (Widget_Common.left + 400 - sHTool.setX) / (173 + 0);
		switch (index) {
		case 0:
			sHTool.setX = Widget_Common.left + 400;
			pageIndex = 0;
			break;
		case 1:
		case 2:
			sHTool.setX = Widget_Common.left + 54;
			pageIndex = 1;
			break;
		case 3:
		case 4:
			sHTool.setX = Widget_Common.left - 292;
			pageIndex = 2;
			break;
		case 5:
		case 6:
			sHTool.setX = Widget_Common.left - 638;
			pageIndex = 3;
			break;
		case 7:
		case 8:
		case 9:
			sHTool.setX = Widget_Common.left - 984;
			pageIndex = 4;
			break;

		}

	}

	/**
	 * Position in itemBagListBody of the bag item picked by isHaveItem; the deal methods index the
	 * list with it.
	 */
	public byte currentItemIndex;

	/**
	 * Page shown, 0 to 4, set only by setBagPage; slot numbers and the highlight use it.
	 */
	public byte pageIndex = 0;

	int typeMaxPage = 1;

	int typeSize = 0;

	Integer[] itemIndexs = null;

	boolean isShop;

	/**
	 * Returns the panel to its unloaded state: the static flags go false, every bitmap and text
	 * array is dropped and the singleton is cleared. Later use needs getInstance followed by Init,
	 * which reloads the resources.
	 */
	public void Release() {
		Widget_ItemInfo.isShow = false;
		isItemBagUpdata = false;
		isShow = false;
		itemBagListBody = null;
		currentItem = null;
		imageBagListBody = null;
		pageBotton = null;
		botton = null;
		bottonLittle = null;
		tile = null;
		tileNone = null;
		tileFrame = null;
		bottonString = null;
		bagTitle = null;
		moneyText = null;
		zhengLiText = null;
		daojuText = null;
		itemName = null;
		itemimg = null;
		itemLevel = null;
		type_option = null;
		instance = null;
	}

}
