/*
 * Runs a full-screen hotkey setup panel. Init loads bitmaps and labels, works out the layout,
 * shows the widget and asks ItemModel for the item bag list; isLoading stays set until
 * InitItemInfo receives that list. Touches pass through onTouchEvent in a fixed priority: exit,
 * change-icon button, magic list, item grid, then key slots. keyType chooses which right-hand pane
 * onDraw paints and which touch handler is live. Choosing an entry from a list sends the binding
 * through RoleModel.sendHotKey and sets isLoading again, until setFinish clears it. Release drops
 * all state and the singleton.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.data.map.control.HotKeyInfo;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.model.ItemModel;
import elnofen.model.RoleModel;
import elnofen.network.command.response.body.ItemBagListBody;
import elnofen.network.command.response.body.SynMagicRespBody;
import elnofen.tool.RectTextInfo;
import elnofen.tool.Tool;

import java.util.Vector;

public class Widget_HotKeyInfo {

	/**
	 * Release sets this back to null, so the next getInstance builds a fresh widget that needs
	 * Init before use.
	 */
	private static Widget_HotKeyInfo instance     = null;

	/**
	 * Static flag checked first by both onTouchEvent and onDraw; while false the widget ignores
	 * input and draws nothing.
	 */
	public static boolean            isShow       = false;

	private ItemBagListBody[]        itemBagListBody;
	private XmlSpriteInfo            spriteXml;
	private HotKeyInfo               hotKeyInfo   = null;

	private ItemBagListBody          currItem     = null;
	private SynMagicRespBody         currMagic    = null;

	/**
	 * Seven slot rectangles whose index matches the hotkey index. They are built lazily on the
	 * first draw that has hotKeyInfo set, and kept until Release.
	 */
	private Rect[]                   keyRect      = null;

	/**
	 * While true, every touch except the exit check is ignored and a loading animation is drawn
	 * over the panel.
	 */
	public boolean                   isLoading;

	private Bitmap[]                 itemBagListBitmap, botton, pageBotton;
	private Bitmap                   yuan, tile, tileFrame, titleFrame;
	private String[]                 leftTitleText, infoText, pageText,
	        changeIconText;
	private String                   rightTitle, title;
	/**
	 * keyIndex is the selected slot, keyDownIndex the slot under the finger (-1 for none), and
	 * keyType one of the TYPE_ constants below.
	 */
	private byte                     keyIndex, keyDownIndex, pageIndex, keyType;
	/**
	 * itemDownIndex is the pressed cell of the item grid, or -1; itemIndex keeps the last
	 * committed cell.
	 */
	private int                      itemDownIndex, itemIndex;
	/**
	 * bagDisW and bagDisH are half the gap around each grid tile, recomputed on every
	 * onDrawItemList call.
	 */
	private int                      bagDisW, bagDisH, tileSize, yuanW, yuanH,
	        frameTop, frameCenter, widgetCenter;

	private static final byte        TYPE_NONE       = 0;
	private static final byte        TYPE_MAGIC_INFO = 1;
	private static final byte        TYPE_MAGIC_LIST = 2;
	private static final byte        TYPE_ITEM_INFO  = 3;
	private static final byte        TYPE_ITEM_LIST  = 4;

	/**
	 * The item grid has 4 rows of 5 columns, so at most 20 items can be shown or picked.
	 */
	private static final byte        bagCountV       = 4;
	private static final byte        bagCountH       = 5;

	public boolean                   isChengIcon;

	/**
	 * Creates the widget on the first call, or again after Release has cleared the field.
	 */
	public static Widget_HotKeyInfo getInstance() {
		if (instance == null) {
			instance = new Widget_HotKeyInfo();
		}
		return instance;
	}

	public Widget_HotKeyInfo() {
		spriteXml = null;

		itemBagListBody = null;
		hotKeyInfo = null;

		currItem = null;
		currMagic = null;

		keyRect = null;
		itemBagListBitmap = null;
		botton = null;
		pageBotton = null;
		yuan = null;
		tile = null;
		tileFrame = null;
		titleFrame = null;

		leftTitleText = null;
		infoText = null;
		pageText = null;
		changeIconText = null;
		rightTitle = null;
		title = null;
	}

	/**
	 * Each asset is loaded only while its field is null, so repeated Init calls on one instance
	 * reuse what is already loaded. keyType is not reset here and keeps its current value.
	 */
	public void Init(HotKeyInfo info) {
		try {
			hotKeyInfo = info;

			if (botton == null) {
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/6.png");
				botton[1] = Tool.loadBitmap("alert/7.png");
			}

			if (pageBotton == null) {
				pageBotton = new Bitmap[2];
				pageBotton[0] = Tool.loadBitmap("alert/8.png");
				pageBotton[1] = Tool.loadBitmap("alert/9.png");
			}

			if (tile == null) {
				tile = Tool.loadBitmap("bag/tile.png");
			}
			if (tileFrame == null) {
				tileFrame = Tool.loadBitmap("bag/tileFrame.png");
			}

			if (titleFrame == null) {
				titleFrame = Tool.loadBitmap("alert/15.png");
			}

			if (yuan == null) {
				yuan = Tool.loadBitmap("bag/3.png");
			}

			if (leftTitleText == null) {
				leftTitleText = new String[] { "技能设置", "药品设置" };
			}

			if (pageText == null) {
				pageText = new String[] { "热键" };
			}

			if (infoText == null) {
				infoText = new String[] { "等级：", "描述：" };
			}

			if (rightTitle == null) {
				rightTitle = "图标说明";
			}

			if (title == null) {
				title = "快捷键设置";
			}

			if (changeIconText == null) {
				changeIconText = new String[] { "更换技能", "更换药品" };
			}

			// The magic list is prepared here so that onTouchMagicList and onDrawMagicList can use
			// it later.
			Widget_MagicList.getInstance().Init();
			// Tile and yuan sizes feed the grid spacing and the item section position, so both
			// bitmaps must load for the layout to be set.
			tileSize = tile.getWidth();
			yuanW = yuan.getWidth();
			yuanH = yuan.getHeight();

			// frameTop is the first row below the common frame's top edge, 44 px, and the title
			// frame.
			frameTop = Widget_Common.getInstance().top + 44
			        + titleFrame.getHeight();
			// frameCenter is where the item section starts, yuanH plus 8 px above the bottom of
			// the view.
			frameCenter = Data.VIEW_HEIGHT - yuanH - 8;
			// widgetCenter is the left edge of the right pane, 38 px left of the middle; an 800 px
			// wide view gives 362.
			widgetCenter = Data.VIEW_WIDTH / 2 - 38;
			// Slot 1, the first magic slot, starts selected; the -1 values mean nothing is
			// pressed.
			keyIndex = 1;
			keyDownIndex = -1;
			itemDownIndex = -1;
			itemIndex = -1;
			isShow = true;
			// Loading is set before the request so that touches stay blocked until InitItemInfo
			// answers.
			isLoading = true;
			ItemModel.getInstance().SendItemBagList((byte) 0, (byte) 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Keeps only entries whose respType is 1, in their original order, and loads each icon from
	 * item/<imageId>_1.png. Both arrays stay null when body is null or no entry qualifies.
	 * isLoading is cleared at the end even when an exception was caught.
	 */
	public void InitItemInfo(ItemBagListBody[] body) {
		itemBagListBody = null;
		itemBagListBitmap = null;
		if (body != null) {
			try {
				Vector<ItemBagListBody> itemListTemp = new Vector<ItemBagListBody>();
				int i = 0;

				for (i = 0; i < body.length; i++) {
					if (body[i].respType == 1) {
						itemListTemp.addElement(body[i]);
					}
				}
				int size = itemListTemp.size();
				if (size > 0) {
					itemBagListBody = new ItemBagListBody[size];
					itemBagListBitmap = new Bitmap[itemBagListBody.length];
					for (i = 0; i < size; i++) {
						itemBagListBody[i] = itemListTemp.elementAt(i);
						itemBagListBitmap[i] = Tool.getInstance()
						        .loadBitmap(
						                "item/" + itemBagListBody[i].imageId
						                        + "_1.png");
					}
				}
				// The temporary vector is emptied once its entries have been copied into the
				// array.
				itemListTemp.removeAllElements();
			} catch (Exception ex) {
				ex.printStackTrace();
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

	public void setFinish() {
		isLoading = false;
	}

	/**
	 * Each handler returns true when it consumes the touch, which stops the chain. The exit check
	 * runs even while loading, so the panel can always be closed.
	 */
	public void onTouchEvent(MotionEvent event) {
		if (isShow) {
			try {
				int x = (int) event.getX();
				int y = (int) event.getY();
				int type = event.getAction();
				if (Widget_Common.getInstance().isExit(x, y, type)) {
					Release();
				} else {
					if (!isLoading) {
						if (!isChangeIcon(x, y, type)) {
							if (!onTouchMagicList(x, y, type)) {
								if (!onTouchItemList(x, y, type)) {
									onTouchKeyIndex(x, y, type);
								}
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Active only in TYPE_ITEM_LIST. It claims every touch in the right pane between frameTop and
	 * 50 px above the bottom, even when no cell is hit. DOWN and MOVE track the cell under the
	 * finger, and UP commits it.
	 */
	private boolean onTouchItemList(int x, int y, int type) {
		boolean flag = false;
		if (keyType == TYPE_ITEM_LIST) {
			if (x > widgetCenter && y > frameTop && y < Data.VIEW_HEIGHT - 50) {
				switch (type) {
					case MotionEvent.ACTION_UP:
						if (itemDownIndex != -1) {
							itemIndex = itemDownIndex;
							// The request is sent only when the chosen item differs from the
							// slot's current value (case-insensitive), and loading then waits for
							// setFinish.
							if (!itemBagListBody[itemIndex].itemID
							        .equalsIgnoreCase(hotKeyInfo
							                .getHotKey(keyIndex).keyValue)) {
								RoleModel.getInstance().sendHotKey(
								        (byte) 0,
								        String.valueOf(hotKeyInfo.getHotKey(
								                keyIndex).keyID),
								        itemBagListBody[itemIndex].itemID);
								isLoading = true;
							}
							// Reset so that a later UP without a new DOWN cannot resend the
							// binding.
							itemDownIndex = -1;
						}
						break;
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						// bagDisW and bagDisH are set by onDrawItemList, so cell hit-testing uses
						// the spacing from the last draw, from the grid's drawn left edge (widgetCenter
						// + 30). With a pitch of 100, a touch 250 px right of it and 120 px down lands
						// in column 2, row 1, so the index is 1 * 5 + 2 = 7.
						int bagX = (x - widgetCenter - 30)
						        / (bagDisW * 2 + tileSize);
						int bagY = (y - frameTop) / (bagDisH * 2 + tileSize);
						// A hit beyond the number of loaded items gives -1, so empty cells are not
						// selectable.
						if (bagX < bagCountH && bagY < bagCountV) {
							itemDownIndex = bagY * bagCountH + bagX;
							itemDownIndex = (itemBagListBody != null && itemDownIndex < itemBagListBody.length ? itemDownIndex
							        : -1);
						} else {
							itemDownIndex = -1;
						}
						break;
				}
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Active only in TYPE_MAGIC_LIST with the magic list shown. A result other than -1 from the
	 * list means a magic was picked. It is sent when the slot is empty or holds a different magic,
	 * and only if checkIsHaveMagic finds it in no slot; otherwise an alert is shown.
	 */
	private boolean onTouchMagicList(int x, int y, int type) {
		boolean flag = false;
		if (keyType == TYPE_MAGIC_LIST) {
			if (x > widgetCenter && y > frameTop && y < Data.VIEW_HEIGHT - 50) {
				if (Widget_MagicList.isShow) {
					if (Widget_MagicList.getInstance().onTouchEvent(x, y, type) != -1) {
						if (!hotKeyInfo.isHaveKey(keyIndex)
						        || !Widget_MagicList
						                .getInstance()
						                .getCurrentMagic().magicId
						                .equalsIgnoreCase(hotKeyInfo.getHotKey(
						                        keyIndex).keyValue)) {
							if (!checkIsHaveMagic(Widget_MagicList
							        .getInstance().getCurrentMagic().magicId)) {
								RoleModel.getInstance().sendHotKey(
								        (byte) 0,
								        String.valueOf(hotKeyInfo.getHotKey(
								                keyIndex).keyID),
								        Widget_MagicList.getInstance()
								                .getCurrentMagic().magicId);
								isLoading = true;
							} else {
								Widget_Alert.getInstance().addInfo((byte) 0,
								        "提示", "此技能已设置!");
							}
						}
					}
				}
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Scans hotkeys 0 to 4, including slot 0, with case-sensitive equals; a null id never matches.
	 */
	private boolean checkIsHaveMagic(String id) {
		if (id != null) {
			for (int i = 0; i < 5; i++) {
				if (id.equals(hotKeyInfo.getHotKey(i).keyValue)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * DOWN or MOVE inside the button band (x from left-20 to left+130, y below VIEW_HEIGHT-50)
	 * marks the button pressed, but only while an info pane or no pane is shown. Sliding off
	 * clears the flag, so the following UP does nothing. UP while pressed switches to a list.
	 */
	private boolean isChangeIcon(int x, int y, int type) {
		boolean flag = false;
		switch (type) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int left = widgetCenter + 173;
				if (keyIndex != -1 && keyType != TYPE_MAGIC_LIST
				        && keyType != TYPE_ITEM_LIST && x > left - 20
				        && x < left + 130 && y > Data.VIEW_HEIGHT - 50) {
					isChengIcon = true;
					flag = true;
				} else {
					isChengIcon = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isChengIcon) {
					checkKeyTypeList();
					isChengIcon = false;
					flag = true;
				}
				break;
		}
		return flag;
	}

	/**
	 * The first rectangle containing the point wins. Slot 0 lies off-screen and cannot be hit. UP
	 * selects the pressed slot and shows its info.
	 */
	private void onTouchKeyIndex(int x, int y, int type) {
		switch (type) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				for (byte i = 0; i < keyRect.length; i++) {
					if (keyRect[i].contains(x, y)) {
						keyDownIndex = i;
						return;
					}
				}
				keyDownIndex = -1;
				break;
			case MotionEvent.ACTION_UP:
				if (keyDownIndex != -1) {
					checkKeyTypeInfo(keyDownIndex);
					keyDownIndex = -1;
				}
				break;
		}
	}

	/**
	 * Slot 0 shows an alert and keeps keyType unchanged; slots 1 to 4 open the magic list and
	 * slots 5 and up open the item grid.
	 */
	private void checkKeyTypeList() {
		if (keyIndex == 0) {
			Widget_Alert.getInstance().addInfo((byte) 0, "提示", "普通攻击不能设置！");
		} else {
			if (keyIndex < 5) {
				keyType = TYPE_MAGIC_LIST;
			} else {
				keyType = TYPE_ITEM_LIST;
			}
		}
	}

	/**
	 * Looks up the slot's magic (index below 5) or item. When the lookup fails, the slot's
	 * keyValue is overwritten with "-1", so later comparisons against it do not match a real id.
	 * After that, the slot becomes selected and its info pane is shown.
	 */
	private void checkKeyTypeInfo(byte index) {
		byte type = TYPE_NONE;
		String valueString = null;
		if (hotKeyInfo.isHaveKey(index)) {
			valueString = hotKeyInfo.getHotKey(index).keyValue;
		}
		if (index < 5) {
			checkCurrMagic(valueString);
			if (currMagic == null) {
				hotKeyInfo.getHotKey(index).keyValue = "-1";
			}
			type = TYPE_MAGIC_INFO;
		} else {
			checkCurrItem(valueString);
			if (currItem == null) {
				hotKeyInfo.getHotKey(index).keyValue = "-1";
			}
			type = TYPE_ITEM_INFO;
		}
		keyType = type;
		keyIndex = index;
	}

	/**
	 * Keeps the cached magic while its id matches (case-insensitive) and fetches from GameInfo
	 * only when the id changes; a null id clears it.
	 */
	private void checkCurrMagic(String mid) {
		if (mid == null) {
			currMagic = null;
			return;
		}
		if (currMagic == null || !currMagic.magicId.equalsIgnoreCase(mid)) {
			currMagic = GameInfo.getInstance().getMagic(mid);
		}
	}

	/**
	 * Keeps currItem when its id already matches; otherwise it searches the loaded bag list
	 * case-insensitively, so "b" finds an item with id "B". A null or empty id, or no match,
	 * leaves currItem null.
	 */
	private void checkCurrItem(String itemNid) {
		if (itemNid != null && itemNid.length() > 0) {
			if (currItem == null || !currItem.itemID.equalsIgnoreCase(itemNid)) {
				if (itemBagListBody != null) {
					for (int i = 0; i < itemBagListBody.length; i++) {
						if (itemNid.equalsIgnoreCase(itemBagListBody[i].itemID)) {
							currItem = itemBagListBody[i];
							return;
						}
					}
				}
			} else {
				return;
			}
		}
		currItem = null;
	}

	/**
	 * Painted in this order: background, left key panel, right pane, then the loading animation on
	 * top. Caught exceptions are printed only while the widget is still shown.
	 */
	public void onDraw(Canvas g, Paint p) {
		if (isShow) {
			try {
				Widget_Common.getInstance().drawBlack(g, p, 0, 0,
				        Data.VIEW_WIDTH, Data.VIEW_HEIGHT, true, this.title);
				onDrawLeft(g, p);
				onDrawRight(g, p);
				if (isLoading) {
					getLoading().playAnimation(g, p, Data.VIEW_WIDTH >> 1,
					        Data.VIEW_HEIGHT >> 1, 0);
				}
			} catch (Exception ex) {
				if (isShow) {
					ex.printStackTrace();
				}
			}
		}
	}

	private void onDrawRight(Canvas g, Paint p) {
		// TYPE_NONE leaves the right pane empty; only the change-icon button below is drawn.
		switch (keyType) {
			case TYPE_NONE:

				break;
			case TYPE_MAGIC_INFO:
				onDrawMagicInfo(g, p, widgetCenter, frameTop, Data.VIEW_WIDTH
				        - 134, Data.VIEW_HEIGHT - 50);
				break;
			case TYPE_MAGIC_LIST:
				onDrawMagicList(g, p, widgetCenter, frameTop + 20,
				        Data.VIEW_WIDTH - 124, Data.VIEW_HEIGHT - 50);
				break;
			case TYPE_ITEM_INFO:
				onDrawItemInfo(g, p, widgetCenter, frameTop, Data.VIEW_WIDTH
				        - 134, Data.VIEW_HEIGHT - 50);
				break;
			case TYPE_ITEM_LIST:
				onDrawItemList(g, p, widgetCenter + 30, frameTop,
				        Data.VIEW_WIDTH - 158, Data.VIEW_HEIGHT - 50);
				break;
		}
		// The button is drawn for every keyType. It uses the pressed bitmap while isChengIcon is
		// set, and its label is the magic or item text chosen by keyIndex < 5.
		Tool.getInstance().drawRectBitmapString(
		        botton[isChengIcon ? 1 : 0],
		        changeIconText[keyIndex < 5 ? 0 : 1],
		        widgetCenter + 173,
		        Widget_Common.getInstance().bottom - 45,
		        g,
		        p,
		        -1,
		        0xff000000,
		        18);
	}

	/**
	 * w and h are the right and bottom edges, so w - x is the pane width. For example, x=392,
	 * w=642 and tileSize 40 give 250/5=50 per column, so bagDisW=(50-40)>>1=5. The cell pitch is
	 * then 50, which onTouchItemList reuses.
	 */
	private void onDrawItemList(Canvas g, Paint p, int x, int y, int w, int h) {
		bagDisW = ((w - x) / bagCountH - tileSize) >> 1;
		bagDisH = ((h - y) / bagCountV - tileSize) >> 1;
		for (int i = 0; i < bagCountH; i++) {
			for (int j = 0; j < bagCountV; j++) {
				g.drawBitmap(tile, x + bagDisW + (bagDisW * 2 + tileSize) * i, y
				        + bagDisH + (bagDisH * 2 + tileSize) * j, p);
			}
		}
		int tileX, tileY;
		if (itemBagListBody != null) {
			// Item i goes to column i % 5 and row i / 5, so at most 20 items are drawn.
			for (int i = 0; i < itemBagListBody.length && i < bagCountH * bagCountV; i++) {
				tileX = x + bagDisW + (i % 5) * (bagDisW * 2 + tileSize);
				tileY = y + bagDisH + (i / 5) * (bagDisH * 2 + tileSize);
				g.drawBitmap(itemBagListBitmap[i], tileX, tileY, p);
				if (itemDownIndex == i) {
					g.drawBitmap(tileFrame, tileX - 4, tileY - 4, p);
				}
				// The stack count is drawn in yellow in the tile's lower-right quarter.
				p.setColor(Color.YELLOW);
				Tool.getInstance().drawRectString(
				        String.valueOf(itemBagListBody[i].itempNum),
				        tileX + tileSize / 2, tileY + tileSize / 2,
				        tileSize >> 1, tileSize >> 1, g, p, 0);
			}
		}
	}

	private void onDrawMagicList(Canvas g, Paint p, int x, int y, int w, int h) {
		Widget_MagicList.getInstance().onDraw(g, p, x + 12, y, w, h);
	}

	/**
	 * Drawn only when the selected slot is bound: the hotkey icon, the item name, and the
	 * description behind the infoText[1] prefix, wrapped by RectTextInfo.
	 */
	private void onDrawItemInfo(Canvas g, Paint p, int x, int y, int w, int h) {
		if (currItem != null && hotKeyInfo.isHaveKey(keyIndex)) {
			g.drawBitmap(hotKeyInfo.getHotKey(keyIndex).icon, x + 30, y + 20, p);
			Tool.getInstance().drawText(currItem.itemName, g, p, x + 180,
			        y + 40, -1, 0xff000000);
			RectTextInfo.getInstance().onDraw(
			        infoText[1] + currItem.itemDesc,
			        g,
			        p,
			        x + 40,
			        y + 70,
			        w - 40,
			        h - 40,
			        1, 2,
			        Color.rgb(13, 244, 230),
			        0xff000000);
		}
	}

	/**
	 * Shows the magic name, its level behind the infoText[0] prefix, and the wrapped description.
	 */
	private void onDrawMagicInfo(Canvas g, Paint p, int x, int y, int w, int h) {
		if (currMagic != null) {
			Tool.getInstance().drawText(currMagic.magicName, g, p, x + 40,
			        y + 40, -1, 0xff000000);
			Tool.getInstance().drawText(infoText[0] + currMagic.magicLevel, g,
			        p, x + 260, y + 40, -1, 0xff000000);
			RectTextInfo.getInstance().onDraw(
			        currMagic.magicDesc,
			        g,
			        p,
			        x + 40,
			        y + 70,
			        w - 40,
			        h - 40,
			        1, 2,
			        -1,
			        0xff000000);
		}
	}

	/**
	 * The key cluster is centred at widgetCenter/2. Magic keys sit midway between frameTop and
	 * frameCenter, and item keys midway between frameCenter and the bottom.
	 */
	private void onDrawLeft(Canvas g, Paint p) {
		p.setTextSize(18.0f);
		g.drawText(rightTitle, widgetCenter + 173,
		        Widget_Common.getInstance().top + 80, p);
		Tool.getInstance().drawText(leftTitleText[0], g, p,
		        Widget_Common.getInstance().left + 35, frameTop + 20,
		        -1, 0xff000000);
		Tool.getInstance().drawText(leftTitleText[1], g, p,
		        Widget_Common.getInstance().left + 35, frameCenter + 20,
		        -1, 0xff000000);

		onDrawLeftKey(g, p, widgetCenter / 2, frameTop
		        + (frameCenter - frameTop) / 2, frameCenter
		        + (Data.VIEW_HEIGHT - frameCenter) / 2);
	}

	/**
	 * Slots 1 to 4 are 70 px squares in a 2x2 block offset 50 px from the centre. With centerX 181
	 * and centerY 200, slot 1 spans x 96..166 and y 115..185. Slots 5 and 6 reuse the columns of
	 * slots 3 and 4, centred on centerY2.
	 */
	private void onDrawLeftKey(Canvas g, Paint p, int centerX, int centerY,
	        int centerY2) {
		if (hotKeyInfo != null) {
			if (keyRect == null) {
				int disKey = 35, disFrame = 50;
				keyRect = new Rect[7];
				for (int i = 0; i < keyRect.length; i++) {
					keyRect[i] = new Rect();
				}
				// slot 0 (normal attack) is kept off-screen
				keyRect[0].set(-200, -200, -200, -200);
				keyRect[1].set(centerX - disFrame - disKey, centerY - disFrame
				        - disKey, centerX - disFrame + disKey, centerY
				        - disFrame + disKey);
				keyRect[2].set(centerX + disFrame - disKey, centerY - disFrame
				        - disKey, centerX + disFrame + disKey, centerY
				        - disFrame + disKey);
				keyRect[3].set(centerX - disFrame - disKey, centerY + disFrame
				        - disKey, centerX - disFrame + disKey, centerY
				        + disFrame + disKey);
				keyRect[4].set(centerX + disFrame - disKey, centerY + disFrame
				        - disKey, centerX + disFrame + disKey, centerY
				        + disFrame + disKey);
				keyRect[5].set(keyRect[3].left, centerY2 - disKey,
				        keyRect[3].right, centerY2 + disKey);
				keyRect[6].set(keyRect[4].left, centerY2 - disKey,
				        keyRect[4].right, centerY2 + disKey);
			}
			// Each magic slot draws its icon, or the empty image, at the rectangle corner; a
			// highlight marks the pressed or selected slot.
			for (int i = 1; i < 5; i++) {
				if (hotKeyInfo.isHaveKey(i)) {
					g.drawBitmap(hotKeyInfo.getHotKey(i).icon, keyRect[i].left,
					        keyRect[i].top, p);
				} else {
					g.drawBitmap(hotKeyInfo.getEmptyKeyImage()[0],
					        keyRect[i].left, keyRect[i].top, p);
				}
				if (keyDownIndex == i || keyIndex == i) {
					g.drawBitmap(hotKeyInfo.getHotKeyDownImage()[0],
					        keyRect[i].left - 2, keyRect[i].top, p);
				}
			}
			// Item icons are inset 12 px and drawn beneath the item frame overlay taken from
			// getItemKeyImage.
			for (int i = 5; i < 7; i++) {
				if (hotKeyInfo.isHaveKey(i)) {
					g.drawBitmap(hotKeyInfo.getHotKey(i).icon,
					        keyRect[i].left + 12, keyRect[i].top + 12, p);
				} else {
					g.drawBitmap(hotKeyInfo.getEmptyKeyImage()[1],
					        keyRect[i].left + 12, keyRect[i].top + 12, p);
				}
				g.drawBitmap(hotKeyInfo.getItemKeyImage()[i - 5],
				        keyRect[i].left, keyRect[i].top, p);
				if (keyDownIndex == i || keyIndex == i) {
					g.drawBitmap(hotKeyInfo.getHotKeyDownImage()[1],
					        keyRect[i].left, keyRect[i].top, p);
				}
			}
		}
	}

	/**
	 * Closes the magic list if it is shown, frees the loading sprite and drops all references and
	 * the singleton. With isShow false, later touches and draws do nothing until Init runs on a
	 * new instance.
	 */
	public void Release() {
		if (Widget_MagicList.isShow) {
			Widget_MagicList.getInstance().Release();
		}
		isShow = false;
		itemBagListBody = null;
		if (spriteXml != null) {
			spriteXml.Release(false);
			spriteXml = null;
		}
		hotKeyInfo = null;

		currItem = null;
		currMagic = null;

		keyRect = null;

		if (itemBagListBitmap != null) {
			for (int i = 0; i < itemBagListBitmap.length; i++) {
				if (itemBagListBitmap[i] != null) {
					itemBagListBitmap[i] = null;
				}
			}
			itemBagListBitmap = null;
		}
		if (botton != null) {
			for (int i = 0; i < botton.length; i++) {
				if (botton[i] != null) {
					botton[i] = null;
				}
			}
			botton = null;
		}
		if (pageBotton != null) {
			for (int i = 0; i < pageBotton.length; i++) {
				if (pageBotton[i] != null) {
					pageBotton[i] = null;
				}
			}
			pageBotton = null;
		}
		leftTitleText = null;
		yuan = null;
		tile = null;
		tileFrame = null;
		titleFrame = null;

		infoText = null;
		pageText = null;
		changeIconText = null;
		rightTitle = null;
		title = null;

		instance = null;
	}
}
