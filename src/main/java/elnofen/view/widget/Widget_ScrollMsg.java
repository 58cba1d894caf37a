/*
 * Shows queued text messages one at a time as a ticker scrolling leftward through a 300×34 strip
 * at (221, 80). addScrollMsg queues a message. When no message is active, onLogic takes the oldest
 * one, lays it out in the TextView and resets the offset. onDraw then moves the text 6 pixels per
 * frame and drops the message after its passes are done.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;

import elnofen.data.Data;
import elnofen.tool.Tool;
import elnofen.view.widget.text.TextView;

import java.util.Vector;

public class Widget_ScrollMsg {
	static Widget_ScrollMsg instance = null;
	Vector<ScrollMsg> scrollMsgs = null;
	ScrollMsg currMsg = null;
	int cellW = 0;
	int startX = 228;
	int runX = 0;
	int runCount = 0;
	TextView textView = null;
	int setX = 0, setY = 0;
	Paint paint = null;

	public Widget_ScrollMsg() {
		if (paint == null)
			paint = new Paint();
		textView = null;
		textView = new TextView();
		setX = 221;
		setY = 80;
		scrollMsgs = null;
		scrollMsgs = new Vector<Widget_ScrollMsg.ScrollMsg>();
	}

	public static Widget_ScrollMsg getInstance() {
		if (instance == null) {
			instance = new Widget_ScrollMsg();
		}
		return instance;
	}

	public void onRelease() {
		try {
			if (scrollMsgs != null) {
				scrollMsgs.removeAllElements();
				scrollMsgs = null;
			}
			if (textView != null) {
				textView = null;
			}
			if(paint != null){
				paint = null;
			}
			if (instance != null) {
				instance = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onInit() {
	}

	public void addScrollMsg(String strMsg) {
		if (strMsg != null && (strMsg == null || strMsg.length() >= 1)) {
			ScrollMsg scrollMsg = new ScrollMsg();
			scrollMsg.strMsg = strMsg;
			scrollMsg.scrollCount = 0;
			if (scrollMsgs != null && !scrollMsgs.contains(scrollMsg)) {
				scrollMsgs.addElement(scrollMsg);
			}
		}
	}

	public void onLogic() {
		try {
			if (scrollMsgs != null && scrollMsgs.size() > 0
					&& currMsg == null && scrollMsgs != null) {
				currMsg = scrollMsgs.elementAt(0);
				scrollMsgs.removeElementAt(0);
				paint.setTextSize(28.0F);
				textView.DealTextTag(3, false, currMsg.strMsg,
						(int) paint.measureText(currMsg.strMsg), 30);
				// Starting at -startX puts the text's left edge at startX - runX = 456 on the
				// first frame.
				runX = -startX;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		if (currMsg != null) {
			paint.setTextSize(28.0F);
			g.clipRect(setX, setY, (setX + 300), (setY + 34), Region.Op.REPLACE);
			paint.setColor(Color.argb(100, 35, 31, 31));
			Tool.getInstance().fillRect(g, paint, setX, setY, 300, 32);
			paint.setAlpha(255);
			runX += 6;
			// A pass ends once the offset passes the text width. For a 120-pixel message, runX
			// goes from -228 past 120 on the 59th frame. With scrollCount 0, runCount 1 > 0 clears
			// the message after that single pass.
			if (runX > paint.measureText(currMsg.strMsg)) {
				runCount++;
				if (runCount > currMsg.scrollCount) {
					runCount = 0;
					currMsg = null;
				}
				runX = -startX;
			} else if (textView != null) {
				textView.onDraw(g, paint, startX - runX, setY + 26, 255);
			}
		}
		// Resets the clip to the whole view so later drawing is not confined to the strip.
		g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
	}

	class ScrollMsg {
		public Bitmap bitmap = null;
		public String strMsg = null;
		public int scrollCount = 0;

		public ScrollMsg() {
		}
	}
}
