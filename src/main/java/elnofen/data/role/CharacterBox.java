/*
 * A gatherable character that can drop into place. While falling it cannot be gathered, shows no
 * ground image, is forced visible and has its sprite drawn offectY above its position, with a box
 * effect at the landing spot. Each gameLogic call lowers the offset until it lands, which makes it
 * gatherable.
 */
package elnofen.data.role;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CharacterBox extends CharacterGather {
	private int offectY = 150;
	private boolean isDown;
	private final static byte downSpeed = 5;
	private XmlSpriteInfo downSprite = null;

	public CharacterBox(String _roleID, String _roleName, short _cellX,
			short _cellY, String _strUrl, String _strName, boolean isDown) {
		super(_roleID, _roleName, _cellX, _cellY, _strUrl, _strName);
		setIsDown(isDown);
	}

	private XmlSpriteInfo getSprite() {
		if (downSprite == null) {
			downSprite = new XmlSpriteInfo("effect", "boxeffect.dat");
		}
		return downSprite;
	}

	public void setIsDown(boolean isDown) {
		if (isDown) {
			beGather = false;
		} else {
			beGather = true;
		}
		setIsHaveBottom(!isDown);
		this.isDown = isDown;
	}

	@Override
	public void gameLogic() {
		super.gameLogic();
		if (isDown) {
			this.isVisble = true;
			// At 5 per call the 150 start takes 30 calls to land; min keeps the offset from going
			// below 0.
			offectY -= Math.min(downSpeed, offectY);
			if (offectY <= 0) {
				setIsDown(false);
			}
		}
	}

	@Override
	public short getRoleY() {
		// Only the sprite, which reads getRoleY, is lifted; the base class's marker, bubble and
		// getY use the raw position.
		return isDown ? (short) (super.getRoleY() - offectY) : super.getRoleY();
	}

	@Override
	public void onDraw(Canvas g, Paint paint, short offx, short offy) {
		super.onDraw(g, paint, offx, offy);
		if (isDown) {
			getSprite().playAnimation(g, paint, getRoleX() - offx,
					super.getRoleY() - offy, 0);
		}
	}

	@Override
	public void Release() {
		super.Release();
		if (downSprite != null) {
			this.downSprite.Release(false);
			this.downSprite = null;
		}
	}
}
