/*
 * Draws and handles touches for a full-screen team panel with three parts: a row of six action
 * buttons, up to four member cards, and an invite-friend button. Init loads bitmaps, asks
 * TeamModel for the member list and works out whether the local player leads the team. Selecting a
 * member sets targetState, and targetState picks the row of menu that enables the action buttons.
 * The hit tests read the bounds that onDrawBotton stores each frame, so touches only line up after
 * at least one onDraw. Release clears the shared singleton.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.ImageManager;
import elnofen.data.map.control.GameInfo;
import elnofen.model.IMModel;
import elnofen.model.RoleModel;
import elnofen.model.TeamModel;
import elnofen.tool.RectTextInfo;
import elnofen.tool.Tool;

public class Widget_TeamInfo {
	/**
	 * Shared singleton; Release sets it back to null, so the next getInstance builds a fresh
	 * widget that needs Init again.
	 */
	private static Widget_TeamInfo instance = null;
	private Bitmap[] botton = null;// 按钮
	private Bitmap lineW = null;
	private Bitmap duizhang = null;
	private String[] info = null;
	private String emptyTeamText = null;// 未加入队伍提示
	private String bottonLook = null;// 查看
	private String friendText = null;// 邀请好友
	private final static String[] bottonText = { "加为好友", "私聊", "任命队长",
			"解散队伍", "请离队伍", "离开队伍" };
	/**
	 * 每种 targetState 下可用的按钮（bottonText 的下标）
	 * */
	private final static byte[][] menu = { { 3, 5 }, { 0, 1, 2, 3, 4 },
			{ 0, 1 }, { 5 }, { 0, 1 } };
	/**
	 * These values equal the positions in bottonText, so the column index computed from a touch
	 * can be switched on directly.
	 */
	private static final byte MENU_ADDFRIEND = 0;
	private static final byte MENU_PRIVATE_CHAT = 1;
	private static final byte MENU_TASK_LEADER = 2;
	private static final byte MENU_DISSOLUTION = 3;
	private static final byte MENU_KICK = 4;
	private static final byte MENU_LEAVE = 5;
	/**
	 * 当前看到的角色Index
	 * */
	private byte roleIndex = -1;
	/**
	 * 当前选中的选项按钮
	 * */
	private byte bottonIndex = -1;
	/**
	 * 当前按下查看详情按钮的队员
	 * */
	private byte roleBottonIndex = -1;
	/**
	 * 当前目标所处状态，或者说可以处理什么事情
	 * 0:自己是队长，目标是自己
	 * 1:自己是队长，目标是其它队员
	 * 2:目标(其它队员)是队长，并且自己不是队长
	 * 3.目标是自己,并且自己不是队长
	 * 4.目标不是队长，并且自己不是队长
	 * */
	private byte targetState = -1;
	/**
	 * True when the local player's entry in TeamModel has memberType 0; refreshed by InitData.
	 */
	public boolean isDuiZhang;
	private int selfRoleID;
	/**
	 * Static flag that gates both onDraw and onTouchEvent; Release clears it.
	 */
	public static boolean isShow = false;
	/**
	 * Bounds of the action-button row, rewritten on every frame by onDrawBotton. Member cards
	 * start at bottonB and are roleInfoH tall, and the invite strip lies below them.
	 */
	private int bottonL;
	private int bottonT;
	private int bottonR;
	private int bottonB;
	private int bottonDisW;
	private int roleInfoH;
	/**
	 * Set while a press on the invite area is held; it also selects the pressed bitmap for that
	 * button.
	 */
	private boolean isFriendListBotton;

	public static Widget_TeamInfo getInstance() {
		if (instance == null) {
			instance = new Widget_TeamInfo();
		}
		return instance;
	}

	/**
	 * Each resource loads only while its field is null, so repeated calls reuse what is already
	 * held. Selection resets to the first member before the member request and InitData run.
	 * Exceptions are printed and swallowed, which can leave the widget partly set up.
	 */
	public void Init() {
		try {
			if (botton == null) {
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/6.png");
				botton[1] = Tool.loadBitmap("alert/7.png");
			}
			if (duizhang == null) {
				duizhang = Tool.loadBitmap("team/zuizhang.png");
			}
			if (lineW == null) {
				lineW = Tool.loadBitmap("alert/2.png");
			}
			if (emptyTeamText == null) {
				emptyTeamText = "你还未加入队伍。在场景内选中其他玩家为目标后点击【确定】，然后选择【邀请组队】后等待对方确认。";
			}
			if (info == null) {
				info = new String[] { "职业 ：", "等级：" };
			}
			if (bottonLook == null) {
				bottonLook = new String("查看详情");
			}
			if (friendText == null) {
				friendText = new String("邀请好友");
			}
			roleInfoH = 320;
			bottonIndex = -1;
			roleIndex = 0;
			roleBottonIndex = -1;
			isShow = true;
			TeamModel.getInstance().sendGetMember();
			InitData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clamps roleIndex when the team has shrunk: with roleIndex 3 and memberCount 2 it becomes 0.
	 * With no members, isDuiZhang and targetState are left unchanged.
	 */
	public void InitData() {
		selfRoleID = Integer.valueOf(GameInfo.getInstance().currentCharacter.roleID);
		if (roleIndex >= TeamModel.getInstance().memberCount) {
			roleIndex = 0;
		}
		if (TeamModel.getInstance().memberCount > 0) {
			isDuiZhang = isDuiZhang(selfRoleID);
			checkTargetState(roleIndex);
		}
	}

	public void onTouchEvent(MotionEvent event) {
		if (isShow) {
			try {
				int x = (int) event.getX();
				int y = (int) event.getY();
				int type = event.getAction();
				// A touch that Widget_Common treats as an exit closes the panel instead of
				// reaching any handler.
				if (!Widget_Common.getInstance().isExit(x, y, type)) {
					if (Widget_FriendList.isShow) {
						Widget_FriendList.getInstance().onTouchEvent(x, y, type);
					} else {
						// Handlers are tried in order (menu row, member cards, invite button), and
						// the first one that claims the event stops the rest.
						if (!onTouchMenuBotton(x, y, type)) {
							if (!onTouchRoleIndex(x, y, type)) {
								if (onTouchFriendBotton(x, y, type)) {
									return;
								}
							}
						}
					}
				} else {
					this.Release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Linear search that stops at the first matching roleID; an id not in the team returns false.
	 */
	private boolean isDuiZhang(int roleid) {
		boolean result = false;
		for (int i = 0; i < TeamModel.getInstance().memberCount; i++) {
			if (roleid == TeamModel.getInstance().roleID[i]) {
				if (TeamModel.getInstance().memberType[i] == 0) {
					result = true;
				}
				break;
			}
		}
		return result;
	}

	private boolean onTouchFriendBotton(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Everything below the cards and to the right of bottonR minus the button width minus
			// 10 counts as a hit, which matches where onDrawBottomOption draws the button.
			if (y > bottonB + roleInfoH && x > bottonR - botton[0].getWidth() - 10) {
				isFriendListBotton = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isFriendListBotton) {
				// The list opens on release wherever the finger ends, as long as the press was
				// latched.
				Widget_FriendList.getInstance().Init(400, 30, 660, Data.VIEW_HEIGHT - 16);
				isFriendListBotton = false;
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * The card column is (x - bottonL) / ((bottonR - bottonL) / 4). For example, with bottonL 4
	 * and bottonR 796 each column is 198 wide, so x 450 gives 446 / 198 = 2. On release, a
	 * different card is selected; releasing on the already selected card sends the details request
	 * if its button was armed.
	 */
	private boolean onTouchRoleIndex(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (y > bottonB && y < bottonB + roleInfoH && x > bottonL && x < bottonR) {
				byte index = (byte) ((x - bottonL) / ((bottonR - bottonL) / 4));
				if (index == roleIndex) {
					// The lowest 55 pixels of the selected card hold the details button that
					// onDrawRoleFrame draws at bottom - 55.
					if (y > bottonB + roleInfoH - 55) {
						roleBottonIndex = roleIndex;
					} else {
						roleBottonIndex = -1;
					}
				}
				return true;
			} else {
				roleBottonIndex = -1;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (y > bottonB && y < bottonB + roleInfoH && x > bottonL && x < bottonR) {
				byte index = (byte) ((x - bottonL) / ((bottonR - bottonL) / 4));
				if (roleIndex == index) {
					if (roleBottonIndex == roleIndex) {
						RoleModel.getInstance().SendRoleLookRoleInfo(TeamModel.getInstance().roleID[roleIndex]);
						roleBottonIndex = -1;
					}
					return true;
				}
				// Empty columns past the last member keep the current selection.
				if (index >= TeamModel.getInstance().memberCount) {
					index = roleIndex;
				}
				roleIndex = index;
				checkTargetState(roleIndex);
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * 根据选中的队员计算 targetState
	 * */
	private void checkTargetState(byte roleindex) {
		targetState = -1;
		if (TeamModel.getInstance().memberCount > 0) {
			if (isDuiZhang) {
				if (TeamModel.getInstance().roleID[roleindex] == selfRoleID) {
					targetState = 0;
				} else {
					targetState = 1;
				}
			} else {
				if (TeamModel.getInstance().roleID[roleindex] == selfRoleID) {
					targetState = 3;
				} else {
					if (TeamModel.getInstance().memberType[roleindex] == 0) {
						targetState = 2;
					} else {
						targetState = 4;
					}
				}
			}
		}
	}

	/**
	 * The column is (x - bottonL) / bottonDisW, and only columns that checkMenu allows stay
	 * highlighted. Moving off the row resets the highlight, so release acts only if the last down
	 * or move was on an enabled button. Each action targets the member at roleIndex.
	 */
	private boolean onTouchMenuBotton(int x, int y, int type) {
		switch (type) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (y > bottonT && y < bottonB && x > bottonL && x < bottonR) {
				bottonIndex = (byte) ((x - bottonL) / bottonDisW);
				if (checkMenu(bottonIndex)) {
					return true;
				} else {
					bottonIndex = -1;
				}
			} else {
				bottonIndex = -1;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (bottonIndex != -1) {
				switch (bottonIndex) {
				case MENU_ADDFRIEND:
					IMModel.getInstance().SendRelationOperationAction((byte) 0, (byte) 0,
							TeamModel.getInstance().roleName[roleIndex], TeamModel.getInstance().roleID[roleIndex]);
					break;
				case MENU_PRIVATE_CHAT:
					Widget_GameChart.getInstance().setRoleData(String.valueOf(TeamModel.getInstance().roleID[roleIndex]),
							TeamModel.getInstance().roleName[roleIndex]);
					Widget_GameChart.getInstance().setSendType((byte) 1);
					Widget_GameChart.isShowWidget = true;
					// Private chat hands the selected member to the chat widget and then closes
					// this panel.
					this.Release();
					break;
				case MENU_TASK_LEADER:
					TeamModel.getInstance().sendPromotedMember(TeamModel.getInstance().roleID[roleIndex], (byte) 0);
					break;
				case MENU_DISSOLUTION:
					TeamModel.getInstance().sendLeaderDismiss("");
					break;
				case MENU_KICK:
					TeamModel.getInstance().sendKickMember(TeamModel.getInstance().roleID[roleIndex], "");
					break;
				case MENU_LEAVE:
					TeamModel.getInstance().sendMemberLeave("");
					break;
				}
				bottonIndex = -1;
				return true;
			}
			break;
		}
		// Reports the event as consumed while a button is still armed.
		if (bottonIndex == -1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Checks whether index appears in menu[targetState]. For example, targetState 2 (another
	 * member leads) enables only 0 and 1, add friend and private chat.
	 */
	private boolean checkMenu(int index) {
		if (TeamModel.getInstance().memberCount > 0) {
			for (int i = 0; i < menu[targetState].length; i++) {
				if (index == menu[targetState][i]) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Drawing order matters: background, then the button row (which also records the bounds used
	 * by the touch tests), then cards, the invite strip, and the friend list on top.
	 */
	public void onDraw(Canvas g, Paint paint) {
		if (isShow) {
			try {
				Widget_Common.getInstance().drawBlack(g, paint, 0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, false,
						"组队列表");
				onDrawBotton(g, paint, 4, 42, Data.VIEW_WIDTH - 4, 94);
				onDrawRoleFrame(g, paint, bottonL, bottonB, bottonR, bottonB + roleInfoH);
				onDrawBottomOption(g, paint, bottonL, bottonB + roleInfoH, bottonR, Data.VIEW_HEIGHT - 4);
				if (Widget_FriendList.isShow) {
					Widget_FriendList.getInstance().onDraw(g, paint);
				}
			} catch (Exception e) {
				if (isShow) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Splits the width into six equal slots and centres each bitmap in its slot. Labels are white
	 * when checkMenu enables them and dark grey otherwise.
	 */
	private void onDrawBotton(Canvas g, Paint paint, int left, int top, int right, int bottom) {
		bottonL = left;
		bottonT = top;
		bottonR = right;
		bottonB = bottom;
		bottonDisW = (right - left) / bottonText.length;
		int disW = (bottonDisW - botton[0].getWidth()) / 2;
		int disH = (bottom - top - botton[0].getHeight()) / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(18f);
		for (int i = 0; i < bottonText.length; i++) {
			g.drawBitmap(botton[bottonIndex == i ? 1 : 0], left + disW + bottonDisW * i, top + disH, paint);
			Tool.getInstance().drawRectString(bottonText[i], left + disW + bottonDisW * i, top + disH,
					botton[0].getWidth(), botton[0].getHeight(), g, paint, checkMenu(i) ? Color.WHITE : Color.rgb(49, 49, 46),
					Color.BLACK, 0);
		}
	}

	/**
	 * Each member gets a quarter of the width, and only memberCount cards are drawn. The selected
	 * card gets a highlighted frame, and leaders get the icon and a suffix on their name.
	 */
	private void onDrawRoleFrame(Canvas g, Paint paint, int left, int top, int right, int bottom) {
		if (TeamModel.getInstance().memberCount > 0) {
			int disW = (right - left) / 4;
			paint.setAlpha(255);
			int lineW = this.lineW.getWidth();
			for (int i = 0; i < TeamModel.getInstance().memberCount; i++) {
				int l = (right - left) / 4 * i + 6;
				int r = (right - left) / 4 * (i + 1) - 2;
				paint.setColor(Color.rgb(95, 125, 119));
				g.drawRect(l + 4, top + 4, r - 4, top + 35, paint);
				// REPLACE clipping keeps the tiled line bitmap inside the card header; the next
				// clip restores the full view.
				g.clipRect(l + 4, top, r - 4, bottom, Region.Op.REPLACE);
				for (int j = l + 4; j < r - 4; j += lineW) {
					g.drawBitmap(this.lineW, j, top + 35, paint);
				}
				g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
				if (roleIndex == i) {
					Widget_Common.getInstance().drawFrame(g, paint, l, top, r, bottom, Color.rgb(231, 240, 156));
				} else {
					Widget_Common.getInstance().drawFrame(g, paint, l, top, r, bottom);
				}
				if (TeamModel.getInstance().memberType[i] == 0) {
					g.drawBitmap(duizhang, (right - left) / 4 * i + (disW - 46) / 2 + 10, top + 40, paint);
					Tool.getInstance().drawRectString(TeamModel.getInstance().roleName[i] + "(队长)", l, top + 4, r - l, 35,
							g, paint, Color.WHITE, Color.BLACK, 0);
				} else {
					Tool.getInstance().drawRectString(TeamModel.getInstance().roleName[i], l, top + 4, r - l, 35, g, paint,
							Color.WHITE, Color.BLACK, 0);
				}
				Bitmap head = ImageManager.getInstance().getArrayImage(Integer.valueOf(TeamModel.getInstance().roleType[i]) + 6);
				g.drawBitmap(head, (right - left) / 4 * i + (disW - 46) / 2, top + 90, paint);
				g.drawText(info[0] + Data.jobText[Integer.valueOf(TeamModel.getInstance().roleType[i])], l + 30, top + 190,
						paint);
				g.drawText(info[1] + TeamModel.getInstance().currentLevel[i], l + 30, top + 220, paint);
				// Centres the details button horizontally and places it 55 pixels above the card
				// bottom, where onTouchRoleIndex looks for it.
				int botW = r - l - botton[0].getWidth() >> 1;
				g.drawBitmap(botton[roleBottonIndex == i ? 1 : 0], l + botW, bottom - 55, paint);
				Tool.getInstance().drawRectString(bottonLook, l + botW, bottom - 55, botton[0].getWidth(),
						botton[0].getHeight(), g, paint, Color.WHITE, Color.BLACK, 0);
			}
		} else {
			// With no team, the hint text is centred in a 400 by 80 box.
			paint.setTextSize(18f);
			RectTextInfo.getInstance().onDraw(emptyTeamText, g, paint, Data.VIEW_WIDTH - 400 >> 1,
					Data.VIEW_HEIGHT - 80 >> 1, Data.VIEW_WIDTH - (Data.VIEW_WIDTH - 400 >> 1),
					Data.VIEW_HEIGHT - (Data.VIEW_HEIGHT - 80 >> 1), 1, 1, Color.WHITE, Color.BLACK);
		}
	}

	private void onDrawBottomOption(Canvas g, Paint paint, int left, int top, int right, int bottom) {
		paint.setColor(Color.WHITE);
		paint.setTextSize(16f);
		// Centres the invite button vertically in the strip and right-aligns it 10 pixels from the
		// edge, matching the hit test in onTouchFriendBotton.
		int disH = bottom - top - botton[0].getHeight() >> 1;
		g.drawBitmap(botton[isFriendListBotton ? 1 : 0], right - botton[0].getWidth() - 10, top + disH, paint);
		Tool.getInstance().drawRectString(friendText, right - botton[0].getWidth() - 10, top + disH, botton[0].getWidth(),
				botton[0].getHeight(), g, paint, Color.WHITE, Color.BLACK, 0);
	}

	/**
	 * Hides the panel, drops the loaded strings and most bitmaps, and clears the singleton, so a
	 * new Init is needed before the next draw.
	 */
	public void Release() {
		isShow = false;
		emptyTeamText = null;
		botton = null;
		lineW = null;
		info = null;
		bottonLook = null;
		friendText = null;
		instance = null;
	}
}
