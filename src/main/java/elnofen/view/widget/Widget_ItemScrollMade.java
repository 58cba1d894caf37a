/*
 * Shows a scroll-crafting dialog. Init loads the art, lays out a centred 460 by 350 frame with six
 * material slots and one target slot, and asks ItemModel for the recipe. A loading animation runs
 * until setMakeItem delivers the target item and materials. Touches go first to the shared exit
 * check; once loading ends, they go to the make button, and otherwise a press picks a slot and its
 * release opens that slot's details. Release clears every field and the singleton, so the next
 * getInstance builds a fresh widget that needs Init again.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.model.ItemModel;
import elnofen.network.command.response.body.ItemBagListBody;
import elnofen.network.command.response.body.ItemData;
import elnofen.network.command.response.body.ItemMakeBody;
import elnofen.tool.RectTextInfo;
import elnofen.tool.Tool;

public class Widget_ItemScrollMade {
	private static Widget_ItemScrollMade instance = null;
	/**
	 * Static visibility flag: onDraw returns at once while it is false, and Release clears it.
	 */
	public static boolean isShow = false;
	private XmlSpriteInfo spriteXml = null;
	/**
	 * True from Init until setMakeItem succeeds. While it is set, only the exit check handles
	 * touches, every slot draws as a blank tile and the loading sprite plays.
	 */
	private boolean isLoading;
	private int frameL, frameT, frameR, frameB;
	private ItemMakeBody[] itemMakeBody = null;
	private Bitmap[] itemMakeBodyImage = null;
	private ItemData targetItem = null;
	private Bitmap targetItemImage = null;
	/**
	 * Indices 0 to 5 are the material slots in two rows of three; index 6 is the target slot drawn
	 * over the stove.
	 */
	private Rect[] itemRect = null;
	private Bitmap botton[] = null;
	private Bitmap tile = null;
	private Bitmap stove = null;
	private Bitmap tileFrame = null;
	private String[] text = null;
	private String title = null;
	private String name = null;
	private String value = null;
	/**
	 * Button height plus a 10 pixel margin: the height of the bottom band that holds the make
	 * button and its divider line.
	 */
	private int bottonH;
	/**
	 * Whether the make button is held down. It picks the pressed bitmap when drawing, and a down
	 * or move inside the button must set it before the release acts.
	 */
	private boolean isBotton;
	private String itemScrollCode = null;
	/**
	 * Selected slot, used for the highlight frame and the info lookup; -1 means none.
	 */
	private byte itemIndex;

	public static Widget_ItemScrollMade getInstance() {
		if (instance == null) {
			instance = new Widget_ItemScrollMade();
		}
		return instance;
	}

	public void Init(ItemBagListBody item) {
		try {
			if (botton == null) {
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/19.png");
				botton[1] = Tool.loadBitmap("alert/20.png");
			}
			if (tile == null) {
				tile = Tool.loadBitmap("bag/tile.png");
			}
			if (tileFrame == null) {
				tileFrame = Tool.loadBitmap("bag/tileFrame.png");
			}
			if (stove == null) {
				stove = Tool.loadBitmap("bag/stove.png");
			}
			if (title == null) {
				title = "制作卷轴";
			}
			if (text == null) {
				text = new String[] { "制作", "需要材料" };
			}
			int w = 460;
			int h = 350;
			// Subtraction binds tighter than the shift, so this is (VIEW_WIDTH - 460) / 2. On an
			// 800 by 480 view the frame runs from (170, 65) to (630, 415).
			frameL = Data.VIEW_WIDTH - w >> 1;
			frameT = Data.VIEW_HEIGHT - h >> 1;
			frameR = Data.VIEW_WIDTH - frameL;
			frameB = Data.VIEW_HEIGHT - frameT;
			bottonH = botton[0].getHeight() + 10;
			if (itemRect == null) {
				itemRect = new Rect[7];
				// Fills slots 0 to 5 only, with column i % 3 and row i / 3, on the right half of
				// the screen. With the frame above, row 0 starts at y = 65 + (350 - 44) / 2 + 20 =
				// 238.
				for (int i = 0; i < itemRect.length - 1; i++) {
					int x = (Data.VIEW_WIDTH >> 1) + 10 + i % 3
							* (tile.getWidth() + 20);
					int y = frameT + (frameB - frameT - 44) / 2 + 20 + i / 3
							* (tile.getHeight() + 20);
					itemRect[i] = new Rect(x, y, x + tile.getWidth(), y
							+ tile.getHeight());
				}
				// The target slot is 46 pixels wide and 55 tall, from frameL + 100 to frameL + 146
				// and from frameT + 152 to frameT + 207, over the stove drawn at (frameL + 20,
				// frameT + 60).
				itemRect[6] = new Rect(frameL + 20 + 103 - 23, frameT + 60 + 92,
						frameL + 20 + 103 + 23, frameT + 60 + 100 + 47);
			}
			// Reset on every opening so that no slot stays highlighted from an earlier use.
			itemIndex = -1;
			itemScrollCode = item.itemCode;
			isLoading = true;
			// The reply is expected later through setMakeItem, which clears isLoading.
			ItemModel.getInstance().SendItemMakeHandlerAction(itemScrollCode);
			isShow = true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure during setup closes the widget instead of leaving it half built.
			Release();
		}
	}

	/**
	 * A null target or null material list closes the dialog. Each image load is caught separately,
	 * so a missing picture leaves only that slot's bitmap null and the slot is drawn without it.
	 * itemMakeBodyImage is sized to match itemMakeBody, so both are indexed by slot.
	 */
	public void setMakeItem(ItemData targetItem, ItemMakeBody[] itemMakeBody) {
		if (targetItem == null || itemMakeBody == null) {
			Release();
			return;
		}
		this.targetItem = targetItem;
		try {
			targetItemImage = Tool.loadBitmap("item/" + this.targetItem.imageId
					+ "_1.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.itemMakeBody = itemMakeBody;
		itemMakeBodyImage = new Bitmap[this.itemMakeBody.length];
		for (int i = 0; i < this.itemMakeBody.length; i++) {
			try {
				itemMakeBodyImage[i] = Tool.loadBitmap("item/"
						+ this.itemMakeBody[i].imageId + "_1.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Cleared only after every field is set, so drawing and touch code never see a partial
		// recipe.
		isLoading = false;
	}

	private XmlSpriteInfo getLoading() {
		if (spriteXml == null) {
			spriteXml = new XmlSpriteInfo("load", "loading.dat");
		}
		return spriteXml;
	}

	public void onTouchEvent(MotionEvent event) {
		try {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int type = event.getAction();
			// The exit check runs even while loading, so the dialog can always be closed.
			if (Widget_Common.getInstance().isExit(x, y, type)) {
				Release();
			}
			if (!isLoading) {
				// The button is tested first, and when it claims the event, slot selection is
				// skipped.
				if (!isBotton(x, y, type)) {
					onTouchTitle(x, y, type);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true when the event belongs to the make button. Down and move only record whether
	 * the finger is in the bottom band, within one button width either side of the screen centre.
	 * A release acts only if the last down or move was inside. With enough materials it sends the
	 * make request and closes the dialog; otherwise it shows an alert and the dialog stays open.
	 */
	private boolean isBotton(int x, int y, int type) {
		boolean flag = false;
		switch (type) {
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_DOWN:
			if (y > frameB - bottonH && y < frameB
					&& x > (Data.VIEW_WIDTH >> 1) - botton[0].getWidth()
					&& x < (Data.VIEW_WIDTH >> 1) + botton[0].getWidth()) {
				flag = true;
				isBotton = true;
			} else {
				isBotton = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isBotton) {
				isBotton = false;
				flag = true;
				if (isCanMake()) {
					ItemModel.getInstance().SendItemMakeAction(itemScrollCode);
					Release();
				} else {
					Widget_Alert.getInstance().addInfo((byte) 0, "提示", "材料不足");
				}
			}
			break;
		default:
			break;
		}
		return flag;
	}

	/**
	 * True when every material has at least its required count; an empty material list counts as
	 * makeable.
	 */
	private boolean isCanMake() {
		for (int i = 0; i < itemMakeBody.length; i++) {
			if (itemMakeBody[i].currentNum < itemMakeBody[i].requiredNum) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A press on an empty material slot still ends the search but keeps the current selection,
	 * which is -1 after every release.
	 */
	private void onTouchTitle(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_DOWN:
			for (byte i = 0; i < itemRect.length; i++) {
				if (itemRect[i].contains(x, y)) {
					// only the target slot and filled material slots can be selected
					if (i == 6 || i < itemMakeBody.length) {
						itemIndex = i;
					}
					break;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (itemIndex != -1) {
				lookItemInfo(itemIndex);
				itemIndex = -1;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Slot 6 opens the local info widget for the target item; material slots ask the server for
	 * details by id and code.
	 */
	private void lookItemInfo(int index) {
		if (index == 6) {
			Widget_ItemInfo.getInstance().Init(targetItem);
		} else if (index < itemMakeBody.length) {
			ItemModel.getInstance().SendItemViewInfo(itemMakeBody[index].id,
					itemMakeBody[index].code, false);
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		if (!isShow)
			return;
		try {
			Widget_Common.getInstance().drawBlack(g, paint, frameL, frameT,
					frameR, frameB, false, title);
			Widget_Common.getInstance().drawLineW(g, paint, frameL + 4,
					frameB - bottonH, frameR - 4);
			g.drawBitmap(stove, frameL + 20, frameT + 60, paint);
			// When onDrawItemMake returns false (while loading, or for an empty material slot),
			// the blank tile is drawn instead. The selected slot gets a frame offset 4 pixels up
			// and left.
			for (int i = 0; i < itemRect.length; i++) {
				if (!onDrawItemMake(g, paint, itemRect[i], i)) {
					g.drawBitmap(tile, itemRect[i].left, itemRect[i].top, paint);
				}
				if (itemIndex == i) {
					g.drawBitmap(tileFrame, itemRect[i].left - 4,
							itemRect[i].top - 4, paint);
				}
			}
			paint.setTextSize(18);
			// The materials label fills the 30 pixels above slot 1, the middle of the first row.
			// The target description box is slot 1 widened by 60 pixels on each side, from frameT
			// + 50 down to 40 pixels above that row.
			Tool.getInstance().drawRectString(text[1], itemRect[1].left,
					itemRect[1].top - 30, itemRect[1].width(), 30, g, paint,
					0xffffffff, 0xff000000, 0);
			onDrawItemTargetText(g, paint, itemRect[1].left - 60, frameT + 50,
					itemRect[1].right + 60, itemRect[1].top - 40);
			// The button is centred horizontally, 5 pixels below the divider, and uses the pressed
			// bitmap while isBotton is set.
			Tool.getInstance().drawRectBitmapString(
					botton[isBotton ? 1 : 0],
					text[0],
					(Data.VIEW_WIDTH - botton[0].getWidth()) >> 1,
					frameB - bottonH + 5, g, paint, 0xffffffff, 0xff000000, 0);
			if (isLoading) {
				getLoading().playAnimation(g, paint, Data.VIEW_WIDTH >> 1,
						Data.VIEW_HEIGHT >> 1, 0);
			}
		} catch (Exception ex) {
			// Stack traces print only while the widget should still be shown, so errors from
			// drawing after Release stay silent.
			if (isShow)
				ex.printStackTrace();
		}
	}

	/**
	 * Draws the target's name in its quality colour at the top of the box. For respType 0 or 3,
	 * the name gets an x and strongLevel suffix when the level is above zero, and when propNum is
	 * positive one line per resPropBody entry follows. Any other respType shows the wrapped item
	 * description instead.
	 */
	private void onDrawItemTargetText(Canvas g, Paint paint, int x, int y,
			int r, int b) {
		if (isLoading)
			return;
		paint.setTextSize(20);
		if (targetItem.respType != 0 && targetItem.respType != 3) {
			Tool.getInstance().drawRectString(
					targetItem.itemName, x, y,
					r - x, 22, g, paint,
					Tool.getInstance().getItemColor(targetItem.itemQuality),
					0xff000000, 0);
			paint.setTextSize(18);
			RectTextInfo.getInstance().onDraw(targetItem.itemDesc, g, paint, x,
					y + 20, r, b, 0, 0, 0xffffffff, 0xff000000);
		} else {
			Tool.getInstance().drawRectString(
					targetItem.itemName
							+ (targetItem.strongLevel > 0 ? "x"
									+ (int) targetItem.strongLevel : ""), x, y,
					r - x, 22, g, paint,
					Tool.getInstance().getItemColor(targetItem.itemQuality),
					0xff000000, 0);
			if (targetItem.propNum > 0) {
				paint.setTextSize(18);
				// The counter advances before each line, so lines fall at y + 40, y + 60 and so
				// on; with y = 115 the first two baselines are 155 and 175.
				int i = y + 20;
				for (int i1 = 0; i1 < targetItem.resPropBody.length; i1++) {
					i += 20;
					name = Data.roleBaseAttribute[targetItem.resPropBody[i1].propType]
							+ "：";
					value = Data.getAttributValue(
							targetItem.resPropBody[i1].propType,
							targetItem.resPropBody[i1].propValue);
					paint.setColor(0xffffffff);
					g.drawText(name, x, i, paint);
					paint.setColor(0xff00ff00);
					g.drawText(value, x + paint.measureText(name), i, paint);
				}
			}
		}
	}

	/**
	 * Returns true when the slot showed an item, which tells onDraw to skip the blank tile. Once
	 * loading ends, the target slot returns true even without an image. Material slots draw their
	 * picture and a current/required count in the lower-right quarter, for example 3/5 in red and
	 * 5/5 in white.
	 */
	private boolean onDrawItemMake(Canvas g, Paint paint, Rect rect, int index) {
		if (isLoading)
			return false;
		if (index == 6) {
			if (targetItemImage != null) {
				g.drawBitmap(targetItemImage, rect.left, rect.top, paint);
			}
			return true;
		}
		if (index < itemMakeBody.length) {
			if (itemMakeBodyImage[index] != null) {
				g.drawBitmap(itemMakeBodyImage[index], rect.left, rect.top,
						paint);
			}
			paint.setTextSize(16);
			Tool.getInstance().drawRectString(
					itemMakeBody[index].currentNum + "/"
							+ itemMakeBody[index].requiredNum,
					rect.left + rect.width() / 2, rect.top + rect.height() / 2,
					rect.width() / 2, rect.height() / 2, g, paint,
					itemMakeBody[index].currentNum < itemMakeBody[index].requiredNum ? 0xffff0000
							: 0xffffffff, 0xff000000, 0);
			return true;
		}
		return false;
	}

	/**
	 * isShow is cleared first so that onDraw stops at once. Clearing the singleton means later use
	 * must go through getInstance and Init again.
	 */
	public void Release() {
		isShow = false;
		if (botton != null) {
			for (int i = 0; i < botton.length; i++) {
				if (botton[i] != null) {
					botton[i] = null;
				}
			}
			botton = null;
		}
		if (tile != null) {
			tile = null;
		}
		if (stove != null) {
			stove = null;
		}
		if (tileFrame != null) {
			tileFrame = null;
		}
		if (spriteXml != null) {
			spriteXml.Release(false);
			spriteXml = null;
		}
		itemMakeBody = null;
		if (itemMakeBodyImage != null) {
			for (int i = 0; i < itemMakeBodyImage.length; i++) {
				if (itemMakeBodyImage[i] != null) {
					itemMakeBodyImage[i] = null;
				}
			}
			itemMakeBodyImage = null;
		}
		targetItem = null;
		targetItemImage = null;
		itemRect = null;
		text = null;
		title = null;
		name = null;
		value = null;
		itemScrollCode = null;
		instance = null;
	}
}
