/*
 * Draws an equipment effect sprite for a user character, loading it from the "equipeffect" sprite
 * set. A type 0 effect uses the sender's action ID as the animation face, while any other type
 * uses face 0. onDraw draws only when the caller's pass byte matches getType, and it mirrors the
 * sprite to the sender's facing.
 */
package elnofen.data.skill;

import android.graphics.Canvas;
import android.graphics.Paint;

import elnofen.data.role.CharacterUser;
import elnofen.data.role.XmlSpriteInfo;

public class RoleEquipEffect {
	private CharacterUser sender;
	private XmlSpriteInfo spriteXml = null;
	public byte type;

	public RoleEquipEffect(CharacterUser _sender, byte type, String equipEffect) {
		sender = _sender;
		this.type = type;
		try {
			spriteXml = new XmlSpriteInfo("equipeffect", equipEffect);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public byte getFace() {
		if (type == 0) {
			return sender.getActionID();
		}
		return 0;
	}

	public byte getType() {
		// Face 0 also selects pass 1, so a type 0 effect moves between passes as the sender's
		// action changes.
		if (type == 1 || getFace() == 0) {
			return 1;
		}
		return 0;
	}

	public void onDraw(Canvas g, Paint paint, int x, int y, byte type) {
		if (getType() != type) {
			return;
		}
		if (spriteXml != null) {
			spriteXml.setFlipX(sender.getIsFilp());
			spriteXml.playAnimation(g, paint, x, y, getFace());
		}
	}

	public void Release() {
		if (spriteXml != null) {
			spriteXml.Release(false);
			spriteXml = null;
		}
	}
}
