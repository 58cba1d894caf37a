/*
 * Builds the shared background panel for a widget: a framed, tinted box with a coloured header
 * band and corner images, drawn into one offscreen bitmap and handed back to the caller. The
 * single instance loads task/0.png to task/2.png once and creates that bitmap. bitBackMap repaints
 * the same bitmap on each call, so every caller shares it and each call replaces what the last one
 * drew. drawDBack separately dims the whole view. onRelease drops the images and clears the
 * singleton so the next getInstance builds a fresh one.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import elnofen.data.Data;
import elnofen.tool.Tool;

public class Widget_DBack {
	public final static byte type_EndShow = 0;
	public final static byte type_EndNoShow = 1;
	/**
	 * Lazily created by getInstance and reset to null by onRelease.
	 */
	static Widget_DBack instance = null;
	Bitmap[] imgData = null;
	byte showType = -1;
	Bitmap mapBack = null;
	/**
	 * Half the view width, truncated: a VIEW_WIDTH of 800 gives 800 - 400 = 400 pixels.
	 */
	int width = Data.VIEW_WIDTH - (int) (Data.VIEW_WIDTH * 0.5);
	int height = Data.VIEW_HEIGHT - 10;
	int srartX = 4, srartY = 4;
	/**
	 * Created once in the constructor and returned from every bitBackMap call, with g1 as the
	 * canvas that draws into it.
	 */
	Bitmap tempBack = null;
	Paint paint = new Paint();
	Canvas g1 = null;

	public Widget_DBack() {
		try {
			imgData = new Bitmap[3];
			for (int i = 0; i < 3; i++) {
				imgData[i] = Tool.getInstance().loadBitmap("task/" + i + ".png");
			}
			tempBack = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			g1 = new Canvas(tempBack);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static Widget_DBack getInstance() {
		if (instance == null) {
			instance = new Widget_DBack();
		}
		return instance;
	}

	public void drawDBack(Canvas g, Paint paint) {
		// Uses the caller's paint rather than the field, covering the whole view with black at
		// alpha 100 to dim what lies behind.
		paint.setColor(Color.argb(100, 0, 0, 0));
		Tool.getInstance().fillRect(g, paint, 0, 0, Data.VIEW_WIDTH,Data.VIEW_HEIGHT);
		// Puts alpha back to 255 so the caller's next drawing is not left at alpha 100; the colour
		// itself stays black.
		paint.setAlpha(255);
	}

	public Bitmap bitBackMap(byte showType) {
		try {
			// Clears the reused bitmap first, otherwise the bottom corner images from an earlier
			// type_EndShow call would remain after a type_EndNoShow call.
			tempBack.eraseColor(Color.TRANSPARENT);
			g1.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 开启抗锯齿和位图过滤
			paint.setColor(Color.BLACK);
			Tool.getInstance().drawRect(g1, paint, srartX - 1, srartY - 1, width - 6, height - 6);
			paint.setColor(Color.argb(100, 202, 179, 138));
			Tool.getInstance().fillRect(g1, paint, srartX, srartY, width - 8, height - 8);
			paint.setColor(Color.rgb(226, 145, 28));
			// The header band is exactly as tall as the first image, so the line below it and the
			// corner pieces line up with that image's height.
			Tool.getInstance().fillRect(g1, paint, srartX + 4, srartY + 2, width - 16, imgData[0].getHeight());
			paint.setColor(Color.rgb(141, 86, 19));
			g1.drawLine(srartX + 4, imgData[0].getHeight() + 5, width - 20,	imgData[0].getHeight() + 5, paint);
			g1.drawLine(srartX + 4, imgData[0].getHeight() + 5, width - 20,	imgData[0].getHeight() + 5, paint);
			
			g1.drawBitmap(imgData[0], srartX + 2, srartY + 2, paint);
			// The same header image is drawn again at the right edge through drawRegion with
			// transform 2.
			Tool.getInstance().drawRegion(g1, imgData[0], 0, 0, imgData[0].getWidth(),imgData[0].getHeight(), 2,width - imgData[0].getWidth() - 6, srartY + 2, paint);
			g1.drawBitmap(imgData[1], width - imgData[1].getWidth() - 4, srartY,paint);
			// Only type_EndShow adds the two bottom corner pieces; type_EndNoShow and any other
			// value leave the bottom plain.
			if (showType == type_EndShow) {
				g1.drawBitmap(imgData[2], width - imgData[2].getWidth() - 4,height - imgData[2].getHeight() - 4, paint);
				Tool.getInstance().drawRegion(g1, imgData[2], 0, 0,imgData[2].getWidth(), imgData[2].getHeight(),2, srartX + 1, height - imgData[2].getHeight() - 4, paint);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Returned even if drawing failed partway, so the caller can get a partly drawn bitmap.
		return tempBack;
	}

	public void onRelease() {
		try {
			if (imgData != null) {
				for (int i = 0; i < 3; i++) {
					imgData[i] = null;
				}
				imgData = null;
			}
			// Clearing the static reference makes the next getInstance call build a new widget and
			// reload the images.
			if (instance != null) {
				instance = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
