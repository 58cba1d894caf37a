/*
 * Tracks one buff on a fighting character. A server buff message supplies start, loop and removal
 * effect strings, which are parsed into sprite arrays, plus an optional icon. The buff moves
 * through START, COVER, END and REMOVE. The constructor picks the first phase that still has
 * unfinished effects. Each onDraw call draws the current phase and can advance it; setFinish or a
 * passed lessTime forces the end. After onDraw reports true, Release detaches the buff.
 */
package elnofen.data.buff;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import elnofen.data.map.control.MapControler;
import elnofen.data.role.CharacterFight;
import elnofen.network.command.response.body.SynBuffRespBody;
import elnofen.tool.Tool;

public class BuffBase {
	private SynBuffRespBody model;
	public CharacterFight sender;
	public BuffEffectInfo[] effectStart=null;
	public BuffEffectInfo[] effectCover=null;
	public BuffEffectInfo[] effectEnd=null;
	private Bitmap buffIcon=null;
	public short buffOffX;
	public short buffOffY;

	/**
	 * buff状态
	 */
	public byte buffType;
	public static final byte BUFFTYPE_NONE=-1;
	public static final byte BUFFTYPE_START=0;//开始
	public static final byte BUFFTYPE_COVER=1;//循环
	public static final byte BUFFTYPE_END=2;
	public static final byte BUFFTYPE_REMOVE=3;//停止循环
	
	/**
	 * 是否有地上动画
	 */
	public boolean isHaveBottom=false;
	
