/*
 * Runs the tutorial overlay as static state driven by the game loop: guideLogic advances the
 * active guide's step by polling widget visibility, drawGuide draws a bouncing arrow at s_guideXY,
 * and onTouchGuide turns touch releases into the game actions each step expects. s_guideIndex
 * picks the guide: guide 0 opens the task list and an auto-walk choice, then starts guide 1, which
 * takes a task and hands it in. s_guideStep is advanced both by the update methods and by the
 * touch handlers. Finished guides are bits in s_guideState; once all sixteen are set, the
 * per-frame hooks do nothing.
 */
package elnofen.guide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.model.SceneModel;
import elnofen.model.TaskModel;
import elnofen.tool.Tool;
import elnofen.view.FrameView;
import elnofen.view.widget.GoodsData;
import elnofen.view.widget.Widget_GameAlert;
import elnofen.view.widget.Widget_TaskBack;
import elnofen.view.widget.Widget_TaskCatch;
import elnofen.view.widget.Widget_TaskDeal;
import elnofen.view.widget.Widget_TaskList;
import elnofen.view.widget.Widget_TaskTalk;

public final class cGameGuide implements IGUIDE
{
	public static int UP = 0;
	public static int DOWN = 1;
	public static int LEFT = 2;
	public static int RIGHT = 3;

	/**
	 * Set only by checkGuideFinishAll; once true, checkGuideFinish reports every guide as done.
	 */
	public static boolean s_guideFinishAll = false;
	public static boolean s_guideActive = false;
	/**
	 * Returned by onTouchGuide so the caller can tell whether the active guide wants the touch for
	 * itself.
	 */
	public static boolean s_guideNeedLock = false;
	public static int s_guideStep = 0;
	public static int[] s_guideXY = null;
	/**
	 * Animation time in milliseconds, advanced by guideLogic and reset to 0 once past 1000;
	 * drawGuideBG turns it into the bounce offset.
	 */
	public static int s_guidetime = 0;
	public static int s_guideIndex;
	/**
	 * Bit i set means guide i is finished.
	 */
	public static long s_guideState = 0;

	public static Bitmap down;// 0：up 1：down
	public static Bitmap left;// 2：left 3：right
	public static int downW;
	public static int downH;
	public static int leftW;
	public static int leftH;

	public static Canvas g;
	public static Paint paint;
	public static int isOtherVisible;

	public static void initGuide() throws Exception
	{
		down = Tool.loadBitmap("guide/down.png");
		downW = down.getWidth();
		downH = down.getHeight();
		left = Tool.loadBitmap("guide/left.png");
		leftW = left.getWidth();
		leftH = left.getHeight();
	}

	public static void startGuide(int index)
	{
	}

	/**
	 * Unlike gotoNextGuide this does not mark the guide finished, and it drops both arrow bitmaps,
	 * so initGuide must run again before any arrow is drawn.
	 */
	public static void exitGuide(int state)
	{
		s_guideXY = null;
		s_guideActive = false;
		s_guideStep = 0;
		s_guideNeedLock = false;
		down = null;
		left = null;
	}

	/**
	 * s_guideIndex still holds the old guide when setGuideFinish runs, so the bit set is that of
	 * the guide being left; -1 means no follow-up guide.
	 */
	public static void gotoNextGuide(int next)
	{
		s_guideXY = null;
		s_guideActive = false;
		s_guideStep = 0;
		s_guideNeedLock = false;
		setGuideFinish(s_guideIndex);
		if (next != -1)
		{
			startGuide(next);
		}
	}

	public static void endGuide()
	{
		gotoNextGuide(-1);
	}

