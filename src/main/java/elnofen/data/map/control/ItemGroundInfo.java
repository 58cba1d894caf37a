/*
 * Represents one item lying on the map at a fixed point, drawn as an icon centred there and, when
 * isShow is set, with its name in a boxed caption above it. Icons sit in a static Hashtable shared
 * by all instances and keyed by "item_" plus the type byte. The constructor creates the cache if
 * it is absent, and getImage loads an entry on first use. releaseImageAll drops the whole cache.
 */
package elnofen.data.map.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import elnofen.data.map.MapUnitSequenceHandler;
import elnofen.tool.Tool;

import java.util.Enumeration;
import java.util.Hashtable;

public class ItemGroundInfo implements MapUnitSequenceHandler {

	private static Hashtable<String, Bitmap> itemBitmapList = null;

	public String senders = null;

	public String itemCode = null;

	public String itemGroundName = null;
	
	public String avatarId;
	
	/**
	 * Half of these sizes centres the icon on the item point: 12 px to the left and 9 px up.
	 */
	private static byte itemW =24;
	private static byte itemH =18;
	
	public boolean isShow = false;

	private short itemX;

	private short itemY;

	public int itemColor;

	public ItemGroundInfo(String code, short x, short y, String name,
			byte type, int color) {
		if (itemBitmapList == null)
			itemBitmapList = new Hashtable<String, Bitmap>();
		itemCode = code;
		itemX = x;
		itemY = y;
		itemGroundName = name;
		avatarId = "item_" + type;
		itemColor = color;
	}

	public Bitmap getImage() {
		if (avatarId != null) {
			// An entry is loaded only once; if loading throws or yields null, Hashtable.put stores
			// nothing and the next call tries again.
			if (!itemBitmapList.containsKey(avatarId))
				createImage(avatarId);
			return itemBitmapList.get(avatarId);
		}
		return null;
	}

	private void createImage(String avatarId) {
		try {
			itemBitmapList.put(avatarId, Tool.loadBitmap("item/" + avatarId + ".png"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public short getItemX() {
		return itemX;
	}

	public short getItemY() {
		return itemY;
	}

	public short getY() {
		return itemY;
	}

	public boolean isTempItem() {
		// Identity comparison, so only the exact object held by MapControler as tempItem gets the
		// highlighted frame.
		return this == MapControler.getInstance().tempItem;
	}

	public void onDraw(Canvas g,Paint paint, short mapX, short mapY) {
		if (getImage() != null) {
			g.drawBitmap(
					getImage(),
					getItemX() - mapX
							- (itemW >> 1), getItemY() - mapY
							- (itemH >> 1),paint);
			if (isShow) {
				paint.setTextSize(16);
				// The caption is centred on the item by measured text width and placed 40 px above
				// it, with 6 px side padding around a 20 px line; text 60 px wide at screen x 200
				// gives rolexx 170 and a box from 164 to 236.
				short strWidth = (short)paint.measureText( itemGroundName);
			short rolexx = (short) (getItemX() - mapX - (strWidth >> 1));
			short rolexy = (short) (getItemY() - mapY - 40);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.FILL);
			g.drawRect(rolexx - 6, rolexy - 4, rolexx + 6 + strWidth,rolexy + 4 + 20, paint);
				paint.setColor(Color.WHITE);
				g.drawText(itemGroundName, rolexx,rolexy + 16,paint);
				// The selected item gets a yellow 2 px outline and the others get white 1 px.
				paint.setColor(isTempItem() ? Color.YELLOW : Color.WHITE);
				paint.setStrokeWidth(isTempItem() ? 2 : 1);
				paint.setStyle(Paint.Style.STROKE);
				g.drawRect(rolexx - 6, rolexy - 4,rolexx + 6 + strWidth, rolexy + 4
										 + 20, paint);
				// Style and stroke are reset because the same Paint is passed on to other draw
				// calls.
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(1);
			}
		}
	}

	public void release() {
		senders = null;
		itemCode = null;
		itemGroundName = null;
		avatarId = null;
	}

	public static void releaseImageAll() {
		if (itemBitmapList != null) {
			Enumeration<String> enumer = itemBitmapList.keys();
			while (enumer.hasMoreElements()) {
				String strMsg = enumer.nextElement();
				if (itemBitmapList.get(strMsg) != null) {
					itemBitmapList.remove(strMsg);
				}
			}
			// After this, a later constructor call builds a new, empty cache.
			itemBitmapList = null;
		}
	}
}
