/*
 * Shows the pills a role holds in four attribute tabs, each with nine quality rows of ten slots.
 * Init takes the tab and slot images from the caller, loads the digit and label images and
 * requests pill data. resetItem files the data into a tab-by-row grid and clears the loading flag
 * that blocks touch. onDraw records the panel bounds that touch hit tests reuse, so a draw must
 * come before touches; a touch goes first to the tabs, then the scroll bar, then the item rows.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.model.ItemModel;
import elnofen.network.command.response.body.PillItemBody;
import elnofen.tool.Tool;

public class Widget_PillInfo {
	private static Widget_PillInfo instance = null;
	public static boolean isShow = false;

	private Widget_Scrol scrol = null;
	private PillItemBody[][] pillItem = null;
	private XmlSpriteInfo spriteXml = null;
	private boolean isLoading;
	private Bitmap[][] pillBitmap = null;
	private Bitmap[] button = null;
	private Bitmap tile = null;
	private Bitmap textFont = null;
	private Bitmap textNum = null;
	private byte pillType;
	private String[] buttonText = null; // 丹药标题名
	private int left; // 绘制区域左坐标
	private int top;// 绘制区域上坐标
	private int bottom; // 绘制区域下坐标
	private int startTop; // 滚动偏移
	private int fontW;
	private int fontH;

	public static Widget_PillInfo getInstance() {
		if (instance == null) {
			instance = new Widget_PillInfo();
		}
		return instance;
	}

	void Init(Bitmap[] button, Bitmap tile) {
		try {
			this.button = button;
			this.tile = tile;
			if (buttonText == null) {
				buttonText = new String[] { "力量", "敏捷", "耐力", "智力" };
			}
			if (textFont == null) {
				textFont = Tool.loadBitmap("roleInfo/font.png");
			}
			if (textNum == null) {
				textNum = Tool.loadBitmap("roleInfo/num.png");
				// The digit image holds ten glyphs side by side, so each is a tenth of its width.
				fontW = textNum.getWidth() / 10;
				fontH = textNum.getHeight();
			}
			isLoading = true;

			ItemModel.getInstance().SendRoleGetPillsReq();

		} catch (Exception e) {
			e.printStackTrace();
		}
		isShow = true;
	}

	public void resetItem(PillItemBody[] _pillItem) {
		if (pillItem != null) {
			pillItem = null;
		}
		if (_pillItem != null) {
			pillItem = new PillItemBody[4][9];
			pillBitmap = new Bitmap[4][9];
			int type = 0;
			for (int i = 0; i < _pillItem.length; i++) {
				if (_pillItem[i] != null) {
					// attrType must be 0–3 and qualityType 0–8; an out-of-range value throws out
					// of this method before isLoading is cleared. A later item with the same pair
					// replaces the earlier one.
					pillItem[_pillItem[i].attrType][_pillItem[i].qualityType] = _pillItem[i];
					type = _pillItem[i].qualityType;
					try {
						pillBitmap[_pillItem[i].attrType][type] = Tool
								.loadBitmap("item/" + _pillItem[i].imageId
										+ "_1.png");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Also reached when the array is null, leaving no grid, so every slot draws as an empty
		// tile.
		isLoading = false;
	}

	private boolean isRun() {
		return isShow && !isLoading;
	}

	private XmlSpriteInfo getLoading() {
		if (spriteXml == null) {
			spriteXml = new XmlSpriteInfo("load", "loading.dat");
		}
		return spriteXml;
	}

	void onTouchEvent(MotionEvent event) {
		if (isRun()) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int type = event.getAction();
			if(!isLoading){
				if(!isPillType(x, y, type)){
					if(!(scrol != null && scrol.onTouchEvent(x, y, type))){
						onTouchItemInfo(x, y, type);
					}
				}
			}
		}
	}

	private void onTouchItemInfo(int x, int y, int type) {
		if(type == MotionEvent.ACTION_UP && x > left + 80 + fontW * 3 + 5 && y > top && y < bottom){
			// Any failure here, such as a null grid, is ignored without a trace.
			try {
				// Any of the ten columns in a row opens the same item; only the row matters.
				int w = (x - (left + 80 + fontW * 3 + 5)) / (tile.getWidth() + 10);
				// Rows are the tile height plus 20 apart and shifted by the scroll offset: with a
				// 60-pixel tile, no scroll and y = top + 180, h = 170 / 80 = 2.
				int h = (y - (top + 10 - startTop)) / (tile.getHeight() + 20);
				if(w < 10 && h < pillItem[pillType].length && pillItem[pillType][h] != null){
					ItemModel.getInstance().SendItemViewInfo(String.valueOf(pillItem[pillType][h].itemId), "",true);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 选中某类药品
	 */
	private boolean isPillType(int x, int y, int type) {
		// Each tab spans its button height plus 20 from top + 10: with 40-pixel buttons, y up to
		// top + 70 picks tab 0 and up to top + 130 tab 1. Lower touches fall through as not
		// handled.
		if (type == MotionEvent.ACTION_DOWN && x < left + 90 && y > top + 10) {
			for (byte i = 0; i < buttonText.length; i++) {
				if (y < top + 10 + (i + 1) * (button[0].getHeight() + 20)) {
					pillType = i;
					return true;
				}
			}
		}
		return false;
	}

	void onDraw(Canvas g, Paint paint, int left, int top, int right, int bottom) {

		if (!isShow) {
			return;
		}
		try {
			this.left = left;
			this.top = top;
			this.bottom = bottom;

			onDrawButton(g, paint, left + 10, top, left + 80, bottom);
			startTop = scrol == null ? 0 : (int)scrol.startTop();
			for (int i = 0; i < 9; i++) {
				// Each row narrows the clip to its digit and slots, so the panel clip is set again
				// before every row and the full view is restored afterwards.
				g.clipRect(left, top, right, bottom, Region.Op.REPLACE);
				onDrawFrame(g, paint, left + 80 + 10,
						top + 10 + (tile.getHeight() + 20) * i - startTop,
						right, top + 10 + (tile.getHeight() + 20) * i
								+ tile.getHeight() - startTop, i);
			}
			g.clipRect(0f, 0f, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);

			onDrawRoll(g, paint, right - 40, top + 30, right, bottom);

			if (isLoading) {
				getLoading().playAnimation(g, paint, Data.VIEW_WIDTH >> 1, Data.VIEW_HEIGHT >> 1, 0);
			}
		} catch (Exception e) {
			if (isShow) {
				e.printStackTrace();
			}
		}

	}

	private void onDrawRoll(Canvas g, Paint paint, int l, int t, int r, int b) {
		if(!isLoading){
			if(scrol == null){
				// The scroll bar is built once, after loading, with a content height of nine rows.
				scrol = new Widget_Scrol(l, t, (tile.getHeight() + 20) * 9, b - t, b - t - 30);
			}
		}
		if(scrol != null){
			scrol.onDraw(g, paint);
		}

	}

	int x = 0;
	int y = 0;

	/**
	 * 绘制物品栏
	 * 
	 * @param g
	 * @param paint
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	private void onDrawFrame(Canvas g, Paint paint, int left, int top,
			int right, int bottom, int index) {
		// The row number comes from the digit strip. The clip leaves one glyph-wide window and the
		// strip is shifted left by index glyphs, so with 20-pixel glyphs row 3 shows strip pixels
		// 60 to 80.
		x = fontW * index;
		y = (bottom - top - fontH) / 2 + top;
		g.clipRect(left, g.getClipBounds().top, fontW + left, g.getClipBounds().bottom, Region.Op.REPLACE);
		g.drawBitmap(textNum, left - x, y, paint);
		// The clip keeps its current top and bottom, so the panel's vertical limits still hold
		// while the label is drawn after the digit.
		g.clipRect(left, g.getClipBounds().top, right, g.getClipBounds().bottom, Region.Op.REPLACE);
		g.drawBitmap(textFont, fontW + left, y, paint);

		// The first count slots show the pill image and the rest the empty tile; a count of 3
		// fills slots 0–2.
		for (int i = 0; i < 10; i++) {
			if (pillItem != null && pillItem[pillType][index] != null
					&& pillItem[pillType][index].count > i) {
				g.drawBitmap(pillBitmap[pillType][index], fontW * 3 + left + 5
						+ (tile.getWidth() + 10) * i, top, paint);
			} else { // 灰色边框
				g.drawBitmap(tile, fontW * 3 + left + 5 + (tile.getWidth() + 10) * i, top,
						paint);
			}
		}
	}

	/**
	 * 绘制标签选项
	 * 
	 * @param g
	 * @param paint
	 */
	private void onDrawButton(Canvas g, Paint paint, int left, int top,
			int right, int bottom) {
		g.clipRect(left, top, right, bottom, Region.Op.REPLACE);
		for (int i = 0; i < buttonText.length; i++) {
			// The selected tab is drawn with the second button image.
			g.drawBitmap(button[pillType == i ? 1 : 0], left, top + 20
					+ (button[0].getHeight() + 20) * i, paint);
			Tool.getInstance().drawRectString(
					buttonText[i],
					left + 10,
					top + 20 + (button[0].getHeight() + 20) * i,
					right - left,
					button[0].getHeight(),
					g,
					paint,
					0xffffffff,
					0xff000000,
					0);
		}
		Widget_Common.getInstance().drawLineH(g, paint, right, top, bottom);
	}

	/**
	 * The caller's button images are only dereferenced here; clearing the shared instance makes
	 * the next getInstance start empty.
	 */
	void Release() {
		isShow = false;
		button = null;

		if (scrol != null) {
			scrol.Release();
			scrol = null;
		}

		if (spriteXml != null) {
			spriteXml.Release(false);
			spriteXml = null;
		}
		if (pillBitmap != null) {
			for (int i = 0; i < pillBitmap.length; i++) {
				for (int j = 0; j < pillBitmap[i].length; j++) {
					if (pillBitmap[i][j] != null) {
						pillBitmap[i][j] = null;
					}
				}
			}
			pillBitmap = null;
		}
		textFont = null;
		textNum = null;
		buttonText = null;
		pillItem = null;
		instance = null;
	}
}