	public static void drawGuideBG(int index, int x, int y)
	{
		// nStep runs 0 to 40 over the 1000 ms cycle and the offset climbs to 20 and back: 300 ms
		// gives 12, 600 ms gives 40 - 24 = 16, 1000 ms gives 0.
		int nStep = s_guidetime / 25;
		int nOffet = nStep;
		if (nStep > 20)
		{
			nOffet = 40 - nStep;
		}

		if (index == UP)
		{
			drawUp(x, y - nOffet);
		}
		else if (index == DOWN)
		{
			drawDown(x, y + nOffet);
		}
		else if (index == LEFT)
		{
			drawLeft(x - nOffet, y);
		}
		else if (index == RIGHT)
		{
			drawRight(x + nOffet, y);
		}
	}

	public static boolean onTouchGuide(MotionEvent event)
	{
		if (!s_guideFinishAll && s_guideActive)
		{
			switch(s_guideIndex){
			case 0:
				onTouchMoveGuide(event);
				break;
			case 1:
				onTouchTask(event);
				break;
			default:
				break;
			}
			return s_guideNeedLock;
		}
		return false;
	}

	public static void guideLogic()
	{
		if (!s_guideFinishAll && s_guideActive)
		{
			switch (s_guideIndex)
			{
			case 0:
				updateMove();
				break;
			case 1:
				updateTask();
				break;
			default:
				break;
			}
			s_guidetime += FrameView.s_game_frameDT;
			if (s_guidetime > 1000)
			{
				s_guidetime = 0;
			}
		}
	}

	public static void drawGuide(Canvas canvas, Paint p)
	{
		if (!s_guideFinishAll && s_guideActive)
		{
			g = canvas;
			paint = p;
			
			switch(s_guideIndex){
			case 0:
				drawMove();
				break;
			case 1:
				drawTask();
				break;
			default:
				break;
			}
		}
	}

	public static void checkGuideFinishAll()
	{
		s_guideFinishAll = true;
		// A zero state means nothing is finished; otherwise the first clear bit among 0 to 15
		// keeps the flag false.
		if (s_guideState != 0)
		{
			for (int i = 0; i < 16; i++)
			{
				if (getGuideState(i) == 0)
				{
					s_guideFinishAll = false;
					break;
				}
			}
		}
		else
		{
			s_guideFinishAll = false;
		}
	}

	public static boolean checkGuideRun(int index)
	{
		return s_guideActive && s_guideIndex == index;
	}

	public static boolean checkGuideFinish(int index)
	{
		return s_guideFinishAll ? true : getGuideState(index) == 1;
	}

	public static int getGuideState(int p_index)
	{
		// With s_guideState 5 (binary 101), index 2 gives 4 >> 2 = 1 and index 1 gives 0; the mask
		// is an int shift, so indexes must stay below 31.
		return (int) (s_guideState & (1 << p_index)) >> p_index;
	}

	public static void setGuideFinish(int p_index)
	{
		s_guideState |= (1 << p_index);
		sendGuideFinishMsg();
	}

	public static void sendGuideFinishMsg()
	{
	}

	public static void setGuideState(int p_index, int p_value)
	{
		// Only 1 sets and 0 clears the bit; other values leave the state unchanged.
		if (p_value == 1)
		{
			s_guideState |= (1 << p_index);
		}
		else if (p_value == 0)
		{
			s_guideState &= (~(1 << p_index));
		}
	}

	public static void nextGuideStep()
	{
		s_guideStep++;
	}

	// 0：up 1：down 2：left 3：right
	private static void drawUp(int x, int y)
	{
		g.save();
		// Flips the down image vertically about its own centre, so it points up while still
		// spanning y to y + downH.
		g.scale(1, -1, x + downW / 2, y + downH / 2);
		g.drawBitmap(down, x - downW / 2, y, paint);
		g.restore();
	}

	private static void drawDown(int x, int y)
	{
		// The image's bottom edge sits on y.
		g.drawBitmap(down, x - downW / 2, y - downH, paint);
	}

	private static void drawLeft(int x, int y)
	{
		g.drawBitmap(left, x, y - leftH / 2, paint);
	}

