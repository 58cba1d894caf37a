/*
 * A single shared instance draws a string one character at a time inside a rectangle, wrapping to
 * a new line when the next glyph would pass the right edge. It stops once a new line would start
 * below the bottom edge. After each draw, getRectBottom returns where the text ended. The second
 * overload lays out text the same way but draws each character through Tool.drawText with
 * foreground and background colors.
 */
package elnofen.tool;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 二维文字框工具类
 */
public class RectTextInfo {
	private static RectTextInfo instance = null;
	private RectTextInfo()  {}
	
	/**
	 * lie is the x offset within the current line and hang the y offset of that line; both are
	 * reset at the start of every draw.
	 */
	private float lie, hang, fontW, fontH;
	private int fontCount, rectBottom;
	private String temp = null;
	
	public static RectTextInfo getInstance() {
		if (instance == null)
			instance = new RectTextInfo();
		return instance;
	}
	
	public int getRectBottom() {
		return rectBottom;
	}
	
	/**
	 * 绘制文本
	 */
	public void onDraw(String str, Canvas canvas, Paint paint, int rectLeft, int rectTop, int rectRight, int rectBottom, int xAddit, int yAddit) {
		if(str == null || str.length() <= 0)	return;
		try {
			fontH = paint.getTextSize();
			hang = 0;
			lie = 0;
			fontCount = str.length();
			for (int i = 0; i < fontCount; i++) {
				temp = String.valueOf(str.charAt(i));
				fontW = paint.measureText(temp);
				// The baseline sits fontH below the line's top, so the first line's glyphs fit
				// inside rectTop.
				canvas.drawText(temp, rectLeft + lie, rectTop + fontH + hang, paint);
				lie += fontW + xAddit;
				// The width of the character just drawn stands in for the next one. With rectLeft
				// 0, rectRight 100, fontW 20 and xAddit 0, wrapping happens once lie passes 80.
				if (rectLeft + lie > rectRight - fontW - xAddit) {
					lie = 0;
					hang += fontH + yAddit;
					// The parameter rectBottom is tested here; the field of the same name records
					// where drawing stopped.
					if(rectTop + hang > rectBottom){
						this.rectBottom = (int) (rectTop + hang);
						return;
					}
				}
			}
		
			// The bottom of the last line drawn, including its text height.
			this.rectBottom = (int) (rectTop + fontH + hang);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绘制有背景的文本
	 */
	public void onDraw(String str, Canvas canvas, Paint paint, int rectLeft, int rectTop, int rectRight, int rectBottom, int xAddit, int yAddit, int fg, int bg) {
		if(str == null || str.length() <= 0)	return;
		try {
			fontH = paint.getTextSize();
			hang = 0;
			lie = 0;
			fontCount = str.length();
			for (int i = 0; i < fontCount; i++) {
				temp = String.valueOf(str.charAt(i));
				fontW = paint.measureText(temp);
				Tool.getInstance().drawText(temp, canvas, paint, (int)(rectLeft + lie), (int)(rectTop + fontH + hang),fg, bg);
				lie += fontW + xAddit;
				if (rectLeft + lie > rectRight - fontW - xAddit) {
					lie = 0;
					hang += fontH + yAddit;
					if(rectTop + hang > rectBottom){
						this.rectBottom = (int) (rectTop + hang);
						return;
					}
				}
			}
			
			this.rectBottom = (int) (rectTop + fontH + hang);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
