/*
 * Shows a task dialogue as a singleton widget: NPC text sits in the upper half and the player's
 * reply is right-aligned in the lower half, with head portraits, an animated ellipsis and a
 * pulsing prompt. onInit or onInitNpc splits an &-separated string into pages of NPC and player
 * lines, dealTalkCount sizes the scrolling for the current page, and onDraw renders it while
 * isShowWidget is true. onTouchEvent either drags a text block when a press lands on its grab
 * rectangle or steps to the next page on release. Past the last page it hands off to
 * Widget_TaskCatch, Widget_TaskDeal or TaskModel according to task_State. setTalkData must run
 * before drawing, because onDraw reads both portraits and both character names.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.role.CharacterBase;
import elnofen.model.SceneModel;
import elnofen.model.TaskModel;
import elnofen.tool.Tool;

/**
 * 剧情对话
 */
public class Widget_TaskTalk {

	/**
	 * Shared by getInstance; onRelease clears it, so the next getInstance builds a fresh widget
	 * and reloads the bar and bubble bitmaps.
	 */
	static Widget_TaskTalk instance = null;
	CharacterBase ch_NPC = null;
	CharacterBase ch_User = null;
	Bitmap imgNpc = null;
	Bitmap imgUser = null;

	/**
	 * Wrap width handed to Tool.StringFormat when splitting each segment into display lines.
	 */
	int back_Width = 300;
	int left = 0;
	int top = 0;
	int right = 0;
	int bottom = 0;
	int width = 0;
	int height = 0;
	/**
	 * Static, so it is one flag for the whole app; the draw methods also clear it when their block
	 * has no lines.
	 */
	public static boolean isShowWidget = false;

	// 滚动条相关
	public int npc_startX = 0;
	public int npc_startY = 0;
	public Rect npc_Rect = null;
	/**
	 * Scroll bar offset, kept between 0 and 112 by onTouchEvent and moved in steps of npc_MoveY.
	 */
	public int npc_BarY = 0;
	int npc_OldX = 0;
	int npc_OldY = 0;
	int npc_OffCount = 0;
	/**
	 * Number of lines the NPC text is shifted up, kept between 0 and npc_OffCount; onDrawNpc
	 * subtracts it times the line height from the first baseline.
	 */
	int npc_CurIndex = 0;
	int npc_MoveY = 0;
	public boolean isNpcScroll;

	public int user_startX = 0;
	public int user_startY = 0;
	public Rect user_Rect = null;
	public int user_BarY = 0;

	int user_OldX = 0;
	int user_OldY = 0;
	int user_OffCount = 0;
	int user_CurIndex = 0;
	int user_MoveY = 0;
	public boolean isUserScroll;

	/**
	 * Number of pages, which is half the segment count rounded down; talkIndex walks from 0 to
	 * talksCount - 1.
	 */
	int talksCount = 0;
	int talkIndex = 0;

	String[][] strNpcTalk = null;
	int npcCount = 0;
	String[][] strUserTalk = null;
	int userCount = 0;
	/**
	 * Menu entry passed on to Widget_TaskCatch or Widget_TaskDeal when the dialogue ends;
	 * onInitNpc reuses whatever the last onInit stored.
	 */
	byte menuIndex = 0;
	/**
	 * Only 1 and 3 are acted on when the last page is passed; any other value leaves the widget
	 * open.
	 */
	public byte task_State = 0;
	public static boolean isFirstTask = true;
	/**
	 * Prompt transparency, stepped by 5 each frame between 0 and 255, so one full fade out and
	 * back takes 102 frames.
	 */
	int alpha = 255;
	boolean isAdd = false;
	Bitmap[] imgBar = null;
	Bitmap bitTalk = null;

	final int imgCount = 2;

	public static Widget_TaskTalk getInstance() {
		if (instance == null) {
			instance = new Widget_TaskTalk();
		}
		return instance;
	}

	public static void setInstance(Widget_TaskTalk instance) {
		Widget_TaskTalk.instance = instance;
	}

