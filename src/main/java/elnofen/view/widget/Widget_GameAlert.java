/*
 * A singleton modal dialog with a title, a wrapped message and a grid of image buttons. The typed
 * Init overloads store their context (auto-walk target, activity, item or copy id) and delegate to
 * the general Init, which loads the button bitmaps, centres a 240 px tall box and lays out the
 * grid from the bottom up. A touch inside the box is first tested against the top-right close
 * zone. If it misses, checkBottonIndex tracks the pressed button on down and move events and, on
 * release, dispatches by alertType to a deal method that sends the matching model request. Most
 * button paths end in Release, which clears the state and drops the singleton.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.model.ItemModel;
import elnofen.model.SceneModel;
import elnofen.network.command.response.body.ActivityInfoBody;
import elnofen.network.command.response.body.ItemBagListBody;
import elnofen.network.command.response.body.SceneAutoWalkRespBody;
import elnofen.tool.RectTextInfo;
import elnofen.tool.Tool;

public class Widget_GameAlert
{

	/**
	 * alertType holds one of these values and selects which deal method handles a button release.
	 */
	public static final byte	TYPE_DEAL		= 0;
	public static final byte	TYPE_WALK		= 1;
	public static final byte	TYPE_ANSWER		= 2;
	public static final byte	TYPE_SET		= 3;
	public static final byte	TYPE_DIANHUA	= 4;
	public static final byte	TYPE_RESETCOPY	= 5;
	public static boolean		isShow;
	private static Widget_GameAlert		instance	= null;
	public SceneAutoWalkRespBody autoWalkBody	= null;
	private ActivityInfoBody	answer			= null;
	private Bitmap[]			bottonBitmap	= null;
	private ItemBagListBody		item			= null;
	private String[][]			bottonText		= null;
	private String				title			= null;
	public String				message			= null;
	public String				mapId			= null;
	public int					alertLeft;
	public int					alertRight;
	public int					alertTop;
	public int					alertBottom;
	public int					bottonH;
	public int					bottonW;
	private int					bottonIndex;
	private byte				alertType;
	public int					bottonX;
	public int					bottonY;
	public int					disW;
	public int					disH;
	private int					indexH;
	private int					indexV;
	private boolean				isCanExit;
	private boolean				isNoBotton;
	/**
	 * Together with isNoBotton, this marks one button as disabled: it can never be selected and
	 * its label is drawn dark.
	 */
	private byte				noWalkIndex;
	public boolean isVisble;

	public static Widget_GameAlert getInstance()
	{
		if (instance == null)
		{
			instance = new Widget_GameAlert();
		}
		return instance;
	}

	public void Init(String title, String message, String[][] bottonText, byte type, SceneAutoWalkRespBody autoWalk)
	{
		// A null target closes the dialog. An empty or null message is replaced by the target
		// name.
		if (autoWalk != null)
		{
			this.autoWalkBody = autoWalk;
			Init(title, message == null || message.length() == 0 ? "目标：" + autoWalk.autoName : message, bottonText, type, true);
			// This must come after Init, because Init resets isNoBotton to false.
			if (autoWalk.type == 1)
			{
				setCanWalk((byte) 0);
			}
		}
		else
		{
			Release();
		}
	}

	public void Init(SceneAutoWalkRespBody autoWalk)
	{
		if (autoWalk != null)
		{
			this.autoWalkBody = autoWalk;
			Init("玩家寻径", autoWalk.autoName, new String[][] { { "自动寻路", "道具传送" } }, Widget_GameAlert.TYPE_WALK, true);
			if (autoWalk.type == 1)
			{
				setCanWalk((byte) 0);
			}
		}
		else
		{
			Release();
		}
	}

	public void setCanWalk(byte index)
	{
		noWalkIndex = index;
		isNoBotton = true;
	}

	public void Init(ActivityInfoBody answer)
	{
		if (answer != null)
		{
			this.answer = answer;
			Init(answer.title, answer.description, new String[][] { { answer.type == 2 ? "继续" : "参加", "放弃" } },	Widget_GameAlert.TYPE_ANSWER, false);
		}
		else
		{
			Release();
		}
	}


	public void InitDianHua(ItemBagListBody _item)
	{
		item = _item;
		// _item must not be null here, since its fields are read to build the message.
		Init("点化", "点化[" + item.itemName + "]需消耗一个" + Data.quality[item.itemQuality + 1] + "点化符，是否点化?", new String[][] { { "确定", "取消" } }, Widget_GameAlert.TYPE_DIANHUA, true);
	}

	public void InitResetCopy(String copyID,int money){
		mapId = copyID;
		Init("重置副本","是否确定消费"+money+"元宝重置副本",new String[][] { { "确定", "取消" } }, Widget_GameAlert.TYPE_RESETCOPY, true);
	}
	
	public void Init(String title, String message, String[][] bottonText, byte type, boolean isCanExit)
	{
		try
		{
			// Loaded once per instance; index 0 is the normal button and index 1 the pressed one.
			// Release nulls the array, so a new instance loads the bitmaps again.
			if (bottonBitmap == null)
			{
				bottonBitmap = new Bitmap[2];
				bottonBitmap[0] = Tool.loadBitmap("alert/6.png");
				bottonBitmap[1] = Tool.loadBitmap("alert/7.png");
			}
			this.title = title;
			this.message = message;
			this.bottonText = bottonText;
			alertType = type;
			this.isCanExit = isCanExit;
			bottonW = bottonBitmap[0].getWidth();
			bottonH = bottonBitmap[0].getHeight();
			disW = 10;
			// Vertical gap: 14 px for a single row of buttons and 8 px when there are more.
			disH = this.bottonText.length == 1 ? 14 : 8;
			// The box is always sized for three buttons and four gaps. For example, with 100 px
			// buttons w = 340, so on an 800 px wide view alertLeft = 230 and alertRight = 570.
			int w = (bottonW * 3 + disW * 4);
			int h = 240;
			alertLeft = (Data.VIEW_WIDTH - w) >> 1;
			alertTop = (Data.VIEW_HEIGHT - h) >> 1;
			alertRight = Data.VIEW_WIDTH - alertLeft;
			alertBottom = Data.VIEW_HEIGHT - alertTop;
			
			// The gap is recomputed to spread the real button count evenly, using only the first
			// row's length. Two 100 px buttons give (340 - 200) / 3 = 46.
			disW = (w-bottonText[0].length*bottonW)/(bottonText[0].length+1);
			bottonX = alertLeft + disW;
			// The rows stack upward from the bottom edge. One row with bottonH 50 and disH 14
			// starts 64 px above alertBottom.
			bottonY = alertBottom - bottonText.length * (bottonH + disH);
			indexH = -1;
			indexV = -1;
			bottonIndex = -1;
			isNoBotton = false;
			isShow = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event)
	{
		if (!isShow)
		{
			return;
		}
		try
		{
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (x > alertLeft && x < alertRight && y > alertTop && y < alertBottom)
			{
				int type = event.getAction();
				// The close zone is tested before the buttons, so a release there never triggers a
				// button.
				if (isExit(x, y, type))
					Release();
				else if (checkBottonIndex(x, y, type))
				{
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean checkBottonIndex(int x, int y, int type)
	{
		switch (type)
		{
		case 0:
		case 2:
			// The hit area reaches half a gap beyond the buttons on each side.
			if (y > bottonY - disH / 2 && y < alertBottom - disH / 2 && x > alertLeft + disW / 2 && x < alertRight - disW / 2)
			{
				// For example, with bottonY 400, disH 14 and bottonH 50, y = 430 gives (430 - 407)
				// / 64 = 0. Horizontally, with left 230, disW 46 and bottonW 100, x = 400 gives
				// 147 / 146 = 1. Both are clamped to the last row or column.
				indexV = (y - bottonY - disH / 2) / (bottonH + disH);
				indexV = indexV >= bottonText.length ? bottonText.length - 1 : indexV;
				indexH = (x - alertLeft - disW / 2) / (bottonW + disW);
				indexH = indexH >= bottonText[indexV].length ? bottonText[indexV].length - 1 : indexH;
				// The flat row-major index uses the first row's width; the deal methods treat 0 as
				// the first button and 1 as the second.
				bottonIndex = indexV * bottonText[0].length + indexH;
				// Touching the disabled button clears the selection but still reports the touch as
				// handled.
				if (isNoBotton && bottonIndex == noWalkIndex)
				{
					indexH = -1;
					indexV = -1;
					bottonIndex = -1;
				}
				return true;
			}
			else
			{
				indexH = -1;
				indexV = -1;
				bottonIndex = -1;
			}
			break;
		case 1:
			// Release acts only on a button that a preceding down or move event highlighted.
			if (bottonIndex != -1)
			{
				switch (alertType)
				{
				case TYPE_WALK:
					dealAutoWalk(bottonIndex);
					break;
				case TYPE_ANSWER:
					dealAnswer(bottonIndex);
					break;
				case TYPE_DEAL:
					GameInfo.getInstance().isCanSwitchMap = true;
					dealDeal(bottonIndex);
					break;
				case TYPE_SET:
					dealSet(bottonIndex);
					break;
				case TYPE_DIANHUA:
					dealDianHua(bottonIndex);
					break;
				case TYPE_RESETCOPY:
					dealResetCopy(bottonIndex);
					break;
				}
				// The highlight is reset even if the handler has already called Release.
				indexH = -1;
				indexV = -1;
				bottonIndex = -1;
				return true;
			}
			break;
		}
		// A release with no selection, or any other action code, clears the highlight and reports
		// the touch as unhandled.
		indexH = -1;
		indexV = -1;
		bottonIndex = -1;
		return false;
	}

	private void dealDianHua(int bottonIndex){
		if(bottonIndex==0&&item!=null)
		 ItemModel.getInstance().SendItemEquipRefine(item.itemCode);
		Release();
	}
	
	private void dealResetCopy(int bottonIndex){
		if(bottonIndex==0&&mapId!=null){
			// The copy list is flagged as loading before the reset request goes out.
			Widget_RoleCopyList.getInstance().isLoading = true;
			SceneModel.getInstance().SendResetRoleCopyList(mapId);
		}
		Release();
	}
	
	private void dealSet(int index)
	{
		switch (index)
		{
		case 0:
			Widget_SetSystem.getInstance().setSelectValue();
			Widget_SetSystem.getInstance().typeIndex=6;
			break;
		}
		Release();
	}

	private void dealAnswer(int index)
	{
		switch (index)
		{
		case 0:
			// Only ActivityType 1 opens the answer widget; every other type just closes the
			// dialog.
			switch (answer.ActivityType)
			{
			case 1:
				Widget_AnswerInfo.getInstance().Init(answer);
				break;
			}
			Release();
			break;
		case 1:
			Release();
			break;
		}
	}

	/**
	 * Button 0 queues an auto-walk and closes the dialog. Button 1 sends a scene-enter request
	 * with the character's facing and leaves the dialog open. Both hide the map and task-list
	 * widgets.
	 */
	public void dealAutoWalk(int index)
	{
		switch (index)
		{
		case 0:
			GameInfo.getInstance().addAutoWalk(autoWalkBody);
			if (Widget_SceneMap.isShowWidget)
			{
				Widget_SceneMap.isShowWidget = false;
			}
			if (Widget_GameMap.isShowWidget)
			{
				Widget_GameMap.isShowWidget = false;
			}
			if (Widget_TaskList.isShowWidget)
			{
				Widget_TaskList.isShowWidget = false;
			}
			Release();
			break;
		case 1:
			SceneModel.getInstance().sendSceneEnter(autoWalkBody, GameInfo.getInstance().currentCharacter.directionFight);
			if (Widget_SceneMap.isShowWidget)
			{
				Widget_SceneMap.isShowWidget = false;
			}
			if (Widget_GameMap.isShowWidget)
			{
				Widget_GameMap.isShowWidget = false;
			}
			if (Widget_TaskList.isShowWidget)
			{
				Widget_TaskList.isShowWidget = false;
			}
			break;
		}
	}

	private void dealDeal(int index)
	{
		switch (index)
		{
		case 0:
			// On map types 3 and 7, no skip request is sent, but the dialog still closes.
			if (SceneModel.getInstance().sceneBody.mapType != 3 && SceneModel.getInstance().sceneBody.mapType != 7)
			{
				GameInfo.getInstance().currentCharacter.sendSkipMap();
			}
			Release();
			break;
		case 1:
			// Button 1 sends the consume check and leaves the dialog showing.
			SceneModel.getInstance().SendSceneConsumeCheckAction((byte)1);
			break;
		}
	}

	private boolean isExit(int x, int y, int type)
	{
		// The close zone is a 60 px square at the top-right corner; it works only on release and
		// only when the dialog allows exit.
		return isCanExit && type == 1 && x > alertRight - 60 && y < alertTop + 60;
	}

	public void onDraw(Canvas g, Paint paint)
	{
		if (!isShow)
		{
			return;
		}
		try
		{
			Widget_Common.getInstance().drawFrameJiao(g, paint, alertLeft, alertTop, alertRight, alertBottom, false);
			Widget_Common.getInstance().drawLineW(g, paint, alertLeft + 4, alertTop + 25, alertRight - 4);
			onDrawTitle(g, paint);
			onDrawMessage(g, paint);
			onDrawBotton(g, paint);
		}
		catch (Exception e)
		{
			if (isShow)
			{
				e.printStackTrace();
			}
		}
	}

	private void onDrawMessage(Canvas g, Paint paint)
	{
		if (message != null)
		{
			paint.setTextSize(18.0F);
			// The message starts 50 px below the top, under the divider line drawn at +25, and is
			// inset 8 px.
			RectTextInfo.getInstance().onDraw(message, g, paint, alertLeft + 8, alertTop + 50, alertRight - 8, alertBottom - 4, 2, 2, -1, -16777216);
		}
	}

	private void onDrawTitle(Canvas g, Paint paint)
	{
		paint.setTextSize(20.0F);
		paint.setStyle(Paint.Style.FILL);
		Tool.getInstance().drawRectString(title, alertLeft, alertTop + 4, alertRight - alertLeft, 30, g, paint, -1, -16777216, 0);
	}

	private void onDrawBotton(Canvas g, Paint paint)
	{
		paint.setTextSize(20.0F);
		for (int i = 0; i < bottonText.length; i++)
		{
			for (int j = 0; j < bottonText[i].length; j++)
			{
				g.drawBitmap(bottonBitmap[indexV == i && indexH == j ? 1 : 0], bottonX + (bottonW + disW) * j, bottonY + (bottonH + disH) * i, paint);
				// The disabled check compares only the column, so the same column is dimmed in
				// every row.
				Tool.getInstance().drawRectString(bottonText[i][j], bottonX + (bottonW + disW) * j, bottonY + (bottonH + disH) * i, bottonW, bottonH, g, paint, j == noWalkIndex && isNoBotton ? Color.rgb(35, 31, 31) : -1, -16777216, 0);
			}
		}
	}

	public void Release()
	{
		isShow = false;
		item = null;
		autoWalkBody = null;
		answer = null;
		bottonBitmap = null;
		bottonText = null;
		title = null;
		message = null;
		// Dropping the singleton means the next getInstance builds a new dialog and reloads the
		// bitmaps.
		instance = null;
	}
}
