/*
 * Holds a position and up to three part sprites, head, body and limbs, and turns a numeric state
 * into an action id and a horizontal flip applied to every present part. Each creat*Sprite call
 * releases the old sprite before loading; a load failure is printed and leaves that part null.
 * onDraw only fills the whole view with black, and RoleMove does nothing for any action id.
 */
package elnofen.data.role;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import elnofen.data.Data;

public class GameRole {
	int roleX;

	int roleY;

	final short roleSetp = 4;

	/**
	 * Stays -1 until a state is applied.
	 */
	byte roleActionID = -1;

	XmlSprite headSprite = null;

	XmlSprite bodySprite = null;

	XmlSprite limbsSprite = null;

	XmlSprite insideSprite = null;
	XmlSprite outsideSprite = null;

	/**
	 * RoleState applies state 4 only when this is 0.
	 */
	byte mapType = -1;

	public GameRole(short _cellX, short _cellY) {
		roleX = _cellX;
		roleY = _cellY;

	}

	public void creatHeadSprite(String _strUrl, String _strName) {
		try {
			if (headSprite != null) {
				headSprite.ReleaseActcion();
				headSprite = null;
			}
			headSprite = new XmlSprite(_strUrl, _strName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void creatBodySprite(String _strUrl, String _strName) {
		try {
			if (bodySprite != null) {
				bodySprite.ReleaseActcion();
				bodySprite = null;
			}
			bodySprite = new XmlSprite(_strUrl, _strName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void creatLimbsSprite(String _strUrl, String _strName) {
		try {
			if (limbsSprite != null) {
				limbsSprite.ReleaseActcion();
				limbsSprite = null;
			}
			limbsSprite = new XmlSprite(_strUrl, _strName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public int getRoleX() {
		return roleX;
	}

	public void setRoleX(int roleX) {
		this.roleX = roleX;
	}

	public int getRoleY() {
		return roleY;
	}

	public void setRoleY(int roleY) {
		this.roleY = roleY;
	}

	public void RoleMove() {
		switch (roleActionID) {
		default:
			break;
		}
	}

	/**
	 * Sets only the action id, without changing flip; unknown states leave it unchanged.
	 */
	public void DealRoleState(byte role_State) {
		switch (role_State) {
		case 0:
			roleActionID = 0;// 站立
			break;
		case 1:
			roleActionID = 4;// 移动
			break;

		case 2:
			roleActionID = 2;
			break;
		case 3:
			roleActionID = 6;// 死亡
			break;
		}
	}

	public void RoleState(byte role_State) {
		// Only state 5 flips the parts; unknown states change nothing.
		switch (role_State) {
		case 0:
			roleActionID = 0;// 站立
			setFlipX(false);
			break;
		case 1:
			roleActionID = 4;// 移动
			setFlipX(false);
			break;

		case 2:
			roleActionID = 5;// 攻击
			setFlipX(false);
			break;
		case 3:
			roleActionID = 3;// 死亡
			setFlipX(false);
			break;
		case 4:
			if (mapType != 0)
				break;
			roleActionID = 4;// 移动
			setFlipX(false);
			break;
		case 5:
			roleActionID = 5;// 攻击
			setFlipX(true);
			break;
		case 6:
			roleActionID = 4;// 移动
			setFlipX(false);
			break;
		case 7:
			roleActionID = 5;// 攻击
			setFlipX(false);
			break;
		}
	}

	public void setFlipX(boolean isFlipX) {
		if (headSprite != null)
			headSprite.setFlipX(isFlipX);
		if (bodySprite != null)
			bodySprite.setFlipX(isFlipX);
		if (limbsSprite != null)
			limbsSprite.setFlipX(isFlipX);
	}

	public void onDraw(Canvas g, Paint paint, short offx,
			short offy) {

		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		g.drawRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, paint);

	}
}
