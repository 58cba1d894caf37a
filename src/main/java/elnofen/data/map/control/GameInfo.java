/*
 * Holds the live state of the player's game scene in one lazily created shared instance: the
 * player's own character, the selected target role, the learned skill list, item cooldown times
 * and any auto-walk route. Network handlers fill SceneModel, RoleModel, ItemModel and TeamModel,
 * then call methods here that find characters through MapControler and update them. Touches enter
 * through onTouchEvent, which offers each event to overlays in a fixed order before onTouchGame
 * handles the direction pad and tap-to-move. gameLogic advances state and onDraw paints it each
 * frame. init must run first because it creates the images and chat rectangle used later, and
 * Release drops the shared instance so the next getInstance starts fresh.
 */
package elnofen.data.map.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.Log;
import android.view.MotionEvent;

import elnofen.channel.ChannelType;
import elnofen.data.Data;
import elnofen.data.DebugConfig;
import elnofen.data.role.CharacterBase;
import elnofen.data.role.CharacterFight;
import elnofen.data.role.CharacterGather;
import elnofen.data.role.CharacterMonster;
import elnofen.data.role.CharacterMove;
import elnofen.data.role.CharacterStand;
import elnofen.data.role.CharacterUser;
import elnofen.data.role.XmlSpriteBody;
import elnofen.data.skill.AffectInfo;
import elnofen.data.skill.SkillCommon;
import elnofen.main.NetGameActivity;
import elnofen.model.FactionModel;
import elnofen.model.ItemModel;
import elnofen.model.PayFeeModel;
import elnofen.model.RoleModel;
import elnofen.model.SceneModel;
import elnofen.model.TaskModel;
import elnofen.model.TeamModel;
import elnofen.network.NetWorker;
import elnofen.network.command.response.body.HotKeyBody;
import elnofen.network.command.response.body.ItemData;
import elnofen.network.command.response.body.RoleEquipEffectInfoBody;
import elnofen.network.command.response.body.RoleLabelRespBody;
import elnofen.network.command.response.body.SceneAutoWalkRespBody;
import elnofen.network.command.response.body.SynAttriButeBody;
import elnofen.network.command.response.body.SynMagicRespBody;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.tool.Tool;
import elnofen.view.widget.Widget_Alert;
import elnofen.view.widget.Widget_GameAlert;
import elnofen.view.widget.Widget_GameChart;
import elnofen.view.widget.Widget_GameKeyInfo;
import elnofen.view.widget.Widget_GatherBar;
import elnofen.view.widget.Widget_HeroMapEnter;
import elnofen.view.widget.Widget_HitCombo;
import elnofen.view.widget.Widget_MagicLearnList;
import elnofen.view.widget.Widget_Menu;
import elnofen.view.widget.Widget_NPCMenu;
import elnofen.view.widget.Widget_PKCountdown;
import elnofen.view.widget.Widget_RoleEquip;
import elnofen.view.widget.Widget_RoleInfo;
import elnofen.view.widget.Widget_TowerEnter;

import java.util.Vector;

public class GameInfo {
	/**
	 * Set to null by Release, so the next getInstance call builds a new object whose init runs
	 * again.
	 */
	private static GameInfo instance = null;

	public static final String noDes = "不能到达目标点";

	/**
	 * The player's own character; init clears it. onDraw returns early while it is null, but
	 * resetCoord, addAutoWalk, actionEvent, resetSkill, Release and others call into it directly,
	 * so they need it set.
	 */
	public CharacterUser currentCharacter = null;
	/**
	 * Preview avatar parts built by checkTempEquip, parallel to tempBodyType: slot 0 is the item's
	 * own part, and for part 1 a second slot holds part 5.
	 */
	public XmlSpriteBody[] tempBody = null;
	/**
	 * The role the player has selected; target of the role menu, NPC task requests and gathering,
	 * and cycled by switchTempRole within roleRectList.
	 */
	public CharacterBase tempRole = null;
	/**
	 * Candidate roles that switchTempRole cycles through; created on first use by getRoleRectList
	 * and emptied on every map switch.
	 */
	public Vector<CharacterBase> roleRectList = null;
	/**
	 * Learned skills; initMagicList puts 7-character ids ending in "001" at the front and keeps
	 * other entries unique per magicRes at the highest level seen.
	 */
	public Vector<SynMagicRespBody> magicList = null;
	public SceneAutoWalkRespBody autoWalkBody = null;

	public Widget_GameKeyInfo gameKeyInfo = null;
	private GameLabelInfo roleLabelInfo = null;
	private CountDownInfo countDownInfo = null;

	/**
	 * isMenuOnTouch maps each value in menuOption to one of these six labels by index, so option
	 * values must stay between 0 and 5.
	 */
	private static final String[] menuString = { "查看", "私聊", "交易", "切磋", "击杀", "关闭" };
	public byte[] menuOption = null;
	/**
	 * Direction from currentKey(x, y): -1 for none, 0 to 3 for a pad sector; showKey copies it
	 * while pressed and falls back to 4 on release, in actionEvent and on map switch, so 4 marks
	 * no highlighted direction.
	 */
	public byte currentKey = -1;
	public byte showKey = 4;
	/**
	 * True for the length of switchMap; onTouchEvent drops every touch while it is set.
	 */
	public boolean isSkipMap = false;
	public boolean isExit;

	/**
	 * Makes init run at most once per instance; it is only set after every step of init succeeded,
	 * so a thrown exception lets a later init try again.
	 */
	private boolean isLoadGameInfo;
	public byte[] tempBodyType = null;

	public boolean skipMapping = false;
	private Bitmap[] imgChat = null;
	private Bitmap imgTalk = null;
	private Bitmap imgTalks = null;

	private Bitmap headBotton = null;

	private int showIndex = 0;
	private Rect rectTalk = null;
	/**
	 * Press states for the own-head area, the target-head area and the chat area; each is set on
	 * press or move and consumed on release.
	 */
	boolean isHeadBotton = false;
	boolean isTempHeadBotton = false;
	boolean isActionDown = false;
	public boolean isShowTeach = true;
	public boolean isCanSwitchMap = true;
	boolean isChannelButton = false;

	/**
	 * Map coordinates of the tap-to-move marker, stored so the marker stays at its map spot while
	 * the view scrolls.
	 */
	private int footX, footY;

	/**
	 * isShowFoot is cleared by gameLogic once the character has no destination; isAutoWalk marks a
	 * route leg in progress.
	 */
	private boolean isShowFoot, isAutoWalk;

	/**
	 * One row per item cooldown type, 30 rows made in init; column 0 holds the start time and
	 * column 1 the end time, both in milliseconds.
	 */
	public long[][] cdTime;

	/**
	 * Reset to 0 by init and switchMap.
	 */
	public int clickStauts;

	public static GameInfo getInstance() {
		if (instance == null) {
			instance = new GameInfo();
		}
		return instance;
	}

	public GameInfo() {
		super();
	}

	/**
	 * Lazily created; onKeyPressed, resetSkill and setBttInfo use the gameKeyInfo field directly,
	 * so they rely on an earlier call through this getter.
	 */
	public Widget_GameKeyInfo getGameKeyInfo() {
		if (gameKeyInfo == null) {
			gameKeyInfo = new Widget_GameKeyInfo();
		}
		return gameKeyInfo;
	}

	/**
	 * Built on first use from MapControler's lmx minus 6 and the value 24; both are read once, so
	 * a later change of lmx does not move an existing instance.
	 */
	public GameLabelInfo getRoleLabelInfo() {
		if (roleLabelInfo == null) {
			roleLabelInfo = new GameLabelInfo((byte) -1,
					MapControler.getInstance().lmx - 6, 24,
					(byte) 5);
		}
		return roleLabelInfo;
	}

	public CountDownInfo getCountDownInfo() {
		if (countDownInfo == null) {
			countDownInfo = new CountDownInfo();
		}
		return countDownInfo;
	}

	/**
	 * A null array is ignored; entries are applied in array order.
	 */
	public void setRoleLabel(RoleLabelRespBody[] roleLabelRespBody) {
		if (roleLabelRespBody == null)
			return;
		for (int i = 0; i < roleLabelRespBody.length; i++) {
			getRoleLabelInfo().dealLabelUpdata(roleLabelRespBody[i]);
		}
	}

