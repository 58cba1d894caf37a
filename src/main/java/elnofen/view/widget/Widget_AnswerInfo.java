/*
 * Runs a full-screen quiz panel for one activity. Init loads the button bitmaps and layout, marks
 * the panel as loading and asks SceneModel for the first question. resetQuestion stores each reply
 * in the shared AnswerInfo and clears the loading flag. Touches in the bottom strip pick one of
 * four answer columns; on release the chosen option's first field is sent with the current
 * question id, and the panel waits again for the next reply. onDraw shows either the question
 * layout or, once isOver is 2, a smaller result box. Release drops everything, including the
 * singleton, so Init must run again before reuse.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.model.SceneModel;
import elnofen.network.command.response.body.ActivityInfoBody;
import elnofen.tool.RectTextInfo;
import elnofen.tool.Tool;

/**
 * 答题
 */
public class Widget_AnswerInfo {
	private static Widget_AnswerInfo instance = null;
	private ActivityInfoBody answer = null;
	//动画
	private XmlSpriteInfo spriteXml = null;
	//按钮
	private Bitmap[] botton = null;
	private AnswerInfo answerinfo = null;
	//左标题
	private String[] leftTitleText = null;
	//按钮标题
	private String[] rightTitleText = null;
	/**
	 * frame* bound the question panel. frameVCT is the bottom of the summary band, 40 below the
	 * top, and frameVC is the top of the button strip, 70 above the bottom. finish* bound the
	 * end-of-quiz box.
	 */
	private int frameL, frameR, frameT, frameB, frameHC, frameVC,
			frameVCT, finishL, finishR, finishT, finishB;
	/**
	 * -1 means no button is pressed; any other value is a column index, and that column is drawn
	 * with the pressed bitmap botton[1].
	 */
	private byte bottonIndex;
	private int bottonW, bottonH;
	/**
	 * While isLoading is set, answer touches are ignored and the loading animation is drawn over
	 * the panel.
	 */
	private boolean isFinish,isLoading;
	//显示信息
	public static boolean isShow = false;
	public static Widget_AnswerInfo getInstance() {
		if (instance == null) {
			instance = new Widget_AnswerInfo();
		}
		return instance;
	}
	private XmlSpriteInfo getLoading() {
		if (spriteXml == null) {
			spriteXml = new XmlSpriteInfo("load", "loading.dat");
		}
		return spriteXml;
	}
	/**
	 * The render thread draws the panel while the network thread hands it the question (62502), so
	 * both may ask for the first AnswerInfo at once; only one may be built.
	 */
	private synchronized AnswerInfo getAnswerInfo() {
		if (answerinfo == null) {
			answerinfo = new AnswerInfo();
		}
		return answerinfo;
	}

