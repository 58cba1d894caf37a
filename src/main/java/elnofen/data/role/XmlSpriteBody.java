/*
 * Wraps one appearance layer of an XmlSpriteInfo: it keeps the layer's folder and file name and
 * fetches the XmlSprite through XmlSpriteManager on first use, then caches it. While fetching
 * fails or yields null, every accessor tries again and returns -1 or draws nothing.
 */
package elnofen.data.role;

import android.graphics.Canvas;
import android.graphics.Paint;

public class XmlSpriteBody {
	XmlSpriteInfo sender = null;
	public String strUrl = null;
	public String strSpriteName = null;
	XmlSprite xmlSprite = null;

	public XmlSpriteBody(XmlSpriteInfo sender, String strUrl,
			String strSpriteName) {
		this.sender = sender;
		this.strUrl = strUrl;
		this.strSpriteName = strSpriteName;
	}

	public XmlSprite getXmlSprite() {
		if (xmlSprite == null) {
			try {
				xmlSprite = XmlSpriteManager.getInstance().getXmlSprite(strUrl,
						strSpriteName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return xmlSprite;
	}

	/**
	 * Edges come from the second edge set of frame 0.
	 */
	public short getLeft() {
		return getXmlSprite() != null ? getXmlSprite().getBlockCL((byte) 0)
				: -1;
	}

	public short getTop() {
		return getXmlSprite() != null ? getXmlSprite().getBlockCT((byte) 0)
				: -1;
	}

	public short getRight() {
		return getXmlSprite() != null ? getXmlSprite().getBlockCR((byte) 0)
				: -1;
	}

	public short getBottom() {
		return getXmlSprite() != null ? getXmlSprite().getBlockCB((byte) 0)
				: -1;
	}

	public int getFrameCount(int actionID) {
		return getXmlSprite() != null ? getXmlSprite().getCountFrameofAction(
				actionID) : -1;
	}

	/**
	 * @param Canvas
	 *            g 画布对象
	 * @param Paint
	 *            paint 画笔对象
	 * @param posx
	 *            屏幕 x 坐标点
	 * @param posy
	 *            屏幕 y 坐标点
	 * @param actionID
	 *            动画动作 id
	 * @param frameIndex
	 *            当前动作动画的 帧数
	 * @param pingbi
	 *            true 时不绘制
	 */
	public void playAnimation(Canvas g, Paint paint, int posx, int posy,
			int actionID, int frameIndex, boolean pingbi) {
		try {
			if (getXmlSprite() != null) {
				// The owner's flip is written onto the sprite before every draw, so the sprite
				// carries the flip of whichever body drew it last; any exception while drawing is
				// swallowed.
				xmlSprite.setFlipX(sender.isFlipX);
				xmlSprite.paintXmlSprite(g, paint, posx, posy, actionID, frameIndex,
						pingbi);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only drops references; the sprite's tables are not released.
	 */
	public void Release() {
		sender = null;
		strUrl = null;
		strSpriteName = null;
		strSpriteName = null;
		if (xmlSprite != null) {
			xmlSprite = null;
		}
	}
}
