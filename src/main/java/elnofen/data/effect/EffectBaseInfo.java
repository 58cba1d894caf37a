/*
 * One-shot sprite effect loaded from the "effect" folder. It is drawn at the caller's offset plus
 * fixed offsets set at construction. Once the sprite signals completion, onDraw draws nothing
 * more.
 */
package elnofen.data.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import elnofen.data.role.XmlSpriteEvent;
import elnofen.data.role.XmlSpriteInfo;

//特效基础组件
public class EffectBaseInfo implements XmlSpriteEvent {
    private static final String path = "effect";
	private XmlSpriteInfo effectXml = null;
	private short offectX=0;
    private short offectY=0;
    private boolean isFinish=false;
    
    public boolean isFinish(){
    	return isFinish;
    }
    
    /**
     * The offsets are narrowed to short, so values outside the short range wrap.
     */
    public EffectBaseInfo(String xmlName,int _offx,int _offy){
    	offectX=(short)_offx;
    	offectY=(short)_offy;
    	effectXml=new XmlSpriteInfo(this, EffectBaseInfo.path,xmlName+".dat");
    	
    }
    @Override
    public void notifyActionFinish() {
    	isFinish=true;
	}
    
    public void onDraw(Canvas g, Paint paint,int offx,int offy){
    	if(isFinish){
    		return;
    	}
    	
    	if(effectXml!=null){
    		effectXml.playAnimation(g, paint, (offx+offectX), (offy+offectY), 0);
    	}
    }
    
    public void Release(){
    	if(effectXml !=null){
			// Releases the sprite, and later onDraw calls skip drawing.
			effectXml.Release(false);
			effectXml=null;
		}
    }
}