	private static void drawRight(int x, int y)
	{
		g.save();
		// Mirroring about x + leftW/2 moves an image drawn at x + leftW..x + 2*leftW onto x -
		// leftW..x; with leftW 40 and x 100 it is drawn at 140..180 and shown at 60..100.
		g.scale(-1, 1, x + leftW / 2, y + leftH / 2);
		g.drawBitmap(left, x + leftW, y - leftH / 2, paint);
		g.restore();
	}
	
	/**
	 * Step 0 locks input and places the arrow only if no position is set yet; steps 1 and 2 wait
	 * for the alert and then the task dialog, aim at them and advance.
	 */
	public static void updateTask(){
		if(s_guideStep == 0){
			s_guideNeedLock = true;
			if(s_guideXY[0] == 0 && s_guideXY[1] == 0){
				s_guideXY[0] = Widget_TaskTalk.getInstance().user_startX + 42;
				s_guideXY[1] = Widget_TaskTalk.getInstance().user_startY + 120;
			}
		}else if(s_guideStep == 1){
			if(Widget_GameAlert.isShow){
				s_guideXY[0] = Widget_GameAlert.getInstance().bottonX + Widget_GameAlert.getInstance().bottonW/2;
				s_guideXY[1] = Widget_GameAlert.getInstance().bottonY;
				nextGuideStep();
			}
		}else if(s_guideStep == 2){
			if(Widget_TaskTalk.isShowWidget){
				s_guideXY[0] = Widget_TaskTalk.getInstance().user_startX + 42;
				s_guideXY[1] = Widget_TaskTalk.getInstance().user_startY + 120;
				
				nextGuideStep();
			}
		}
	}

	/**
	 * Every release while guide 1 runs acts on the current step wherever it lands. Steps 0 and 3
	 * advance here and forward the event to the hidden task dialog; steps 1 and 2 fire their
	 * action and leave the advance to updateTask; step 4 hands in the task and ends the guide.
	 */
	public static void onTouchTask(MotionEvent event)
	{
		int type = event.getAction();	
		if (type == MotionEvent.ACTION_UP)
		{
			if(s_guideStep == 0){
				nextGuideStep();
				s_guideXY[0] = Data.VIEW_WIDTH / 2;
				s_guideXY[1] = Data.VIEW_HEIGHT - Widget_TaskBack.getInstance().startY - 50;
				Widget_TaskTalk.isShowWidget = false;
				Widget_TaskTalk.getInstance().onTouchEvent(event);
				return;
			}else if(s_guideStep == 1){
				TaskModel.getInstance().SendTaskCatch(Widget_TaskCatch.getInstance().taskIndex);
				Widget_TaskCatch.isShowWidget = false;
			}else if(s_guideStep == 2){
				Widget_GameAlert.getInstance().dealAutoWalk(0);				
			}else if(s_guideStep == 3){
				nextGuideStep();
				s_guideXY[0] = Data.VIEW_WIDTH/2;
				s_guideXY[1] = Data.VIEW_HEIGHT - Widget_TaskBack.getInstance().startY - 50;
				Widget_TaskTalk.isShowWidget = false;
				Widget_TaskTalk.getInstance().onTouchEvent(event);
			}else if(s_guideStep == 4){
				// goods stays 0 when the deal list is empty or nothing is selected; otherwise it
				// is the selected item's rwID as an int.
				int goods = 0;
				if(Widget_TaskDeal.getInstance().goodsSize >0 && Widget_TaskDeal.getInstance().goodsIndex >= 0){
					GoodsData tempData = Widget_TaskDeal.getInstance().goodsData.elementAt(Widget_TaskDeal.getInstance().goodsIndex);
					goods = Integer.parseInt(tempData.rwID);
				}
				GameInfo.getInstance().SendTaskDeal(
						SceneModel.getInstance().strMenuMessage[Widget_TaskDeal
								.getInstance().taskIndex][1], goods);
				Widget_TaskDeal.isShowWidget = false;
				endGuide();
			}
			
		}
	}

