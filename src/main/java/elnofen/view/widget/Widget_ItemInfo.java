/*
 * Shows a pop-up panel describing one item. Init stores the ItemData, loads its bitmaps and label
 * arrays, and sizes the panel through initSize. For equipment it also asks ItemModel for a score,
 * which later arrives through initEquipScroe. onDraw paints either a short panel (icon, level,
 * wrapped description) or, for equipment, a clipped stack of sections that share a y cursor, each
 * section moving it down as it draws. onTouchEvent closes the panel from the exit icon and, when
 * the content is taller than the space (uiHDis negative), drags uiTop to scroll it. The static
 * isShow flag gates both drawing and touch handling.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.model.ItemModel;
import elnofen.network.command.response.body.ItemData;
import elnofen.tool.Tool;

public class Widget_ItemInfo {
	/**
	 * Lazy singleton that Release sets back to null, so the next getInstance builds a fresh object
	 * and the next Init reloads every bitmap and label array.
	 */
	private static Widget_ItemInfo instance = null;
	public static boolean isShow;
	/**
	 * When true, initSize keeps the bounds given to setInBagInfo and caps the height at a third of
	 * the view, and no frame or exit icon is drawn or hit-tested. When false, the panel is 380 px
	 * wide and centred. Release does not reset it.
	 */
	public static boolean isInBagInfo = false;
	private ItemData item = null;
	private Bitmap itemIcon = null;
	private Bitmap inlayBack = null;
	private Bitmap[] inlayIcon = null,starIcon = null;
	private String[] infoUp = null, infoDown = null,titleString = null;
	private String preString = null,equipScroeTitle = null;
	/**
	 * start and end are substring bounds reused by both description loops, fontNum is characters
	 * per line, and equipScroe is the score accepted by initEquipScroe.
	 */
	private int start, end,equipScroe,fontNum;
	public boolean isRoll;
	private boolean isScroe;

	public static Widget_ItemInfo getInstance() {
		if (instance == null)
			instance = new Widget_ItemInfo();
		return instance;
	}

	public int left, right, top, bottom;
	/**
	 * Sets only left, right and top, because initSize derives bottom from the content height, so
	 * this must run before Init.
	 */
	public void setInBagInfo(int left, int right, int top) {
		this.left = left;
		this.right = right;
		this.top = top;
	}
	

	private int hangNum;

	/**
	 * Needs item, infoUp, infoDown and itemIcon already set, which Init ensures. Each character is
	 * taken as 16 px, with 20 px margins: at 380 px wide, (380-40)/16 = 21 characters per line, so
	 * a 50-character description gives 50/21+1 = 3 lines.
	 */
	public void initSize() {
		int h;
		if (isInBagInfo) {
			fontNum = (right - left - 40)/16;
			hangNum = item.itemDesc.length()/fontNum + 1;
			
			if (isEquip(item)) {

				// 80 px of header plus 20 px per row. Each row is a label, a description line, a
				// title row for each non-empty property or hole list, or one of three rows for the
				// strength stars. For example, 1+2 labels, 3 properties (4 rows) and 3 description
				// lines give (1+2+4+3)*20+80 = 280.
				h = 40 + 20 + 20 + (infoUp.length + infoDown.length
						+(item.propNum > 0 ? item.propNum + 1 : 0)
						+(item.propEquipNum > 0 ? item.propEquipNum + 1 : 0)
						+(item.holeCount > 0 ? item.holeCount + 1 : 0)
						+(item.strongLevel > 0 ? 3 : 0) + hangNum)*20;

				// uiHDis is the lowest allowed uiTop and is taken from the uncapped height, so it
				// measures the real overflow. With VIEW_HEIGHT 900: 300-280-30 = -10, which
				// enables 10 px of scrolling.
				uiHDis = (Data.VIEW_HEIGHT/3) - h - 30;
				if (h > (Data.VIEW_HEIGHT/3) ) {
					h = (Data.VIEW_HEIGHT/3);
				}
			} else {
				h = 40 + 20 + itemIcon.getHeight() + (hangNum * 20);
			}
			if (h < 0)
				h = 0;
			bottom = top + h;
		} else {
			// With VIEW_WIDTH 800, left is 210 and right is 590.
			left = (Data.VIEW_WIDTH - 380) / 2;
			right = Data.VIEW_WIDTH - left;
			fontNum = (right - left - 40)/16;
			hangNum = item.itemDesc.length()/fontNum + 1;
			if (isEquip(item)) {
				h = 40 + 20 + 20 + (infoUp.length + infoDown.length
						+(item.propNum > 0 ? item.propNum + 1 : 0)
						+(item.propEquipNum > 0 ? item.propEquipNum + 1 : 0)
						+(item.holeCount > 0 ? item.holeCount + 1 : 0)
						+(item.strongLevel > 0 ? 3 : 0) + hangNum)*20;

				uiHDis = Data.VIEW_HEIGHT - 10 - h - 30;
				if (h > Data.VIEW_HEIGHT - 10) {
					h = Data.VIEW_HEIGHT - 10;
				}
			} else {
				h = 40 + 20 + itemIcon.getHeight() + (hangNum * 20);
			}
			if (h < 0)
				h = 0;
			// Centres the panel vertically. With VIEW_HEIGHT 480 and h 280, top is 100 and bottom
			// is 380.
			top = (Data.VIEW_HEIGHT - h) >> 1;
			bottom = Data.VIEW_HEIGHT - top;

		}
	}

	/**
	 * A null argument leaves the current state untouched. Any exception is printed and swallowed,
	 * which skips every later step, including isShow = true.
	 */
	public void Init(ItemData _item) {
		try {

			if (_item != null) {
				item = _item;
				preString = "（完美上限）";
				// This changes the passed ItemData itself, so the prefix is added only when the
				// description does not already carry it. It must come before initSize, because the
				// line count uses the prefixed length.
				if (item.itemDesc == null || !item.itemDesc.startsWith("描述："))
					item.itemDesc = "描述：" + item.itemDesc;
				itemIcon = Tool.loadBitmap("item/" + item.imageId + "_1.png");
				
				equipScroeTitle = "装备评定：";
				if (infoUp == null)
					infoUp = new String[] { "类型：" };
				if (infoDown == null)
					infoDown = new String[] { "职业：", "需求等级：" };
				if (titleString == null)
					titleString = new String[] { "基础属性", "附加属性值", "附加属性上限","镶嵌属性"};
				if (starIcon == null) {
					starIcon = new Bitmap[2];
					for (int i = 0; i < starIcon.length; i++) 
						starIcon[i] = Tool.loadBitmap("item/star"+i+".png");
				}
				if (this.item.inlayInfoBody != null) {
					inlayIcon = new Bitmap[item.inlayInfoBody.length];
					// One icon per inlay entry; onDrawEquipInlay pairs them with holes by index.
					for (int i = 0; i < inlayIcon.length; i++) 
						inlayIcon[i] = Tool.loadBitmap("item/"+item.inlayInfoBody[i].imageID+"_3.png");
				}
				if (inlayBack == null)
					inlayBack = Tool.loadBitmap("item/tileInlayB.png");
				
				initSize();
				// Scroll, drag and score state are reset before showing. The score request goes
				// out last, so its reply matches the item just stored.
				uiTop = 0;
				isScroe = false;
				isRoll = false;
				isShow = true;
				if (isEquip(item))
					ItemModel.getInstance().SendItemEquipScore((byte)1,item.itemCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Accepts only the first type-1 reply whose id matches the current item code, ignoring case.
	 * Later replies are ignored until the next Init clears isScroe.
	 */
	public void initEquipScroe(byte type,String id,int equipScroe){
		if (!isScroe) {
			if (type == 1 && item.itemCode.equalsIgnoreCase(id)) {
				this.equipScroe = equipScroe;
				isScroe = true;
			}
		}
	}

	public boolean isEquip(ItemData item) {
		// respType 0 or 3 selects the taller layout, the score request and onDrawEquip.
		return item.respType == 0 || item.respType == 3;
	}

	private int uiTop;
	private int uiHDis;
	private int downY;
	public void onTouchEvent(MotionEvent event) {
		try {
			if (Widget_ItemInfo.isShow) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				int type = event.getAction();
				if (type == MotionEvent.ACTION_UP) {
					if (!isInBagInfo) {
					// The hit box is the exit icon's size plus 10 px at the top-right corner, and
					// it is tested on release only.
					if (x > (right - Widget_Common.getInstance().exitLittle
							.getWidth() - 10)
							&& x < right
							&& y > top 
							&& y < (top + Widget_Common.getInstance().exitLittle
									.getHeight() + 10)){
						Widget_ItemInfo.isShow = false;
						isInBagInfo = false;
						Release();
						}
					}
				}
				
				// Scrolling applies only while content overflows. A drag starts on an ACTION_DOWN
				// inside the panel, and each MOVE adds the finger delta to uiTop, clamped to
				// [uiHDis, 0]. For example, with uiHDis -10, moving up 30 px gives -30, which is
				// clamped to -10.
				if (uiHDis < 0) {
					switch (type) {
					case MotionEvent.ACTION_DOWN:
						if (x > left && x < right)
							if (y > top && y < bottom) {
								downY = y;
								isRoll = true;
								break;
							}
						// Reached only when the touch-down lands outside the panel, because the
						// inner break skips it.
						isRoll = false;
						break;
					case MotionEvent.ACTION_UP:
						isRoll = false;
						break;
					case MotionEvent.ACTION_MOVE:
						if (!isRoll)break;
						uiTop += (y - downY);
						uiTop = uiTop > 0 ? 0 : uiTop;
						uiTop = uiTop < uiHDis ? uiHDis : uiTop;
						// Keeps the next MOVE from re-adding movement that was already applied.
						downY = y;
						break;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		if (Widget_ItemInfo.isShow) {
			try {
				if (!isInBagInfo) {
					Widget_Common.getInstance().drawFrame(g, paint, left, top,
							right, bottom);
					
					g.drawBitmap(Widget_Common.getInstance().exitLittle, right
							- Widget_Common.getInstance().exitLittle.getWidth() - 4, top + 8,
							paint);
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setTextSize(18);
				// The name fills a 40 px band at the top, leaves 64 px for the exit icon, and is
				// coloured by quality.
				Tool.getInstance().drawRectString(item.itemName,
						left + 20,top, right - left - 64, 40,
						g, paint, Tool.getInstance().getItemColor(item.itemQuality)
						, 0xff000000, 0);
				if (isEquip(item)) {
					onDrawEquip(g, paint);
				} else {
					onDrawOther(g, paint);
				}
			} catch (Exception e) {
				if(Widget_ItemInfo.isShow)
				e.printStackTrace();
			}
		}
	}

	public void onDrawOther(Canvas g, Paint paint) {
		// The description starts below the icon's height, matching the height initSize reserved.
		g.drawBitmap(itemIcon, right - 100, top + 40, paint);
		paint.setTextSize(16);
		paint.setColor(0xffffffff);
		g.drawText("物品等级：" + item.level, left + 20, top + 60, paint);
		paint.setColor(Color.rgb(13,244,230));
		start = 0;
		// Cuts a line every fontNum characters, and end is clamped to the length so the last line
		// can be shorter. Any extra iteration draws an empty substring.
		end = Math.min(start + fontNum, item.itemDesc.length());
		for (int i = 0; i < hangNum; i++) {
			g.drawText(item.itemDesc.substring(start, end), left + 20, top + 60 + itemIcon.getHeight() + (i * 20), paint);
			start = end;
			end = Math.min(start + fontNum, item.itemDesc.length());
		}
	}
	/**
	 * Shared pen position: onDrawEquip sets it, and each section helper advances y before every
	 * row, so the call order fixes the vertical order.
	 */
	int x,y;
	public void onDrawEquip(Canvas g, Paint paint) {
		paint.setTextSize(16);
		x = left + 20;
		// uiTop offsets all content so scrolling moves everything together.
		y = top + 50 + uiTop;

		// A REPLACE clip keeps the scrolling body below the 30 px name band and 6 px above the
		// bottom. It is set again after the star section and finally reset to the whole view so
		// later drawing is not clipped.
		g.clipRect(left,top + 30, right, bottom - 6, Region.Op.REPLACE);
		if (itemIcon != null)
			g.drawBitmap(itemIcon, right - 100, top + 40 + uiTop, paint);
		onDrawEquipBaseInfo(g,paint);
		
		y += 4;
	
		onDrawEquipStarInfo(g, paint);
		
		g.clipRect(left,top + 30, right, bottom - 6, Region.Op.REPLACE);
		
		//基础属性值
		onDrawEquipBaseAttribute(g,paint);
		//附加属性
		onDrawEquipAddAttribute(g,paint);
		//镶嵌属性
		onDrawEquipInlay(g,paint);
		//物品描述
		onDrawEquipDesc(g,paint);
		
		g.clipRect(0,0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
		
		
	}

	String name ="",value="",value1="";
	int colorName = 0,colorValue=0,colorValue1=0;
	//物品基本信息 类型   品质   绑定
	private void onDrawEquipBaseInfo(Canvas g, Paint paint){
		for (int i = 0; i < infoUp.length; i++) {
			name = "";value = "";
			paint.setColor(0xffffffff);
			switch (i) {
			case 0://类型
				colorName = 0xffffffff;
				colorValue = 0xffffffff;
				name = infoUp[i];
				// Uses index 0 when partIndex is negative.
				value = Data.equipTypeText[item.partIndex >= 0 ? item.partIndex : 0];
				break;
			case 1:
				colorName = 0xffffffff;
				colorValue = Tool.getInstance().getItemColor(item.itemQuality);
				name = infoUp[i];
				value = Data.quality[item.itemQuality];
				y += 20;
				break;
			case 2:
				name = infoUp[i];
				if(item.bindStatus == 2)
					value = "已绑定";
				else
					value = "未绑定";
				y += 20;
				break;
			}
			paint.setColor(colorName);
			g.drawText(name, x, y, paint);
			paint.setColor(colorValue);
			// The value starts at the measured width of its label so the two texts abut.
			g.drawText(value, x + paint.measureText(name), y, paint);
		}
		for (int i = 0; i < infoDown.length; i++) {
			y += 20;
			switch (i) {
			case 0://职业
				colorName = 0xffffffff;
				colorValue = 0xffffffff;
				name = infoDown[i];
				value = "";
				// career is a flag array: each index holding 1 appends that job name and a space.
				for (int j = 0; j < item.career.length; j++) 
					if(item.career[j] == 1)
						value += Data.jobText[j]+" ";
				break;
			case 1://需求等级
				colorName = 0xffffffff;
				colorValue = 0xffffffff;
				name = infoDown[i];
				value = String.valueOf(item.byLevel);
				break;
			}
			paint.setColor(colorName);
			g.drawText(name, x, y, paint);
			paint.setColor(colorValue);
			g.drawText(value, x + paint.measureText(name), y, paint);
		}
		if (isScroe) {
			y += 20;
			paint.setColor(0xffffffff);
			g.drawText(equipScroeTitle, x, y, paint);
			paint.setColor(Tool.getInstance().getItemColor(item.itemQuality));
			g.drawText(String.valueOf(equipScroe), x + paint.measureText(equipScroeTitle), y, paint);
		}
		
		
	}
	
	//分隔线与强化星级
	private void onDrawEquipStarInfo(Canvas g, Paint paint){
		// Separator at the current y.
		Widget_Common.getInstance().drawLineW(g, paint, left + 4, y, right - 4);
		if (item.strongLevel > 0 && starIcon != null) {
			y += 20;
			paint.setColor(Tool.getInstance().getItemColor(item.itemQuality));
			g.drawText("强化等级：" +item.strongLevel, x-10, y, paint);
			y += 6;
			// 15 star slots: the first strongLevel use starIcon[0] and the rest use starIcon[1].
			// For example, level 4 gives 4 filled and 11 empty stars, 20 px apart.
			for (int i = 0; i < 15; i++)
				g.drawBitmap(starIcon[item.strongLevel > i?0:1], x + (i*20), y, paint);
			y += 20;
		}
	}
	
	private void onDrawEquipBaseAttribute(Canvas g, Paint paint){
		if(item.propNum > 0){
			y += 22;
			paint.setColor(0xffffffff);
			g.drawText(titleString[0], x - 10, y, paint);
			// propNum only gates the section, and the row count follows resPropBody. The shown
			// value is propValue plus propValueUp.
			for (int i = 0; i < item.resPropBody.length; i++) {
				y += 20;
				colorName = 0xffffffff;
				colorValue = Tool.getInstance().getItemColor(0, item.resPropBody[i].propValue,item.resPropBody[i].propValueUpPre);
				name = Data.roleBaseAttribute[item.resPropBody[i].propType]+"：";
				value = "+"+Data.getAttributValue(item.resPropBody[i].propType, item.resPropBody[i].propValue + item.resPropBody[i].propValueUp);
				paint.setColor(colorName);
				g.drawText(name, x, y, paint);
				paint.setColor(colorValue);
				g.drawText(value, x + paint.measureText(name), y, paint);
			}
		}
	}
	
	private void onDrawEquipAddAttribute(Canvas g, Paint paint){
		if(item.propEquipNum > 0){
			y += 6;
			y += 20;
			paint.setColor(0xffffffff);
			g.drawText(titleString[1], x - 10, y, paint);
			
			// The second column starts at x + (width+40)/2, which is x + 210 for a 380 px panel.
			// It shows the cap, while the left column shows the current value.
			g.drawText(titleString[2], x + ((right - left + 40) / 2), y, paint);
			for (int i = 0; i < item.resPropEquipBody.length; i++) {
				y += 20;
				colorName = 0xffffffff;
				colorValue = Tool.getInstance().getItemColor(1, item.resPropEquipBody[i].propValue,item.resPropEquipBody[i].propValueUp);
				colorValue1 = Tool.getInstance().getItemColor(1, item.resPropEquipBody[i].propValueUp,item.resPropEquipBody[i].propValueUpPre);
				name = Data.roleBaseAttribute[item.resPropEquipBody[i].propType]+"：";
				// preString is appended when a value has reached its cap: value equals up, or up
				// equals upPre.
				value = "+"+Data.getAttributValue(item.resPropEquipBody[i].propType, item.resPropEquipBody[i].propValue) + ( item.resPropEquipBody[i].propValue == item.resPropEquipBody[i].propValueUp ? preString : "");
				value1 = Data.getAttributValue(item.resPropEquipBody[i].propType, item.resPropEquipBody[i].propValueUp) + ( item.resPropEquipBody[i].propValueUp == item.resPropEquipBody[i].propValueUpPre ? preString : "");
				paint.setColor(colorName);
				g.drawText(name, x, y, paint);
				paint.setColor(colorValue);
				g.drawText(value, x + paint.measureText(name), y, paint);
				paint.setColor(colorValue1);
				g.drawText(value1, x + ((right - left + 40) / 2), y, paint);
			}
		}
	}
	
	private void onDrawEquipInlay(Canvas g, Paint paint){
		if (item.holeCount > 0) {
			y += 20;
			paint.setColor(0xffffffff);
			g.drawText(titleString[3], x - 10, y, paint);
			
			// One row per hole. Holes beyond the loaded inlay icons show the empty socket
			// background and grey text.
			for (int i = 0; i < item.holeCount; i++) {
				y += 20;
				if (inlayIcon!=null && i < inlayIcon.length) {
					g.drawBitmap(inlayIcon[i], x, y - 10, paint);
					colorName = 0xffffffff;
					colorValue = 0xff00ff00;
					name = item.inlayInfoBody[i].name + "  ";
					value = Data.roleBaseAttribute[item.inlayInfoBody[i].key] + " +" + Data.getAttributValue(item.inlayInfoBody[i].key, item.inlayInfoBody[i].value);
				}else {
					g.drawBitmap(inlayBack, x, y - 10, paint);
					colorName = Color.rgb(172,171,171);
					name = "无宝石";
					value = "";
				}
				paint.setColor(colorName);
				g.drawText(name , x + 19, y, paint);
				paint.setColor(colorValue);
				g.drawText(value, x + 19 + paint.measureText(name), y, paint);
				
			}
		}
	}
	
	private void onDrawEquipDesc(Canvas g, Paint paint){
		paint.setColor(Color.rgb(13,244,230));
		start = 0;
		end = Math.min(start + fontNum, item.itemDesc.length());
		for (int i = 0; i < hangNum; i++) {
			// y advances inside the call, so each line falls 20 px below the last. The first line
			// sits 10 px left, aligned with the section titles.
			g.drawText(item.itemDesc.substring(start, end), x + (i == 0 ? -10 : 0), y += 20, paint);
			start = end;
			end = Math.min(start + fontNum, item.itemDesc.length());
		}
	}

	/**
	 * Clears the shown flag, item references and the singleton. A later getInstance and Init
	 * rebuild everything.
	 */
	public void Release() {
		isShow = false;

		item = null;
		equipScroeTitle = null;
		itemIcon = null;
		inlayBack = null;
		inlayIcon = null;
		infoUp = null;
		infoDown = null;
        instance = null;
	}

}