	/**
	 * Centres a 320 by 390 panel in the view, for example left 240 and right 560 on an 800-wide
	 * view. bottom extends 20 further to leave room for the prompt row. NPC text starts near the
	 * top and player text starts 20 below the panel's middle. Any load failure is only logged,
	 * leaving the fields set before it.
	 */
	public Widget_TaskTalk() {
		try {
			back_Width = 300;
			width = 320;
			height = 390;
			left = (Data.VIEW_WIDTH - width) / 2;
			right = left + width;
			top = (Data.VIEW_HEIGHT - height) / 2;
			bottom = top + height + 20;
			npc_startX = left + 20;
			npc_startY = top + 70;
			user_startX = left + (width / 2) + 20;
			user_startY = top + (height / 2) + 20;
			imgBar = new Bitmap[imgCount];
			for (int i = 0; i < imgCount; i++) {
				imgBar[i] = Tool.loadBitmap("talk/" + (8 + i) + ".png");
			}
			bitTalk = Tool.loadBitmap("talk/5.png");
			npc_Rect = null;
			npc_Rect = new Rect();
			user_Rect = null;
			user_Rect = new Rect();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 设置贴图数据
	public void setTalkData(CharacterBase npc, CharacterBase user) {
		try {
			if (npc != null) {
				ch_NPC = null;
				ch_NPC = npc;
			}
			if (user != null) {
				ch_User = null;
				ch_User = user;
			}
			imgNpc = Tool.loadBitmap("talkhead/" + ch_NPC.headBitmapName
					+ ".png");
			imgUser = Tool.loadBitmap("talkhead/" + ch_User.roleJob + ".png");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns both text blocks to their first line with no scroll step; dealTalkCount calls it
	 * before sizing every new page.
	 */
	public void reSetBar() {
		npc_OffCount = 0;
		npc_CurIndex = 0;
		npc_MoveY = 0;
		npc_BarY = 0;
		user_OffCount = 0;
		user_CurIndex = 0;
		user_MoveY = 0;
		user_BarY = 0;
	}

	// 由给定文字初始化对话
	public void onInitNpc(String _strTemp) {
		try {
			talkIndex = 0;
			// Same parsing as onInit, but without a menu entry. When there is no dialogue, state 1
			// is always used. As in onInit, the widget shows only once its first page is counted.
			String[] strTemp = _strTemp.split("&");
			int tempCount = strTemp.length;
			isShowWidget = false;
			if (tempCount > 1) {
				talksCount = 0;
				// Even segments become NPC pages and odd ones become player pages; for example,
				// five segments give two pages.
				talksCount = tempCount >> 1;
				strNpcTalk = null;
				strNpcTalk = new String[talksCount][];
				strUserTalk = null;
				strUserTalk = new String[talksCount][];
				int tempIndex = 0;
				Paint paint = new Paint();
				paint.setTextSize(19.0f);
				for (int i = 0; i < tempCount; i++) {
					if (strTemp[i] == null || strTemp[i].length() <= 0) {

					} else {
						if (i % 2 == 0) {
							strNpcTalk[tempIndex] = Tool
									.getInstance()
									.StringFormat(strTemp[i],
											this.back_Width, paint);
						} else {
							strUserTalk[tempIndex] = Tool
									.getInstance()
									.StringFormat(strTemp[i],
											this.back_Width, paint);
							tempIndex++;
						}
						// Keeps tempIndex inside the arrays. With five segments the fifth one
						// lands in the NPC slot of page 1, replacing the third.
						if (tempIndex > talksCount - 1) {
							tempIndex = talksCount - 1;
						}
					}
				}
				task_State = 1;
				dealTalkCount(talkIndex);
				isShowWidget = true;
			}else{
				switch (1) {
				case 1:// 未做
					talkIndex = 0;
					isShowWidget = false;
					Widget_TaskCatch.getInstance().setData(menuIndex);

					break;
				case 3:
					talkIndex = 0;
					Widget_TaskDeal.getInstance().setData(menuIndex);
					isShowWidget = false;

					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onInit(int index, byte _menuState) {
		try {
			menuIndex = (byte) index;
			talkIndex = 0;
			String[] strTemp = SceneModel.getInstance().sceneNpcMenuBody[index].talks
					.split("&");
			int tempCount = strTemp.length;
			// With fewer than two segments there is no dialogue, so the flow goes straight to
			// accepting or handing in the task. The widget shows only once its first page is
			// counted, because the draw thread closes it while it has no lines.
			isShowWidget = false;
			if (tempCount > 1) {
				talksCount = 0;
				// Segment i goes to page i / 2; for example, "a&b&c&d" gives NPC pages a and c and
				// player pages b and d.
				talksCount = tempCount >> 1;
				strNpcTalk = null;
				strNpcTalk = new String[talksCount][];
				strUserTalk = null;
				strUserTalk = new String[talksCount][];
				int tempIndex = 0;
				Paint paint = new Paint();
				paint.setTextSize(19.0f);
				for (int i = 0; i < tempCount; i++) {
					// An empty segment leaves its page slot null.
					if (strTemp[i] == null || strTemp[i].length() <= 0) {

					} else {
						if (i % 2 == 0) {
							strNpcTalk[tempIndex] = Tool
									.getInstance()
									.StringFormat(strTemp[i],
											this.back_Width, paint);
						} else {
							strUserTalk[tempIndex] = Tool
									.getInstance()
									.StringFormat(strTemp[i],
											this.back_Width, paint);
							tempIndex++;
						}
						if (tempIndex > talksCount - 1) {
							tempIndex = talksCount - 1;
						}
					}
				}
				task_State = _menuState;
				dealTalkCount(talkIndex);
				isShowWidget = true;
			}else{
				switch (_menuState) {
				case 1:// 未做
					talkIndex = 0;
					isShowWidget = false;
					Widget_TaskCatch.getInstance().setData(menuIndex);

					break;
				case 3:
					talkIndex = 0;
					Widget_TaskDeal.getInstance().setData(menuIndex);
					isShowWidget = false;

					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 处理文字内容
	public void dealTalkCount(int index) {
		// Indexes past the last page are ignored, so the previous sizing stays.
		if (index <= talksCount - 1) {
			reSetBar();
			npcCount = 0;
			npcCount = strNpcTalk[index].length;
			// Six lines fit without scrolling. For example, 10 lines give an offset limit of 4 and
			// a step of 112 / 10 = 11.
			this.npc_OffCount = npcCount - 6;
			if (npc_OffCount > 0) // 需要滚动
			{
				// Only set when scrolling is needed; otherwise it stays 0 from reSetBar, and
				// onTouchEvent then ignores drags on this block.
				npc_MoveY = 112 / npcCount;
			}
			userCount = 0;
			userCount = strUserTalk[index].length;
			this.user_OffCount = userCount - 6;
			if (user_OffCount > 0) // 需要滚动
			{
				user_MoveY = 112 / userCount;
			}
		}
	}

	// 释放内存
	public void onRelease() {
		// Drops the bitmap references and the shared instance; the static flags isShowWidget and
		// isFirstTask keep their values.
		try {
			if (imgBar != null) {
				for (int i = 0; i < imgCount; i++) {
					imgBar[i] = null;
				}
				imgBar = null;
			}
			if (instance != null) {
				instance = null;
			}
			if (imgNpc != null) {
				imgNpc = null;
			}
			if (imgUser != null) {
				imgUser = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 绘制信息
	public void onDraw(Canvas g, Paint paint) {
		try {
			if (isShowWidget) {
				// The frame is widened by the portrait widths, so both portraits must already be
				// loaded.
				Widget_Common
						.getInstance()
						.drawFrame(g, paint, left - imgNpc.getWidth() + 20,
								top,
								right + imgUser.getWidth() - 15,
								bottom);

				onDrawNpc(g, paint);
				onDrawUser(g, paint);
				if (alpha >= 255) {
					isAdd = false;
				} else if (alpha <= 0) {
					isAdd = true;
				}
				if (isAdd) {
					alpha += 5;
				} else {
					alpha -= 5;
				}
				// Alpha is applied through the colour; setAlpha afterwards restores full opacity
				// for later drawing with the shared Paint.
				paint.setColor(Color.argb(alpha, 255, 255, 0));
				g.drawText(
						"点击屏幕继续",
						(Data.VIEW_WIDTH - paint
								.measureText("点击屏幕继续")) / 2f, bottom - 15,
						paint);
				paint.setAlpha(255);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 绘制NPC对话
	public void onDrawNpc(Canvas g, Paint paint) {
		try {
			if (npcCount > 0) {
				int x = npc_startX;
				int y = npc_startY;
				paint.setColor(Color.argb(80, 0, 0, 0));
				Tool.getInstance().fillRect(g, paint,
						x - imgNpc.getWidth() + 20, top + 30,
						width - 40 + imgNpc.getWidth(), height / 2 - 30);
				paint.setAlpha(255);
				if (npc_Rect != null) {
					// Grab area that starts NPC scrolling on a press; unlike user_Rect it does not
					// move with the bar.
					npc_Rect.set(x - 15, y + 7, x + 40, y + 40);
				}
				paint.setColor(Color.GREEN);
				paint.setTextSize(22.0f);
				g.drawBitmap(imgNpc, x - imgNpc.getWidth() + 20,
						y - 70, paint);
				g.drawText(ch_NPC.roleName + ":", x, y, paint);
				int nameWidth = (int) paint.measureText(ch_NPC.roleName + ":");
				paint.setColor(Color.WHITE);
				paint.setTextSize(18.0f);
				g.drawBitmap(bitTalk, x + nameWidth, y - 20, paint);
				// Cycles 1, 2, 3, 0, and the following drawText shows that many characters of
				// "...", animating the bubble.
				if (npcIndex++ > 2) {
					npcIndex = 0;
				}
				paint.setColor(Color.BLACK);
				g.drawText("...", 0, npcIndex, x + nameWidth + 7,
						y - 7, paint);
				paint.setColor(Color.WHITE);
				y = y + 30;
				// Line height is the 18-pixel text size plus 2, so each scroll step shifts the
				// text by 20 pixels.
				int fontSize = (int) (paint.getTextSize() + 2);
				int setY = y - npc_CurIndex * fontSize;
				for (int i = 0; i < npcCount; i++) {
					if (talkIndex > talksCount - 1) {
						break;
					}
					g.drawText(strNpcTalk[talkIndex][i], x, setY, paint);
					setY += fontSize;
				}
			} else {
				isShowWidget = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	int npcIndex = 0;
	int userIndex = 0;

	// 绘制人物对话信息
	public void onDrawUser(Canvas g, Paint paint) {
		try {
			if (userCount > 0) {
				int x = user_startX;
				int y = user_startY + 20;
				paint.setColor(Color.argb(80, 0, 0, 0));
				Tool.getInstance().fillRect(
						g,
						paint,
						left + 10,
						Data.VIEW_HEIGHT / 2 + 10,
						width - 40
								+ imgUser.getWidth(),
						height / 2 - 30);
				paint.setAlpha(255);
				if (user_Rect != null) {
					// Follows user_BarY, so the grab area moves with the player's scroll bar.
					user_Rect.set(x + 290, y - 29
							+ user_BarY, x + 330, y + 20 + user_BarY);
				}
				g.drawBitmap(bitTalk, right - 20 - bitTalk.getWidth(),
						y - 20, paint);
				if (userIndex++ > 2) {
					userIndex = 0;
				}
				paint.setColor(Color.BLACK);
				g.drawText("...", 0, userIndex, right - 20
						- bitTalk.getWidth() + 7, y - 7, paint);
				paint.setColor(Color.GREEN);
				paint.setTextSize(22.0f);
				g.drawBitmap(imgUser, right - 40, y - 60, paint);
				g.drawText(ch_User.roleName + ":", right - 20
						- bitTalk.getWidth()
						- paint.measureText(ch_User.roleName + ":"), y, paint);
				paint.setColor(Color.WHITE);
				paint.setTextSize(18.0f);
				y = y + 30;
				int fontSize = (int) (paint.getTextSize() + 2);
				int setY = y - user_CurIndex * fontSize;
				// The part of the first user line up to ":", and then up to ";", is removed for
				// display only; the array keeps the original text.
				String firstLine = strUserTalk[talkIndex][0];
				if (firstLine.contains(":")) {
					firstLine = firstLine
							.substring(firstLine.indexOf(":") + 1);
				}
				if (firstLine.contains(";")) {
					firstLine = firstLine
							.substring(firstLine.indexOf(";") + 1);
				}
				for (int i = 0; i < userCount; i++) {
					if (talkIndex > talksCount) {
						break;
					}
					String line = (i == 0) ? firstLine : strUserTalk[talkIndex][i];
					// Each line is right-aligned 20 pixels inside the panel's right edge.
					g.drawText(line, right - 20
							- paint.measureText(line),
							setY, paint);
					setY += fontSize;
				}
			} else {
				isShowWidget = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
		try {
			int getCode = event.getAction();
			// While a drag is active every event goes to it and the method returns, so the release
			// that ends a drag never advances the page.
			if (this.isNpcScroll) {
				switch (getCode) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					int x = (int) event.getX();
					int y = (int) event.getY();
					if (this.npc_MoveY != 0) {
						// The finger moved up: the bar moves up and the text shifts back one line.
						// The line index only changes while the bar is still inside 0 to 112.
						if (npc_OldY - y > 0) {
							npc_BarY -= npc_MoveY;
							if (npc_BarY < 0) {
								npc_BarY = 0;
							} else {
								npc_CurIndex--;
								if (npc_CurIndex < 0) {
									npc_CurIndex = 0;
								}
							}

						}
						// The finger moved down: the bar moves down and the text shifts one line
						// further, up to npc_OffCount. For example, with a step of 11 and a limit
						// of 4, the fifth move leaves the index at 4 while the bar keeps growing
						// to 55.
						if (npc_OldY - y < 0) {
							npc_BarY += npc_MoveY;
							if (npc_BarY > 112) {
								npc_BarY = 112;
							} else {
								npc_CurIndex++;
								if (npc_CurIndex > npc_OffCount) {
									npc_CurIndex = npc_OffCount;
								}
							}
						}
						npc_OldX = x;
						npc_OldY = y;
					}
					break;
				case MotionEvent.ACTION_UP:
					isNpcScroll = false;
					break;
				}
				return;
			}
			if (this.isUserScroll) {
				switch (getCode) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					int x = (int) event.getX();
					int y = (int) event.getY();
					if (this.user_MoveY != 0) {
						if (user_OldY - y > 0) {
							user_BarY -= user_MoveY;
							if (user_BarY < 0) {
								user_BarY = 0;
							} else {
								user_CurIndex--;
								if (user_CurIndex < 0) {
									user_CurIndex = 0;
								}
							}
						}
						if (user_OldY - y < 0) {
							user_BarY += user_MoveY;
							if (user_BarY > 112) {
								user_BarY = 112;
							} else {
								user_CurIndex++;
								if (user_CurIndex > user_OffCount) {
									user_CurIndex = user_OffCount;
								}
							}
						}
						user_OldX = x;
						user_OldY = y;
					}
					break;
				case MotionEvent.ACTION_UP:
					isUserScroll = false;
					break;
				}
				return;
			}
			switch (getCode) {
			case MotionEvent.ACTION_DOWN:
				int x = (int) event.getX();
				int y = (int) event.getY();
				// A press on a grab rectangle starts a drag; its release is then handled by the
				// drag branch above instead of turning the page.
				if (npc_Rect.contains(x, y)) {
					isNpcScroll = true;
					npc_OldY = y;
				}
				if (user_Rect.contains(x, y)) {
					isUserScroll = true;
					user_OldY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
				// Any other release turns the page; after the last page the task state chooses the
				// next widget.
				talkIndex++;
				if (talkIndex > talksCount - 1) {
					switch (task_State) {
					case 1:// 未做
						talkIndex = 0;
						isShowWidget = false;
						// The first time a start talk is pending, it is cleared and the catch
						// widget opens. Later pending start talks are cleared and handed to
						// dealTaskFind, and with none pending the catch widget opens.
						if(isFirstTask&&!"".equals(TaskModel.getInstance().BeginTalk)){							
							TaskModel.getInstance().BeginTalk ="";
							Widget_TaskCatch.getInstance().setData(menuIndex);
							isFirstTask = false;
						}else{
							if(!"".equals(TaskModel.getInstance().BeginTalk)){
								TaskModel.getInstance().BeginTalk ="";
								TaskModel.getInstance().dealTaskFind();
							}else{
								Widget_TaskCatch.getInstance().setData(menuIndex);
							}
							
						}
						break;
					case 3:
						talkIndex = 0;
						isShowWidget = false;
						Widget_TaskDeal.getInstance().setData(menuIndex);
						break;
					}
				} else {
					dealTalkCount(talkIndex);
				}
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
