/*
 * Shows a row of tappable status labels driven by server label updates. dealLabelUpdata adds,
 * replaces in place, or removes entries by labelType, and currentNum caps the shown count at
 * labelMaxCount. Hit rects are laid out once, stepping by labelSize in the direction given by
 * viewType. A down or move inside a rect remembers its index, and the next up runs that label's
 * action. Icons are cached per labelType, and a flash animation plays over labels whose labelSatus
 * is 0.
 */
package elnofen.data.map.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.role.XmlSpriteInfo;
import elnofen.model.RoleModel;
import elnofen.network.command.response.body.RoleLabelRespBody;
import elnofen.tool.Tool;
import elnofen.view.widget.Widget_MailInfo;
import elnofen.view.widget.Widget_RoleCopyList;

import java.util.Vector;

public class GameLabelInfo {

	public static final byte TYPE_RIGHT_LEFT = -1;
	public static final byte TYPE_LEFT_RIGHT = 1;
	
	public static final byte iconSize = 60;
	private Vector<RoleLabelRespBody> labelInfoList = null;
	
	/**现有标签数量*/
	private byte currentNum;
	private Rect[] rect;
	
	private XmlSpriteInfo flash = null;
	
	/**
	 * 图片列表
	 */
	private Bitmap[] iconList = null;
	
	
	private byte viewType = TYPE_RIGHT_LEFT;
	
	
	/**
	 * 说明：是否需要刷新闪光动画。ture表示需要刷新，false表示不刷新
	 */
	private boolean isFlashRun = false;
	
	/**
	 * 标签最大数量
	 */
	private byte labelMaxCount;
	private int labelSize ;
	
	/**
	 * Index of the rect last pressed, or -1. It is set on down or move and consumed on up.
	 */
	private byte labelIndex;
	public GameLabelInfo(final byte viewType, int x, int y, final byte labelMaxCount){
		this.viewType = viewType;
		this.labelMaxCount = labelMaxCount;
		resetCurrentNum(); 
		labelSize = 66;
		setRect(x, y);
		
		labelIndex = -1;
	}
	
	private void setRect(int x, int y){
		
		if (rect == null) {
			rect = new Rect[labelMaxCount];
			for (int i = 0; i < rect.length; i++) {
				
				// For TYPE_RIGHT_LEFT the multiplier is -i, so each rect sits labelSize further
				// left. For TYPE_LEFT_RIGHT it is i - 1, so rect 0 sits one labelSize left of x.
				// For example, with x = 500 and labelSize 66, right-left gives 500, 434, 368 and
				// left-right gives 434, 500, 566.
				int tx = x + (this.viewType == TYPE_RIGHT_LEFT ? i + TYPE_RIGHT_LEFT + 1 : i + TYPE_RIGHT_LEFT) * this.viewType * labelSize;
				int ty = y;
				rect[i] = new Rect(
						tx, 
						ty, 
						tx + labelSize, 
						ty + labelSize);
			}
		}
	}
	
	private void resetCurrentNum(){
		// Called after each list change, so currentNum stays within both the list size and the
		// rect count used by the draw and hit-test loops.
		currentNum = (byte) (getLabelInfoList().size() > labelMaxCount ? labelMaxCount : getLabelInfoList().size());
	}
	
	private XmlSpriteInfo getFlash() {
		if (flash == null) {
			flash = new XmlSpriteInfo("label", "flash.dat");
			flash.isRun = false;
		}
		return flash;
	}
	
	private Bitmap[] getLabelIconListAll(){
		if (iconList == null) {
			// Nine slots indexed directly by labelType, so label types must lie in 0..8.
			iconList = new Bitmap[9];
		}
		return iconList;
	}
	
