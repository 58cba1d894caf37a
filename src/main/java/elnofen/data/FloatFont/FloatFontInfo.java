/*
 * Models one floating combat label (a number, a bitmap or a line of text) that appears above a
 * fighter, rises and expires after a fixed time. A constructor takes its start position from the
 * sender and records the start time. Each onDraw call draws the label according to type and then
 * lifts it by floatFontViewStep pixels. isDestroy measures expiry by wall-clock time, so how far
 * the label travels depends on how often onDraw runs.
 */
package elnofen.data.FloatFont;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import elnofen.data.ImageManager;
import elnofen.data.role.CharacterFight;
import elnofen.main.NetGameActivity;
import elnofen.tool.Tool;

/**
 * 飘浮字
 */
public class FloatFontInfo {

	/**
	 * Type codes select the branch in onDraw; each numeric type draws its value with a different
	 * digit image set from ImageManager.
	 */
	public static final byte FLOATTEXT_TYPE_LIFEADD = 1; // 加血
	public static final byte FLOATTEXT_TYPE_LIFEDEC = 2; // 减血
	public static final byte FLOATTEXT_TYPE_MANA = 3; // 加蓝
	public static final byte FLOATTEXT_TYPE_MONEY = 4; // 获得金钱
	public static final byte FLOATTEXT_TYPE_EVASION = 5; // 闪避
	public static final byte FLOATTEXT_TYPE_CRIT = 6; // 暴击
	public static final byte FLOATTEXT_TYPE_BITMAP = 7;
	public static final byte FLOATTEXT_TYPE_EXP = 8;
	public static final byte FLOATTEXT_TYPE_FONT = 9;

	/**
	 * Fighter the label belongs to; the bitmap type reads this fighter's current position on every
	 * draw, so that label follows it.
	 */
	public CharacterFight sender; // 飞出来的源
	// 飘浮字的坐标
	public short x;
	/**
	 * For numeric and text types this is a world pixel position; for the bitmap type it is an
	 * offset added to the sender's current Y.
	 */
	public short y;
	public int value; // 飘浮的值

	public long startTime;// 飘浮字开始显示的时间

	public byte type;

	public Bitmap floatBitmap;

	public String text;

	/**
	 * The label starts 90 px above the sender's Y at the sender's X. startTime is taken last, so
	 * the display time counts from construction.
	 */
	public FloatFontInfo(CharacterFight sender, byte type, int value) {
		this.sender = sender;
		this.value = value;
		this.type = type;
		x = sender.getRoleX();
		y = (short) (sender.getRoleY() - 90);
		initFloatFont(this.type);
		startTime = System.currentTimeMillis();
	}

	public FloatFontInfo(CharacterFight sender, String text) {
		// Delegates with value 0; text is assigned afterwards, so it is still null while the
		// delegated constructor runs.
		this(sender, FLOATTEXT_TYPE_FONT, 0);
		this.text = text;
	}

	public FloatFontInfo(CharacterFight sender, Bitmap bitmap) {
		this(sender, FLOATTEXT_TYPE_BITMAP, 0);
		// Replaces the absolute Y with -90 because the bitmap branch adds y to the sender's
		// current Y plus 30, which starts the image 60 px above the sender.
		y = -90;
		floatBitmap = bitmap;
	}

	private void initFloatFont(byte type) {
	}

	/**
	 * 为飘浮字设置位置
	 * 
	 * @param x
	 */
	public void setX(int x) {
		// Values outside the short range wrap when narrowed.
		this.x = (short) x;
	}

	public void setY(int y) {
		this.y = (short) y;
	}

	public short getX() {
		return x;
	}

	public short getY() {
		return y;
	}

	/**
	 * Only nulls the references to the sender, the bitmap and the text.
	 */
	public void Release() {
		sender = null;
		if (floatBitmap != null) {
			floatBitmap = null;
		}
		floatBitmap = null;
		text = null;
	}

	/**
	 * 
	 * @return 飘浮字是否要被移除
	 */
	public boolean isDestroy() {
		// Returns true once more than floatFontViewTime (1000 ms) has passed since construction;
		// at exactly 1000 ms it still returns false.
		if (System.currentTimeMillis() - startTime > floatFontViewTime) {
			return true;
		}
		return false;
	}

	public static final short floatFontViewTime = 1 * 1000;// ms
	/**
	 * Number of pixels the label rises on each onDraw call.
	 */
	public static final byte floatFontViewStep = 2;

	/**
	 * offx and offy are subtracted to turn world coordinates into screen coordinates. Every type,
	 * including evasion, which draws nothing, rises by floatFontViewStep afterwards.
	 */
	public void onDraw(Canvas g, Paint p, short offx, short offy) {
		switch (type) {
		case FLOATTEXT_TYPE_EVASION:

			break;
		case FLOATTEXT_TYPE_EXP:
			Tool.getInstance().drawNumImageSym(
					g,
					p,
					ImageManager.getInstance().getArrayImage(18), value,
					x - offx, y - offy);
			break;
		case FLOATTEXT_TYPE_LIFEADD:
			Tool.getInstance().drawNumImageSym(
					g,
					p,
					ImageManager.getInstance().getArrayImage(17), value,
					x - offx, y - offy);
			break;
		case FLOATTEXT_TYPE_LIFEDEC:
			Tool.getInstance().drawNumImageSym(
					g,
					p,
					ImageManager.getInstance().getArrayImage(1), value,
					x - offx, y - offy);
			break;
		case FLOATTEXT_TYPE_CRIT:
			Tool.getInstance().drawNumImageSym(
					g,
					p,
					ImageManager.getInstance().getArrayImage(2), value,
					x - offx, y - offy);
			// Runs on every draw of a crit label, not just once.
			NetGameActivity.instance.frameView.ShakeCamera();
			break;
		case FLOATTEXT_TYPE_MANA:
			// Mana numbers are drawn 20 px lower than the other numeric types.
			Tool.getInstance().drawNumImageSym(
					g,
					p,
					ImageManager.getInstance().getArrayImage(16), value,
					x - offx, y - offy + 20);
			break;
		case FLOATTEXT_TYPE_BITMAP:
			if (floatBitmap != null) {
				// The image is centred on the sender's current X and drawn vertically at sender Y
				// + 30 + y, minus half its height. Example: with y at -90 and a 40 px tall bitmap,
				// it first draws at sender Y - 80, before the camera offset is applied.
				g.drawBitmap(floatBitmap,
						sender.getRoleX() - offx - (floatBitmap.getWidth() >> 1),
						sender.getRoleY() + 30 + y - offy
								- (floatBitmap.getHeight() >> 1), p);
			}
			break;
		case FLOATTEXT_TYPE_MONEY:
			Tool.getInstance().drawNumImageSym(
					g,
					p,
					ImageManager.getInstance().getArrayImage(15), value,
					x - offx, y - offy);
			break;
		case FLOATTEXT_TYPE_FONT:
			// The shared Paint stays yellow after this call. The text is centred on x by
			// subtracting half its measured width.
			p.setColor(Color.YELLOW);
			g.drawText(text, x - offx - p.measureText(text) / 2, y - offy, p);
			break;
		default:
			break;
		}
		y -= floatFontViewStep;
	}
}