	/**
	 * Load resources, reset flags, enter the map described by SceneModel's sceneBody, rebuild team
	 * members, hot keys and role labels, then mark loading done. Any exception is printed and
	 * leaves isLoadGameInfo false.
	 */
	public void init() {
		try {
			if (isLoadGameInfo)
				return;
			showKey = 4;
			isSkipMap = false;
			isExit = false;
			currentCharacter = null;
			if (headBotton == null) {
				headBotton = Tool.loadBitmap("head/headBotton.png");
			}
			if (cdTime == null) {
				cdTime = new long[30][2];
			}
			// Both slots load the same file; onDrawTalk draws slot 1 while the chat area is
			// pressed and slot 0 otherwise.
			if (imgChat == null) {
				imgChat = new Bitmap[2];
				imgChat[0] = Tool.loadBitmap("scene/icon_chat_normal.png");
				imgChat[1] = Tool.loadBitmap("scene/icon_chat_normal.png");
			}
			imgTalk = Tool.loadBitmap("scene/5.png");
			imgTalks = Tool.loadBitmap("scene/7.png");
			if (rectTalk == null) {
				rectTalk = new Rect();
			}
			clickStauts = 0;
			// The map is entered before team members and hot keys are reset.
			MapControler.getInstance().switchMap(
					SceneModel.getInstance().sceneBody.mapID,
					SceneModel.getInstance().sceneBody.sceneId,
					SceneModel.getInstance().sceneBody.showType);
			TeamModel.getInstance().resetTeamMember();
			setHotKeyInfo(RoleModel.getInstance().hkeyBody);

			// 进入游戏的时候添加roleLabelRespBodyEnter数据
			setRoleLabel(RoleModel.getInstance().roleLabelRespBodyEnter);
			// 添加如果在游戏中收到的数据
			setRoleLabel(RoleModel.getInstance().roleLabelRespBody);

			// Clearing the loading flag and setting isLoadGameInfo as the last steps means a
			// failure above leaves loading shown and allows another attempt.
			isSkipMap = false;
			skipMapping = false;
			Data.isShowLoading = false;
			isLoadGameInfo = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Blocks touches and shows loading, closes any game alert, loads the map from sceneBody, drops
	 * the selection list, then re-enables touches and map switching. The flags are cleared again
	 * before returning because this runs synchronously.
	 */
	public void switchMap() {
		DebugConfig.DEBUG("come in gameinfo.swithchmap");
		currentKey = -1;
		showKey = 4;
		isSkipMap = true;
		skipMapping = true;
		Data.isShowLoading = true;
		isExit = false;
		if (Widget_GameAlert.isShow) {
			Widget_GameAlert.getInstance().Release();
		}
		MapControler.getInstance().switchMap(
				SceneModel.getInstance().sceneBody.mapID,
				SceneModel.getInstance().sceneBody.sceneId,
				SceneModel.getInstance().sceneBody.showType);

		releaseTempRoles();
		clickStauts = 0;
		isSkipMap = false;
		skipMapping = false;
		isCanSwitchMap = true;
		Widget_HeroMapEnter.isShowWidget = false;
		Widget_TowerEnter.isShowWidget = false;

		// Map types 3 and 7 start a PK countdown: type 3 gives pkControlType 0 and type 7 gives 1,
		// and pkType is reset to 0. Any other map type releases the countdown.
		if (SceneModel.getInstance().sceneBody.mapType == 3
				|| SceneModel.getInstance().sceneBody.mapType == 7) {
			SceneModel.getInstance().pkControlType = (byte) (SceneModel
					.getInstance().sceneBody.mapType == 3 ? 0
					: 1);
			SceneModel.getInstance().pkType = 0;
			Widget_PKCountdown.getInstance().onInit();
		} else {
			Widget_PKCountdown.getInstance().onRelease();
		}
		Data.isShowLoading = false;
	}

	/**
	 * Does nothing once isExit is set. While the chat area is pressed, showIndex counts up one per
	 * tick and stops at 2, so after three ticks it reads 2.
	 */
	public void gameLogic() {
		if (isExit)
			return;
		if (isActionDown) {
			showIndex++;
			if (showIndex > 2) {
				showIndex = 2;
			}
		}
		MapControler.getInstance().gameLogic();
		getGameKeyInfo().gameLogic();
		// Hides the destination marker once the character has reached or dropped its destination.
		if (currentCharacter != null
				&& !currentCharacter.isHaveDestination()) {
			isShowFoot = false;
		}
	}

	/**
	 * True only when a character exists and its position lies outside 0 to map width by 0 to map
	 * height; a coordinate equal to the width or height still counts as inside.
	 */
	private boolean isCanResetCoord() {
		boolean isReset = false;
		if (currentCharacter != null) {
			short roleX = currentCharacter.getRoleX();
			short roleY = currentCharacter.getRoleY();
			if (roleX < 0 || roleY < 0
					|| roleX > MapData.getInstance().getMapWidth()
					|| roleY > MapData.getInstance().getMapHeight()) {
				isReset = true;
			}
		}
		return isReset;
	}

	// 重置当前坐标
	public void resetCoord() {
		// The current skill is always released; the position is only reset when it is off the map.
		currentCharacter.releaseCurrentSkill();
		if (isCanResetCoord()) {
			// Show type 0 uses the scene's default point djX, djY; type 1 centres the character,
			// e.g. a 1000 by 600 map gives 500, 300. Any other show type keeps the off-map
			// position but still recentres the view on it.
			switch (MapData.getInstance().sceneShowType) {
			// 显示玩家默认点坐标
			case 0:
				currentCharacter.setRoleX(SceneModel.getInstance().sceneBody.djX);
				currentCharacter.setRoleY(SceneModel.getInstance().sceneBody.djY);
				break;
			// 置于地图中心
			case 1:
				currentCharacter.setRoleX((short) (MapData.getInstance().getMapWidth() >> 1));
				currentCharacter.setRoleY((short) (MapData.getInstance().getMapHeight() >> 1));
				break;
			}
			MapControler.getInstance().resetMapXY(currentCharacter);
		}
	}

	private void releaseTempRoles() {
		getRoleRectList().removeAllElements();
		tempRole = null;
	}

	/**
	 * Removes every buff of every buff list from MapControler's bottom buff layer before dropping
	 * the role from selection and from the map; null is ignored.
	 */
	public void releaseTempFight(CharacterFight temp) {
		if (temp != null) {
			for (byte j = 0; j < temp.getBuffListAll().length; j++) {
				for (int k = 0; k < temp.getBuffList(j).size(); k++) {
					MapControler.getInstance().getBuffBottom()
							.removeElement(temp.getBuffList(j).elementAt(k));
				}
			}
			releaseTempRole(temp);
			MapControler.getInstance().removeCharacter(temp);
		}
	}

	/**
	 * Clears the selection only when that exact role is selected; removing a role that is not in
	 * the list changes nothing.
	 */
	public void releaseTempRole(CharacterBase role) {
		if (tempRole == role) {
			tempRole = null;
		}
		getRoleRectList().removeElement(role);
	}

	// 重新计算当前角色属性
	// @param propInfo
	// 属性数组
	public void resetCurrentCharacterAtt(SynAttriButeBody[] propInfo) {
		// Type 1 sets an attribute, type 2 adds and type 3 subtracts, e.g. a value of 100 with
		// type 3 and attributeValue 30 becomes 70. Any other type writes whatever upValue held
		// from the previous entry, or 0 for the first.
		int upValue = 0;
		if (propInfo == null || currentCharacter == null)
			return;

		for (int i = 0; i < propInfo.length; i++) {
			switch (propInfo[i].type) {
			case 1:
				upValue = propInfo[i].attributeValue;
				break;

			case 2:
				upValue = currentCharacter
						.getPropData(propInfo[i].attributeType)
						+ propInfo[i].attributeValue;
				break;

			case 3:
				upValue = currentCharacter
						.getPropData(propInfo[i].attributeType)
						- propInfo[i].attributeValue;
				break;
			}
			currentCharacter.setPropData(propInfo[i].attributeType, upValue);
		}
	}

	// 打坐
	// @param role
	// 角色
	public void setDaZuo(CharacterBase role) {
		if (role != null) {
			role.setIsDaZuo(true);
		}
	}

	/**
	 * The role is looked up by its id as a string; an id not on the map gives null, which setDaZuo
	 * ignores.
	 */
	public void setDaZuo(int roleid) {
		setDaZuo(MapControler.getInstance().getCharacter(String.valueOf(roleid)));
	}

	// 取消打坐
	// @param role
	// 角色
	public void clearDaZuo(CharacterBase role) {
		if (role != null) {
			role.setIsDaZuo(false);
		}
	}

	public void clearDaZuo(int roleid) {
		clearDaZuo(MapControler.getInstance().getCharacter(String.valueOf(roleid)));
	}

	public Vector<CharacterBase> getRoleRectList() {
		if (roleRectList == null) {
			roleRectList = new Vector<CharacterBase>();
		}
		return roleRectList;
	}

	public HotKeyInfo getHotKeyInfo() {
		return HotKeyInfo.getInstance();
	}

	public void setHotKeyInfo(HotKeyBody[] body) {
		if (body == null)
			return;
		for (int i = 0; i < body.length; i++) {
			getHotKeyInfo().setHotKey(body[i]);
		}
	}

	/**
	 * Only hot key slots 5 and 6 are compared, case-insensitively; a match stores the cooldown
	 * type in HotKeyInfo.timeType. itemID must not be null.
	 */
	public void dealHotKeyItemCD(String itemID, int timeType) {
		if (itemID.equalsIgnoreCase(getHotKeyInfo().getHotKey(
				5).keyValue)
				|| itemID.equalsIgnoreCase(getHotKeyInfo().getHotKey(
						6).keyValue)) {
			getHotKeyInfo().timeType = timeType;
		}
	}

	public Vector<SynMagicRespBody> getMagicList() {
		if (magicList == null) {
			magicList = new Vector<SynMagicRespBody>();
		}
		return magicList;
	}

	/**
	 * Returns the first entry whose magicId matches case-insensitively, or null when none does.
	 */
	public SynMagicRespBody getMagic(String magicID) {
		SynMagicRespBody body = null;
		for (int i = 0; i < getMagicList().size(); i++) {
			if (magicID.equalsIgnoreCase(getMagicList().elementAt(i).magicId)) {
				body = getMagicList().elementAt(i);
				break;
			}
		}
		return body;
	}

	// 初始化技能列表
	// @param magicRespBody
	// 缺省技能
	public void initMagicList(SynMagicRespBody[] magicRespBody) {
		// Clears the list and rebuilds it. A 7-character id whose characters 4 to 6 are "001",
		// such as "abcd001", goes to the front, so a later such id lands before an earlier one;
		// every other id goes through initMagic. A null array is caught and printed, leaving the
		// list empty.
		try {

			getMagicList().removeAllElements();
			for (int i = 0; i < magicRespBody.length; i++) {
				if (magicRespBody[i].magicId.length() == 7
						&& magicRespBody[i].magicId.substring(4, 7)
								.equalsIgnoreCase("001")) {
					getMagicList().insertElementAt(magicRespBody[i], 0);
				} else {
					initMagic(magicRespBody[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 初始化技能列表（重复技能取最高等级的，保证初始化技能列表唯一性）
	// @param synMagicRespBody
	// 缺省技能
	private void initMagic(SynMagicRespBody synMagicRespBody) {
		// At most one entry per magicRes: a higher level replaces the old entry and moves to the
		// end of the list, while an equal or lower level is dropped.
		for (int i = 0; i < getMagicList().size(); i++) {
			if (synMagicRespBody.magicRes.equals(getMagicList().elementAt(i).magicRes)) {
				if (synMagicRespBody.magicLevel > getMagicList().elementAt(i).magicLevel) {
					getMagicList().removeElementAt(i);
					getMagicList().addElement(synMagicRespBody);
				}
				return;
			}
		}
		getMagicList().addElement(synMagicRespBody);
	}

	// 学习（删除、替换）技能
	// @param synMagicRespBody
	// 缺省技能
	public void learnMagic(SynMagicRespBody[] synMagicRespBody) {
		// Type 1 replaces in place by id, type 2 adds or upgrades, type 3 removes; other types are
		// ignored.
		if (synMagicRespBody == null || synMagicRespBody.length <= 0)
			return;
		for (int i = 0; i < synMagicRespBody.length; i++) {
			switch (synMagicRespBody[i].type) {
			// 升级(替代)
			case 1:
				updataMagic(synMagicRespBody[i]);
				break;
			// 已有的配置则做替换，未有则添加
			case 2:
				addMagic(synMagicRespBody[i]);
				break;

			// 删除
			case 3:
				removeMagic(synMagicRespBody[i]);
				break;
			}
		}
	}

	// 删除技能
	// @param synMagicRespBody
	// 缺省技能
	public void removeMagic(SynMagicRespBody synMagicRespBody) {
		// Matches magicId exactly, unlike the case-insensitive getMagic; stopping at the first
		// match keeps the cached size from running past the shortened list.
		for (int i = 0, size = getMagicList().size(); i < size; i++) {
			if (getMagicList().elementAt(i).magicId
					.equals(synMagicRespBody.magicId)) {
				getMagicList().removeElementAt(i);
				break;
			}
		}
	}

	// 添加技能
	// @param synMagicRespBody
	// 缺省技能
	public void addMagic(SynMagicRespBody synMagicRespBody) {
		// Each lower-level entry with the same magicRes is removed, and any of hot keys 0 to 4
		// bound to its id is sent a request to rebind to the new id. After a removal i is not
		// advanced because later entries shift down. The new entry is always appended, so entries
		// of that magicRes at an equal or higher level remain beside it.
		int i = 0;
		while (i < getMagicList().size()) {
			if (synMagicRespBody.magicRes.equals(getMagicList().elementAt(i).magicRes)
					&& synMagicRespBody.magicLevel > getMagicList()
							.elementAt(i).magicLevel) {
				// 先判断是否有相同的技能需要替换
				for (int j = 0; j < 5; j++) {
					if (getHotKeyInfo().getHotKey(j).keyValue
							.equalsIgnoreCase(getMagicList().elementAt(i).magicId)) {
						// 替换掉已有配置的技能
						RoleModel.getInstance().sendHotKey(
								(byte) 0,
								getHotKeyInfo().getHotKey(j).keyID,
								synMagicRespBody.magicId);
					}
				}
				// 更新位置
				getMagicList().removeElementAt(i);
				continue;
			}
			i++;
		}
		// 再缺省放置最后
		getMagicList().addElement(synMagicRespBody);
		// Refreshes the learn list only while the role info panel is open.
		if (Widget_RoleInfo.isShow) {
			Widget_MagicLearnList.getInstance().resetMagicList(
					synMagicRespBody);
		}
	}

	// 升级技能
	// @param synMagicRespBody
	// 缺省技能
	public void updataMagic(SynMagicRespBody synMagicRespBody) {
		// Replaces the entry at the same position so list order, and with it the default skill at
		// the front, is kept; an id not in the list adds nothing.
		for (int i = 0, size = getMagicList().size(); i < size; i++) {
			if (getMagicList().elementAt(i).magicId
					.equals(synMagicRespBody.magicId)) {
				getMagicList().removeElementAt(i);
				getMagicList().insertElementAt(synMagicRespBody, i);
				break;
			}
		}
	}

	/**
	 * Switching makes sense only with at least two candidates.
	 */
	public boolean isCanSwitchTempRole() {
		return getRoleRectList().size() > 1;
	}

	public void switchTempRole() {
		if (isCanSwitchTempRole()) {
			// If tempRole is not in the list, indexOf gives -1 and the first role is chosen; with
			// three roles, index 2 wraps to 0.
			int index = getRoleRectList().indexOf(tempRole);
			tempRole = getRoleRectList().elementAt(
					(index + 1) % getRoleRectList().size());
		}
	}

	// 判断新ItemData是否可以穿戴
	public boolean checkIsCanEquip(ItemData item, CharacterUser player) {
		// Equipable only when respType is 0 or 3 and the career flag for the player's job is 1. On
		// success the preview is applied to currentCharacter, whichever player is passed.
		boolean canEquip = true;
		if (item.respType == 0
				|| item.respType == 3) {
			// 判断职业是否适合
			if (item.career[player.roleJob] == 1) {
				canEquip = true;
			} else {
				canEquip = false;
			}
		} else {
			canEquip = false;
		}

		if (canEquip) {
			// 临时换装备
			checkTempEquip(item, currentCharacter);
		}

		return canEquip;
	}

	// 临时更换装备
	// @param item
	// 装备信息
	// @param player
	// 角色
	public void checkTempEquip(ItemData item, CharacterUser player) {
		// avatarID holds comma-separated avatar ids and the arrays are sized by their count. The
		// first id goes to the item's part; for part 1 the second id goes to part 5, so such items
		// need at least two ids.
		if (item == null)
			return;
		clearTempEquip(player);
		byte typeID = item.partIndex;
		String[] avtID = item.avatarID.split(",");
		tempBodyType = new byte[avtID.length];
		tempBodyType[0] = typeID;
		tempBody = new XmlSpriteBody[avtID.length];
		tempBody[0] = new XmlSpriteBody(player.characterSprite, "user", avtID[0]);
		if (typeID == 1) {
			tempBodyType[1] = 5;
			tempBody[1] = new XmlSpriteBody(player.characterSprite, "user",
					avtID[1]);
		}
		player.setIsChangeEquip(true);
	}

	// 清除临时装备
	public void clearTempEquip(CharacterUser player) {
		tempBodyType = null;
		tempBody = null;
		player.setIsChangeEquip(false);
	}

	// 重设界面人物穿戴
	public void resetRoleCharacterEquip() {
		if (Widget_RoleEquip.isShow) {
			Widget_RoleEquip.getInstance().setRole(currentCharacter);
		}
	}

	// 添加装备
	// @param item
	// 装备信息
	// @param player
	// 角色
	public void addEquip(ItemData item, CharacterUser player) {
		// For part 1 with exactly two ids, part 5 is switched before the main part. The preview is
		// cleared even when item is null.
		if (item != null) {
			String[] avtID = item.avatarID.split(",");
			byte typeID = item.partIndex;
			if (typeID == 1 && avtID.length == 2) {
				player.characterSprite.switchEquip(
						(byte) 5, "user", avtID[1]);
			}
			player.characterSprite.switchEquip(typeID, "user", avtID[0]);
		}
		clearTempEquip(player);
	}

	// 删除装备
	// @param item
	// 装备信息
	// @param player
	// 角色
	public void removeEquip(ItemData item, CharacterUser player) {
		// Part 1 also removes part 5; the preview is cleared even when item is null.
		if (item != null) {
			byte typeID = item.partIndex;
			if (typeID == 1) {
				player.removeEquip((byte) 5);
			}
			player.removeEquip(typeID);
		}
		clearTempEquip(player);
	}

	// 系统模式处理
	public void dealSysModel() {
		// syn_TrackList holds entries separated by ";" with fields separated by ","; entries are
		// applied in order to the role with syn_RoleID, so the last one decides its final state.
		// Users read x, y and facing from fields 0, 1 and 4, e.g. "120,80,,,2" gives 120, 80,
		// facing 2, and need at least five fields; monsters read fields 0, 1 and 2. Empty fields
		// become 0. Users in life state 4 and monsters in life state 5 are skipped.
		CharacterBase character = MapControler.getInstance().getCharacter(
				SceneModel.getInstance().syn_RoleID);
		String[] strTrankList = SceneModel.getInstance().syn_TrackList
				.split(";");
		int listSize = strTrankList.length;
		if (strTrankList == null)
			return;
		for (int i = 0; i < listSize; i++) {
			String[] tempData = strTrankList[i].split(",");
			if (character == null || tempData == null || tempData.length <= 0)
				continue;
			if (character instanceof CharacterUser) {
				if (((CharacterUser) character).getIsLifeState() == 4) {
					continue;
				}
				short setX = 0;
				short setY = 0;
				byte setFace = 0;
				if (tempData[0].length() > 0)
					setX = Short.parseShort(tempData[0]);
				if (tempData[1].length() > 0)
					setY = Short.parseShort(tempData[1]);
				if (tempData[4].length() > 0)
					setFace = Byte.parseByte(tempData[4]);
				((CharacterUser) character).roleState(setX, setY, setFace);
			} else if (character instanceof CharacterMonster) {
				if (((CharacterMonster) character).getIsLifeState() == 5) {
					continue;
				}
				// Move type 3 puts a monster into action state 7 instead of moving it.
				if (SceneModel.getInstance().syn_MoveType == 3) {
					((CharacterMove) character).setActionState(
							(byte) 7, true);
				} else {
					short setX = 0;
					short setY = 0;
					byte setFace = 0;
					if (tempData[0].length() > 0)
						setX = Short.parseShort(tempData[0]);
					if (tempData[1].length() > 0)
						setY = Short.parseShort(tempData[1]);
					if (tempData[2].length() > 0)
						setFace = Byte.parseByte(tempData[2]);
					((CharacterMonster) character).roleState(setX, setY,
							setFace);
				}
			}
		} // for
	}

	// 增加自动行走过程
	// @param autoWalkBody
	// 自动行走数据
	public void addAutoWalk(SceneAutoWalkRespBody autoWalkBody) {
		// Cancels any previous route and manual destination before starting the first leg of the
		// new one. currentCharacter must be set.
		removeAutoWalk();
		currentCharacter.removeDestination();
		this.autoWalkBody = null;
		this.autoWalkBody = autoWalkBody;
		checkAutoWalk();
	}

	// 取消自动行走过程
	public void removeAutoWalk() {
		// Only acts while a route is stored; a character still in action state 1 is put back into
		// state 0.
		if (autoWalkBody != null) {
			isAutoWalk = false;
			autoWalkBody = null;
			if (currentCharacter
					.checkActionState((short) 1)) {
				currentCharacter.setActionState(
						(byte) 0, true);
			}
		}
	}

	public void setUserStand() {
		currentCharacter.setActionState((byte) 0,
				true);
	}

	/**
	 * True only while a leg is running and the character is still in action state 1.
	 */
	public boolean isAutoWalk() {
		return isAutoWalk
				&& currentCharacter
						.checkActionState((short) 1);
	}

	// 判断自动行走是否到了自动行走的场景id
	public void checkAutoWalk() {
		// Starts the next leg only when the route is unfinished and the leg's map and scene ids
		// match the current ones, compared case-insensitively. upIndex is called after the
		// destination is set, so the following call targets the next leg. Exceptions are printed.
		try {
			if (autoWalkBody != null && !autoWalkBody.checkNextFinish()
					&& autoWalkBody.getWalk() != null
					&& MapData.getInstance().mapID
							.equalsIgnoreCase(autoWalkBody.getWalk().mapID)
					&& MapData.getInstance().sceneID.equalsIgnoreCase(autoWalkBody
							.getWalk().sceneID)) {
				isAutoWalk = true;
				currentCharacter.setDestination(autoWalkBody.getWalk().toX,
						autoWalkBody.getWalk().toY);
				autoWalkBody.upIndex();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置角色任务状态
	// roleID:NPCid
	// _taskState:任务状态
	public void setRoleState(String roleID, byte _taskState) {
		// Every stand character returned for the id gets the task state; null slots are skipped.
		CharacterStand[] stand = MapControler.getInstance().getCharacters(
				roleID);
		for (int i = 0, size = stand.length; i < size; i++) {
			CharacterStand unit = stand[i];
			if (unit != null){
				unit.taskState = _taskState;
			}
		}
	}

	// 设置NPC菜单
	public void setMenuData() {
		// Only acts while the NPC menu is hidden and a target is selected. The menu has menuNum
		// entries plus a final leave entry, e.g. menuNum 2 gives three. The byte cast makes a
		// menuNum of -1, or 127 and above, give length 0 or less, which shows only the leave
		// entry.
		try {
			if (!Widget_NPCMenu.isShowWidget && tempRole != null) {
				byte length = (byte) (SceneModel.getInstance().menuNum + 1);
				if (length <= 0) {
					Widget_NPCMenu.getInstance().setData(tempRole, currentCharacter,
							tempRole.roleDesc, new String[] { "离开" });
					return;
				}
				String[] strMsg = new String[length];
				for (int i = 0; i < length - 1; i++) {
					// A task entry shows field 12 as a prefix, treating null, "null" and an empty
					// string as none, then the title, then field 4 in brackets; other entries show
					// only the title.
					if (SceneModel.getInstance().strMenuMessage[i] != null) {
						String strTemp = SceneModel.getInstance().strMenuMessage[i][12];
						if (strTemp == null || strTemp.equals("null")
								|| strTemp.equals("")) {
							strTemp = "";
						}
						strMsg[i] = strTemp
								+ " "
								+ SceneModel.getInstance().sceneNpcMenuBody[i].title
								+ " ("
								+ SceneModel.getInstance().strMenuMessage[i][4]
								+ ")";
					} else {// 非任务菜单
						strMsg[i] = SceneModel.getInstance().sceneNpcMenuBody[i].title;
					}
				}
				strMsg[length - 1] = "离开";
				Widget_NPCMenu.getInstance().setData(tempRole, currentCharacter,
						tempRole.roleDesc, strMsg);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 发送点击NPC任务菜单
	// strTaskID:任务选项编号
	// _goodsId:任务选择的物品
	public void SendTaskDeal(String strTaskID, int _goodsId) {
		// Sends task operation "3" only when the selected role is a stand character; exceptions
		// are printed.
		try {
			if (tempRole != null && tempRole instanceof CharacterStand) {
				TaskModel.getInstance().sendTaskControl(
						"3", strTaskID,
						tempRole.npcID, _goodsId);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Overlap is strict, so rectangles that only share an edge do not block; a rect spanning 0 to
	 * 10 and one starting at 10 give false. A null rect or other gives false.
	 */
	public boolean rectIsBlock(Rect rect, Rect other) {
		if (other != null) {
			return rectIsBlock(rect, other.left, other.top, other.right,
					other.bottom);
		}
		return false;
	}

	public boolean rectIsBlock(Rect rect, int left, int top, int right,
			int bottom) {
		if (rect != null) {
			if ((rect.left < right) && (rect.right > left)
					&& (rect.top < bottom) && (rect.bottom > top)) {
				return true;
			}
		}
		return false;
	}

	// 发送完任务信息后，将任务选项card的当前任务npc置空
	public void setTaskState() {
		if (tempRole != null) {
			tempRole = null;
		}
	}

	/**
	 * Two fixed screen boxes with inclusive edges: (700, 400) gives 0, (800, 300) gives 1, and any
	 * point outside both gives -1.
	 */
	public byte AttackKey(int setX, int setY) {
		byte currentKeycode = -1;

		if ((setX >= 630 && setY >= 356 && setX <= 730 && setY <= 456)) {
			currentKeycode = 0;
		} else if ((setX >= 730 && setY >= 230 && setX <= 830 && setY <= 340)) {

			currentKeycode = 1;

		} else {
			currentKeycode = -1;
		}
		return currentKeycode;
	}

	// 按键点下处理
	// @param setX, setY
	// 触屏位置
	// @param type
	// 触屏动作
	public void onKeyPressed(int setX, int setY, int type) {
		// A pad direction turns the character, stops automatic skill use, clears the used-skill
		// flag and drops the current destination and route.
		currentKey = currentKey(setX, setY);
		if (currentKey >= 0 && currentKey <= 3) {

			showKey = currentKey;
			if (currentCharacter != null) {
				currentCharacter.onKeyPressed(currentKey);
			}
			AutoAttack.getInstance().stopAutoUseSkill();
			gameKeyInfo.isUsedSkill = false;
			actionEvent((byte) 0);

		} else {
			// Only ACTION_DOWN, whose value is 0, starts tap-to-move, and only above the bottom 65
			// pixels, so pad drags and the bottom controls never move the character.
			if (type == 0 && setY < Data.VIEW_HEIGHT - 65) {
				onKeyDestination(setX, setY);
			}
		}
	}

	/**
	 * Converts screen to map coordinates by adding the view offset, e.g. mapX 400 and a tap at x
	 * 100 give map x 500, and shows the marker there.
	 */
	void onKeyDestination(int setX, int setY) {
		removeAutoWalk();
		currentCharacter.removeDestination();
		currentCharacter.setDestination((short) (MapControler.getInstance().mapX + setX),
				(short) (MapControler.getInstance().mapY + setY));
		isShowFoot = true;
		footX = MapControler.getInstance().mapX + setX;
		footY = MapControler.getInstance().mapY + setY;
	}

	// 按键处理辅助事件
	public void actionEvent(byte eventType) {
		removeAutoWalk();
		switch (eventType) {
		case 0: {
			currentCharacter.removeDestination();
			break;

		}
		default:
			showKey = 4;
			break;

		}
	}

	// 重置人物技能
	public void resetSkill() {
		// Action states 6 and 9 are kept; any other state is reset to standing. The keys take a
		// skill again, as after the 71307 of one that was used.
		if (!currentCharacter.checkActionState((short) 6)
				&& !currentCharacter
						.checkActionState((short) 9)) {
			currentCharacter.setActionState((byte) 0,
					true);
		}
		currentCharacter.currentSkill = null;
		gameKeyInfo.isUsedSkill = false;
	}

	/**
	 * Only player characters take equipment effects; other roles and unknown ids are ignored.
	 */
	public void updataUserEquipEffect(int roleID,
			RoleEquipEffectInfoBody[] equipEffectList) {
		CharacterBase user = MapControler.getInstance().getCharacter(
				String.valueOf(roleID));
		if (user != null && user instanceof CharacterUser) {
			((CharacterUser) user).addEquipEffect(equipEffectList);
		}
	}

	// 人物法术释放处理
	public void setBttInfo() {
		// Applies an action from SceneModel: hit combo, rage, cooldowns, the caster's skill and
		// its effects. The caster must be a fight character; any other role throws here and the
		// exception is printed.
		try {
			Widget_HitCombo.getInstance().Init(
					SceneModel.getInstance().currHitCombo);
			CharacterBase character = MapControler.getInstance().getCharacter(
					SceneModel.getInstance().action_ScrID);
			if (character == null)
				return;
			// The consume value is added only when property 7 is already above 0, e.g. 50 plus -20
			// gives 30; at 0 it stays 0.
			if (SceneModel.getInstance().action_ConsumeCmp != 0) {// 消耗怒气值
				int cump = character.getPropData(7);
				if (cump > 0) {
					cump += SceneModel.getInstance().action_ConsumeCmp;
				}
				character.setPropData(7, cump);
			}
			// For the player's own cast, movement stops, the used skill starts its own cooldown
			// and every other skill starts the common one, unless its magicRes equals hot key 0's
			// value.
			if (character == currentCharacter) {
				SynMagicRespBody temp = getMagic(SceneModel.getInstance().action_MagicId);
				currentCharacter.removeDestination();
				removeAutoWalk();
				gameKeyInfo.isUsedSkill = false;
				if (temp != null
						&& !temp.magicRes.equalsIgnoreCase(getHotKeyInfo()
								.getHotKey(0).keyValue)) {
					temp.setCD();
					for (int i = 0; i < getMagicList().size(); i++) {
						if (temp == getMagicList().elementAt(i)) {
						} else {
							getMagicList().elementAt(i).setCDCommon();
						}
					}
				}
			}
			// A running skill with a different resource id is released first, so useSkill below
			// starts the reported one.
			if (((CharacterFight) character).currentSkill != null
					&& !SceneModel.getInstance().action_MagicResId.equalsIgnoreCase(((CharacterFight) character).currentSkill.id)) {
				((CharacterFight) character).releaseCurrentSkill();
			}
			if (((CharacterFight) character).currentSkill == null) {
				((CharacterFight) character).useSkill(SceneModel.getInstance().action_MagicResId);
			}
			if (character instanceof CharacterUser) {
				((CharacterUser) character).setMoveRange(SceneModel.getInstance().moveRange);
			}
			effectTemp((CharacterFight) character);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 临时血处理（影响）
	public void effectTemp(CharacterFight sender) {
		// Each effect target that is a fight character and not in action state 6 becomes an
		// AffectInfo on the caster's current skill, which must be set. A status of 4 on the
		// player's own character blocks map switching.
		for (int i = 0; i < SceneModel.getInstance().action_EffectNum; i++) {
			CharacterBase character = MapControler.getInstance().getCharacter(
					SceneModel.getInstance().action_EffectBody[i].id);
			if (character == null
					|| !(character instanceof CharacterFight))
				continue;
			if (((CharacterFight) character)
					.checkActionState((short) 6)) {
				continue;
			}
			sender.currentSkill.getAffectBody().addAffectInfo(
					new AffectInfo(sender, (CharacterFight) character,
							SceneModel.getInstance().action_EffectBody[i]));
			if (character == currentCharacter
					&& SceneModel.getInstance().action_EffectBody[i].status == 4) {
				GameInfo.getInstance().isCanSwitchMap = false;
			}
		} // for
		// An unfinished affect body is handed to MapControler and detached from the skill, so the
		// effects keep playing after the skill ends.
		if (!sender.currentSkill.getAffectBody().isFinish()) {
			MapControler.getInstance().addAffectBody(
					sender.currentSkill.getAffectBody());
			sender.currentSkill.removeAffectBody();
		}
	}

	public void ChanageNpcStatus() {
		// Only gather NPCs change: status 4 hides them and any other status shows them, and their
		// beGather flag is copied.
		int num = SceneModel.getInstance().npc_Num;
		if (num > 0) {
			for (int i = 0; i < num; i++) {
				CharacterBase charBase = MapControler.getInstance().getCharacter(
						SceneModel.getInstance().npcStatusData[i].npcID);
				if (charBase != null
						&& charBase instanceof CharacterGather) {
					if (SceneModel.getInstance().npcStatusData[i].npcStatus == 4) {
						((CharacterGather) charBase).isShowGather = false;
					} else {
						((CharacterGather) charBase).isShowGather = true;
					}

					charBase.beGather = SceneModel.getInstance().npcStatusData[i].beGather;
				}
			}
		}
	}

	// NPC处理
	public void setNpcState() {
		// npcBodyType 0 adds a new NPC or refreshes an existing one, 1 removes it, and 2 removes
		// and recreates it from npcBody.
		CharacterBase character = MapControler.getInstance().getCharacter(
				SceneModel.getInstance().npcBody.npcSeq);
		Log.v("debug", "ddddddnpcBody.npcSeq==========="
				+ SceneModel.getInstance().npcBody.npcSeq + "," +

				"ddddnpcBody.npcName==" + SceneModel.getInstance().npcBody.npcName);
		switch (SceneModel.getInstance().npcBodyType) {
		case 0:// 加角色操作
			if (character == null) {
				character = MapControler.getInstance().createNpc(
						SceneModel.getInstance().npcBody);
				if (character != null) {
					MapControler.getInstance().addCharacter(character);
				}
			} else {
				if (character == null)
					break;
				// A fight NPC takes life state, position, properties 4 to 7, standing action,
				// states and all three buff lists, tagged 0, 1 and 2 in that order.
				if (character instanceof CharacterFight) {
					((CharacterFight) character).setIsLifeState(SceneModel.getInstance().npcBody.STAT);
					((CharacterFight) character)
							.setRoleX(SceneModel.getInstance().npcBody.sceneAttribute.curMapX);
					((CharacterFight) character)
							.setRoleY(SceneModel.getInstance().npcBody.sceneAttribute.curMapY);
					((CharacterFight) character).setPropData(
							4,
							SceneModel.getInstance().npcBody.npcMHP);
					((CharacterFight) character).setPropData(
							5,
							SceneModel.getInstance().npcBody.npcMMP);
					((CharacterFight) character).setPropData(
							6,
							SceneModel.getInstance().npcBody.npcCHP);
					((CharacterFight) character).setPropData(
							7,
							SceneModel.getInstance().npcBody.npcCMP);
					((CharacterFight) character)
							.setActionState((byte) 0, true);
					((CharacterFight) character).dealState(
							SceneModel.getInstance().npcBody.STAT, 0);
					((CharacterFight) character).dealBState(
							SceneModel.getInstance().npcBody.BSTAT, 0);
					if (SceneModel.getInstance().npcBody.commonBuffBodys != null) {
						for (int i = 0; i < SceneModel.getInstance().npcBody.commonBuffBodys.length; i++) {
							((CharacterFight) character)
									.addBuff(
											SceneModel.getInstance().npcBody.commonBuffBodys[i],
											(byte) 0);
						}
					}
					if (SceneModel.getInstance().npcBody.usefulBuffBodys != null) {
						for (int i = 0; i < SceneModel.getInstance().npcBody.usefulBuffBodys.length; i++) {
							((CharacterFight) character)
									.addBuff(
											SceneModel.getInstance().npcBody.usefulBuffBodys[i],
											(byte) 1);
						}
					}
					if (SceneModel.getInstance().npcBody.harmfulBuffBodys != null) {
						for (int i = 0; i < SceneModel.getInstance().npcBody.harmfulBuffBodys.length; i++) {
							((CharacterFight) character)
									.addBuff(
											SceneModel.getInstance().npcBody.harmfulBuffBodys[i],
											(byte) 2);
						}
					}
					// Position changed above, so the draw order is recomputed.
					MapControler.getInstance().resetCharacterIndex(character);
				} else if (character instanceof CharacterGather) {
					if (SceneModel.getInstance().npcBody.STAT == 4) {
						((CharacterGather) character).isShowGather = false;
					} else {
						((CharacterGather) character).isShowGather = true;
					}
					character.beGather = SceneModel.getInstance().npcBody.beGather;
				}
			}
			break;
		case 1:// 删角色操作
			if (character != null) {
				MapControler.getInstance().removeCharacter(character);
			}
			break;
		case 2:// 更新角色操作
			if (character != null) {
				MapControler.getInstance().removeCharacter(character);
			}
			character = MapControler.getInstance().createNpc(
					SceneModel.getInstance().npcBody);
			if (character != null) {
				MapControler.getInstance().addCharacter(character);
			}
			break;
		}
	}

	// 包裹物品使用CD处理
	public void dealBagItemCD() {
		// A negative cdType means no cooldown. Otherwise the end time is start plus cdSeconds
		// times 1000, e.g. 5 seconds ends 5000 ms after start. cdType must be below 30 and init
		// must have created cdTime.
		if (ItemModel.getInstance().cdType >= 0) {
			cdTime[ItemModel.getInstance().cdType][0] = System
					.currentTimeMillis(); // 开始时间
			cdTime[ItemModel.getInstance().cdType][1] = cdTime[ItemModel.getInstance().cdType][0]
					+ ItemModel.getInstance().cdSeconds * 1000;
			dealHotKeyItemCD(ItemModel.getInstance().usedItemID,
					ItemModel.getInstance().cdType);
		}
	}

	// 角色数值变化
	public void setAttributeTran(CharacterBase character,
			SynAttriButeBody[] syn_AttriButeBody) {
		// A null array is ignored; character must not be null.
		if (syn_AttriButeBody != null) {
			for (int i = 0; i < syn_AttriButeBody.length; i++) {
				character.dealAttribute(syn_AttriButeBody[i]);
			}
		}
	}

	// 角色基础数据改变
	public void setCommonDataResp(int roleId, byte type,
			SynAttriButeBody[] attriBute) {
		// Only type 0 is handled. The role on the map is updated if present, and attribute types 4
		// to 7 are copied to TeamModel at the member's index even when the role is not on the map.
		switch (type) {
		case 0:
			if (attriBute != null) {
				CharacterBase role = MapControler.getInstance().getCharacter(
						String.valueOf(roleId));
				if (role != null) {
					setAttributeTran(role, attriBute);
				}
				byte index = isTeam(String.valueOf(roleId));
				if (index != -1) {
					for (int i = 0; i < attriBute.length; i++) {

						switch (attriBute[i].attributeType) {
						case 4:
							TeamModel.getInstance().mhp[index] = attriBute[i].attributeValue;
							break;
						case 5:
							TeamModel.getInstance().mmp[index] = attriBute[i].attributeValue;
							break;
						case 6:
							TeamModel.getInstance().chp[index] = attriBute[i].attributeValue;
							break;
						case 7:
							TeamModel.getInstance().cmp[index] = attriBute[i].attributeValue;
							break;
						}
					}
				}
			}
			break;
		}
	}

	// buff变化
	public void setBuffTran() {
		// Writes properties 4 to 7 directly, then applies state, attributes and each buff; roles
		// that are not fight characters are ignored.
		CharacterBase character = MapControler.getInstance().getCharacter(SceneModel.getInstance().id);
		if (character == null || !(character instanceof CharacterFight))
			return;
		((CharacterFight) character).setPropData(4, SceneModel.getInstance().MHP);
		((CharacterFight) character).setPropData(5, SceneModel.getInstance().MMP);
		((CharacterFight) character).setPropData(6, SceneModel.getInstance().CHP);
		((CharacterFight) character).setPropData(7, SceneModel.getInstance().CMP);
		((CharacterFight) character).dealBState(SceneModel.getInstance().BSTAT, SceneModel.getInstance().BSTATVAL);
		setAttributeTran((CharacterFight) character, SceneModel.getInstance().syn_AttriButeBody);
		if (SceneModel.getInstance().synBuffRespBody != null) {
			for (int i = 0; i < SceneModel.getInstance().synBuffRespBody.length; i++) {
				((CharacterFight) character).dealBuff(SceneModel.getInstance().synBuffRespBody[i], SceneModel.getInstance().ctype);
			}
		}
	}

	/**
	 * Returns the index of the first of memberCount members whose id matches case-insensitively,
	 * or -1.
	 */
	private byte isTeam(String id) {
		if (TeamModel.getInstance().memberCount > 0) {
			for (byte i = 0; i < TeamModel.getInstance().memberCount; i++) {
				if (String.valueOf(TeamModel.getInstance().roleID[i]).equalsIgnoreCase(id)) {
					return (byte) i;
				}
			}
		}
		return -1;
	}

	// 临时Buff处理
	public void setBuffEffectTran() {
		// Health and mana are set from CHP and CMP; a dead flag switches the role to action state
		// 6.
		CharacterBase character = MapControler.getInstance().getCharacter(
				SceneModel.getInstance().id);
		if (character == null || !(character instanceof CharacterFight))
			return;

		((CharacterFight) character).offectHp(SceneModel.getInstance().CHP, false);
		((CharacterFight) character).offectMp(SceneModel.getInstance().CMP);
		if (SceneModel.getInstance().dead) {
			((CharacterFight) character).setActionState(
					(byte) 6, true);
		}
	}

	/**
	 * The pad is a box from x 0 to 200 and from VIEW_HEIGHT - 190 to VIEW_HEIGHT, centred at 95
	 * and VIEW_HEIGHT - 95; the larger offset from the centre picks the key: 1 right, 3 left, 0
	 * below, 2 above. A tap at (150, VIEW_HEIGHT - 80) gives offsets 55, 15 and key 1. Exact
	 * diagonals give -1, except below-right where they give 0.
	 */
	public byte currentKey(int setX, int setY) {
		byte currentKey = -1;
		int x = (int) setX - (int) 95;
		int y = (int) setY - (int) (Data.VIEW_HEIGHT - 95);
		try {
			if (setX > 0 && setY > Data.VIEW_HEIGHT - 190
					&& setX < 200&&setY<Data.VIEW_HEIGHT) {
				if (x > 0) {
					if (y > 0) {
						if (x > y) {
							currentKey = 1;
						} else {
							currentKey = 0;
						}
					} else {
						if (x > Math.abs(y)) {
							currentKey = 1;
						} else if (x < Math.abs(y)) {
							currentKey = 2;
						}
					}
				} else {
					if (y > 0) {
						if (Math.abs(x) > y) {
							currentKey = 3;
						} else if (Math.abs(x) < y) {
							currentKey = 0;
						}
					} else {
						if (Math.abs(x) > Math.abs(y)) {
							currentKey = 3;
						} else if (Math.abs(x) < Math.abs(y)) {
							currentKey = 2;
						}
					}
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return currentKey;
	}

	// 触屏事件处理
	// @param event
	// 触屏动作，位置等信息
	public void onTouchEvent(MotionEvent event) {
		// The first handler that claims an event stops the chain, so order decides priority; while
		// the PK countdown shows, the pad and game area get nothing.
		try {
			// 如果正在跳转地图，则不接收触屏事件
			if (isSkipMap) {
				return;
				// 角色名字操作动作
			} else if (getRoleLabelInfo().onTouchEvent(event)) {

			} else if (CountDownInfo.isShow
					&& getCountDownInfo().onTouchEvent(event)) {
				// 频道按钮按下和弹起
			} else if (onTouchChannelButton(event)) {

				// 临时选中角色头像点击，弹出目标角色菜单
			} else if (onTouchTempRoleInfo(event)) {

				// 玩家头像点击，弹出人物属性界面
			} else if (onTouchHeadRoleInfo(event)) {
				// PK倒计时显示时不处理
			} else if (Widget_PKCountdown.isShowWidget) {

			} else if (getGameKeyInfo().onTouchEvent(event)) {

				// 其余交给游戏画面处理
			} else {
				onTouchGame(event);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 角色菜单点击
	// @param event
	// 触屏动作，位置等信息
	public boolean onTouchRoleMenu(MotionEvent event) {
		// While the menu is open every event is consumed. Any selected index at 0 or above closes
		// the menu, including the close entry. Role ids are parsed with Integer.valueOf, and trade
		// and both PK requests go only to player targets.
		boolean isMenu = true;
		if (Widget_Menu.getInstance().isMenu) {
			byte menuIndex = Widget_Menu.getInstance().onTouchMenu(event);
			if (menuIndex >= 0) {
				switch (menuIndex) {
				case 0:
					if (tempRole != null) {
						RoleModel.getInstance().SendRoleLookRoleInfo(
								Integer.valueOf(tempRole.roleID));
					}
					break;
				case 1:// 私聊
					if (tempRole != null) {
						Widget_GameChart.getInstance().setRoleData(tempRole.roleID, tempRole.roleName);
						Widget_GameChart.getInstance().setSendType((byte) 1);
						Widget_GameChart.isShowWidget = true;
					}
					break;
				case 2://交易
					if (tempRole != null && tempRole instanceof CharacterUser) {
						ItemModel.getInstance().SendTranUserTransferItem(Integer.valueOf(tempRole.roleID));
					}
					break;
				case 3:// 切磋
					if (tempRole != null && tempRole instanceof CharacterUser) {
						SceneModel.getInstance().SendPKInviet((byte)0,Integer.valueOf(tempRole.roleID));
					}
					break;
				case 4:// 击杀
					if (tempRole != null && tempRole instanceof CharacterUser) {
						SceneModel.getInstance().SendPKInviet((byte)1,Integer.valueOf(tempRole.roleID));
					}
					break;
				}
				Widget_Menu.getInstance().Release();
			}
		} else {
			isMenu = false;
		}
		return isMenu;
	}

	// 小地图点击
	// @param event
	// 触屏动作，位置等信息
	private boolean onTouchLittleMap(MotionEvent event) {
		// Inside the minimap box any action is claimed, but only ACTION_UP requests the world map.
		boolean isLMap = true;
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (x > MapControler.getInstance().lmx
				&& y < MapControler.getInstance().lmy
						+ MapControler.getInstance().lmh
				&& x < MapControler.getInstance().lmx + MapControler.getInstance().lmw
				&& y > MapControler.getInstance().lmy) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				SceneModel.getInstance().SendSceneWorldMap((byte) 0);
				break;
			}
		} else {
			isLMap = false;
		}
		return isLMap;
	}

	/**
	 * Pressing or moving inside the target-head box from 160 to 230 by 16 to 86 arms it, and
	 * moving out disarms it. Releasing while armed opens the target menu; releasing elsewhere is
	 * not claimed.
	 */
	public boolean onTouchTempRoleInfo(MotionEvent event) {
		boolean isHead = true;
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (x > 160 && x < 230 && y > 16 && y < 86) {
				isTempHeadBotton = true;
			} else {
				isTempHeadBotton = false;
				isHead = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isTempHeadBotton) {
				isTempHeadBotton = false;
				// 弹出目标角色菜单
				isMenuOnTouch();
			} else {
				isHead = false;
			}
			break;

		default:
			isHead = false;
			break;
		}
		return isHead;
	}

	/**
	 *触屏点击头像弹出人物界面
	 * @param event
	 * @return
	 */
	public boolean onTouchHeadRoleInfo(MotionEvent event) {
		// Same pattern for the own-head box below 70 by 70; releasing while armed opens the role
		// info panel.
		boolean isHead = true;
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (x < 70 && y < 70) {
				isHeadBotton = true;
			} else {
				isHeadBotton = false;
				isHead = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isHeadBotton) {
				isHeadBotton = false;
				// 弹出人物属性菜单
				Widget_RoleInfo.getInstance().Init(currentCharacter);
			} else {
				isHead = false;
			}
			break;

		default:
			isHead = false;
			break;
		}
		return isHead;
	}

	public boolean onTouchChannelButton(MotionEvent event) {
		// Only for channel ids 13 and 15; the box from x 345 to 420 and above y 70 covers the
		// enter button onDraw places at x 345. Releasing while armed enters the channel manager.
		boolean isChannel = false;
		if (ChannelType.channelId == 13
				|| ChannelType.channelId == 15) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if ((y < 70) && (x < 420 && x > 345)) {
					isChannelButton = true;
					isChannel = true;
				} else {
					isChannelButton = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isChannelButton) {
					isChannelButton = false;
					NetGameActivity.channelmgr.enter();
					isChannel = true;
				}
				break;
			}
		}
		return isChannel;
	}

	// 死亡处理
	public void gotoDieDeal() {
		// Two choices on one row; the result is handled by the alert widget.
		Widget_GameAlert.getInstance().Init(
				"玩家死亡",
				"很不幸,您已经死亡!" + "使用道具可以原地满血复活,虚弱复活只能在道具传送点复活!",
				new String[][] { { "虚弱复活", "满血复活" } }, (byte) 0, false);
	}

	// 确认点击
	// @param event
	// 触屏动作，位置等信息
	public boolean checkAlert(MotionEvent event) {
		// -1 means the alert did not take the event. Otherwise only ACTION_UP acts, by
		// action_Type; in most types index 0 performs the action and index 1 just closes. Type 4
		// reports the event as unhandled and types with no case still report it handled.
		boolean isAlert = true;
		int alertIndex = Widget_Alert.getInstance().callAction(event);
		if (alertIndex == -1) {
			isAlert = false;
		} else {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				switch (Widget_Alert.getInstance().action_Type) {
				case 1:
					switch (alertIndex) {
					case 1:
						Widget_Alert.getInstance().Release();
						break;

					case 0:
						Widget_Alert.getInstance().Release();
						break;

					}
					break;
				case 2:
					switch (alertIndex) {
					case 1:
						Widget_Alert.getInstance().Release();
						break;

					case 0:
						Widget_Alert.getInstance().Release();
						TeamModel.getInstance().sendHandleInviet((byte) alertIndex,
								TeamModel.getInstance().srcRoleID);
						break;
					}
					break;

				case 4:
					isAlert = false;
					break;

				case 5:
					switch (alertIndex) {
					case 1:
						Widget_Alert.getInstance().Release();
						break;

					case 0:
						Widget_Alert.getInstance().Release();
						if (SceneModel.getInstance().pkRoleNum > 0) {
							SceneModel.getInstance().SendPKHandleInviet(
									SceneModel.getInstance().pkInvietType, "",
									SceneModel.getInstance().pkControlType,
									SceneModel.getInstance().pkMemberBody[0].roleID);
						}
						break;
					}
					break;
				case 6:
					switch (alertIndex) {
					case 1:
						Widget_Alert.getInstance().Release();
						break;

					case 0:
						RoleModel.getInstance().sendRoleLogout((byte) 1);
						Data.isShowLoading = true;
						Widget_Alert.getInstance().Release();
						Data.roleLogoutType = 0;
						break;
					}
					break;
				// Type 7 logs out, returns to the main menu, stops game logic and drawing through
				// isExit and releases network data.
				case 7:
					switch (alertIndex) {
					case 1:
						Widget_Alert.getInstance().Release();
						break;
					case 0:
						RoleModel.getInstance().sendRoleLogout((byte) 1);
						Data.isShowLoading = true;
						Widget_Alert.getInstance().Release();
						Data.roleLogoutType = -1;
						NetGameActivity.instance
								.changeCurScene(new Scene_MainMenu());
						isExit = true;
						NetWorker.getInstance().releaseData();
						break;

					}
					break;

				case 8:
					if (alertIndex == 0) {
						Widget_Alert.getInstance().Release();
						isExit = true;
						NetGameActivity.instance.exitGame();
					}
					break;

				case 9:
					if (alertIndex != -1) {
						Widget_Alert.getInstance().Release();
						FactionModel.getInstance().SendFactionControl(
								(byte) 1,
								(byte) alertIndex,
								FactionModel.getInstance().destRoleId);
					}
					break;

				case 10:
					NetGameActivity.instance.exitGame();
					break;

				case 11:
					switch (alertIndex) {
					case 1:
						Widget_Alert.getInstance().Release();
						break;
					case 0:
						// 扩展背包
						RoleModel.getInstance().SendRoleExchangeBag();
						Widget_Alert.getInstance().Release();
						break;
					}
					break;

				case 12:
					switch (alertIndex) {
					case 1:
						Widget_Alert.getInstance().Release();
						break;

					case 0:
						// 显示充值列表
						PayFeeModel.getInstance().SendPayList();
						Widget_Alert.getInstance().Release();
						break;

					}
					break;

				case 52:
					ItemModel.getInstance().SendDealTranUserTransferItem(
							ItemModel.getInstance().roleID, (byte) alertIndex);
					Widget_Alert.getInstance().Release();
					break;

				}
			}
		}

		return isAlert;
	}

	// 触屏对按钮的处理
	// @param event
	// 触屏动作，位置等信息
	public void onTouchGame(MotionEvent event) {
		// ACTION_DOWN inside the chat area arms the chat button; down and move events also go to
		// the pad and tap-to-move. ACTION_UP clears the highlighted key, opens chat if it was
		// armed and releases the key.
		int eventCode = event.getAction();
		int moveX, moveY;
		switch (eventCode) {
		case MotionEvent.ACTION_DOWN:
			moveX = (int) event.getX();
			moveY = (int) event.getY();
			if (rectTalk.contains(moveX, moveY)) {
				showIndex = 0;
				isActionDown = true;
				isCloseSelect = true;
			} else {
				isCloseSelect = false;
			}
			onKeyPressed(moveX, moveY,eventCode);
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = (int) event.getX();
			moveY = (int) event.getY();
			onKeyPressed(moveX, moveY,eventCode);
			break;

		case MotionEvent.ACTION_UP:
			showKey = 4;
			if (isActionDown) {
				isActionDown = false;
				Widget_GameChart.isShowWidget = true;
				isCloseSelect = false;
				showIndex = 0;
			}
			onKeyRelease();
			break;
		}
	}

	// 按键弹起响应
	public void onKeyRelease() {
		// Always ends in actionEvent(-1), which cancels auto-walk and resets showKey.
		if (currentCharacter != null) {
			currentCharacter.onKeyRelease();
		}
		actionEvent((byte) -1);
	}

	// 菜单点击事件
	public void isMenuOnTouch() {
		// Cities list all six entries; PK map types 3 and 7 list view, chat and close; other maps
		// list view, chat, spar, kill and close. A stand character instead asks the server for its
		// NPC menu.
		if (tempRole == null)
			return;
		if (tempRole instanceof CharacterUser) {
			if (MapData.getInstance().isMapCity()) {
				menuOption = new byte[]{0,1,2,3,4,5};
			} else {
				if (SceneModel.getInstance().sceneBody.mapType == 3
						|| SceneModel.getInstance().sceneBody.mapType == 7) {
					menuOption = new byte[]{0,1,5};
				}else{
					menuOption = new byte[]{0,1,3,4,5};
				}
			}
			String[] menuText = new String[menuOption.length];
			for (int i = 0; i < menuOption.length; i++) {
				menuText[i] = menuString[menuOption[i]];
			}
			Widget_Menu.getInstance().init(menuText, menuOption);

		} else if (tempRole instanceof CharacterStand) {
			SceneModel.getInstance().SendSceneNpcMenu(tempRole.roleID);
		}
	}

	/**
	 * Opens the gather bar only for a gatherable gather role and only while the bar is hidden.
	 */
	public void isCaiJiOnTouch() {
		if (tempRole != null && tempRole instanceof CharacterGather
				&& tempRole.beGather && !Widget_GatherBar.isShowWidget) {
			Widget_GatherBar.getInstance().setState(true);
		}
	}

	// 点击目标处理
	public void SendNpcMenu() {
		// Only stand characters are handled; the player is set standing before the menu request.
		if (tempRole == null)
			return;
		if (tempRole instanceof CharacterStand) {
			currentCharacter.setActionState(
					(byte) 0, true);
			SceneModel.getInstance().SendSceneNpcMenu(tempRole.roleID);
		}
	}

	/**
	 * True while the chat area is pressed; onDrawTalk then draws the second chat image.
	 */
	private boolean isCloseSelect;

	/**
	 * Painted back to front: map and roles, own head with its press frame, channel button, target
	 * head, team heads, labels and countdown, then the on-screen controls. Nothing is drawn once
	 * isExit is set or before the own character exists.
	 */
	public void onDraw(Canvas g, Paint paint) {
		try {
			if (isExit)
				return;
			if (currentCharacter == null) {
				return;
			}
			// 绘制地图，角色
			MapControler.getInstance().onDraw(g, paint);

			// 绘制人物头像
			if (currentCharacter != null) {
				currentCharacter.drawHead(g, paint, -8, 16);
				// 绘制人物头像框
				if (isHeadBotton) {
					g.drawBitmap(headBotton, 10, 0, paint);
				}
			}

			if (!ChannelType.isNormalChannel()) {
				NetGameActivity.channelmgr.drawEnterButton(g, 345, 5, paint);
			}

			// 绘制选择角色头像
			if (tempRole != null) {
				tempRole.drawHead(g, paint, 160, 16);
				if (isTempHeadBotton) {
					g.drawBitmap(headBotton, 160, 16, paint);
				}
			}

			// 绘制队友头像
			TeamModel.getInstance().drawMemberHead(g, paint, 40, 90);

			// 绘制小系统消息
			getRoleLabelInfo().onDraw(g, paint);

			if (CountDownInfo.isShow) {
				getCountDownInfo().onDraw(g, paint);
			}

			// The clip is replaced with the full view so the controls drawn afterwards are not cut
			// by any clip left by earlier drawing.
			g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
			// 绘制聊天
			onDrawTalk(g, paint);
			onDrawFoot(g, paint);
			getGameKeyInfo().onDraw(g, paint);

			Widget_HitCombo.getInstance().onDraw(g, paint, 528, 110);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The marker is kept in map coordinates and shifted by the view offset at draw time.
	 */
	private void onDrawFoot(Canvas g, Paint paint) {
		// 绘人物脚底下的动画
		if (isShowFoot) {
			try {
				MapControler
						.getInstance()
						.getSpriteBottom()
						.playAnimation(g, paint,
								footX - MapControler.getInstance().mapX,
								footY - MapControler.getInstance().mapY, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * rectTalk is rebuilt each frame from x 210 to 280 and from the chat icon's top to the bottom
	 * of the view, so the touch test in onTouchGame uses the last drawn area and finds nothing
	 * before the first draw.
	 */
	private void onDrawTalk(Canvas g, Paint paint) {
		try {
			if (imgTalk != null && !imgTalk.isRecycled()) {
				g.drawBitmap(imgTalk, 205, Data.VIEW_HEIGHT - 11, paint);
			}
			if (imgChat != null && imgTalks != null) {
				g.drawBitmap(isCloseSelect ? imgChat[1] : imgChat[0], 210,
						Data.VIEW_HEIGHT - imgChat[0].getHeight() - 5, paint);
				if (rectTalk != null) {
					rectTalk.set(210, Data.VIEW_HEIGHT - imgChat[0].getHeight() - 5, 280, Data.VIEW_HEIGHT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
	}

	/**
	 * A hot key whose value is no known skill is cleared to no icon and "-1"; returns true when it
	 * was cleared.
	 */
	public boolean checkHotKey(int index) {
		boolean isNull = false;
		if (getMagic(getHotKeyInfo().getHotKey(index).keyValue) == null) {
			getHotKeyInfo().getHotKey(index).icon = null;
			getHotKeyInfo().getHotKey(index).keyValue = "-1";
			isNull = true;
		}
		return isNull;
	}

	// 将游戏数据重置
	public void Release() {

		// Drops all resources and held roles, releases the map controller, hot keys and common
		// skills, then clears the shared instance. currentCharacter must be set, since it is
		// released here.
		cdTime = null;
		tempBody = null;
		if (gameKeyInfo != null) {
			gameKeyInfo.Release();
			gameKeyInfo = null;
		}
		if (roleLabelInfo != null) {
			roleLabelInfo.Release();
			roleLabelInfo = null;
		}
		if (magicList != null) {
			magicList.removeAllElements();
			magicList = null;
		}
		autoWalkBody = null;
		if (roleRectList != null) {
			roleRectList.removeAllElements();
			roleRectList = null;
		}

		headBotton = null;
		menuOption = null;
		tempBodyType = null;

		imgChat = null;
		if (imgChat != null) {
			imgChat[0] = null;
			imgChat[1] = null;
		}
		imgChat = null;
		imgTalk = null;
		imgTalks = null;
		rectTalk = null;
		currentCharacter.releaseCurrentSkill();
		currentCharacter.Release();
		currentCharacter = null;
		tempRole = null;
		MapControler.getInstance().Release();
		HotKeyInfo.getInstance().Release();
		SkillCommon.getInstance().Release();
		instance = null;
	}
}
