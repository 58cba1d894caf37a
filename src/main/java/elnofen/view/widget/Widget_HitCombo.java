/*
 * Shows a combo counter for a short time. Init starts a display when the combo value is above 5
 * and differs from the last one. Each onDraw call paints the fire animation, label and number,
 * then advances the animation frame and the countdown, so the display hides itself after 60 draws.
 * A single shared instance holds the loaded bitmaps.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import elnofen.tool.Tool;

public class Widget_HitCombo {

	/** 动画播放时间(60帧数) */
    private final static byte           time         = 60;
    /** 动画帧标索引 */
    private byte                        frameIdnex;
    /** 播放时间 */
    private byte                        control;
    /** combo 值 */
    private int                         value;
    /** Combo 显示类型 */
    private byte                        type;
    /** 是否显示 */
    private boolean                     isShow;
    
    /** 火珠动画  */
    private Bitmap[][]                  fire;
    /** 数字  */
    private Bitmap                      num;
    /** 字体  */
    private Bitmap                      font;
    /** 实例对象  */
    private static Widget_HitCombo      instance     = null;
    
    public static Widget_HitCombo getInstance(){
    	if (instance == null)
			instance = new Widget_HitCombo();
    	return instance;
    }
    
    private Widget_HitCombo(){
    	try {
			if (fire == null) {
				// Six animation frames, each a pair: [0] from hit/i.png is used for combos above
				// 20, and [1] from hit/1i.png for combos from 11 to 20.
				fire = new Bitmap[6][2];
				for (int i = 0; i < fire.length; i++) {
					fire[i][0] = Tool.loadBitmap("hit/" + i + ".png");
					fire[i][1] = Tool.loadBitmap("hit/1" + i + ".png");
				}
			}
			if (num == null)
				num = Tool.loadBitmap("hit/num.png");
			if (font == null)
				font = Tool.loadBitmap("hit/font.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
    /**
     * combo 值
     */
    public void Init(int value){
    	// Repeating the stored value neither restarts nor reshows the display; 6 to 10 gives type
    	// 0 with no fire, 11 to 20 gives type 1, and above 20 gives type 2.
    	if(value > 5 && value != this.value){
    		this.value = value;
    		control =time;
    		isShow = true;
    		if(value > 20) type = 2;
    		else if(value > 10) type = 1;
    		else type = 0;
    	}
    }
    
    public void onDraw(Canvas g, Paint paint,int x,int y){
    	if (isShow) {
			try {
				if (fire != null) {
					switch (type) {
					case 0:
						break;
					case 1:
						g.drawBitmap(fire[frameIdnex][1], x + 46, y + 22, paint);
						break;
					default:
						g.drawBitmap(fire[frameIdnex][0], x + 24, y, paint);
						break;
					}
				}
				if (font != null) {
					g.drawBitmap(font, x + 48, y + 40, paint);

				}
				if (num != null){
					// On the first frame, when control still equals 60, the number is drawn 20
					// pixels higher; after that it sits 60 below y, giving a small drop.
					Tool.getInstance().drawNumImage(g,paint,
							num,
							value,
							x,
							control == time ? y + time - 20 : y + time);
				}
				updata();
			} catch (Exception e) {
				if (isShow) {
					e.printStackTrace();
				}
			}
		}
    	
    }
    
    private void updata(){
		// control counts down from 60 once per draw, and frameIdnex wraps back to 0 after the
		// sixth fire frame.
		if (--control <= 0) {
			isShow = false;
		}
		frameIdnex++;
		if (frameIdnex >= fire.length)
			frameIdnex = 0;
	}
}
