/*
 * Keeps a queue of pop-up alerts and shows them one at a time over the game view. The addInfo
 * methods append a message unless the same text is already queued or it is tagged for the chat.
 * onLogic promotes the head of the queue to the current alert, and DealData wraps its text and
 * sizes a Widget_AlertBack panel around it. Alerts of type NONE or ERROR close themselves after
 * some seconds, while button alerts stay until callAction reports a tap. onDraw paints the panel,
 * title, text and buttons from the layout fields DealData stored.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.model.IMModel;
import elnofen.tool.Tool;

import java.util.Vector;

public class Widget_Alert
{

	public final static byte KEY_SHIQU = 1;
	public final static byte KEY_TEAM = 2;

	public final static byte KEY_PK = 5;
	public final static byte KEY_CHANGEROLE = 6;
	public final static byte KEY_EXITGAME = 7;
	public final static byte KEY_EXIT = 8;
	public static final byte KEY_BHYAOQING = 9;
	public static final byte KEY_TIMEOUT = 10;

	public static final byte TYPE_DUIHUAN = 11;
	public static final byte TYPE_GOTORECHARGE = 12;
	public static final byte KEY_DELROLE = 101;
	public static final byte KEY_JIAOYI = 52;

	static Widget_Alert instance = null;
	/**
	 * NONE and ERROR close on a timer in onLogic, while ONEBUT and TOWBUT draw buttons and wait
	 * for callAction.
	 */
	public final static byte type_NONE = 0;
	public final static byte type_ONEBUT = 1;
	public final static byte type_TOWBUT = 2;
	public final static byte type_ERROR = 3;

	int alertW = 0;
	int alertH = 0;
	/**
	 * Button images from alert/6.png and alert/7.png; index 1 is drawn for a pressed button, index
	 * 0 otherwise.
	 */
	Bitmap[] bitAlert = null;
	final byte bitCount = 2;

	int startX = 0;
	int startY = 80;
	int allH = 300;
	AlertData alertData = null;
	Vector<AlertData> alertVector = null;
	/**
	 * Index of the pressed button, or -1 for none; set on touch-down and reset when an alert is
	 * queued.
	 */
	int butIndex = 0;
	int msgCount = 0;
	long startTime = 0;

	String[] strMessage = null;
	Rect[] rectButton = null;
	public int action_Type = -1;

	Widget_AlertBack alertBack = null;

	/**
	 * Loads the button images and creates the empty queue, the two button hit rectangles and the
	 * panel; an exception is printed and leaves the later fields unset.
	 */
	public Widget_Alert()
	{
		try
		{
			if (bitAlert != null)
			{
				for (int i = 0; i < bitCount; i++)
				{
					if (bitAlert[i] != null)
					{
						bitAlert[i] = null;
					}
				}
				bitAlert = null;
			}
			bitAlert = new Bitmap[bitCount];
			for (int i = 0; i < bitCount; i++)
			{
				bitAlert[i] = Tool.loadBitmap("alert/" + (i + 6) + ".png");
			}
			if (alertVector == null)
			{
				alertVector = new Vector<AlertData>();
				alertVector.removeAllElements();
			}
			if (rectButton == null)
			{
				rectButton = new Rect[2];
				rectButton[0] = new Rect();
				rectButton[1] = new Rect();
			}
			alertBack = null;
			alertBack = new Widget_AlertBack();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static Widget_Alert getInstance()
	{
		if (instance == null)
		{
			instance = new Widget_Alert();
		}
		return instance;
	}

	public static void setInstance(Widget_Alert instance)
	{
		Widget_Alert.instance = instance;
	}

	/**
	 * Lays out the current alert, so alertData must be set first, as onLogic does. The text width
	 * measured at size 20 picks the panel width, the text is wrapped at size 19 into strMessage,
	 * and the line count sets the height.
	 */
	public void DealData()
	{
		try
		{
			int w = 0;
			int interval = 10;
			Paint paint=new Paint();
			paint.setTextSize(20f);
			int strLen = (int)paint.measureText(alertData.strInfo);
			// Text under 500 px gets a 300 px panel and longer text a 500 px one; wrapping uses 10
			// px less than that.
			if (strLen < 500)
			{
				w = 300;
			} else if (strLen >= 500)
			{
				w = 500;
			}
			paint.setTextSize(19f);
			strMessage = Tool.getInstance().StringFormat(alertData.strInfo,w - interval ,paint);
			msgCount = strMessage.length;
			switch (alertData.alertType)
			{
			// ERROR falls through to NONE: it clears the loading flag, then takes the plain
			// message height.
			case Widget_Alert.type_ERROR:
				Data.isShowLoading = false;
			case Widget_Alert.type_NONE:
				allH = msgCount * 25 + 50;
				break;
			case Widget_Alert.type_ONEBUT:
			case Widget_Alert.type_TOWBUT:
				// The button row adds 74 px; 3 lines with two buttons give 3*25+50+74 = 199.
				allH = msgCount * 25 + 50 + 44 + 30;
				break;

			}
			// The panel rounds its size down to whole 20 px cells when centring (199 becomes 9
			// rows), so the position is read back from it.
			alertBack.setData(w, allH, false);
			startX = alertBack.startX;
			startY = alertBack.startY;
			alertW = alertBack.showWidth;
			alertH = alertBack.showHeight;

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Runs each frame: with nothing shown it takes the first queued alert, lays it out and starts
	 * the timer for timed types, then closes a timed alert whose wait has passed.
	 */
	public void onLogic()
	{
		try
		{
			do
			{
				if (alertVector != null && alertData == null)
				{
					int len = alertVector.size();
					if (len > 0)
					{
						alertData = alertVector.elementAt(0);
						action_Type = alertData.action_Type;
						DealData();
						if (alertData.alertType == Widget_Alert.type_NONE
								|| alertData.alertType == Widget_Alert.type_ERROR)
						{
							startTime = System.currentTimeMillis();
						}
					}
				}
				if (alertData == null) break;
				// alerts without buttons close themselves after their wait time
				if (alertData.alertType == Widget_Alert.type_NONE
						|| alertData.alertType == Widget_Alert.type_ERROR)
				{
					int timeout = alertData.waitTime;
					if (timeout <= 0)
					{
						timeout = 3;
					}
					// waitTime is in seconds, and 0 or less falls back to 3, so such an alert
					// closes after more than 3000 ms.
					if (System.currentTimeMillis() - startTime > timeout * 1000)
					{
						Release();
					}
				}

			} while (false);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Drops the current alert together with the queue head, which is where onLogic took it from,
	 * so the next onLogic promotes the following alert.
	 */
	public void Release()
	{
		if (alertData != null)
		{
			if (alertData.isShowInfo)
			{
				alertData.isShowInfo = false;
				alertVector.removeElementAt(0);
				alertData = null;
			}
		}

	}

	public void onInit()
	{

	}

	/**
	 * Drops text that is null, empty, the word null, routed to the chat or already queued ignoring
	 * case. A new NONE message does not stack behind a queued NONE message but replaces it in
	 * place.
	 */
	public void addInfo(byte type, String strTitle, String strInfo, int waitTime)
	{
		int Vindex = -1;
		int len = waitTime;
		if (strInfo != null)
		{
			boolean isAdd = isAddToVector(strInfo);

			if (strInfo.equals("null") == false && strInfo.length() > 0 && isAdd && alertVector != null)
			{
				int size = alertVector.size();
				// Scanning from the back leaves Vindex at the lowest index holding a NONE message,
				// the entry nearest the front.
				for (int i = size - 1; i >= 0; i--)
				{
					AlertData alertData = alertVector.elementAt(i);
					if (alertData.strInfo.equalsIgnoreCase(strInfo)) { return; }
					if (alertData.alertType == Widget_Alert.type_NONE && type == Widget_Alert.type_NONE)
					{
						Vindex = i;
					}
				}
				if (Vindex == -1)
				{

					AlertData alertData = new AlertData(type, strTitle, strInfo, len);
					butIndex = -1;
					if (alertVector.contains(alertData) == false)
					{
						alertVector.addElement(alertData);
					}
				} else
				{
					// a queued plain message is replaced by the new one
					if (Vindex == 0) alertData = null;
					// Clearing the current alert for index 0 makes the next onLogic lay out the
					// new text and restart its timer.
					alertVector.set(Vindex, new AlertData(type, strTitle, strInfo, len));
				}
			}
		}
	}

	/**
	 * Same filters and duplicate check as the timed variant, but never replaces an entry; the
	 * queued alert keeps a wait time of 0.
	 */
	public void addInfo(byte type, String strTitle, String strInfo, String[] _strButton, int _action_Type)
	{
		try
		{
			if (strInfo != null)
			{
				boolean isAdd = isAddToVector(strInfo);
				if (strInfo.equals("null") == false && strInfo.length() > 0 && isAdd && alertVector != null)
				{
					int size = alertVector.size();
					for (int i = size - 1; i >= 0; i--)
					{
						AlertData alertData = alertVector.elementAt(i);
						if (alertData.strInfo.equalsIgnoreCase(strInfo)) { return; }
					}
					AlertData alertData = new AlertData(type, strTitle, strInfo, _strButton, _action_Type);
					butIndex = -1;
					if (alertVector.contains(alertData) == false)
					{
						alertVector.addElement(alertData);
					}

				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void addInfo(byte type, String strTitle, String strInfo)
	{
		instance.addInfo(type, strTitle, strInfo, 2);
	}

	/**
	 * Returns false only when the text has the /MSG tag and something remains without it; that
	 * remainder goes to the chat instead. Text that is only the tag returns true.
	 */
	public boolean isAddToVector(String strMsg)
	{
		boolean isAdd = true;
		try
		{
			if (strMsg != null)
			{
				// messages tagged "/MSG" go to the chat instead of the alert queue
				if (strMsg.indexOf("/MSG") != -1)
				{
					String newMsg = strMsg.replace("/MSG", "");
					if (newMsg.length() > 0)
					{
						IMModel.getInstance().setChartMessage((byte) -1, newMsg);
						isAdd = false;
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return isAdd;
	}

	/**
	 * Drops the queue, panel, hit rectangles and images and clears the shared instance, so
	 * getInstance builds a new one afterwards.
	 */
	public void onRelease()
	{
		try
		{
			if (alertVector != null)
			{
				alertVector.removeAllElements();
				alertVector = null;
			}
			if (alertBack != null)
			{
				alertBack.onRelase();
				alertBack = null;
			}
			if (rectButton != null)
			{
				rectButton[0] = null;
				rectButton[1] = null;
				rectButton = null;
			}
			for (int i = 0; i < bitCount; i++)
			{
				bitAlert[i] = null;
			}
			bitAlert = null;
			if (instance != null)
			{
				instance = null;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onDrawBack(Canvas g, Paint p)
	{
		try
		{
			alertBack.onDraw(g, p);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint p)
	{
		try
		{
			if (alertData != null)
			{
				if (alertData.isShowInfo)
				{
					// Replacing the clip with the whole view lets the alert ignore any earlier
					// clip, and the second call leaves the full view clipped for later drawing.
					g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
					onDrawBack(g, p);
					onDrawTitle(g, p);
					onDrawInfo(g, p);
					g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Centres the title across the whole view, not the panel, with its baseline 32 px below the
	 * panel top.
	 */
	public void onDrawTitle(Canvas g, Paint p)
	{
		int x = 0;
		int y = 0;
		try
		{
			p.setTextSize(25f);
			if (alertData != null)
			{
				float len = p.measureText(alertData.strTitle);
				x = (int) ((Data.VIEW_WIDTH - len) / 2);
				y = startY + 32;
				Tool.getInstance().drawText(alertData.strTitle, g, p, x, y + 0, 0xFFFFFFFF, 0xFF000000);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onDrawInfo(Canvas g, Paint p)
	{
		int x = 0;
		int y = 0;
		try
		{
			if (alertData != null)
			{
				p.setColor(0xFFFFFFFF);
				for (int i = 0; i < msgCount; i++)
				{
					x = startX + 5;
					y = startY + 57 + (int) (i * (p.getTextSize()+1));
					p.setTextSize(18f);
					 g.drawText(strMessage[i], x, y, p);
				}
				if (alertData != null)
				{
					switch (alertData.alertType)
					{
					case Widget_Alert.type_NONE:

						break;
					case Widget_Alert.type_ONEBUT:
						x = (Data.VIEW_WIDTH - bitAlert[1].getWidth()) / 2;
						// Buttons sit 46 px above the point as far from the view bottom as the
						// panel top is from the view top.
						y = Data.VIEW_HEIGHT - startY - 46;
						if (butIndex != -1)
						{
							g.drawBitmap(bitAlert[1], x, y, p);
						} else
						{
							g.drawBitmap(bitAlert[0], x, y, p);
						}
						int splitLen = 111;
						p.setTextSize(20f);
						float strLen = p.measureText(alertData.strButton[0]);
						// x + 111 - (111 + strLen)/2 centres the label in a 111 px span: a 41 px
						// label starts 35 px in.
						Tool.getInstance().drawText(alertData.strButton[0], g, p,
								(int) (x + splitLen - (splitLen + strLen) / 2), y + 25, 0xFFFFFFFF, 0xFF000000);
						if (rectButton[0] != null)
						{
							// The hit rectangle is set only while drawing, so before the first
							// draw it is empty and callAction matches nothing.
							rectButton[0].set(x, y, x + 120, y + 60);
						}

						break;
					case Widget_Alert.type_TOWBUT:
						y = Data.VIEW_HEIGHT - startY - 46;
						for (int i = 0; i < 2; i++)
						{
							if (i == 0)
							{
								x = startX + 15;
							} else if (i == 1)
							{
								x = startX + alertW - 97 - 29;
							}
							if (butIndex == i)
							{
								g.drawBitmap(bitAlert[1], x, y, p);
							} else
							{
								g.drawBitmap(bitAlert[0], x, y, p);
							}

							if (rectButton[i] != null)
							{
								rectButton[i].set(x, y, x + 110, y + 60);
							}
							splitLen = 111;
							p.setTextSize(20f);
							strLen = p.measureText(alertData.strButton[i]);
							Tool.getInstance().drawText(alertData.strButton[i], g, p,
									(int) (x + splitLen - (splitLen + strLen) / 2), y + 25, 0xFFFFFFFF, 0xFF000000);
						}
						break;
					}
				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns -2 when a press lands on a button, the button index when a release lands on one, and
	 * -1 otherwise. NONE alerts ignore touches, and for ERROR a release anywhere closes the alert
	 * unless Widget_SetSystem.isShowWidget is set.
	 */
	public int callAction(MotionEvent event)
	{
		try
		{
			if (alertData != null)
			{
				if (alertData.isShowInfo)
				{
					if (alertData.alertType > 0)
					{
						switch (event.getAction())
						{
						case MotionEvent.ACTION_DOWN:
						{
							int x = (int) event.getX();
							int y = (int) event.getY();
							if (alertData.alertType == Widget_Alert.type_ONEBUT)
							{
								if (rectButton[0].contains(x, y))
								{
									butIndex = 0;
									return -2;
								}
							} else if (alertData.alertType == Widget_Alert.type_TOWBUT)
							{
								for (int i = 0; i < 2; i++)
								{
									if (rectButton[i].contains(x, y))
									{
										butIndex = i;
										return -2;
									}
								}
							}
						}
							break;
						case MotionEvent.ACTION_UP:
						{
							int x = (int) event.getX();
							int y = (int) event.getY();
							if (alertData.alertType == Widget_Alert.type_ONEBUT)
							{
								if (rectButton[0].contains(x, y)) { return 0; }
							} else if (alertData.alertType == Widget_Alert.type_TOWBUT)
							{
								for (int i = 0; i < 2; i++)
								{
									if (rectButton[i].contains(x, y)) { return i; }
								}
							} else
							{
								if (Widget_SetSystem.isShowWidget == false)
								{
									Release();
								}
							}
						}
						}

					}

				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * One queued alert; isShowInfo stays true until Release takes it off the queue.
	 */
	class AlertData
	{
		public byte alertType = 0;
		public String strInfo = null;
		public boolean isShowInfo = true;
		public int waitTime = 0;
		public String strTitle = null;
		public String[] strButton = null;
		public int action_Type;

		public AlertData(byte _alertType, String _strTitle, String _strInfo)
		{
			this(_alertType, _strTitle, _strInfo, 3);
		}

		public AlertData(byte _alertType, String _strTitle, String _strInfo, int _waitTime)
		{
			alertType = _alertType;
			strInfo = _strInfo;
			strTitle = _strTitle;
			waitTime = _waitTime;
		}

		public AlertData(byte _alertType, String _strTitle, String _strInfo, String[] _strButton, int _action_Type)
		{
			alertType = _alertType;
			strInfo = _strInfo;
			strTitle = _strTitle;
			strButton = _strButton;
			action_Type = _action_Type;
		}
	}
}
