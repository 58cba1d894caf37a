/*
 * Draws a teleport point at the source coordinates of a JumpMapBody and sends a map-switch request
 * when the player stands on it. Each onDraw first recomputes a cached visibility flag from
 * isOpened and the camera rectangle in MapControler, then draws two layered sprites and a yellow
 * description. isSwitchMap reads that cached flag, so it can trigger only after an onDraw has
 * found the point on screen. The sprites load on first draw and are freed by Release.
 */
package elnofen.data.map.control;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import elnofen.data.Data;
import elnofen.data.map.MapUnitSequenceHandler;
import elnofen.data.role.CharacterUser;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.network.command.response.body.JumpMapBody;
import elnofen.tool.Tool;

public class TransmitterInfo implements MapUnitSequenceHandler {
	private boolean isVisble;
	private XmlSpriteInfo xmlSpriteT = null;
	private XmlSpriteInfo xmlSpriteB = null;
	/**
	 * Half-size of the trigger square; a point at (100, 100) accepts player x from 77 to 123, with
	 * strict bounds.
	 */
	private final static byte blockDis = 24;

	private JumpMapBody jumpMapBody = null;

	private XmlSpriteInfo getXmlSpriteT() {
		if (xmlSpriteT == null) {
			xmlSpriteT = new XmlSpriteInfo("build", "chuansongzhen-3.dat");
		}
		return xmlSpriteT;
	}

	private XmlSpriteInfo getXmlSpriteB() {
		if (xmlSpriteB == null) {
			xmlSpriteB = new XmlSpriteInfo("build", "chuansongzhen-2.dat");
		}
		return xmlSpriteB;
	}

	public TransmitterInfo(JumpMapBody jumpMapBody) {
		this.jumpMapBody = jumpMapBody;
	}

	/**
	 * Checks only the opened state; the private flag also requires the point to be inside the
	 * view.
	 */
	public boolean isVisble() {
		return jumpMapBody.isOpened == 0;
	}

	private void checkIsVisble() {
		// The point itself, not the sprite's extent, must fall inside the view rectangle, with
		// both edges included.
		isVisble = jumpMapBody.isOpened == 0
				&& ((getX() >= MapControler.getInstance().mapX && getX() <= MapControler
						.getInstance().mapX + Data.VIEW_WIDTH)
						&& getY() >= MapControler.getInstance().mapY && getY() <= MapControler
						.getInstance().mapY + Data.VIEW_HEIGHT);
	}

	public boolean isSwitchMap(CharacterUser jumpUser) {
		if (isVisble && isBlackJump(jumpUser.getRoleX(), jumpUser.getRoleY())) {

			// The request is sent in every case; the result comes from GameInfo.isCanSwitchMap,
			// not from the send.
			jumpUser.sendSkipMap(jumpMapBody.toMapID, jumpMapBody.toSceneID,
					jumpMapBody.toSceneX, jumpMapBody.toSceneY,
					jumpMapBody.toSceneAspect, (byte)0, 0);
			return GameInfo.getInstance().isCanSwitchMap;
		}
		return false;
	}

	private boolean isBlackJump(short x, short y) {
		return x > getX() - blockDis && x < getX() + blockDis
				&& y > getY() - blockDis && y < getY() + blockDis;
	}

	public void onDraw(Canvas g,Paint paint, short x, short y) {
		checkIsVisble();
		if (isVisble) {
			// The bottom sprite is drawn first, so the top sprite overlays it at the same screen
			// point.
			getXmlSpriteB().playAnimation(g,paint, jumpMapBody.fromSceneX - x,
					jumpMapBody.fromSceneY - y,0);
			getXmlSpriteT().playAnimation(g,paint, jumpMapBody.fromSceneX - x,
					jumpMapBody.fromSceneY - y,0);
			onDrawMapDesc(g,paint, x, y);
		}
	}

	private void onDrawMapDesc(Canvas g,Paint paint, short x, short y) {
		try {
			String strMsg = jumpMapBody.jumpDesc;
			// The literal text "null" is treated the same as a missing description.
			if (strMsg != null && !strMsg.equals("null")) {
				paint.setTextSize(20);
				// Splits on the two characters "/n", not on a newline; each part is drawn 20 px
				// below the one before.
				String[] stemp = strMsg.split("/n");
				int tempX;
				int tempY;
				for (int j = 0; j < stemp.length; j++) {
					// Each line is centred on the point and starts 40 px above it, with negative x
					// clamped to the left edge.
					tempX = (int) (getX() - x - (paint.measureText(stemp[j]) / 2));
					tempY = getY() - y - 40;
					if (tempX < 0) {
						tempX = 0;
					}
					Tool.getInstance().drawOverText(stemp[j], g,paint, tempX,
							tempY + 20 * j, Color.YELLOW, Color.BLACK);
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public short getX() {
		return jumpMapBody.fromSceneX;
	}

	public short getY() {
		return jumpMapBody.fromSceneY;
	}

	public void Release() {
		if (xmlSpriteT != null) {
			xmlSpriteT.Release(false);
			xmlSpriteT = null;
		}
		if (xmlSpriteB != null) {
			xmlSpriteB.Release(false);
			xmlSpriteB = null;
		}
		jumpMapBody = null;
	}

}
