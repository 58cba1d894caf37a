/*
 * A singleton modal dialog shows an NPC's wrapped talk text and a scrollable list of menu entries,
 * then acts on the entry the player picks. setData fills the layout, but it may skip showing the
 * dialog and act on the first entry right away. onDraw paints a dimming overlay, the frame, the
 * name, the talk and the menu, and it records each entry's hit rectangle in rectMenu, which
 * onTouchEvent later tests. onTouchEvent treats a vertical drag of more than 30 px as scrolling
 * and a release as a pick. The last entry closes the dialog, and every other pick goes to
 * DealSelectMenu, which branches on the entry's type from SceneModel.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.role.CharacterBase;
import elnofen.model.FactionModel;
import elnofen.model.SceneModel;
import elnofen.model.TaskModel;
import elnofen.tool.ScrollTool;
import elnofen.tool.Tool;

public class Widget_NPCMenu {
	
	
	/**
	 * Created lazily by getInstance and cleared by onRelease, so the next getInstance call builds
	 * a new dialog and reloads its bitmaps.
	 */
	static Widget_NPCMenu instance = null;
	/**
	 * A static flag that gates both drawing and touch handling; setData, the draw helpers, the
	 * touch handler and DealSelectMenu can all clear it.
	 */
	public static boolean isShowWidget = false;
	Bitmap[] imgIcon = null;
	Bitmap[] imgBar = null;
	Bitmap imgNpc = null;
	Widget_AlertBack alertBack = null;
	/**
	 * Advanced once per frame in onDrawNpcTalk; from 0 it takes the values 1, 2, 3, 0, 1…, which
	 * is the number of dots drawn.
	 */
	int npcIndex = 0;
	int startX = 0, startY = 0;
	int showWidth = 0, showHeight = 0;

	String[] strInfo = null;
	int infoCount = 0;
	String[] strMenu = null;
	int menuCount = 0;
	/**
	 * menuIndex is the highlighted or chosen entry, and -1 means none.
	 */
	int menuIndex = -1, cmenuIndex = -1;

	
	/**
	 * offCount counts the entries beyond five, and moveY is 150 divided by that count; for
	 * example, 8 entries give offCount 3 and moveY 50.
	 */
	int barY = 0, moveY = 0;
	int oldX = 0, oldY = 0, offCount = 0;

	/**
	 * Filled in screen coordinates by onDrawMenu, so touches are tested against the positions from
	 * the last drawn frame.
	 */
	Rect[] rectMenu = null;
	/**
	 * Row pitch of the menu, which matches the menuCount*50 content height given to scrollTool.
	 */
	final int offsetY = 50;
	
	String strNpcName = null;
	
	
	public Widget_NPCMenu() {
		
		try {
			alertBack = null;
			alertBack = new Widget_AlertBack();
			// A 440 by 470 frame; its origin and size are copied so that all later layout is
			// relative to it.
			alertBack.setData(440, 470, true);
			startX = alertBack.startX;
			startY = alertBack.startY;
			showWidth = alertBack.showWidth;
			showHeight = alertBack.showHeight;

			imgIcon = null;
			imgIcon = new Bitmap[7];
			// Loads talk/1.png to talk/7.png into indices 0 to 6; onDrawMenu uses indices 1, 2, 3,
			// 5 and 6.
			for (int i = 0; i < 7; i++)
				imgIcon[i] = Tool.loadBitmap("talk/" + (i + 1) + ".png");

			imgBar = null;
			imgBar = new Bitmap[4];
			// Loads alert/11.png to alert/14.png into imgBar 0 to 3.
			for (int i = 0; i < 4; i++)
				imgBar[i] = Tool.loadBitmap("alert/" + (i + 11) + ".png");
			
			scrollTool = new ScrollTool();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}// end Widget_NPCMenu

	public static Widget_NPCMenu getInstance() {
		if (instance == null)
			instance = new Widget_NPCMenu();
		return instance;
	}// end getInstance

	public void onInit() {

	}// end onInit
	
	public void setRollBar() {
		offCount = 0;
		moveY = 0;
		cmenuIndex = 0;
		barY = 0;
	}

	public void setData(CharacterBase _npc, CharacterBase _user, String _strInfo, String[] _strMenu) {
		try {
			setRollBar();
			// Runs after setRollBar, so a rejected call still resets the scroll state but keeps
			// the previous strMenu and strInfo.
			if (_npc == null || _user == null || _strInfo == null
					|| _strInfo == null || _strInfo.equalsIgnoreCase("")
					|| _strInfo == "" || _strMenu == null) {
				isShowWidget = false;
				return;
			}

			Widget_TaskTalk.getInstance().setTalkData(_npc, _user);
			
			int size = _strMenu.length;
			// With two or more entries, the type of the first entry in SceneModel decides whether
			// to skip the menu; menuIndex is set to 0 so that the direct actions work on that
			// entry.
			if (size >= 2){
				menuIndex = 0;
				byte type = SceneModel.getInstance()
				.sceneNpcMenuBody[menuIndex].type;
				byte task_State = 0;
				if (type < 0) {
					// The task state is column 3 of strMenuMessage; non-numeric text throws here,
					// and the catch below skips the rest of setup.
					task_State = Byte.parseByte(SceneModel
							.getInstance().strMenuMessage[menuIndex][3]);
				}
				// When there are exactly two entries (one action plus the closing last entry),
				// type 31, 32 or 35 sends the task request at once.
				if ((type == 31 || type == 32 || type == 35) && size == 2) {
					isShowWidget = false;
					TaskModel.getInstance().SendTaskCatch(menuIndex);
					return;
				}
				// The condition reduces to type -1, a state other than 0 or 4, and two entries.
				// State 1 or 3 opens the task talk, and state 2 only hides the dialog.
				if (type != 1 && type != 3 && type != 12 && type == -1
						&& task_State != 0 && task_State != 4 && size == 2) {
					isShowWidget = false;
					DealSelectMenu();
					return;
				}
			}
				

				menuIndex = -1;

				imgNpc = null;
				this.strNpcName = _npc.roleName;
				// Only a head bitmap name containing "T" gets a portrait, always talk/5.png;
				// otherwise imgNpc stays null.
				if ((_npc.headBitmapName != null)
						&& (_npc.headBitmapName.indexOf("T") != -1)) {
					imgNpc = Tool.loadBitmap("talk/" + 5 + ".png");
				}
				Paint paint = new Paint();
				paint.setTextSize(22);

				// Wraps the info text to the frame width minus 130 px, measured with a 22 px font.
				strInfo = Tool.getInstance().StringFormat(_strInfo,
						showWidth - 130, paint);

				infoCount = strInfo.length;
				if (_strMenu != null) {
					strMenu = _strMenu;
					menuCount = strMenu.length;

					if (menuCount > 0) {
						rectMenu = null;
						rectMenu = new Rect[menuCount];
						for (int i = 0; i < menuCount; i++) {
							rectMenu[i] = new Rect();
						}

						if (menuCount > 5) {
							offCount = menuCount - 5;
							moveY = 150 / offCount;
						}
					}
				}

				isShowWidget = true;
				
				// The viewport starts 160 px below the frame top and is 250 px tall; for example,
				// 7 entries give 350 px of content, so 100 px can scroll.
				scrollTool.setRect(startX + 15,
						startY + 160,
						startX + showWidth - 5,
						startY + 160 + 250, menuCount*50, 0);
				scrollTool.setY(startY + 160);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}// end setData

	/**
	 * After this call the icon arrays are null, so this object can no longer draw menus;
	 * getInstance builds a new one.
	 */
	public void onRelease() {
		try {
			isShowWidget = false;
			int i = 0;
			for (i = 0; i < 7; i++) {
				imgIcon[i] = null;
			}
			imgIcon = null;

			if (imgBar != null) {
				for (i = 0; i < 4; i++)
					imgBar[i] = null;

				imgBar = null;
			}

			if (alertBack != null) {
				alertBack.onRelase();
				alertBack = null;
			}
			imgNpc = null;
			if (instance != null)
				instance = null;
			scrollTool = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}// end onRelease

	public void onDraw(Canvas g, Paint paint) {
		try {

			if (isShowWidget) {
				// 屏幕蒙板模糊层
				paint.setColor(Color.argb(204, 34, 31, 31));
				Tool.getInstance().fillRoundRect(g, paint, 0, 0,
						Data.VIEW_WIDTH, Data.VIEW_HEIGHT, 6, 6);
				paint.setAlpha(255);
				if (alertBack != null) {
					alertBack.onDraw(g, paint);
				}
				
				if(strNpcName != null){
					paint.setTextSize(24);
					// Centred on the whole view rather than on the frame, with its baseline one
					// text height plus 4 px below the frame top.
					Tool.getInstance().drawText(strNpcName, g, paint, 
							(int)(Data.VIEW_WIDTH - paint.measureText(strNpcName)) / 2,
							(int)(startY + paint.getTextSize() + 4), 
							Color.WHITE, Color.BLACK);
				}

				onDrawNpcTalk(g, paint);
				onDrawMenu(g, paint);
				
				scrollTool.onDraw(g, paint);

			}// end if(isShowWidget){
		} catch (Exception e) {
			e.printStackTrace();
		}

	}// end onDraw

	public void onDrawNpcTalk(Canvas g, Paint paint) {
		try {
			if (infoCount > 0) {
				// 绘制人头像
				if (imgNpc != null)
					g.drawBitmap(imgNpc, startX + 15, startY + 60, paint);

				// 省略号逐个显示
				if (npcIndex++ > 2)
					npcIndex = 0;
					paint.setColor(Color.BLACK);
					g.drawText("...", 0, npcIndex, startX + 20, startY + 74,
							paint);
				paint.setColor(Color.YELLOW);
				for (int i = 0; i < infoCount; i++) {
					paint.setTextSize(20);
					if ((strInfo != null) && (strInfo[i] != null))
						g.drawText(strInfo[i], startX + 50, startY + 80 + i * 22,
								paint);
				}// end for
			} else {
				isShowWidget = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}// end onDrawNpcTalk

	public void onDrawMenu(Canvas g, Paint paint) {
		try {
			int x = startX + 15, y = startY + 160;
			// The REPLACE clip limits menu text to the scroll viewport and reaches one text height
			// above the first baseline so that the top icon is not cut off.
			g.clipRect(x,
					y - 26 - paint.getTextSize() - 3.0f,
					x + showWidth,
					y - 26 + 250,
					Region.Op.REPLACE);
			if (menuCount > 0) {
				// Rows start at the scroll position, so scrolling moves both the drawn text and
				// the recorded hit rectangles.
				int y1 = scrollTool.setY + 20;

				for (int i = 0; i < menuCount; i++) {
					
					paint.setTextSize(22);
					if (menuIndex == i) {
						
						Tool.getInstance().drawText(strMenu[i], g, paint,
								x + 35, y1, Color.YELLOW, Color.BLACK);
					} else {
						Tool.getInstance().drawText(strMenu[i], g, paint,
								x + 35, y1, Color.CYAN, Color.BLACK);
					}
					int txtSize = (int) paint.getTextSize() + 2;
					// The last entry always gets icon 1, and the other entries index
					// sceneNpcMenuBody by i, so that array must line up with strMenu.
					if (i == menuCount - 1)
						g.drawBitmap(imgIcon[1], x, y1 - paint.getTextSize() - 3.0f, paint);

					else {
						byte type = SceneModel.getInstance().sceneNpcMenuBody[i].type;
						switch (type) {
						case 0:
							g.drawBitmap(imgIcon[5], x, y1 - txtSize, paint);
							break;
						case 1:
							g.drawBitmap(imgIcon[6], x, y1 - txtSize, paint);
							break;
						case -1: {
							byte task_State = Byte.parseByte(SceneModel
									.getInstance().strMenuMessage[i][3]);
							switch (task_State) {
							case 0:
							case 4: // 可接
								g.drawBitmap(imgIcon[3], x, y1 - txtSize, paint);
								break;
							case 1:
							case 3: // 完成未交
								g.drawBitmap(imgIcon[2], x, y1 - txtSize, paint);
								break;
							case 2:// 已接
								break;
							}// end switch
						}
							break;
						}
					}

					// 记录矩形区域
					rectMenu[i].set(x - 5, y1 - 10,
							x + showWidth - 60,
							(int) (y1 + paint.getTextSize()  + 10));
					y1 += offsetY;
				}
				
				// Restores a full-view clip so that later drawing is not limited to the menu
				// viewport.
				g.clipRect(0f, 0f,
						Data.VIEW_WIDTH,
						Data.VIEW_HEIGHT,
						Region.Op.REPLACE);
				

			} else {
				isShowWidget = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Draws a track of an end cap, six imgBar[0] tiles 30 px apart and a second cap, then places
	 * the imgBar[3] thumb barY px down the track.
	 */
	public void ongDrawBar(Canvas g, Paint paint) {
		try {
				// 滚动条的显示
				int x = startX + showWidth - 30;
				int y = startY + showHeight - 250;
				Tool.getInstance().drawRegion(g, imgBar[1], 0, 0, 25, 24, 3,
						x - 4, y, paint);
				// 滚动条的滚动图片
				int y1 = 0;
				for (int i = 0; i < 6; i++) {
					y1 = y + 24 + i * 30;
					g.drawBitmap(imgBar[0], x, y1, paint);
				}
				g.drawBitmap(imgBar[1], x - 4, y1 + 30, paint);

				x -= 2;
				y = y + 24 + barY;
				g.drawBitmap(imgBar[3], x, y, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}// end ongDrawBar

	/** 选择处理 */
	public void DealSelectMenu() {
		// Acts on menuIndex, which must already be a valid index set by setData or a touch. Type 0
		// sends the request and opens the shop, and types 5 and 4 send faction queries 3 and 5.
		// Type 3 sets the loading flag and then falls through to the default branch, so it also
		// sends the task request.
		byte type = SceneModel.getInstance().sceneNpcMenuBody[menuIndex].type;
		switch (type) {
		case 0:
			TaskModel.getInstance().SendTaskCatch(menuIndex);
			isShowWidget = false;
			menuIndex = -1;
			Widget_Shop.getInstance().Init();
			break;
		case 5:
			FactionModel.getInstance().SendFactionQuery((byte) 3, "0", "");
			isShowWidget = false;
			break;
		case 4:
			FactionModel.getInstance().SendFactionQuery((byte) 5, "0", "");
			isShowWidget = false;
			break;
		case 3:
			Data.isShowLoading = true;
		default:
			// 这里要分任务是未完成还是已完成，没有接的任务暂不处理
			if (type == -1) {
				byte task_State = Byte.parseByte(SceneModel
						.getInstance().strMenuMessage[menuIndex][3]);
				switch (task_State) {
				case 1:
				case 3:// 任务完成未交
					Widget_TaskTalk.getInstance().onInit(menuIndex, task_State);
					isShowWidget = false;
					menuIndex = -1;
					break;
				}
			} else {
				TaskModel.getInstance().SendTaskCatch(menuIndex);
				isShowWidget = false;
			}

			break;
		}// end switch

	}// end DealSelectMenu

	/**
	 * Created in the constructor and given its viewport by setData; its setY drives row placement
	 * in onDrawMenu.
	 */
	ScrollTool scrollTool = null;
	
	public void onTouchEvent(MotionEvent event) {
		try{
			if (isShowWidget) {
				// When the frame's own handler consumes the event, the dialog hides and the menu
				// does not see the event.
				if(this.alertBack.onTouchEvent(event)) {
					this.isShowWidget = false;
				}else{
					
					int x = 0, y = 0;
					x = (int)event.getX();
					y = (int)event.getY();
					// While scrolling, down and move events feed the scroll tool, and release ends
					// the scroll and clears the selection so that a drag never triggers an entry.
					if(this.scrollTool.isScrolling) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_MOVE:
							x = (int)event.getX();
							y = (int)event.getY();
							scrollTool.culScroll(x, y);
							break;
						case MotionEvent.ACTION_UP:
							this.scrollTool.isScrolling = false;
							this.menuIndex = -1;
							break;
						}
					}else{
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:{
							// Records where the finger went down, as the origin for the 30 px drag
							// threshold.
							this.scrollTool.lastY = y;
							break;
						}
						case MotionEvent.ACTION_UP:{
							// Any entry before the last is dispatched, the last entry closes the
							// dialog, and the selection is cleared either way.
							if(this.menuIndex >= 0) {
								if(this.menuIndex < this.menuCount - 1) { //处理事件
									this.DealSelectMenu();
								}
								else if(this.menuIndex == this.menuCount - 1) //关闭界面
									this.isShowWidget = false;
								
								this.menuIndex = -1;
							}
							break;
						}
						case MotionEvent.ACTION_MOVE:{
							// The selection is set only on move events, so a release acts on the
							// entry the finger last moved over within 30 px of where it went down.
							if(Math.abs(y - this.scrollTool.lastY) > 30) {
								this.scrollTool.isScrolling = true;
							}else{
								if ((menuCount > 0) && (rectMenu != null)){
									for (int i = 0; i < menuCount; i++) {
										if(rectMenu[i] != null) {		
											if(rectMenu[i].contains(x, y)) {
												this.menuIndex = i;
												break;
											}
										}
									}	
								}
							}
							break;
						}
						}
					}
				}
			}// end if(isShowWidget){
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}// end onTouchEvent

}
