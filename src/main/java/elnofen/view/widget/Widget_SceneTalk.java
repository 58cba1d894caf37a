/*
 * Draws a timed speech bubble. setData lays the message out in a TextView, sizes the bubble from
 * the text with its markup removed, and starts a 5-second timer. onDraw paints the tail image,
 * frame and text at the given position until that timer runs out.
 */
package elnofen.view.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import elnofen.data.ImageManager;
import elnofen.view.widget.text.TextView;

public class Widget_SceneTalk {
	TextView textView = null;
	public int showWidth = 0;
	public int showHeight = 0;
	int msgCount = 0;
	long startTime = 0;
	Widget_Common common = null;
	final Paint paint = new Paint();
	String strMsg =null;

	public void setData(String strMsg) {
		try {
			this.strMsg =strMsg;
			if (this.textView != null) {
				// Lays the text out in a 200 by 80 box; the returned count sets the height at 27
				// px per line, so 3 gives 81 px.
				msgCount = this.textView.DealTextTag(0, false, strMsg, 200, 80);
				String s=DealMsg(strMsg);
				int size = s.length();
				paint.setTextSize(20);
				// Under 2 characters the measured width is doubled, under 10 it is the measured
				// width plus 6, and otherwise it is fixed at ten widths of one CJK character.
				if (size < 10) {
					if (size < 2) {
						showWidth = (int) paint.measureText(s) * 2 + 6;
					} else {
						showWidth = (int) paint.measureText(s) + 6;
					}
				} else {
					showWidth = (int) (paint.measureText("你") * 10);
				}
				showHeight = msgCount * 27;
				startTime = System.currentTimeMillis();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public String DealMsg(String strMsg){
		// Only when both markers exist, it drops the first span from [CODE through /CODE] and all
		// whitespace, then three characters at the first /c and every /cc.
		int tStart = strMsg.indexOf("[CODE");
		int tEnd = strMsg.indexOf("/CODE]"); 
		if(tStart != -1 && tEnd != -1)
		{
			String strtemp = strMsg.substring(tStart, tEnd+6);
			strMsg = strMsg.replace(strtemp, "").replaceAll("\\s*", "");
		
			tStart = strMsg.indexOf("/c");
			 
			if (tStart != -1) {
				strMsg = strMsg.replace(strMsg.substring(tStart, tStart+3), "").replace("/cc", "");
			}
		}
		
		return strMsg;
	}

	public void onDraw(Canvas g, Paint paint, int x, int y) {
		try {
			if (msgCount >= 0) {
				// Past 5000 ms msgCount becomes -1, which stops drawing from the next call; this
				// frame still draws.
				if (System.currentTimeMillis() - startTime > 5000) {
					msgCount = -1;
				}

				g.drawBitmap(ImageManager.getInstance().getArrayImage(13),
						x + showWidth
								- (showWidth + 20) / 2, y + showHeight - 4,
						paint);

				if (common != null) {
					common.drawFrame(g, paint, (x), y,
							(x + showWidth), (y + showHeight),
							Color.BLACK);
				}
				if (textView != null) {
					textView.onDraw(g, paint, x + 6, y
							+ 20, 255);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onLogic() {

	}

	public void onRelease() {
		if (textView != null) {
			this.textView = null;
		}
		if (common != null) {
			common = null;
		}
	}

	public Widget_SceneTalk() {
		textView = null;
		this.textView = new TextView();
		common = null;
		common = new Widget_Common();
		// -1 keeps onDraw idle until setData lays out a message.
		msgCount = -1;
	}
}
