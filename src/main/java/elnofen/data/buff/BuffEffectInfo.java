/*
 * Wraps one sprite animation loaded from strUrl with ".dat" appended to the name. It registers
 * itself as the sprite's listener and sets isFinish when the animation completes. BuffBase polls
 * that flag to advance phases.
 */
package elnofen.data.buff;

import android.graphics.Canvas;
import android.graphics.Paint;

import elnofen.data.role.XmlSpriteEvent;
import elnofen.data.role.XmlSpriteInfo;

public class BuffEffectInfo implements XmlSpriteEvent{
	public XmlSpriteInfo effect;
	/**
	 * Draw layer; BuffBase draws this effect only when the requested layer matches.
	 */
	public byte type;
	/**
	 * Anchor choice; 1 means the role top offset is added to Y.
	 */
	public byte pointType;
	public boolean isFinish;
	
	public BuffEffectInfo(String strUrl, String strSpriteName,byte type){
		this.type=type;
		pointType=0;
		effect = new XmlSpriteInfo(this, strUrl, strSpriteName + ".dat");
		isFinish=false;
	}
	public BuffEffectInfo(String strUrl, String strSpriteName,byte type,byte pointType){
		this(strUrl,strSpriteName,type);
		this.pointType=pointType;
	}
	
	@Override
	public void notifyActionFinish() {
		isFinish=true;
	}
	
	public void onDraw(Canvas g, Paint paint,int mapx,int mapy){
		try{
			if(effect != null){				
				effect.playAnimation(g, paint, mapx, mapy, 0);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void Release(){
		if(effect !=null){
			effect.Release(false);
			effect=null;
		}
	}
}
