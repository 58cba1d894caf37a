/*
 * Static helpers for drawing on an Android Canvas: bitmap regions with rotation, mirroring and
 * anchor points, rectangles with nested borders, and centred text with optional shadow or box
 * fitting. drawRegion does the main work, and drawBitmap, the shorter drawRegion overload and
 * trans all feed it. Each call builds its own matrix or Paint. drawRegion reuses the two static
 * matrices, so it expects calls from a single drawing thread.
 */
package elnofen.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class X6Canvas {
	/**
	 * The transform codes run from 0 to 7. Codes 4 and up turn the image a quarter turn, and
	 * drawRegion uses that to swap width and height.
	 */
	public final static int TRANS_MIRROR_ROT180 = 2;
	public final static int TRANS_MIRROR_ROT270 = 5;
	public final static int TRANS_MIRROR_ROT90 = 6;
	public final static int TRANS_NONE = 0;
	public final static int TRANS_ROT180 = 3;
	public final static int TRANS_ROT270 = 7;
	public final static int TRANS_ROT90 = 4;
	public final static int TRANS_MIRROR = 1;
	private static X6Canvas xc;
	
	public void X6canvas() {
		xc = new X6Canvas();
	}

	/**
	 * Anchor bits are ORed together. LEFT|TOP gives 9, which drawRegion treats like 0 and applies
	 * no offset.
	 */
	public static final int LEFT = 1 << 0;
	/** *//** Specifies a horizontally centered anchor (HCENTER == 2) */  
	public static final int HCENTER = 1 << 1;
	/** *//** Specifies a right-justified anchor (RIGHT == 4) */  
	public static final int RIGHT = 1 << 2;
	/** *//** Specifies a vertically centered anchor (VCENTER == 16) */  
	public static final int VCENTER = 1 << 4;
	/** *//** Specifies a top-justified anchor (TOP == 8) */  
	public static final int TOP = 1 << 3;
	/** *//** Specifies a bottom-justified anchor (BOTTOM == 32) */  
	public static final int BOTTOM = 1 << 5;
	
	// TOP anchors ////////////////////////////////////////////////////////////
	/** *//** Specifies a top-left justified anchor */
	public static final int LEFT_TOP 			= LEFT | TOP;
	/** *//** Specifies a top-center justified anchor */
	public static final int CENTER_TOP 		= HCENTER | TOP;
	/** *//** Specifies a top-right justified anchor */
	public static final int RIGHT_TOP 			= RIGHT | TOP;
	// VCENTER anchors ////////////////////////////////////////////////////////
	/** *//** Specifies a center-left justified anchor */
	public static final int LEFT_CENTER 		= LEFT | VCENTER;
	/** *//** Specifies a center-center justified anchor */
	public static final int CENTER_CENTER 		= HCENTER | VCENTER;
	/** *//** Specifies a center-right justified anchor */
	public static final int RIGHT_CENTER 	= RIGHT | VCENTER;
	// BOTTOM anchors /////////////////////////////////////////////////////////
	/** *//** Specifies a bottom-left justified anchor */
	public static final int LEFT_BOTTOM 		= LEFT | BOTTOM;
	/** *//** Specifies a bottom-center justified anchor */
	public static final int CENTER_BOTTOM 	= HCENTER | BOTTOM;
	/** *//** Specifies a bottom-right justified anchor */
	public static final int RIGHT_BOTTOM 	    = RIGHT | BOTTOM;
	
	
	/**
	 * Shared by every drawRegion call and reset at its start, so concurrent calls would overwrite
	 * each other's transform.
	 */
	static Matrix matrix = new Matrix(); 
	static Matrix mirrorMatrix = new Matrix(); 
    /** Horizontal mirror matrix */
    static float[] mirrorY = {
		-1f,  0f, 0f,
		0f, 1f, 0f,
		0f, 0f, 1f
    };
	public static void drawRegion(Canvas g,Bitmap image,
			int src_x,int src_y,int src_w,int src_h,int trans, 
			boolean realFlipX,boolean realFlipY,int destX, 
			int destY,int anchor){
		g.save();
		matrix.reset();
    	mirrorMatrix.setValues(mirrorY);
    	
    	// A quarter turn swaps the drawn size. For example, trans 4 with a 30x20 source gives
    	// realW 20 and realH 30.
    	int realH = (trans>=TRANS_ROT90) ?src_w:src_h;
		int realW = (trans>=TRANS_ROT90) ?src_h:src_w;
    	
		// The anchor moves the top-left corner back. With RIGHT_BOTTOM, destX 100 and realW 20,
		// destX becomes 80, and destY loses realH.
		if (anchor != 0&&anchor!=9) {
			if ((anchor & RIGHT) != 0) {
				destX -= realW;
			} else if ((anchor & HCENTER) != 0) {
				destX -= realW >> 1;
			}
			if ((anchor & BOTTOM) != 0) {
				destY -= realH;
			} else if ((anchor & VCENTER) != 0) {
				destY -= realH >> 1;
			}
		}

		// Only the destination rectangle is drawn. The rest of the bitmap, which the matrix also
		// maps, is clipped away.
		g.clipRect(destX,destY, destX +realW, destY+realH);
		// Moves the centre of the source region to the origin, so the mirror and rotations below
		// turn about that centre.
		matrix.postTranslate(-src_x-(src_w/2), -src_y-(src_h/2));
		switch (trans)
		{
		case TRANS_MIRROR_ROT180:
			matrix.postConcat(mirrorMatrix);
			matrix.postRotate(180);
			// Integer halving of odd sizes leaves a 180-degree turn one pixel off, so the image is
			// shifted back by one pixel.
			if (realH % 2 == 1) {
				matrix.postTranslate(0.0F, 1.0F);
			}
			if( realW % 2 == 1 ){
				matrix.postTranslate(1.0F, 0.0F);
			}
			break;
		case TRANS_MIRROR:
			matrix.postConcat(mirrorMatrix);
			if( realW % 2 == 1 ){
				matrix.postTranslate(1.0F, 0.0F);
			}
			break;
		case TRANS_MIRROR_ROT270:
			matrix.postConcat(mirrorMatrix);
			matrix.postRotate(270);
			break;
		case TRANS_MIRROR_ROT90:
			matrix.postConcat(mirrorMatrix);
			matrix.postRotate(90);
			break;
		case TRANS_ROT180:
			matrix.postRotate(180, 0, 0);
			if (realH % 2 == 1) {
				matrix.postTranslate(0.0F, 1.0F);
			}
			if( realW % 2 == 1 ){
				matrix.postTranslate(1.0F, 0.0F);
			}
			break;
		case TRANS_ROT270:
			matrix.postRotate(270, 0, 0);
			break;
		case TRANS_ROT90:
			matrix.postRotate(90, 0, 0);
			break;
		}
		if( realFlipX ){
			matrix.postConcat(mirrorMatrix);
		}
		// A horizontal mirror followed by a half turn gives a vertical flip.
		if( realFlipY ){
			matrix.postConcat(mirrorMatrix);
			matrix.postRotate(180, 0, 0);
		}
		// Moves the transformed centre to the centre of the anchored destination rectangle.
		matrix.postTranslate(destX+(realW/2),destY+(realH/2));
		g.drawBitmap(image, matrix, null);
		g.restore();
	}
	public static void drawRegion(Canvas g,Bitmap image,
			int src_x,int src_y,int src_w,int src_h,int trans,
			int destX, int destY,int anchor){
		drawRegion(g, image, src_x, src_y, src_w, src_h, trans, false, false, destX, destY, anchor);
	}
	/**
	 * Maps flip flags to a code. Both flags give ROT180, X alone gives MIRROR, and Y alone gives
	 * MIRROR_ROT180, which amounts to a vertical flip.
	 */
	public static int trans(boolean flipX,boolean flipY){
		if( flipX ){
			return flipY?TRANS_ROT180:TRANS_MIRROR;
		}
		return flipY?TRANS_MIRROR_ROT180:TRANS_NONE;
	}
	
	public static void drawBitmap(Canvas g,Bitmap bitmap,int trans,int x,int y,int anchor){
		drawRegion(g, bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), trans, x, y, anchor);
	}
	
	public static void drawRect(Canvas g,int x1, int y1, int x2, int y2,int color,boolean isFill){
		drawRect(g, x1, y1, x2, y2, color,1,isFill);
	}
	public static void drawRect(Canvas g,int x1, int y1, int x2, int y2,int color,int strokeWidth,boolean isFill){
		Paint p = new Paint();
		p.setStyle(isFill?Paint.Style.FILL:Paint.Style.STROKE);
		p.setColor(color);
		p.setStrokeWidth(strokeWidth);
		// The drawn rectangle is inset by one pixel on the left, top and right, but not at the
		// bottom.
		g.drawRect(x1+1, y1+1, x2-1, y2, p);
	}
	/**
	 * When isFill is true, color must not be empty, because the last entry is read for the fill.
	 * Each color[i] then outlines a rectangle inset by i pixels. Three colours give borders at
	 * insets 0, 1 and 2.
	 */
	public static void drawRect(Canvas g,int x1, int y1, int x2, int y2,int[] color,boolean isFill){
		if(isFill)
			drawRect(g, x1, y1, x2, y2, color[color.length-1],true);
		for(int i=0;i<color.length;i++){
			drawRect(g, x1+i, y1+i, x2-i, y2-i, color[i],false);
		}
	}
	public static void drawString(Canvas g,String str, int size,int color, int x, int y){
		Paint p = new Paint();
		p.setTextSize(size);
		// Centre alignment makes x the horizontal centre. The baseline is placed at y+size, so y
		// acts roughly as the top of the text.
		p.setTextAlign(Paint.Align.CENTER);
		p.setColor(color);
		p.setAntiAlias(true);
		
		g.drawText(str, x, y+size, p);
	}
	public static void drawString(Canvas g,String str,int size,int color,int color2,int x,int y){
		Paint p = new Paint();
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(size);
		p.setColor(color);
		p.setAntiAlias(true);
		// Adds a shadow of radius 2, offset 2 pixels right and down, in color2.
		p.setShadowLayer(2, 2, 2, color2);
		g.drawText(str,x, y+size, p);
		p.reset();
	}
	public static void drawStringInBox(Canvas g,String str,int textSize,int x1,int y1,int x2,int y2,int color,
			boolean autoChangeSize){
		drawStringInBox(g, str, textSize, x1, y1, x2, y2, color, autoChangeSize, false, 0);
	}
	public static void drawStringInBox(Canvas g,String str,int textSize,int x1,int y1,int x2,int y2,int color,
			boolean autoChangeSize,boolean isShadow,int shadowColor){
		// A null string draws nothing.
		if(str==null)
			return;
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		// Text wider than the box is cut to what fits in the box width minus the width of "...",
		// and then "..." is appended.
		if (autoChangeSize && paint.measureText(str) > (x2-x1)) {
			String stringAdd = "...";
			int length = paint.breakText(str, true, (int) ((x2-x1)-paint.measureText(stringAdd)), null);
			str = str.substring(0, length)+stringAdd;
		}
		g.save();
		g.clipRect(x1, y1, x2, y2);
		paint.setTextAlign(Paint.Align.CENTER);
		int x = x1 + (x2-x1) / 2;
		// Centres the text height in the box and takes the baseline at the bottom of that band. It
		// is then raised by textSize/10+1. For example, y1 0, y2 40 and textSize 20 give 30, then
		// 27.
		int y = y1 + (y2-y1-textSize) / 2 + textSize;
		y	 -= textSize / 10 + 1;
		paint.setColor(color);
		paint.setAntiAlias(true);
		if(isShadow){
			paint.setShadowLayer(1, 1, 1,shadowColor);
		}
		g.drawText(str, x, y, paint);
		g.restore();
	}
}
