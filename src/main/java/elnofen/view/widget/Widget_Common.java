/*
 * Holds the shared panel artwork and geometry used by other widgets, as one lazily built instance.
 * The constructor loads the frame pieces, the close-button pair and the backgrounds, then computes
 * static bounds that centre the full and half backgrounds on the view. isExit and isHalfExit
 * hit-test the close zone at the panel's top-right corner and set isExitSelect, which drawExit
 * reads to pick the pressed image. The frame and line methods tile edge bitmaps under clip
 * rectangles and then replace the clip with the full view, so any clip the caller had set is lost.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region.Op;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.tool.Tool;

public class Widget_Common { 
	private static Widget_Common instance=null;
	/**
	 * Indices 2 and 3 are the horizontal and vertical edge tiles; 0 and 1 are corner pieces.
	 */
	private Bitmap[] frameBitmap=null;
	public Bitmap bagBg=null,taskBg=null,halfBg=null;
	public Bitmap exitLittle=null;
	public Bitmap[] exit=null;
	public int exitW,exitH;
	public boolean isExitSelect=false;
	/**
	 * Static bounds filled by init and read by drawBlack, the exit tests and the draw helpers.
	 */
	public static int left,top,right,bottom,bgW,bgH,halfLeft,halfRight,halfBgH,halfBgW;
	Widget_Common(){
		init();
	}
	
	public static Widget_Common getInstance(){
		if (instance==null) {
			instance=new Widget_Common();
		}
		return instance;
	}
	
	/**
	 * Only slots still null are loaded, so a repeat call reloads nothing but recomputes the
	 * bounds. An exception is printed and the bounds stay as they were.
	 */
	public void init(){
		try {
			if (frameBitmap==null) {
				frameBitmap=new Bitmap[5];
				for (int i = 0; i < frameBitmap.length; i++) {
					if (i==2||i==3) {
						frameBitmap[i]=Tool.loadBitmap("alert/l"+i+".png");
					}else{
						frameBitmap[i]=Tool.loadBitmap("alert/"+i+".png");
					}
				}
			}
			if (exit==null) {
				exit=new Bitmap[2];
				exit[0]=Tool.loadBitmap("background/close_normal.png");
				exit[1]=Tool.loadBitmap("background/close_click.png");
			}
			if (bagBg==null) {
				bagBg=Tool.loadBitmap("background/bag_back.png");
			}
			if (taskBg==null) {
				taskBg=Tool.loadBitmap("background/task_back.png");
			}
			if (halfBg==null) {
				halfBg=Tool.loadBitmap("background/half_back.png");
			}
			if (exitLittle==null) {
				exitLittle=Tool.loadBitmap("alert/"+5+".png");
			}
			exitW=exit[0].getWidth();
			exitH=exit[0].getHeight();
			bgW=bagBg.getWidth();
			bgH=bagBg.getHeight();
			halfBgW=halfBg.getWidth();
			halfBgH=halfBg.getHeight();
			// Centres the bag background. With a view width of 800 and bgW 800, left = 0 and
			// right = 800.
			left=Data.VIEW_WIDTH-bgW>>1;
			top=Data.VIEW_HEIGHT-bgH>>1;
			right=left+bgW;
			bottom=top+bgH;
			// The half panel is centred horizontally only; it shares top with the full panel.
			halfLeft=Data.VIEW_WIDTH-halfBgW>>1;
			halfRight=halfLeft+halfBgW;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The close zone is strictly inside x (right - 50, right) and y (top, top + 50); with right
	 * 800 and top 0 that is x 751..799 and y 1..49. Down or move sets the highlight; a release
	 * inside returns true even without a prior press there.
	 */
	public boolean isExit(int x,int y,int type){
		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (x > right - 50&& x < right&& y > top && y < top + 50) {
				isExitSelect = true;
			} else {
				isExitSelect = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (x > right - 50&& x < right&& y > top && y < top + 50) {
				isExitSelect = false;
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return false;
	}
	
	/**
	 * Same test as isExit, but against the right edge of the half panel.
	 */
	public boolean isHalfExit(int x,int y,int type){
		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (x > halfRight - 50&& x < halfRight&& y > top && y < top + 50) {
				isExitSelect = true;
			} else {
				isExitSelect = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (x > halfRight - 50&& x < halfRight&& y > top && y < top + 50) {
				isExitSelect = false;
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return false;
	}
	
	/**
	 * Draws a black border 2 px outside the static panel bounds, then the bag or task background,
	 * then the close button. It leaves the paint white for the caller's text.
	 */
	public void drawBlack(Canvas g,Paint paint,int left,int top,int right,int bottom,boolean isBlack,String title){
		paint.setColor(0xff000000);
		g.drawRect(Widget_Common.left-2, Widget_Common.top-2, Widget_Common.right+2, Widget_Common.bottom+2, paint);
		if (isBlack) {
			g.drawBitmap(bagBg, Widget_Common.left, Widget_Common.top, paint);
		}else {
			g.drawBitmap(taskBg, Widget_Common.left, Widget_Common.top, paint);
		}
		drawExit(g, paint);
		paint.setColor(Color.WHITE);
	}
	
	public void drawExit(Canvas g,Paint paint ,int left,int top){
		g.drawBitmap(isExitSelect ? exit[1]
				: exit[0], left,top , paint);
	}
	
	/**
	 * Places the close button flush with the panel's right edge and 4 px below its top.
	 */
	public void drawExit(Canvas g,Paint paint){
		drawExit(g, paint, right-exitW, top+4);
	}
	
	public void drawHalfBlack(Canvas g,Paint paint){
		g.drawBitmap(halfBg, halfLeft, top, paint);
		drawExit(g, paint, halfRight - exitW, top+4);
	}

	public void drawLineW(Canvas g, Paint paint, int left, int top, int right) {
		// The clip confines the tiles to a 10 px strip; the loop runs while i <= right, so the
		// last tile overhangs and is cut off by the clip.
		g.clipRect(left, top, right, top+10, Op.REPLACE);
		int gangW = frameBitmap[2].getWidth();
		for (int i = left; i <= right; i += gangW) {
			g.drawBitmap(frameBitmap[2], i, top, paint);
		}
		g.clipRect(0,0,Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Op.REPLACE);	
	}

	public void drawLineH(Canvas g, Paint paint, int left, int top, int bottom) {
		// Same as drawLineW, but in a vertical strip 6 px wide; tiles stop before bottom.
		g.clipRect(left, top,left+6, bottom, Op.REPLACE);
		int h = frameBitmap[3].getHeight();
		for (int i = top; i < bottom; i += h) {
			g.drawBitmap(frameBitmap[3], left, i, paint);
		}
		g.clipRect(0,0,Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Op.REPLACE);
	}

	/**
	 * 带4个圆角的框
	 */
	public void drawFrameJiao(Canvas g, Paint paint, int left, int top,
			int right, int bottom,boolean isBlack) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(35, 31, 31));
		paint.setColor(Color.argb(200, 35, 31, 31));
		Tool.getInstance().fillRoundRect(g, paint, left, top, right - left,
				bottom - top, 6, 6);
		// Restores full opacity so the edge and corner bitmaps are not drawn translucent.
		paint.setAlpha(255);
		/** 横边上 **/
		int gangW = frameBitmap[2].getWidth();
		for (int i = left + frameBitmap[0].getWidth(); i <= right
				- frameBitmap[0].getWidth(); i += gangW) {
			// The last tile that would run under the right corner is pulled back to end exactly at
			// right minus the corner width, overlapping its neighbour instead.
			if (i + gangW > right - frameBitmap[0].getWidth()) {
				Tool.getInstance().drawRegion(g, frameBitmap[2], 0, 0, gangW,
						frameBitmap[2].getHeight(), 3, right
								- frameBitmap[0].getWidth() - gangW, top, paint);
			} else {
				Tool.getInstance().drawRegion(g, frameBitmap[2], 0, 0, gangW,
						frameBitmap[2].getHeight(), 3, i,
						top, paint);
			}
		}
		// Limits the bottom-edge tiles to the span between the bottom corners.
		g.clipRect(left+frameBitmap[1].getWidth(), top, right - frameBitmap[1].getWidth(), bottom, Op.REPLACE);
		/** 横边下 **/
		for (int i = left + frameBitmap[1].getWidth(); i <= right
				- frameBitmap[1].getWidth(); i += gangW) {
			g.drawBitmap(frameBitmap[2], i, bottom - frameBitmap[2].getHeight(),
					paint);
		}
		g.clipRect(left, frameBitmap[0].getHeight(), right, bottom-frameBitmap[1].getHeight(), Op.REPLACE);
		/** 左边 **/
		gangW = frameBitmap[3].getHeight();
		for (int i = top + frameBitmap[0].getHeight(); i < bottom
				- frameBitmap[1].getHeight(); i += gangW) {
			g.drawBitmap(frameBitmap[3], left, i, paint);
		}
		/** 右边 **/
		for (int i = top + frameBitmap[0].getHeight(); i < bottom
				- frameBitmap[1].getHeight(); i += gangW) {
			// Full tiles are drawn while they fit; the final one is aligned to end just above the
			// bottom corner, and the loop stops.
			if (i + frameBitmap[3].getHeight() <= bottom
					- frameBitmap[1].getHeight()) {
				Tool.getInstance().drawRegion(g, frameBitmap[3], 0, 0,
						frameBitmap[3].getWidth(), frameBitmap[3].getHeight(),
						2, right - frameBitmap[3].getWidth(),
						i, paint);
			} else {
				/** 最后一段贴齐下角标 **/
				Tool.getInstance().drawRegion(g, frameBitmap[3], 0, 0,
						frameBitmap[3].getWidth(), frameBitmap[3].getHeight(),
						2,
						right - frameBitmap[3].getWidth(),
						bottom - frameBitmap[1].getHeight()
								- frameBitmap[3].getHeight(), paint);
				break;
			}
		}
		// The clip is reset before the corners so that they are drawn whole, covering the ends of
		// the edge tiles.
		g.clipRect(0,0,Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Op.REPLACE);			
		g.drawBitmap(frameBitmap[0], left, top, paint);
		/** 脚标 上 **/
		Tool.getInstance().drawRegion(g, frameBitmap[0], 0, 0,
				frameBitmap[0].getWidth(), frameBitmap[0].getHeight(),
				2, right - frameBitmap[0].getWidth(), top,
				paint);
		/** 脚标 下 **/
		g.drawBitmap(frameBitmap[1], left, bottom - frameBitmap[1].getHeight(),
				paint);
		Tool.getInstance().drawRegion(g, frameBitmap[1], 0, 0,
				frameBitmap[1].getWidth(), frameBitmap[1].getHeight(),
				2, right - frameBitmap[1].getWidth(), bottom
						- frameBitmap[1].getHeight(), paint);

	}
	/**
	 * 不带四个圆角的框
	 */
	public void drawFrame(Canvas g,
			Paint paint, int left, int top, int right, int bottom,int color) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		// The fill is inset 4 px at alpha 160 and is not clipped beforehand; drawFrameInfo resets
		// the clip to the full view when it finishes.
		paint.setAlpha(160);
		g.drawRect(left + 4, top + 4, right - 4, bottom - 4, paint);
		paint.setAlpha(255);
		drawFrameInfo(g, paint, left, top, right, bottom);
	}
	public void drawFrame(Canvas g,
			Paint paint, int left, int top, int right, int bottom) {
		// Clipping to the frame first keeps tiles from spilling past its bounds.
		g.clipRect(left, top, right, bottom, Op.REPLACE);			
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(35, 31, 31));
		paint.setAlpha(200);
		g.drawRect(left + 4, top + 4, right - 4, bottom - 4, paint);
		paint.setAlpha(255);
		drawFrameInfo(g, paint, left, top, right, bottom);
		g.clipRect(0,0,Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Op.REPLACE);	
	}

	/**
	 * 带脚标Frame信息
	 */
	private void drawFrameInfo(Canvas g,
			Paint paint, int left, int top, int right, int bottom) {
		/** 上边 **/
		int gangW = frameBitmap[2].getWidth();
		// This frame uses piece 1 for all four corners, drawn with different transform codes. The
		// top edge starts 2 px to the left of the corner width.
		for (int i = left-2 + frameBitmap[1].getWidth(); i <= right
				- frameBitmap[1].getWidth(); i += gangW) {
			// As in drawFrameJiao, the last top tile is aligned to end at the right corner, and
			// the loop then stops.
			if (i + gangW > right - frameBitmap[1].getWidth()) {
				Tool.getInstance().drawRegion(g, frameBitmap[2], 0, 0, gangW,
						frameBitmap[2].getHeight(), 3, right
								- frameBitmap[1].getWidth() - gangW, top, paint);
				break;
			} else {
				Tool.getInstance().drawRegion(g, frameBitmap[2], 0, 0, gangW,
						frameBitmap[2].getHeight(), 3, i,
						top, paint);
			}
		}
		g.clipRect(left-2 + frameBitmap[1].getWidth(), top, right - frameBitmap[1].getWidth(), bottom, Op.REPLACE);
		/** 横边下 **/
		for (int i = left + frameBitmap[1].getWidth(); i <= right
				- frameBitmap[1].getWidth(); i += gangW) {
			g.drawBitmap(frameBitmap[2], i, bottom - frameBitmap[2].getHeight(),
					paint);
		}
		g.clipRect(left, frameBitmap[1].getHeight(), right, bottom-frameBitmap[1].getHeight(), Op.REPLACE);			
		/** 左边 **/
		gangW = frameBitmap[3].getHeight();
		for (int i = top + frameBitmap[1].getHeight(); i < bottom
				- frameBitmap[1].getHeight(); i += gangW) {
			g.drawBitmap(frameBitmap[3], left, i, paint);
		}
		/** 右边 **/
		for (int i = top + frameBitmap[1].getHeight(); i < bottom
				- frameBitmap[1].getHeight(); i += gangW) {
			// Full side tiles while they fit; the last one is aligned to end at the bottom corner.
			if (i + gangW <= bottom - frameBitmap[1].getHeight()) {
				Tool.getInstance().drawRegion(g, frameBitmap[3], 0, 0,
						frameBitmap[3].getWidth(), gangW,
						2, right - frameBitmap[3].getWidth(),
						i, paint);
			} else {
				Tool.getInstance().drawRegion(g, frameBitmap[3], 0, 0,
						frameBitmap[3].getWidth(), gangW,
						2, right - frameBitmap[3].getWidth(),
						bottom - frameBitmap[1].getHeight()
								- gangW, paint);
				break;
			}
		}
		// The clip is reset so that the four corners drawn next are not cut off.
		g.clipRect(0,0,Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Op.REPLACE);			
		/** 左下 **/
		g.drawBitmap(frameBitmap[1], left, bottom - frameBitmap[1].getHeight(),
				paint);
		/** 右下 **/
		Tool.getInstance().drawRegion(g, frameBitmap[1], 0, 0,
				frameBitmap[1].getWidth(), frameBitmap[1].getHeight(),
				2, right - frameBitmap[1].getWidth(), bottom
						- frameBitmap[1].getHeight(), paint);
		/** 左上 **/
		Tool.getInstance().drawRegion(g, frameBitmap[1], 0, 0,
				frameBitmap[1].getWidth(), frameBitmap[1].getHeight(),
				5, left, top, paint);
		/** 右上 **/
		Tool.getInstance().drawRegion(g, frameBitmap[1], 0, 0,
				frameBitmap[1].getWidth(), frameBitmap[1].getHeight(),
				3, right - frameBitmap[1].getWidth(), top,
				paint);
	}
}