	/**
	 * Steps 1, 2 and 4 draw only while the widget they point at is visible.
	 */
	public static void drawTask(){
		if(s_guideStep == 0){
			drawGuideBG(RIGHT , s_guideXY[0],s_guideXY[1]);
		}else if(s_guideStep == 1){
			if(Widget_TaskCatch.isShowWidget){
				drawGuideBG(DOWN , s_guideXY[0],s_guideXY[1]);
			}
		}else if(s_guideStep == 2){
			if(Widget_GameAlert.isShow){
				drawGuideBG(DOWN , s_guideXY[0],s_guideXY[1]);
			}
		}else if(s_guideStep == 3){
			drawGuideBG(RIGHT , s_guideXY[0],s_guideXY[1]);
		}else if(s_guideStep == 4){
			if(Widget_TaskDeal.isShowWidget){
				drawGuideBG(DOWN , s_guideXY[0],s_guideXY[1]);
			}
		}
	}
	
	/**
	 * Step 0 repeats the list request on each call until the task list shows; step 1 advances in
	 * one call; step 2 waits for both the task messages and the auto-walk reply before opening the
	 * alert.
	 */
	public static void updateMove(){
		if(s_guideStep == 0){
			s_guideNeedLock = true;
			TaskModel.getInstance().sendTaskList((byte) 0);			
			if (Widget_TaskList.isShowWidget) {
				nextGuideStep();
			}
		}else if(s_guideStep == 1){
			Widget_TaskList.getInstance().typeIndex = 3;
			Widget_TaskList.getInstance().listSize = 0;
			TaskModel.getInstance().sendTaskList((byte) 1);
			TaskModel.getInstance().sendTaskSynGuidedMap();//同步地图
			nextGuideStep();
		}else if(s_guideStep == 2){
			if(Widget_TaskList.getInstance().strTaskMessage!= null && Widget_TaskList.getInstance().sceneAutoWalkRespBody!=null){
				Widget_GameAlert.getInstance().Init("玩家寻径", Widget_TaskList.getInstance().strTaskMessage[Widget_TaskList.getInstance().listIndex][2], new String[][]{
						{"自动寻路","道具传送"}}, (byte)1, Widget_TaskList.getInstance().sceneAutoWalkRespBody[0]);
				nextGuideStep();
			}
		}else if(s_guideStep == 3){
			if(Widget_GameAlert.isShow){
				s_guideXY[0] = Widget_GameAlert.getInstance().bottonX + Widget_GameAlert.getInstance().bottonW/2;
				s_guideXY[1] = Widget_GameAlert.getInstance().bottonY;
			}
			 // When the task dialog appears, guide 0 is marked finished and guide 1 starts.
			 if (Widget_TaskTalk.isShowWidget) {
				gotoNextGuide(1);
			}			
		}
	}
	public static void drawMove(){
		if(s_guideStep == 3){
			if(Widget_GameAlert.isShow){
				drawGuideBG(DOWN , s_guideXY[0],s_guideXY[1]);
			}
		}
	}
	
	public static void onTouchMoveGuide(MotionEvent event){
		// Only a release at step 3 with the alert showing counts; it resets the task list to type
		// 0 and hides it.
		if(s_guideStep == 3 && Widget_GameAlert.isShow){
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Widget_GameAlert.getInstance().dealAutoWalk(0);
				Widget_TaskList.getInstance().typeIndex = 0;
				Widget_TaskList.getInstance().setRollBar();
				Widget_TaskList.getInstance();
				Widget_TaskList.isShowWidget = false;
			}
		}
	}

	/**
	 * Only the id "00002" counts as unfinished; a null taskId throws NullPointerException.
	 */
	public static boolean checkTaskFinish(String taskId) {
		boolean isFinish = false;
		if (!taskId.equals("00002")) {
			isFinish = true;
		}
		return isFinish;
	}
}
