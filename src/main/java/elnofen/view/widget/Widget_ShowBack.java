/*
 * Draws a menu backdrop: a full-screen background bitmap and, when a non-negative screen type is
 * set, a framed panel with a title bar, corner decorations and a button in its bottom-right
 * corner. Init must run before onDraw, getX or choiceBack, because it loads the bitmaps and
 * computes the panel rectangle that all three reuse. setBackIndex picks which of two overlay
 * bitmaps covers the button. Release drops the bitmaps and clears the shared instance, so the next
 * getInstance builds a fresh object.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import elnofen.data.Data;
import elnofen.tool.Tool;

/**
 * 菜单说明：按钮重合，用按钮背景作遮罩
 * 
 */
public class Widget_ShowBack {

	/**
	 * Shared instance handed out by getInstance; Release sets it back to null.
	 */
	static Widget_ShowBack instance = null;
	/**
	 * Filled by Init from menu/17.png upward: slot 0 is the full-screen background, slot 1 the
	 * button base whose size places the button, slot 2 the title corner piece, and slots 3 and 4
	 * the button overlays.
	 */
	Bitmap[] imgBack = null;
	Bitmap[] imgTitle=null;
	
	/**
	 * When non-negative it also indexes strTitle, so it must stay within 0..4.
	 */
	byte showType = -1;// 0:login;1:register;2:chooseServer;3:CreateName;4:ChoiceCharacter
	int drawWidth = -1;
	int drawHeight = -1;
	public int drawX = -1;
	public int drawY = -1;
	
	/**
	 * Chooses the button overlay in onDraw: true draws imgBack[4], false draws imgBack[3].
	 */
	boolean isChoice = false;

	public static Widget_ShowBack getInstance() {
		if (instance == null) {
			instance = new Widget_ShowBack();
		}
		return instance;
	}

	public static void setInstance(Widget_ShowBack instance) {
		Widget_ShowBack.instance = instance;
	}

