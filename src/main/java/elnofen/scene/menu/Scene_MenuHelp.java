/*
 * Shows a paged help viewer. dataInit loads one image per helpInfo entry from help/<index>.jpg and
 * takes the page size from the first image. onDraw draws the current page's title, image and a
 * page counter. onTouchEvent turns pages on a horizontal swipe, or returns to the main menu
 * through the back widget. showIndex is the current page and is kept between 0 and allCount, the
 * last index.
 */
package elnofen.scene.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.main.NetGameActivity;
import elnofen.tool.Tool;
import elnofen.view.ViewUnit;
import elnofen.view.widget.Widget_AlertBack;

public class Scene_MenuHelp implements ViewUnit {

	Bitmap[] imgBut = null;

	Widget_AlertBack alertBack = null;

	int allCount = 0;

	int showIndex = 0;

	public int downX, upX;

	int imgW = 0;

	int imgH = 0;

	String[] helpInfo = null;
	
	@Override
	public void dataInit() {
		try {
			Data.setViewID((byte)9);
			imgBut = null;
			// allCount is the last valid page index, so three entries give 2.
			allCount = helpInfo.length - 1;
			imgBut = new Bitmap[helpInfo.length];
			for (int i = 0; i < helpInfo.length; i++) {
				imgBut[i] = Tool.loadBitmap("help/" + i + ".jpg");
			}
			alertBack = null;
			alertBack = new Widget_AlertBack();
			alertBack.setData(Data.VIEW_WIDTH, Data.VIEW_HEIGHT, true);

			// Every page is placed using the first image's size.
			imgW = imgBut[0].getWidth();
			imgH = imgBut[0].getHeight();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void dataRelease() {
		try {
			if (alertBack != null) {
				alertBack.onRelase();
				alertBack = null;
			}
			if (imgBut != null) {
				imgBut = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void gameLogic() {

	}

	@Override
	public void onDraw(Canvas g, Paint paint) {
		if (imgBut != null) {
			try {
				// 画背景
				paint.setColor(0xff000000);
				paint.setStyle(Paint.Style.FILL);
				g.drawRect(0, 0, Data.VIEW_WIDTH,
						Data.VIEW_HEIGHT, paint);
				// 画提示底图
				if (alertBack != null) {
					alertBack.onDraw(g, paint);
				}
				paint.setTextSize(25);
				// 标题
				Tool
						.getInstance()
						.drawText(
								helpInfo[showIndex],
								g,
								paint,
								(int) (Data.VIEW_WIDTH - paint
										.measureText(helpInfo[showIndex])) / 2,
								34, 0xffffffff, 0xff000000);

				g.drawBitmap(imgBut[showIndex],
						(Data.VIEW_WIDTH - imgW) / 2,
						(Data.VIEW_HEIGHT - imgH) / 2, paint);
				// The counter is 1-based, so on the first of three pages it reads 1 / 3.
				String strTemp = (showIndex + 1) + " / " + (allCount + 1);
				int tempX = (int) ((Data.VIEW_WIDTH - paint
						.measureText(strTemp)) / 2);
				int tempY = Data.VIEW_HEIGHT;
				// The counter is drawn 10px right of centre and 15px above the bottom edge.
				Tool.getInstance().drawText(strTemp, g, paint, tempX + 10,
						tempY - 15, 0xffffffff, 0xff000000);
				tempY -= 40;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		try {
			if (alertBack != null && alertBack.onTouchEvent(event)) {
				NetGameActivity.instance.changeCurScene(new Scene_MainMenu());
			} else {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = (int) event.getX();

					break;
				case MotionEvent.ACTION_UP:
					// Swipe direction comes only from comparing x at down and up. Moving right
					// (upX > downX) goes back a page, moving left goes forward, and an equal x
					// keeps the page. The index is clamped, so swiping past either end stays on
					// the first or last page.
					upX = (int) event.getX();

					// 左右滑动翻页
					if (upX > downX) {
						showIndex--;
						if (showIndex < 0)
							showIndex = 0;
					} else if (upX < downX) {
						showIndex++;
						if (showIndex > allCount)
							showIndex = allCount;
					}

					// Both positions are cleared after each release, so an up with no preceding
					// down compares against 0.
					downX = 0;
					upX = 0;
					break;
				default:
					break;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