	/**
	 * A phase with no effects counts as finished. So a buff with only cover effects starts in
	 * COVER, and one with no effects stays NONE and is never drawn.
	 */
	public BuffBase(CharacterFight ower,SynBuffRespBody model){
		this.sender = ower;
		this.model=model;
		isHaveBottom=false;
		praseModel(model);
		if(!isStateFinish(effectStart)){
			buffType=BUFFTYPE_START;
		}else if(!isStateFinish(effectCover)){
			buffType=BUFFTYPE_COVER;
		}else if(!isStateFinish(effectEnd)){
			buffType=BUFFTYPE_END;
		}else{
			buffType=BUFFTYPE_NONE;
		}		
	}
	/**
	 * Parses no start effects, so the buff begins in COVER or later. Any exception, such as a null
	 * icon name, is printed and leaves later fields at their defaults.
	 */
	public BuffBase(CharacterFight ower,SynBuffRespBody model,boolean isEnterRole){
		try{
			this.sender = ower;
			this.model=model;
			isHaveBottom=false;
			effectCover=praseEffect(model.buffCoverRes);
			effectEnd=praseEffect(model.buffRemoveRes);
			if(!model.buffIcon.equalsIgnoreCase("-1")){
				buffIcon=Tool.loadBitmap("buff/"+model.buffIcon+".png");
			}
			
			if(!isStateFinish(effectCover)){
				buffType=BUFFTYPE_COVER;
			}else if(!isStateFinish(effectEnd)){
				buffType=BUFFTYPE_END;
			}else{
				buffType=BUFFTYPE_NONE;
			}	
		}catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	private void praseModel(SynBuffRespBody model){
		try{
			effectStart=praseEffect(model.buffAddRes);
			effectCover=praseEffect(model.buffCoverRes);
			effectEnd=praseEffect(model.buffRemoveRes);
			if(!model.buffIcon.equalsIgnoreCase("-1")){
		
				try{
					buffIcon=null;
					buffIcon=Tool.loadBitmap("buff/"+model.buffIcon+".png");
				}catch(Exception ex){
					// Used when loading the named icon throws.
					buffIcon=Tool.loadBitmap("buff/bi_biyou.png");
				}
								
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	public Bitmap getIcon(){
		return buffIcon;
	}
	public String buffName(){
		return model.buffName;
	}
	public String buffDesc(){
		return model.buffDesc;
	}
	
	/**
	 * Entries are split on ";" and fields on ",". Field 0 is the sprite name, field 1 the draw
	 * layer and optional field 2 the anchor. For example, "a,0,1;b,2" gives a on layer 0 with
	 * anchor 1, and b on layer 2 with anchor 0. An entry with fewer than two fields leaves a null
	 * slot.
	 */
	private BuffEffectInfo[] praseEffect(String ress){
		BuffEffectInfo[] effect=null;
		if(ress !=null && ress.length()>0 && !ress.equalsIgnoreCase("-1")){
			String ptyle=ress;
			String[] start=ptyle.split(";");
			if(start != null && start.length>0){
				effect=new BuffEffectInfo[start.length];
				for(int i=0;i<start.length;i++){
					String[] temp=start[i].split(",");
					if(temp.length>1){
						byte ceng=Byte.valueOf(temp[1]);
						if(temp.length>2){
							effect[i]=new BuffEffectInfo("buff",temp[0],ceng,Byte.valueOf(temp[2]));
						}else{
							effect[i]=new BuffEffectInfo("buff",temp[0],ceng);
						}
						if(ceng==0){
							isHaveBottom=true;
						}
					}
				}
				return effect;
			}
		}
		
		return effect;
	}
	
	/**
	 * Null slots are ignored, and a null or empty array counts as finished.
	 */
	private boolean isStateFinish(BuffEffectInfo[] effect){
		if(effect != null && effect.length>0){
			for(int i=0;i<effect.length;i++){
				if(effect[i] !=null){
					if(!effect[i].isFinish){
						return false;
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * START moves to COVER once every start sprite has finished, and END moves to REMOVE the same
	 * way. COVER leaves only through setFinish.
	 */
	private void checkNextState(){
		switch(buffType){
		case BUFFTYPE_START:
			//开始不能循环
			if(isStateFinish(effectStart)){
				buffType+=1;
				checkNextState();
			}
			break;
		case BUFFTYPE_COVER:
			//循环一直进行到收到删除消息
			break;
		case BUFFTYPE_END:
			if(isStateFinish(effectEnd)){
				//走到结束的强制进入停止
				buffType+=1;
				checkNextState();
			}
			break;
		case BUFFTYPE_REMOVE:
			break;
		}
	}
	
	/**
	 * 是否buff已结束,根据收到的刷新的最后一个剩余时间判断
	 */
	public boolean isTimeOut(){
		// lessTime is compared with wall-clock milliseconds, so it is an absolute deadline.
		return (model.lessTime<System.currentTimeMillis());
	}
	
	/**
	 * 设置有结束效果的进入结束
	 */
	public void setFinish(){
		if(!isStateFinish(effectEnd)){
			buffType=BUFFTYPE_END;
		}else{
			//直接进入停止
			buffType=BUFFTYPE_REMOVE;
		}
	}

	public SynBuffRespBody getModel(){
		return model;
	}
	public CharacterFight getSender(){
		return sender;
	}
	
	/**
	 * Only the timing fields are copied; name, description and effect resources stay as first
	 * received.
	 */
	public void updataModel(final SynBuffRespBody model){
		this.model.coverTime=model.coverTime;
		this.model.lessTime=model.lessTime;
	}
	
	/**
	 * Returns false without drawing while the owner's life state is 4. At timeout it calls
	 * setFinish and returns true without drawing. Otherwise it draws the current phase's effects
	 * for the given layer and returns whether the state is REMOVE.
	 */
	public boolean onDraw(Canvas g, Paint paint,int mapx,int mapy,byte type,boolean isCheckFinish){
		try{
			//人物死亡时不绘制buff
			if(sender.getIsLifeState()==4){
				return false;
			}
			//buff到最后时间把特效停下
			if(this.isTimeOut()){
				setFinish();
				return true;
			}
			
			if(buffType != BUFFTYPE_REMOVE && buffType !=BUFFTYPE_NONE){
				switch(buffType){
				case BUFFTYPE_START:
					onDrawEffect(g, paint, mapx, mapy, effectStart, type);
					break;
				case BUFFTYPE_COVER:
					onDrawEffect(g, paint, mapx, mapy-20, effectCover, type);
					break;
				case BUFFTYPE_END:
					onDrawEffect(g, paint, mapx, mapy, effectEnd, type);
					break;
				}
				if(isCheckFinish){
					checkNextState();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return buffType==BUFFTYPE_REMOVE;
	}
	
	public boolean drawIcon(Canvas g, Paint paint,int mapx,int mapy){
		if(buffIcon !=null){
			g.drawBitmap(buffIcon, mapx, mapy, paint);
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Screen position is the owner's position minus the map offset. pointType 1 also adds the role
	 * top offset to Y.
	 */
	private void onDrawEffect(Canvas g, Paint paint,int mapx,int mapy,BuffEffectInfo[] effect,byte type){
		if(effect !=null){
			for(int i=0;i<effect.length;i++){
				if(effect[i]!=null && effect[i].type==type){
					if(effect[i].pointType==1){
						effect[i].onDraw(g, paint, sender.getRoleX()-mapx, sender.getRoleY()+sender.getRoleTop()-mapy);
					}else{
						effect[i].onDraw(g, paint, sender.getRoleX()-mapx, sender.getRoleY()-mapy);
					}
				}
			}
		}
	}
	
	/**
	 * Buffs with a layer-0 effect are taken off the map controller. The owner, icon and model
	 * become null, so no getter or draw call may follow.
	 */
	public void Release(){
		if(isHaveBottom){
			MapControler.getInstance().removeBuff(this);
		}
		sender=null;
		buffIcon=null;
		model=null;
	}
	
	
}