	/**
	 * Empties each slot before dropping the arrays, and clears the singleton so this object is no
	 * longer the one getInstance returns.
	 */
	public void Release() {
		try {
			int i = 0;
			if (imgBack != null) {
				int temp = imgBack.length;
				for (i = temp - 1; i >= 0; i--) {
					imgBack[i] = null;
				}
				imgBack = null;
			}
			if (imgTitle != null) {
				int temp = imgTitle.length;
				for (i = temp - 1; i >= 0; i--) {
					imgTitle[i] = null;
				}
				imgTitle = null;
			}
			if (instance != null) {
				instance = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For a 800x480 view, the panel is 720x440 at (40, 20), leaving 40 px at the sides and 20 px
	 * at the top and bottom.
	 */
	public void Init(byte _showType) {
		try {
			showType = _showType;
			if (showType >= 0) {
				imgBack = new Bitmap[5];
				for (int i = 0; i < imgBack.length; i++) {
					// Loop index 0..4 maps to files 17..21.
					imgBack[i] = Tool.loadBitmap("menu/" + (i + 17) + ".png");
				}
				drawWidth = Data.VIEW_WIDTH - 80;
				drawHeight = Data.VIEW_HEIGHT - 40;
				drawX = (Data.VIEW_WIDTH - drawWidth) / 2;
				drawY = (Data.VIEW_HEIGHT - drawHeight) / 2;
			}else{
				// Only the background is loaded here and the panel fields stay -1, so getX and
				// choiceBack, which read imgBack[1], work only after Init with a non-negative
				// type.
				imgBack = new Bitmap[1];
				imgBack[0] = Tool.loadBitmap("menu/17.png");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final String[] strTitle={"用户登录","用户注册","选择服务器列表","创建角色","选择角色"};
	public void setBackIndex(boolean _isChoice){
		isChoice=_isChoice;
	}
	/**
	 * Left edge of the button, measured in from the right by drawX; with width 800, drawX 40 and a
	 * 64 px button this gives 696.
	 */
	public int getX(){
		return Data.VIEW_WIDTH-drawX-imgBack[1].getWidth();
	}
	/**
	 * Strict comparisons leave the box edges out; the box uses the same offsets onDraw uses to
	 * place the button.
	 */
	public boolean choiceBack(int x,int y){
		return x>Data.VIEW_WIDTH-drawX-imgBack[1].getWidth()
		&& y>Data.VIEW_HEIGHT-drawY-imgBack[1].getWidth()
		&& x<Data.VIEW_WIDTH-drawX
		&& y<Data.VIEW_HEIGHT-drawY;
	}
	
	public void onDraw(Canvas g, Paint p) {
		Paint paint=new Paint();
		// A null array means Init has not run or Release has cleared it, so nothing is drawn.
		if (imgBack == null) {
			return;
		}
		if (imgBack[0] != null) {
			g.drawBitmap(imgBack[0], 0, 0, paint);
		}
		if (showType < 0) {
			return;
		}
		/** 绘制背景线 */
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(36, 132, 170));
		paint.setAlpha(100);
		// A translucent fill reaching 4 px past the panel, then a white line at 1 px and black
		// lines at 2 and 3 px, form the frame.
		g.drawRect(drawX - 4, drawY - 4, (drawX + drawWidth) + 4,
				(drawY + drawHeight) + 4, paint);
		paint.setAlpha(255);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		g.drawRect(drawX - 1, drawY - 1, (drawX + drawWidth) + 1,
				(drawY + drawHeight) + 1, paint);
		paint.setColor(Color.BLACK);
		g.drawRect(drawX - 2, drawY - 2, (drawX + drawWidth) + 2,
				(drawY + drawHeight) + 2, paint);
		g.drawRect(drawX - 3, drawY - 3, (drawX + drawWidth) + 3,
				(drawY + drawHeight) + 3, paint);

		/** 画标题 */
		paint.setColor(Color.rgb(98, 217, 247));
		// The title bar is inset 10 px from the panel and is 45 px tall.
		Tool.getInstance().fillRect(g, paint, drawX + 10, drawY + 10,
				drawWidth - 20, 45);
		paint.setTextSize(30);
		paint.setStyle(Paint.Style.FILL);
		// The title is centred on the whole view width, not the panel, with its baseline at drawY
		// + 45.
		Tool
				.getInstance()
				.drawText(
						strTitle[showType],
						g,
						paint,
						(int) (Data.VIEW_WIDTH - paint
								.measureText(strTitle[showType])) / 2,
						drawY + 45, Color.rgb(196, 242, 232), Color.rgb(84, 65,
								51));
		paint.setColor(Color.rgb(30, 109, 139));
		g.drawLine(drawX + 10, drawY + 56, (drawX + drawWidth) - 20, drawY + 56,
				paint);
		paint.setColor(Color.rgb(61, 110, 114));
		g.drawLine(drawX + 11, drawY + 57, (drawX + drawWidth) - 18, drawY + 57,
				paint);

		if (imgBack[2] != null) {
			// The corner piece is drawn through drawRegion with transform argument 2 at the left,
			// then plainly at the mirrored right position VIEW_WIDTH - (drawX + 10) - width.
			Tool.getInstance().drawRegion(g, imgBack[2],0,0,imgBack[2].getWidth(), imgBack[2].getHeight(),2, drawX+10, drawY+10, paint);
			g.drawBitmap(imgBack[2], Data.VIEW_WIDTH-(drawX+10)-imgBack[2].getWidth(), drawY+10, paint);
		
			if(imgBack[1]!=null){
				// Button base sits flush with the panel's bottom-right corner; the chosen overlay
				// is drawn over it at the same point.
				g
				.drawBitmap(imgBack[1],Data.VIEW_WIDTH-drawX-imgBack[1].getWidth(),Data.VIEW_HEIGHT-drawY-imgBack[1].getWidth(), paint);
			if(isChoice){
				if(imgBack[4]!=null && imgBack[1]!=null)
					g
					.drawBitmap(imgBack[4],Data.VIEW_WIDTH-drawX-imgBack[1].getWidth(),Data.VIEW_HEIGHT-drawY-imgBack[1].getWidth(), paint);
				
			}else{
				if(imgBack[3]!=null && imgBack[1]!=null)
					g
					.drawBitmap(imgBack[3],Data.VIEW_WIDTH-drawX-imgBack[1].getWidth(),Data.VIEW_HEIGHT-drawY-imgBack[1].getWidth(), paint);
			}
			}
		}
	}
}
