/*
 * Keeps one shared table of hot-key slots, built lazily and sized from the role model, where each
 * slot holds a skill or item entry made from a server HotKeyBody with its icon. setHotKey finds
 * the slot from the key string and stores the entry; for item slots it also passes the stored
 * keyValue to ItemModel.SendItemCDType. isHaveKey and isCD read the table. isCD also records the
 * clock in currentTime, and the two onDrawItemCD overloads read that value together with
 * GameInfo.cdTime[timeType] to shade the part of the cooldown that remains. Button bitmaps load on
 * first request, and Release drops all state including the singleton, so the next getInstance
 * starts fresh.
 */
package elnofen.data.map.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import elnofen.model.ItemModel;
import elnofen.model.RoleModel;
import elnofen.network.command.response.body.HotKeyBody;
import elnofen.network.command.response.body.SynMagicRespBody;
import elnofen.tool.Tool;

public class HotKeyInfo {
	public long currentTime = 0;
	/**
	 * Slot indexes at or above this value are item slots, and those below it are skill slots; isCD
	 * and isHaveKey branch on it.
	 */
	public static final byte itemIndex = 5;
	private static HotKeyInfo instance = null;

	public byte keyIndex;
	private Bitmap[] emptyKeyImage = null;
	private Bitmap[] hotKeyDownImage = null;
	private Bitmap[] itemKeyImage = null;
	private keyInfo[] hotKey = null;
	/**
	 * Row of GameInfo.cdTime used for item cooldowns; creating the table sets it to -1, and isCD
	 * skips the time test while it is negative.
	 */
	public int timeType = 0;
	public class keyInfo {
		public Bitmap icon = null;
		public String keyID = null;
		public String keyValue = null;
		public byte keyType;
		public String num;

		public keyInfo(String keyID, byte keyType, String keyVlaue,
				String iconID, String num) throws Exception {
			this.keyID = keyID;
			this.keyType = keyType;
			this.keyValue = keyVlaue;
			this.num = num;
			// keyType 0 selects a skill icon and any other value an item icon with a "_1" suffix;
			// the icon is loaded only when iconID is non-empty, otherwise it stays null.
			String imagePath = keyType == 0 ? "skills/" + iconID + ".png" : "item/" +  iconID + "_1.png";
			if (iconID != null && iconID.length() > 0) {
				icon = Tool.loadBitmap(imagePath);
			}

		}

		public void Release() {
			icon = null;
			keyValue = null;
			num = null;
		}
	}

	private HotKeyInfo() {
	}

	public static HotKeyInfo getInstance() {
		if (instance == null) {
			instance = new HotKeyInfo();

		}
		return instance;
	}

	public void setHotKey(HotKeyBody key) {
		if (key != null) {
			// The slot number is the single character at position 2 of key.key, so a key whose
			// third character is '7' fills slot 7; an index past the table end throws inside the
			// try below and is only printed.
			int keyIndex = Integer.valueOf(key.key.substring(2, 3));
			try {
				getHotKey()[keyIndex] = new keyInfo(key.key, key.keyType,
						key.keyValue, key.iconID, key.num);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (keyIndex >= itemIndex) {
				if (isHaveKey(keyIndex)) {
					ItemModel.getInstance().SendItemCDType(
							getHotKey()[keyIndex].keyValue);
				}
			}
		}
	}

	// 判断该热键是否可用
	public boolean isHaveKey(int keyIndex) {
		// A slot is usable when it exists and its keyValue is neither null nor "-1", compared
		// without case; item slots also need a num other than "0".
		boolean flag = getHotKey(keyIndex) != null
				&& getHotKey(keyIndex).keyValue != null
				&& !getHotKey(keyIndex).keyValue.equalsIgnoreCase("-1");

		if (keyIndex >= itemIndex) {
			flag = flag && !getHotKey(keyIndex).num.equalsIgnoreCase("0");
		}
		return flag;
	}

	// 判断该热键是否在CD中
	public boolean isCD(int keyIndex) {
		boolean flag = false;
		try {
			if (isHaveKey(keyIndex)) {
				if (keyIndex < itemIndex) {
					SynMagicRespBody magic = GameInfo.getInstance().getMagic(
							getHotKey(keyIndex).keyValue);
					// Skill slot 0 passes true into SynMagicRespBody.isCD and the other skill
					// slots pass false; how the flag is used is decided in that method.
					if (keyIndex == 0) {
						flag = true;
					}
					flag = magic.isCD(flag);
				} else {
					// The clock reading is kept on the instance so the draw methods use the same
					// time as this check.
					currentTime = System.currentTimeMillis();
					if (timeType >= 0) {
						// An item cooldown is active strictly between cdTime[timeType][0] (start)
						// and cdTime[timeType][1] (end), both compared with
						// System.currentTimeMillis.
						flag = currentTime < GameInfo.getInstance().cdTime[timeType][1]
								&& currentTime > GameInfo.getInstance().cdTime[timeType][0];
					}

				}
			}
		} catch (Exception ex) {
			 ex.printStackTrace();
			// Any exception makes the slot report as in cooldown.
			flag = true;
		}
		return flag;
	}

	public void onDrawItemCD(Canvas g, Paint paint, int px, int py, int w, int h, int i,
			RectF arc) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setAlpha(150);
		arc.set(
				px,
				py,
				px+w, py + h);
		// The sweep starts at 12 o'clock and equals the elapsed fraction times 360, minus 360, so
		// it is negative and shrinks as time passes; start 1000, end 3000 and currentTime 1500
		// give 90 - 360 = -270 degrees of shade.
		g.drawArc(
				arc,
				-90,
				(int) (360 * (currentTime - GameInfo.getInstance().cdTime[timeType][0]) / (GameInfo
						.getInstance().cdTime[timeType][1] - GameInfo
						.getInstance().cdTime[timeType][0])) - 360, true, paint);
		paint.setAlpha(255);
	}
	