	private void createLabelIcon(RoleLabelRespBody label) {
		try {
			getLabelIconListAll()[label.labelType] = Tool.loadBitmap("label/" + label.labelIcon + ".png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private Bitmap getLabelIcon(RoleLabelRespBody label){
		
		// Loads lazily. If the load fails the slot stays null, and the load is tried again on the
		// next draw.
		if (getLabelIconListAll()[label.labelType] == null) {
			createLabelIcon(label);
		}
		return getLabelIconListAll()[label.labelType];
	}
	
	
	private Vector<RoleLabelRespBody> getLabelInfoList() {
		if (labelInfoList == null) {
			labelInfoList = new Vector<RoleLabelRespBody>();
		}
		return labelInfoList;
	}
	
	private void removeLabel(final byte labelType) {
		// Removes only the first entry with this labelType. Callers must call resetCurrentNum
		// afterwards.
		for (int i = 0; i < getLabelInfoList().size(); i++) {
			if (getLabelInfoList().elementAt(i).labelType == labelType) {
				getLabelInfoList().removeElementAt(i);
				break;
			}
		}
	}
	
	
	public void dealLabelUpdata(RoleLabelRespBody label){
		if (label == null) {
			return;
		}
		switch (label.type) {
		case 1:
		case 2:
				if (label.labelType == 8 || label.labelType == 7) {
					//类型7和8的标签不加入列表
				} else {
					// An existing label of the same type is replaced at its position, so the
					// on-screen order does not change.
					for (int i = 0; i < getLabelInfoList().size(); i++) {
						
						if (getLabelInfoList().elementAt(i).labelType == label.labelType) {
							getLabelInfoList().removeElementAt(i);
							getLabelInfoList().insertElementAt(label, i);
							return;
						}
						
					}
					getLabelInfoList().addElement(label);
				}
			
			break;
		case 3:
			//移除标签
			removeLabel(label.labelType);
			
			break;

		default:
			break;
		}
		
		resetCurrentNum();
	}
	
	private void dealType(final byte type){
		
		switch (type) {
		case 1://日常副本
			
			(Widget_RoleCopyList.getInstance()).Init();
			break;
		case 6://领取奖励
			
			RoleModel.getInstance().SendRoleReceiveRewards();
			break;
		case 3://打开信件
			
			removeLabel(type);
			resetCurrentNum();
			(Widget_MailInfo.getInstance()).Init();
			break;
		case 8://删除标签后进入战斗场景
			
			removeLabel(type);
			resetCurrentNum();
			RoleModel.getInstance().SendFightScene();
			break;

		default:
			break;
		}
	}
	
	public boolean onTouchEvent(MotionEvent event){
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// Acts only when a press landed on a label. The size check covers the list
				// shrinking between press and release.
				if (labelIndex != -1) {
					if (labelIndex < getLabelInfoList().size()) {
						dealType(getLabelInfoList().elementAt(labelIndex).labelType);
					}
					labelIndex = -1;
					return true;
				}
				
				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				
				int tx = (int) event.getX();
				int ty = (int) event.getY();
				for (byte i = 0; i < currentNum; i++) {
					if (rect[i].contains(tx, ty)) {
						labelIndex = i;
						return true;
					}
				}
				labelIndex = -1;
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public void onDraw(Canvas g, Paint paint){
		try {
			// Cleared each frame and set by onDrawLabel, so the flash animation advances only
			// while a drawn label has labelSatus 0.
			isFlashRun = false;
			//从第2个标签开始绘制
			for (int i = 1; i < currentNum; i++) {
				onDrawLabel(g, paint, rect[i].left, rect[i].top, getLabelInfoList()
						.elementAt(i));
			}
			
			if (isFlashRun) {
				getFlash().updataFrame();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void onDrawLabel(Canvas g, Paint paint, int x,int y, RoleLabelRespBody label){
		if (label != null) {
			Bitmap icon = getLabelIcon(label);
			if (icon != null) {
				g.drawBitmap(icon, x, y, paint);
			}
			paint.setTextSize(16);
			if (label.labelNum > 0) {
				// The count is drawn in the icon's lower-right quarter, a 30x30 box at (x+30,
				// y+30).
				Tool.getInstance().drawRectString(
						String.valueOf(label.labelNum),
						x + iconSize / 2,
						y + iconSize / 2,
						iconSize / 2,
						iconSize / 2,
						g,
						paint,
						Color.WHITE,
						Color.BLACK,
						0);
			}
			
			if (label.labelSatus == 0) {
				isFlashRun = true;
				getFlash().playAnimation(g, paint, x,y, 0);
			}
		}
	}
	
	public void Release(){
		
		if (labelInfoList != null) {
			labelInfoList.removeAllElements();
			labelInfoList = null;
		}
		
		if (rect != null) {
			
			rect = null;
		}
		if (iconList != null) {
			for (int i = 0, len = iconList.length; i < len; i++) {
				iconList[i] = null;
				
			}
			iconList = null;
		}
		
	}
}
