/*
 * A single shared panel that draws a full-screen party-entry screen and records which difficulty
 * option or function button the user touches. The constructor loads nine bitmaps and allocates
 * empty hit rectangles. Each onDraw paints the panel and resets those rectangles from the same
 * coordinates it draws at. onActionEvent then hit-tests against the rectangles from the most
 * recent draw. The selected indices it stores are what onDraw shows in red. Before the first draw
 * every rectangle is empty, so touches match nothing.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.tool.Tool;

public class Widget_GameCopy {
	/**
	 * Built on the first getInstance call. Passing null to setInstance makes the next getInstance
	 * build a new panel, which loads the bitmaps again.
	 */
	static Widget_GameCopy instance = null;
	
	public static Widget_GameCopy getInstance() {
		if(instance == null) {
			instance = new Widget_GameCopy();
		}
		return instance;
	}

	public static void setInstance(Widget_GameCopy instance) {
		Widget_GameCopy.instance = instance;
	}

	
	
	/**
	 * Set to true by onInit. Nothing in this class sets it back to false.
	 */
	public boolean isShowWidget = false;
	
	Bitmap[] imgData = null;
	int imgCount = 0;
	
	//难度
	Rect[] rectIntensity = null;
	final String[] strIntensity = {"简单","普通","困难"};
	/**
	 * -1 means no option is selected. A touch-down inside an option's rectangle sets it, and
	 * onDraw paints that label red.
	 */
	int intensityIndex = -1;
	
	//队员
	int startX = 0;
	int startY = 0;
	int userWidth =  0;
	/**
	 * Number of member slots drawn along the bottom edge, each userWidth apart.
	 */
	int user_Size = 4;
	
	//功能
	final String[] strButton = {"进入副本","返回入口"};
	Rect[] rectButton = null;
	int buttonIndex = -1;
	String strInfo = "队长正在处理。。。";
	
	//任务列表
	int taskListSize = 0;
	Rect[] rectList = null;
	
	public Widget_GameCopy() {
		try {
			// onDraw reads only the bitmaps at indices 1, 3, 4, 5 and 6.
			imgCount = 9;
			imgData = new Bitmap[imgCount];
			for(int i=0;i<imgCount;i++) {
				imgData[i] = Tool.loadBitmap("gamecopy/"+i+".png");
			}
			
			// Integer division of the width inside a 6 px margin. For example, a VIEW_WIDTH of 800
			// gives 794 / 4 = 198 px per slot.
			userWidth = (Data.VIEW_WIDTH - 6)/4;
			
			rectIntensity = null;
			rectIntensity = new Rect[3];
			for(int i=0;i<3;i++) {
				rectIntensity[i] = new Rect();
			}
			
			rectButton = null;
			rectButton = new Rect[2];
			for(int i=0;i<2;i++) {
				rectButton[i] = new Rect();
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onInit() {
		try {
			isShowWidget = true;
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Drops the bitmaps and the difficulty rectangles but keeps rectButton. Afterwards
	 * onActionEvent skips the difficulty hit-test because of its null check.
	 */
	public void onRelease() {
		try {
			if(imgData != null) {
				for(int i=0;i<imgCount;i++) {
					imgData[i] = null;
				}
				if(rectIntensity != null) {
					for(int i=0;i<3;i++) {
						rectIntensity[i] = null;
					}
					rectIntensity = null;
				}
				imgData = null;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onDraw(Canvas g, Paint p) {
		try {
			//背景
			p.setColor(Color.rgb(226, 169, 98));
			Tool.getInstance().fillRect(g, p, 0, 0, Data.VIEW_WIDTH,Data.VIEW_HEIGHT);
			p.setColor(Color.rgb(255, 214, 164));
			Tool.getInstance().drawRect(g, p, 2, 2, Data.VIEW_WIDTH - 4, Data.VIEW_HEIGHT - 4);
			
			g.drawBitmap(imgData[1], 15, 8, p);
			
			//难度
			p.setColor(Color.rgb(245, 226, 169));
			Tool.getInstance().fillRect(g, p, 15, 80, 560, 60);
			p.setColor(Color.rgb(255, 247, 224));
			Tool.getInstance().fillRect(g, p, 20, 84, 542, 52);
			p.setColor(Color.rgb(156, 80, 30));
			Tool.getInstance().drawRect(g, p, 15, 80, 560, 60);
			
			p.setTextSize(22.0f);
			int drawX = 0;
			int drawY = 0;
			// Options are 120 px apart from x = 25. For i = 1, drawX is 145, the label starts at
			// 183 and the hit box runs from x 140 to 270. That box overlaps option 0's box (20 to
			// 150) by 10 px.
			for(int i=0;i<3;i++) {
				drawX = 25 + i * 120;
				drawY = 85;
				g.drawBitmap(imgData[5], drawX, drawY, p);
				if(intensityIndex == i) {
					p.setColor(Color.RED);
				}else {
					p.setColor(Color.BLACK);
				}
				g.drawText(strIntensity[i], drawX + 38, 115, p);
				// Resetting the box on every frame keeps the touch area matched to where the
				// option is drawn.
				rectIntensity[i].set(drawX-5, 80, drawX + 125, 140);
			}
			
			p.setTextSize(22.0f);
			p.setColor(Color.RED);
			g.drawText("(只能队长操作)", 400, 118, p);

			//提示
			p.setColor(Color.rgb(161, 121, 70));
			Tool.getInstance().fillRect(g, p, Data.VIEW_WIDTH - 270, 8, 260, 65);
			p.setColor(Color.rgb(156, 80, 30));
			Tool.getInstance().drawRect(g, p, Data.VIEW_WIDTH - 270, 8, 260, 65);
			p.setColor(Color.WHITE);
			if(strInfo != null) {
				g.drawText(strInfo, Data.VIEW_WIDTH - 265, 45, p);
			}
			
			//任务列表
			p.setColor(Color.rgb(250, 228, 162));
			Tool.getInstance().fillRect(g, p, 15, 145, 625, 240);
			p.setColor(Color.rgb(227, 192, 136));
			Tool.getInstance().fillRect(g, p, 25, 155, 605, 220);
			p.setColor(Color.rgb(156, 80, 30));
			Tool.getInstance().drawRect(g, p, 25, 155, 605, 220);
			p.setColor(Color.rgb(156, 80, 30));
			Tool.getInstance().drawRect(g, p, 15, 145, 625, 240);
			
			//功能
			p.setColor(Color.rgb(161, 121, 70));
			Tool.getInstance().fillRect(g, p, Data.VIEW_WIDTH - 200, 145, 190, 240);
			p.setColor(Color.rgb(250, 228, 162));
			Tool.getInstance().fillRect(g, p, Data.VIEW_WIDTH - 195, 150, 180, 230);
			p.setColor(Color.rgb(156, 80, 30));
			Tool.getInstance().drawRect(g, p, Data.VIEW_WIDTH - 200, 145, 190, 240);
			
			p.setTextSize(22.0f);
			// Buttons are stacked 100 px apart. For i = 0, drawY is 190 and the hit box spans y
			// 180 to 270, from VIEW_WIDTH - 195 to VIEW_WIDTH - 15.
			for(int i=0;i<2;i++) {
				drawY = 190 + i * 100;
				drawX = Data.VIEW_WIDTH - 185;
				g.drawBitmap(imgData[6], drawX, drawY, p);
				if(buttonIndex == i) {
					p.setColor(Color.RED);
				}else {
					p.setColor(Color.BLACK);
				}
				g.drawText(strButton[i], drawX + 40, drawY + 30, p);
				rectButton[i].set(drawX-10, drawY-10, drawX + 170, drawY + 80);
			}
			
			// Each slot's frame sits 85 px above the bottom edge. The avatar is drawn 27 px to the
			// right within it.
			for(int i=0;i<user_Size;i++) {
				drawX = 14 + i*userWidth;
				g.drawBitmap(imgData[4], drawX, Data.VIEW_HEIGHT - 85, p);
				
				//头像
				g.drawBitmap(imgData[3], drawX + 27, Data.VIEW_HEIGHT - 32, p);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onDrawTaskList() {
		
	}
	
	public void onActionEvent(MotionEvent event) {
		try {
			int px = (int)event.getX();
			int py = (int)event.getY();
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//功能
				if(rectButton != null) {
					// The loop has no break, so where boxes overlap the later index wins. A touch
					// outside every box leaves the previous selection in place.
					for(int i=0;i<2;i++) {
						if(rectButton[i].contains(px, py)) {
							buttonIndex = i;
						}
					}
				}
				
				//难度
				if(rectIntensity != null) {
					for(int i=0;i<3;i++) {
						if(rectIntensity[i].contains(px, py)) {
							intensityIndex = i;
						}
					}
				}
				
				break;
			case MotionEvent.ACTION_UP:
				//功能
				if(buttonIndex>=0 && buttonIndex<2) {
					switch(buttonIndex) {
					case 0:
						break;
					case 1:
						break;
					}
				}
				
				//难度
				if(intensityIndex>=0 && intensityIndex<3) {
					switch(intensityIndex) {
					case 0:
						break;
					case 1:
						break;
					case 2:
						break;
					}
				}
				
				break;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
