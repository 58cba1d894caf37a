/*
 * Shows a gatherable map object: its sprite starts on action 0 with the sprite sender cleared, and
 * its name is drawn centred above it. isShowGather hides the object completely, and action-finish
 * notifications are ignored.
 */
package elnofen.data.role;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import elnofen.tool.Tool;

public class CharacterGather extends CharacterBase {

	public boolean isShowGather = true;
	private int setX = 0;
	private int setY = 0;
	private int height = 0;

	public CharacterGather(String _roleID, String _roleName, short _cellX, short _cellY, String _strUrl, String _strName) {
		super(_roleID, _roleName, _cellX, _cellY, _strUrl, _strName);
		setActionID((byte) 0);
		characterSprite.setSender(null);
	}

	public void setNpcType(byte type) {
		this.npcType = type;
	}

	@Override
	public void onDraw(Canvas g, Paint paint, short offx, short offy) {
		if (isShowGather) {
			super.onDraw(g, paint, offx, offy);
		}
	}

	@Override
	public void onDrawCharacter(Canvas g, Paint paint, short offx, short offy) {
		super.onDrawCharacter(g, paint, offx, offy);
		paint.setTextSize(20);
		// The name goes at the sprite's top offset, or 70 above the role position when that offset
		// is 0, and is centred by half its measured width.
		if (characterSprite.getTop() != 0) {
			height = characterSprite.getTop();
		} else {
			height = -70;
		}
		setY = getRoleY() - offy + height;
		setX = (int) (getRoleX() - offx - paint.measureText(roleName) / 2);
		Tool.getInstance().drawText(roleName, g, paint, setX, setY, Color.rgb(6, 157, 244), Color.BLACK);
	}

	@Override
	public void notifyActionFinish() {

	}

}