	public void onDrawItemCD(Canvas g, Paint paint, int px, int py, int w, int h, int i) {
		paint.setColor(Color.BLACK);
		// kuai is h times the elapsed fraction, and the shade covers from py + kuai to the bottom;
		// with h 40 and half the time gone, kuai is 20 and the lower 20 px stay dark.
		int kuai = (int) (h * (currentTime - GameInfo.getInstance().cdTime[timeType][0]) / (GameInfo
				.getInstance().cdTime[timeType][1] - GameInfo
				.getInstance().cdTime[timeType][0]));
		paint.setAlpha(130);
		g.drawRect(
				px, py + kuai, px
						+ w, py + h, paint);
		paint.setAlpha(255);
	}

	public keyInfo getHotKey(int keyIndex) {
		// Indexes outside the table return null instead of throwing.
		if (keyIndex >= 0 && keyIndex < getHotKey().length) {
			return getHotKey()[keyIndex];
		}
		return null;
	}

	private keyInfo[] getHotKey() {
		if (hotKey == null) {
			// The size comes from RoleModel.hkey_Num on first access only; later changes to that
			// count do not resize the table until Release sets it to null.
			hotKey = new keyInfo[RoleModel.getInstance().hkey_Num];
			timeType = -1;
			currentTime = 0;
		}
		return hotKey;
	}

	public Bitmap[] getEmptyKeyImage() {
		// If a load throws, the array stays partly filled and is not reloaded, because it is
		// already non-null.
		try {
			if (emptyKeyImage == null) {
				emptyKeyImage = new Bitmap[2];
				emptyKeyImage[0] = Tool.loadBitmap("skills/skillDown.png");
				emptyKeyImage[1] = Tool.loadBitmap("bag/6.png");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return emptyKeyImage;
	}

	public Bitmap[] getHotKeyDownImage() {
		try {
			if (hotKeyDownImage == null) {
				hotKeyDownImage = new Bitmap[2];
				hotKeyDownImage[0] = Tool.loadBitmap("skills/yuan.png");
				hotKeyDownImage[1] = Tool.loadBitmap("skills/yuan1.png");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return hotKeyDownImage;
	}

	public Bitmap[] getItemKeyImage() {
		try {
			if (itemKeyImage == null) {
				itemKeyImage = new Bitmap[2];
				itemKeyImage[0] = Tool.loadBitmap("skills/item0.png");
				itemKeyImage[1] = Tool.loadBitmap("skills/item1.png");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return itemKeyImage;
	}

	public void Release() {
		emptyKeyImage = null;
		hotKeyDownImage = null;
		itemKeyImage = null;
		if (hotKey != null) {
			for (int i = 0; i < hotKey.length; i++) {
				if (hotKey[i] != null) {
					hotKey[i].Release();
					hotKey[i] = null;
				}
			}
		}
		hotKey = null;
		// Clearing the singleton makes the next getInstance build a new object with no images and
		// no table.
		instance = null;
	}
}