	public void Init(ActivityInfoBody answer) {
		try {
			if (botton == null) {
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/6.png");
				botton[1] = Tool.loadBitmap("alert/7.png");
			}
			if (leftTitleText == null) {
				leftTitleText = new String[] { "活动剩余时间：", "剩余题数：",
						"答题正确率：", "当前获得经验：" };
			}
			if (rightTitleText == null) {
				rightTitleText = new String[] { "A", "B", "C", "D" };
			}
			this.answer = answer;
			bottonW = botton[0].getWidth();
			bottonH = botton[1].getHeight();
			frameT = 50;
			frameB = (Data.VIEW_HEIGHT - 10);
			frameL = 10;
			frameR = (Data.VIEW_WIDTH - frameL);
			frameHC = (Data.VIEW_WIDTH >> 1);
			frameVC = frameB-70;
			frameVCT = frameT + 40;
			
			finishL = 200;
			finishT = 120;
			finishR = Data.VIEW_WIDTH - finishL;
			finishB = Data.VIEW_HEIGHT - finishT;
			bottonIndex = -1;
			isFinish = false;
			isLoading = true;
			isShow = true;
			// The first request sends question id 0 and answer 0; later requests come from
			// checkBottonIndex.
			SceneModel.getInstance()
			.SendSceneAnswerGetQuestion(answer.id, 0, (byte)0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 更新题目
	 * 
	 */
	public void resetQuestion(String info, byte isOver, int questionID,
			String title, String options) {
			// An isOver value of 2 switches to the result view and replaces the title with fixed
			// end text.
			isFinish = isOver==2;
			getAnswerInfo()
					.reset(info, isOver, questionID, isFinish?"答题结束":title, options);
			// isLoading is cleared only after reset has stored the new options, so touches and
			// drawing see the new question.
			isLoading = false;
	}

	public void onTouchEvent(MotionEvent event) {
		try {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int type = event.getAction();
			// The exit test runs before the loading and finish checks, so the panel can be closed
			// in any state.
			if (Widget_Common.getInstance().isExit(x, y, type)) {
				Release();
			} else if(!isLoading&&!isFinish){
				checkBottonIndex(x, y, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void checkBottonIndex(int x, int y, int type) {
		
		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (y>frameVC) {
				// The strip is split into four equal columns. For example, a width of 780 gives
				// 195 per column, so x = frameL + 400 gives 400 / 195 = 2. Columns with no
				// matching option fall back to -1.
				bottonIndex = (byte) (((x - frameL) / ((frameR-frameL)/4)));
				if (bottonIndex < 0 || bottonIndex >= getAnswerInfo().options.length) {
					bottonIndex = -1;
				}
			} else {
				// A touch above the strip clears the selection, so lifting the finger there sends
				// nothing.
				bottonIndex = -1;break;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (bottonIndex != -1) {
				SceneModel.getInstance()
						.SendSceneAnswerGetQuestion(answer.id, getAnswerInfo().questionId,
								Byte.valueOf(getAnswerInfo().options[bottonIndex][0]));
				bottonIndex = -1;
				// Setting isLoading again blocks further answers until resetQuestion delivers the
				// next question.
				isLoading = true;
			}
			break;
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		if (!isShow) {
			return;
		}
		try {
			if(isFinish){
				Widget_Common.getInstance().drawBlack(g, paint,finishL, finishT-44, finishR, finishB,
						false,getAnswerInfo().title);
				paint.setTextSize(22);
				// In the result view every option except the last is drawn as a single line, 30
				// apart; the last one is wrapped inside the box.
				for (int i = 0; i < getAnswerInfo().options.length; i++) {
					if (i<getAnswerInfo().options.length-1) {
						Tool.getInstance().drawText(getAnswerInfo().options[i][0],g, paint, finishL+50, finishT+50+i*30, 0xffffffff, 0xff000000);
					} else {
						RectTextInfo.getInstance().onDraw(getAnswerInfo().options[i][0], g, paint, finishL+50, finishT+50-10+i*40, finishR - 30,
								finishB , 0, 
								2, 0xffffffff, 0xff000000);
					}
				}
			}else {
				Widget_Common.getInstance().drawBlack(g, paint,0, 0, Data.VIEW_WIDTH,
						Data.VIEW_HEIGHT, false, answer.title);
				onDrawQuestion(g, paint, frameL, frameT, frameR, frameB);
			}
			if (isLoading) {
				getLoading().playAnimation(g, paint,
						Data.VIEW_WIDTH >> 1, Data.VIEW_HEIGHT >> 1, 0);
			}
		} catch (Exception e) {
			// Before the first reply, options is still null and drawing throws; those failures are
			// not logged while loading.
			if (isShow&&!isLoading) {
				e.printStackTrace();
			}
		}
	}

	private void onDrawQuestion(Canvas g, Paint paint, int l, int t, int r,
			int b) {
		paint.setTextSize(20);
		Widget_Common.getInstance().drawFrame(g, paint, l, t, r, b);
		Widget_Common.getInstance().drawLineW(g, paint,l+4, frameVCT, r-4);
		Widget_Common.getInstance().drawLineW(g, paint, l+4, frameVC, r-4);
		Widget_Common.getInstance().drawLineH(g, paint, frameHC, frameVCT+4, frameVC);
		Tool.getInstance().drawRectString(getAnswerInfo().info, l, t, r-l, frameVCT-t, 
				g, paint, 0xffffffff, 0xff000000, 0);
		RectTextInfo.getInstance().onDraw(getAnswerInfo().title, g, paint, l+20, frameVCT+20, frameHC-20,
				frameVC-20, 1, 
				1, 0xffffffff, 0xff000000);
		
		int dis;
		// The area between the two bands, less 66, is split into four option rows. For example, a
		// gap of 346 gives 70 per row.
		dis = (frameVC - frameVCT-66)/4;
		for (int i = 0; i < getAnswerInfo().options.length; i++) {
			// There are only four letter labels, so at most four options can be drawn.
			RectTextInfo.getInstance().onDraw(rightTitleText[i], g, paint, frameHC+16,frameVCT+10+i*dis, r-10,
					frameVCT+10+(i+1)*dis, 0, 
					1, 0xffffffff, 0xff000000);
			
			RectTextInfo.getInstance().onDraw(getAnswerInfo().options[i][1], g, paint, frameHC+40,frameVCT+10+i*dis, r-10,
					frameVCT+10+(i+1)*dis, 1, 
					1, 0xffffffff, 0xff000000);
		}
		// Buttons are centred in the same quarter columns that checkBottonIndex uses for hit
		// testing.
		dis = (r - l)/4;
		for (int i = 0; i < rightTitleText.length; i++) {
			Tool.getInstance().drawRectBitmapString(
					botton[bottonIndex == i ? 1 : 0], rightTitleText[i],
					i*dis + l + (dis - bottonW)/ 2, frameVC + (b - frameVC-  bottonH)/ 2, g, paint, 0xffffffff,
					0xff000000, 26);
		}
	}
	public void Release() {
		isShow = false;
		answer = null;
		if (spriteXml != null) {
			spriteXml.Release(false);
			spriteXml = null;
		}
		if(answerinfo!=null){
			answerinfo.Release();
			answerinfo =null;
		}
		botton = null;
		leftTitleText = null;
		rightTitleText = null;
		// With instance nulled, the next getInstance builds a fresh widget.
		instance = null;
	}
	private class AnswerInfo{
		//问题编号
		int questionId ;
		//摘要
		String info ;
		//题目
		String title ;
		String[][] options ;
		private void reset(String info, byte isOver, int questionID,String title,String options) {
			this.info = info;
			this.questionId = questionID;
			this.title =  title;
			praseOption(options);
		}
		private void praseOption(String option){
			// Options come in as "value|text;value|text". For example, "1|Red;2|Blue" becomes
			// {"1","、Red"} and {"2","、Blue"}. An entry without "|" keeps a single field.
			String[] tile = option.split("\\;");
			options = new String[tile.length][];
			for (int i = 0; i < tile.length; i++) {
				options[i] = tile[i].split("\\|");
				if (options[i].length>1) {
					options[i][1] = "、"+options[i][1];
				}
			}
		}
		public void Release() {
			title = null;
			options = null;
			info = null;
		}
	}
}
