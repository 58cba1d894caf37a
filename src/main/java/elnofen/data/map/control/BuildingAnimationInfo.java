/*
 * Draws a map building as an XML sprite animation, anchored at the centre of its 24-pixel tile. It
 * is shown only while that point lies strictly inside the current view rectangle.
 */
package elnofen.data.map.control;

import android.graphics.Canvas;
import android.graphics.Paint;

import elnofen.data.Data;
import elnofen.data.role.XmlSpriteInfo;

public class BuildingAnimationInfo extends BuildingInfo{

	XmlSpriteInfo xmlSprite = null;
	
	public BuildingAnimationInfo(int tx,int ty,String str){
		// 居中到格子中心（格子大小24）
		tileX = (short) (tx + 24/2);
		tileY = (short) (ty + 24/2);
		
		isVisble = false;
		
		try {
			// For the two names listed no sprite is loaded, so xmlSprite stays null and the
			// building never becomes visible or draws.
			if (!str.equals("chuansongzhen") && !str.equals("chuansongzhen-3")) {
				xmlSprite = new XmlSpriteInfo("build", str + ".dat");
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void gameLogic() {
		if (xmlSprite != null) {
			isVisble = tileX > MapControler.getInstance().mapX
					&& tileX < MapControler.getInstance().mapX + Data.VIEW_WIDTH
					&& tileY > MapControler.getInstance().mapY
					&& tileY < MapControler.getInstance().mapY + Data.VIEW_HEIGHT;
		}
	}

	@Override
	public void onDraw(Canvas g, Paint paint, int mapTX, int mapTY) {
		if (isVisble && xmlSprite != null) {
			xmlSprite.playAnimation(g, paint, tileX - mapTX, tileY - mapTY, 0);
		}
	}

	@Override
	public void Release() {
		if (xmlSprite != null) {
			xmlSprite.Release(true);
			xmlSprite = null;
		}
	}

}
