/*
 * Keeps the live state of the current map scene in one shared instance: the camera's top-left
 * corner, the characters, effects, affect bodies, transmitters, floor buffs, building rows and the
 * minimap layout. switchMap tears the old scene down and rebuilds it from MapData, SceneModel and
 * RoleModel. It first copies the player's attributes and buffs into RoleModel, so the player can
 * be recreated from there. Each tick, gameLogic updates the characters, the selected target, the
 * affect bodies and the effects, and mapMove scrolls the camera after the player moves. Drawing
 * needs mapUnitList kept in ascending y order, so that drawUnitFight can interleave units with
 * building rows for depth.
 */
package elnofen.data.map.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;

import elnofen.data.Data;
import elnofen.data.DebugConfig;
import elnofen.data.ImageManager;
import elnofen.data.buff.BuffBase;
import elnofen.data.map.MapUnitSequenceHandler;
import elnofen.data.role.CharacterBase;
import elnofen.data.role.CharacterBox;
import elnofen.data.role.CharacterFight;
import elnofen.data.role.CharacterGather;
import elnofen.data.role.CharacterMonster;
import elnofen.data.role.CharacterMove;
import elnofen.data.role.CharacterStand;
import elnofen.data.role.CharacterUser;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.data.role.XmlSpriteManager;
import elnofen.data.skill.AffectBody;
import elnofen.data.skill.EffectUnit;
import elnofen.model.RoleModel;
import elnofen.model.SceneModel;
import elnofen.model.UserModel;
import elnofen.network.command.response.body.JumpMapBody;
import elnofen.network.command.response.body.NpcBody;
import elnofen.network.command.response.body.PlayerBody;
import elnofen.network.command.response.body.SynBuffRespBody;
import elnofen.tool.Tool;
import elnofen.view.widget.Widget_GatherBar;
import elnofen.view.widget.Widget_LoadShow;
import elnofen.view.widget.Widget_Loading;
import elnofen.view.widget.Widget_Menu;
import elnofen.view.widget.Widget_PlayerTeach;

import java.util.Vector;

public class MapControler {

	/**
	 * Shared instance; Release sets it back to null so the next getInstance builds a fresh
	 * controller.
	 */
	private static MapControler instance = null;

	/**
	 * Camera left edge in map pixels; every on-map draw call receives it as the horizontal offset,
	 * and it is kept at or above 0.
	 */
	public short mapX;

	/**
	 * Camera top edge in map pixels; kept at or above 0, and also used to scroll the distant
	 * background vertically.
	 */
	public short mapY;

	/**
	 * Every character in the scene, the player included, with no two sharing a roleID ignoring
	 * case; the same objects also sit in mapUnitList for drawing.
	 */
	public Vector<CharacterBase> unitList;

	public Vector<AffectBody> affectBodyList = null;

	public Vector<EffectUnit> effectList = null;

	/**
	 * Draw list of characters, effects and transmitters, held in ascending getY order so that
	 * units lower on the map are drawn later and appear in front.
	 */
	public Vector<MapUnitSequenceHandler> mapUnitList = null;

	public Vector<BuffBase> buffBottom = null;

	/**
	 * Transmitters of the current scene; checkSwitchMap tests the player against them and
	 * drawLittleMap shows them as animated icons.
	 */
	public Vector<TransmitterInfo> jumpMapBodyList = null;

	public static final byte MAP_TYPE_CITY = 0;

	public static final byte MAP_TYPE_FIGHT = 1;

	/**
	 * Distant background image; createFaraway sets it, together with farawaySceneW and
	 * farawaySceneH, which stay 0 when the scene has no background.
	 */
	public Bitmap farawayScene = null;

	Bitmap imageEnd = null;

	public XmlSpriteInfo spriteBottom = null;

	public Bitmap[] spriteLittleChuanSong = null;

	/**
	 * Width of farawayScene; drawFaraway tiles the image only while this is above 0.
	 */
	private short farawaySceneW = 0;

	private short farawaySceneH = 0;

	/**
	 * Set while creating NPCs when any stand has a taskState other than -1; DealPlayerTeach reads
	 * it for teach step 2 and then clears it.
	 */
	boolean isHavaTask = false;

	public ItemGroundInfo tempItem = null;

	/**
	 * False from the start of switchMap until the new scene's units, buildings and background are
	 * in place.
	 */
	public boolean isInitMapFinish;

	/**
	 * Side in pixels of the square marker drawn for each unit on the minimap; initLittleMap sets
	 * it to 4.
	 */
	byte gridsize;

	/**
	 * Buildings grouped by tile row: each inner array holds every building of one map row that
	 * contains any, in column order, and rows run top to bottom.
	 */
	public BuildingInfo[][] buildingArray;

	/**
	 * Tile row number for each entry of buildingArray at the same index; drawUnitFight turns it
	 * into a pixel depth threshold.
	 */
	public short[] buildingHout;

	/**
	 * Minimap box position and size in screen pixels, set in the constructor; lmx, lmy, lmw and
	 * lmh are read together by initLittleMap and drawLittleMap.
	 */
	short lmx;

	short lmy;

	short lmw;

	short lmh;

	/**
	 * Map pixels per minimap pixel, the larger of the two axis ratios so that the whole map fits
	 * the box; 0 means the minimap is not drawn.
	 */
	byte bei;

	/**
	 * Unused width (disW) or height (disH) of the minimap box after scaling by bei; drawLittleMap
	 * halves it to centre the map inside the box.
	 */
	short disW;

	short disH;

	/**
	 * Frame counter that makes the player's minimap marker blink; it cycles 0 to 10.
	 */
	byte selfFlashControl;

	/**
	 * The render thread runs the game scene's logic while the network thread is still in its
	 * dataInit, so both may ask for the first instance at once; only one may be built.
	 */
	public static synchronized MapControler getInstance() {
		if (instance == null)
			instance = new MapControler();
		return instance;
	}

	public MapControler() {
		try {
			// Minimap box sits at the top right: its left edge is 138 px from the right of the
			// view, it starts 24 px down, and it is 130 px wide and 84 px high.
			lmx = (short) (Data.VIEW_WIDTH - 138);
			lmy = 24;
			lmw = 138 - 8;
			lmh = 84;
			// The image is loaded once here; onEndDraw draws it at any requested position until
			// Release clears it.
			if (imageEnd == null)
				imageEnd = Tool.loadBitmap("role/9.png");

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public Vector<CharacterBase> getUnitList() {
		// Lists are created lazily, so callers always get a list, never null, even after Release
		// or removeMapUnit has cleared the field.
		if (unitList == null) {
			unitList = new Vector<CharacterBase>();
		}
		return unitList;
	}
	
	public Vector<TransmitterInfo> getJumpMapBodyList() {
		if (jumpMapBodyList == null) {
			jumpMapBodyList = new Vector<TransmitterInfo>();
		}
		return jumpMapBodyList;
	}

	public Vector<AffectBody> getAffectBodyList() {
		if (affectBodyList == null) {
			affectBodyList = new Vector<AffectBody>();
		}
		return affectBodyList;
	}

	public void addAffectBody(AffectBody affect) {
		getAffectBodyList().addElement(affect);
	}

	public void removeAffectBody(AffectBody affect) {
		getAffectBodyList().removeElement(affect);
	}
	
	public Vector<EffectUnit> getEffectList() {
		if (effectList == null) {
			effectList = new Vector<EffectUnit>();
		}
		return effectList;
	}
	
	public Vector<MapUnitSequenceHandler> getMapUnitList() {
		if (mapUnitList == null) {
			mapUnitList = new Vector<MapUnitSequenceHandler>();
		}
		return mapUnitList;
	}

	public void addEffectBody(EffectUnit effect) {
		// An effect is registered twice: in the y-sorted draw list so it is drawn at its depth,
		// and in effectList so gameLogicEffect ticks it.
		insertMapUnit(effect);
		getEffectList().addElement(effect);
	}
	
	public void gameLogicEffect() {
		// Each pass either ticks an effect or removes a finished one through
		// removeEffect(EffectUnit), which releases it and drops it from both the effect list and
		// the draw list.
		if (getEffectList().size() <= 0)
			return;
		EffectUnit effect = null;
		// removing a finished effect shifts the next one to the same index
		for (int i = 0; i < getEffectList().size();) {
			effect = (EffectUnit) getEffectList().elementAt(i);
			if (effect.isFinish) {
				removeEffect(effect);
			} else {
				effect.gameLogic();
				i++;
			}
		}
	}
	
	/**
	 * Searches from the newest unit backwards and compares roleID ignoring case; returns null when
	 * no unit matches.
	 */
	public CharacterBase getCharacter(String roleID) {
		int len = getUnitList().size();
		CharacterBase temp = null;
		for (int i = len - 1; i >= 0; i--) {
			temp = (CharacterBase) getUnitList().elementAt(i);
			if (temp.roleID.equalsIgnoreCase(roleID)) {
				return temp;
			}
		}
		return null;
	}
	
	/**
	 * Collects every CharacterStand whose npcID matches ignoring case, newest first, because the
	 * scan runs backwards; the array is empty, not null, when none match.
	 */
	public CharacterStand[] getCharacters(String roleID) {
		int len = getUnitList().size();
		CharacterBase temp = null;
		Vector<CharacterBase> tempCharacters = new Vector<CharacterBase>();
		for (int i = len - 1; i >= 0; i--) {
			temp = (CharacterBase) getUnitList().elementAt(i);
			if (temp instanceof CharacterStand
					&& ((CharacterStand) temp).npcID.equalsIgnoreCase(roleID)) {
				tempCharacters.addElement(temp);
			}
		}
		CharacterStand[] vec = new CharacterStand[tempCharacters.size()];
		tempCharacters.copyInto(vec);
		return vec;
	}

	/**
	 * True only when the unit's position lies strictly inside the camera rectangle; a unit exactly
	 * on an edge counts as off screen.
	 */
	public boolean checkCharacterIsVisble(CharacterBase role) {
		return (role.getRoleX() > mapX
				&& role.getRoleX() < (mapX + Data.VIEW_WIDTH)
				&& role.getRoleY() > mapY && role.getRoleY() < (mapY + Data.VIEW_HEIGHT));
	}
	
	public XmlSpriteInfo getSpriteBottom() {
		if (spriteBottom == null) {
			try {
				// Loaded on first use and released in switchMap; if loading throws, the field
				// stays null and the next call tries again.
				spriteBottom = new XmlSpriteInfo("checter", "pintu.dat");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return spriteBottom;
	}
	
	public Bitmap[] getSpriteLittleChuanSong() {
		// Three animation frames for the minimap transmitter icon; a frame that fails to load
		// stays null while the others load.
		if (spriteLittleChuanSong == null) {
			spriteLittleChuanSong = new Bitmap[3];
			for (int i = 0; i < 3; i++)
				try {
					spriteLittleChuanSong[i] = Tool.loadBitmap("build/men" + i
							+ ".png");
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return spriteLittleChuanSong;
	}

	public Vector<BuffBase> getBuffBottom() {
		if (buffBottom == null) {
			buffBottom = new Vector<BuffBase>();
		}
		return buffBottom;
	}

	public void addBuff(BuffBase buff) {
		getBuffBottom().addElement(buff);
	}

	public void removeBuff(BuffBase buff) {
		getBuffBottom().removeElement(buff);
	}
	
	/**
	 * Floor buffs are drawn with the camera offset before the units, so they appear under
	 * everything standing on the map.
	 */
	public void onDrawBuff(Canvas g, Paint paint, int camerax, int cameray) {
		for (int i = 0; i < getBuffBottom().size(); i++) {
			((BuffBase) getBuffBottom().elementAt(i)).onDraw(g, paint, camerax, cameray, (byte) 0, false);
		}
	}

	public void onEndDraw(Canvas g, Paint paint, int setX, int setY) {
		try {
			g.drawBitmap(imageEnd, setX, setY, paint);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void gameLogic() {
		try {
			// The whole scene is frozen while a map switch is pending or the loading screen is
			// shown, so no unit logic runs on a scene that is being rebuilt.
			if (GameInfo.getInstance().skipMapping || Data.isShowLoading) {
				return;
			}
			// Nothing runs until the scene has units and the player exists, which switchMap
			// guarantees only after createCurrentCharacter.
			if (unitList != null
					&& GameInfo.getInstance().currentCharacter != null) {
				characterGameLogic();
				affectLogic();
				gameLogicEffect();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * An affect body's gameLogic returns true once it is done; that body is released and removed
	 * in place, and the index only advances past bodies that stay.
	 */
	private void affectLogic() {
		for (int i = 0; i < getAffectBodyList().size();) {
			if (((AffectBody) getAffectBodyList().elementAt(i)).gameLogic()) {
				((AffectBody) getAffectBodyList().elementAt(i)).Release();
				getAffectBodyList().removeElementAt(i);
			} else {
				i++;
			}
		}
	}
	
	/**
	 * The check is skipped while a switch is already pending or auto-walk is active; the first
	 * transmitter that reports a switch sets both switch flags, which stops gameLogic until the
	 * switch is handled.
	 */
	public boolean checkSwitchMap(CharacterUser role) {
		if (!GameInfo.getInstance().skipMapping && !GameInfo.getInstance().isAutoWalk()) {
			for (int i = 0; i < getJumpMapBodyList().size(); i++) {
				if (((TransmitterInfo) getJumpMapBodyList().elementAt(i)).isSwitchMap(role)) {
					GameInfo.getInstance().isSkipMap = true;
					GameInfo.getInstance().skipMapping = true;
					return true;

				}
			}
		}
		return false;
	}

	/**
	 * Walks the units from the end of the list, ticking each one and then re-evaluating it as the
	 * player's candidate target through checkTempRole.
	 */
	private void characterGameLogic() {
		int len = getUnitList().size();
		CharacterBase temp = null;

		for (int i = len - 1; i >= 0; i--) {
			temp = (CharacterBase) getUnitList().elementAt(i);
			if (temp != null) {
				temp.gameLogic();
				checkTempRole(temp);
			}

		}
	}
	
	/**
	 * Keeps roleRectList (units overlapping the player's collision rect) and tempRole (the
	 * selected target) in step. Invisible, hidden, ungatherable and dead units, and units in
	 * action state 9, are removed from both. A unit that newly overlaps is added, and it becomes
	 * the target at once if it is a monster or a stand. If no target remains, the first monster in
	 * the list is picked, or else the first entry. Nothing changes while the gather bar or the
	 * menu is open.
	 */
	private void checkTempRole(CharacterBase role) {
		if (Widget_GatherBar.isShowWidget
				|| Widget_Menu.getInstance().isMenu) {
			return;
		}
		if ((GameInfo.getInstance().currentCharacter != null)
				&& (role != GameInfo.getInstance().currentCharacter)) {
			if (!role.isVisble() || role.isPingbi
					|| (role instanceof CharacterGather && !((CharacterGather) role).beGather)
					|| (role instanceof CharacterFight
							&& (((CharacterFight) role).getIsLifeState() == 4 || ((CharacterFight) role)
									.checkActionState((short) 9)))) {
				GameInfo.getInstance().getRoleRectList().removeElement(role);
				if (GameInfo.getInstance().tempRole == role) {
					GameInfo.getInstance().tempRole = null;
				}
			} else {
				if (GameInfo.getInstance().currentCharacter
						.collideRect(role.getRoleX(), role.getRoleY())) {
					if (!GameInfo.getInstance().getRoleRectList().contains(role)) {
						GameInfo.getInstance().getRoleRectList().addElement(
								role);
						if (role instanceof CharacterMonster) {
							GameInfo.getInstance().tempRole = role;
						} else {
							if (role instanceof CharacterStand) {
								GameInfo.getInstance().tempRole = role;
							}
						}
					}
				} else {
					if (GameInfo.getInstance().getRoleRectList().contains(role)) {
						GameInfo.getInstance().getRoleRectList().removeElement(
								role);
						if (GameInfo.getInstance().tempRole == role) {
							GameInfo.getInstance().tempRole = null;
						}
					}
				}
			}
		}
		// Fallback target: the first monster found in roleRectList, or else element 0; a gather
		// object is taken only while beGather is set.
		if (GameInfo.getInstance().tempRole == null
				&& GameInfo.getInstance().getRoleRectList().size() > 0) {
			CharacterBase charTemp = null;
			charTemp = (CharacterBase) GameInfo.getInstance().getRoleRectList()
					.elementAt(checkTempMonterIndex());
			if (charTemp == null) {
				return;
			}
			if (charTemp instanceof CharacterGather) {
				if (((CharacterGather) charTemp).beGather) {
					GameInfo.getInstance().tempRole = charTemp;
				}
			} else {
				GameInfo.getInstance().tempRole = charTemp;
			}
		}
	}

	/**
	 * Index of the first CharacterMonster in roleRectList, or 0 when there is none, which makes
	 * the caller fall back to the first entry.
	 */
	private byte checkTempMonterIndex() {
		int len = GameInfo.getInstance().getRoleRectList().size();
		for (byte i = 0; i < len; i++) {
			if (GameInfo.getInstance().getRoleRectList().elementAt(i) instanceof CharacterMonster) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Ticks every non-null building of every row; mapMove and switchMap call it after the camera
	 * may have changed.
	 */
	private void buildGameLogic() {
		if (buildingArray != null) {
			for (int i = 0; i < buildingArray.length; i++) {
				if (buildingArray[i] != null) {
					for (int j = 0; j < buildingArray[i].length; j++) {
						if (buildingArray[i][j] != null)
							buildingArray[i][j].gameLogic();
					}
				}
			}
		}
	}
	
	/**
	 * Directions 1 and 3 scroll horizontally, 0 and 2 vertically. Example: with mapX 700 and the
	 * character at x 1000, the gap of 300 is under 400, so mapX becomes 600. Near the far edge the
	 * camera is capped at the map size minus the view size.
	 */
	public void mapMove(CharacterMove cm) {
		// scroll so the character keeps 400px horizontally and 220px vertically from the view edge
		switch (cm.getDirectionMove()) {
		case 1:
		case 3: {
			if ((cm.getRoleX() - mapX) < 400) {
				mapX = (short) Math.max(0, cm.getRoleX() - 400);
			} else if ((mapX + Data.VIEW_WIDTH - cm.getRoleX()) < 400) {
				mapX = (short) Math.min(MapData.getInstance().getMapWidth()
						- Data.VIEW_WIDTH, cm.getRoleX()
						+ 400 - Data.VIEW_WIDTH);
			}
		}
			break;
		case 0: {
			if ((cm.getRoleY() - mapY) < 220) {
				mapY = (short) Math.max(0, cm.getRoleY() - 220);
			}
		}
			break;
		case 2: {
			if ((mapY + Data.VIEW_HEIGHT - cm.getRoleY()) < 220) {
				mapY = (short) Math.min(MapData.getInstance().getMapHeight()
						- Data.VIEW_HEIGHT, cm.getRoleY()
						+ 220 - Data.VIEW_HEIGHT);

			}
		}
			break;
		}
		// A map smaller than the view makes the caps above negative, so the camera is clamped back
		// to 0 here.
		mapX = (mapX < 0) ? 0 : mapX;
		mapY = (mapY < 0) ? 0 : mapY;
		buildGameLogic();
	}

	/**
	 * The order is required. The player is saved to RoleModel before currentCharacter is cleared,
	 * so createCurrentCharacter can rebuild it. Old units, buildings and images are released
	 * before loadMapData. The player must exist before resetMapXY centres on it. createBuild
	 * consumes the freshly loaded nMapData. createNPC sets isHavaTask before DealPlayerTeach reads
	 * it. upDataUnitList sorts the draw list once all units have been inserted.
	 */
	public void switchMap(String strMapID, String strSceneID, byte _sceneShowType) {
		try {
			DebugConfig.DEBUG("mapid: " + strMapID + ",  sceneid: "
					+ strSceneID + ",  sceneType: " + _sceneShowType);
			MapData.getInstance().mapID = strMapID;
			MapData.getInstance().sceneID = strSceneID;
			isInitMapFinish = false;
			GameInfo.getInstance().clickStauts = 0;
			saveCurrentCharacter();
			GameInfo.getInstance().currentCharacter = null;
			// The draw list is dropped first; the removals that follow recreate it empty through
			// getMapUnitList.
			removeMapUnit();
			removeBuildAll();
			removeAffectBody();
			removeEffect();
			removeJumpMapBodyAll();
			removeCharacter();
			removeBuffBottom();
			if (spriteBottom != null) {
				spriteBottom.Release(false);
				spriteBottom = null;
			}
			XmlSpriteManager.getInstance().ReleaseAll();
			ImageManager.getInstance().removeImageAll();
			ImageManager.getInstance().removeHashTableImage();
			MapData.getInstance().loadMapData("", strSceneID, _sceneShowType);
			createCurrentCharacter();
			resetMapXY(GameInfo.getInstance().currentCharacter);
			createBuild();
			createJumpMapBody(SceneModel.getInstance().sceneBody.jumpMapBody);
			createNPC();
			createOtherUser();
			upDataUnitList();
			createFaraway(SceneModel.getInstance().sceneBody.bgImage);
			isInitMapFinish = true;
			// Data.GameUser_Type 1 or 2 writes user state 0, type 1 also shows the load widget,
			// and the type is then reset to -1 whatever its value, so this runs only on the first
			// switch after it is set.
			if (Data.GameUser_Type == 1) {
				Data.GameUser_Type = 0;
				UserModel.getInstance().writeGameUserState(0);
				Widget_LoadShow.getInstance().onInit();
			} else if (Data.GameUser_Type == 2) {
				UserModel.getInstance().writeGameUserState(0);
			}
			if (Data.GameRole_Type == 1) {
				Widget_LoadShow.getInstance().onInit();
			}
			Data.GameUser_Type = -1;

			initLittleMap();
			MapData.getInstance().mapLoadFinish();
			GameInfo.getInstance().checkAutoWalk();
			DealPlayerTeach();
			buildGameLogic();
			Widget_Loading.isReset = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void removeEffect(EffectUnit effect) {
		effect.Release();
		getMapUnitList().removeElement(effect);
		getEffectList().removeElement(effect);
	}

	/**
	 * Releases every effect and empties effectList only; the draw list is already cleared by
	 * removeMapUnit earlier in switchMap.
	 */
	private void removeEffect() {
		for (int i = 0; i < getEffectList().size(); i++) {
			((EffectUnit) getEffectList().elementAt(i)).Release();
		}
		getEffectList().removeAllElements();
	}

	private void removeAffectBody() {
		for (int i = 0; i < getAffectBodyList().size(); i++) {
			((AffectBody) getAffectBodyList().elementAt(i)).Release();
		}
		getAffectBodyList().removeAllElements();
	}

	private void removeBuffBottom() {
		getBuffBottom().removeAllElements();
	}
	
	/**
	 * Wraps every server transmitter record in a TransmitterInfo that goes into both the
	 * transmitter list and the draw list; a null array adds nothing.
	 */
	public void createJumpMapBody(JumpMapBody[] body){
		if (body != null) {
			for (int i = 0; i < body.length; i++) {
				addJumpMapBody(new TransmitterInfo(body[i]));
			}
		}
	}
	
	private boolean isCanCreateJumpMap(JumpMapBody body) {
		for (int i = 0; i < 4; i++) {
			if (GameInfo.getInstance().currentCharacter.roleJob != i
					&& body.toSceneID
							.equalsIgnoreCase(MapData.newRoleMapID[i])) {
				return false;
			}
		}
		return true;
	}

	private void addJumpMapBody(TransmitterInfo body) {
		getJumpMapBodyList().addElement(body);
		insertMapUnit(body);
	}

	/**
	 * Scans nMapData row by row. The high byte of each cell minus 1 is a building object index,
	 * and a negative result means the cell has no building. Each row with buildings becomes one
	 * BuildingInfo group placed on a 24 px grid, and the row number goes into buildingHout.
	 */
	private void createBuild() {
		try {
			Vector<BuildingInfo[]> bulidingList = new Vector<BuildingInfo[]>();
			Vector<String> keys = new Vector<String>();
			String key = new String();
			Vector<String> rows = new Vector<String>();
			boolean isadd;
			int num;
			BuildingInfo[] group;
			int data;
			int rowIndex;
			int colIndex;
			int objIndex;
			for (int i = 0; i < MapData.getInstance().nMapData.length; i++) {
				isadd = true;
				for (int j = 0; j < MapData.getInstance().nMapData[i].length; j++) {
					// Example: a cell value of 0x0205 gives (0x02 - 1) = object 1, while a high
					// byte of 0 gives -1 and the cell is skipped.
					data = (((MapData.getInstance().nMapData[i][j]) >> 8) & 0xFF) - 1;
					if (data >= 0) {
						// Object, row and column are packed into one int and stored as text.
						// Example: object 1 at row 3, column 5 gives (1<<16)|(3<<8)|5 = 66309,
						// which unpacks below to row 3, column 5, object 1. Only the low 8 bits of
						// row and column survive the unpacking.
						key = String.valueOf((data << 16) | (i << 8) | j);
						keys.addElement(key);
						if (isadd) {
							rows.addElement(String.valueOf(i));
							isadd = false;
						}
					}
				}
				if (keys.size() > 0) {
					group = new BuildingInfo[keys.size()];
					for (int n = 0; n < keys.size(); n++) {
						data = Integer.parseInt((String) keys.elementAt(n));
						rowIndex = ((data >> 8) & 0xFF);
						colIndex = (data & 0xFF);
						objIndex = ((data >> 16) & 0xFF);
						// An object index past objItem leaves that slot of the group null.
						if (objIndex < MapData.getInstance().objItem.length) {
							group[n] = BuildingManager.getInstance().getBuilding(
									colIndex * 24,
									rowIndex * 24,
									MapData.getInstance().objItem[objIndex],
									MapData.getInstance().objItemName[objIndex]);
						}
					}
					bulidingList.addElement(group);
					group = null;
					keys.removeAllElements();
				}

			}
			// Filled in the same order as bulidingList, so buildingHout[k] is the tile row of
			// buildingArray[k].
			buildingHout = new short[rows.size()];
			for (int i = 0; i < buildingHout.length; i++) {
				buildingHout[i] = (short) Integer.parseInt((String) rows
						.elementAt(i));
			}
			rows.removeAllElements();
			// The raw tile data is released once the buildings exist, so createBuild can run only
			// once per loadMapData.
			MapData.getInstance().nMapData = null;
			buildingArray = null;
			buildingArray = new BuildingInfo[bulidingList.size()][];
			for (int i = 0; i < buildingArray.length; i++) {
				buildingArray[i] = (BuildingInfo[]) bulidingList.elementAt(i);
			}
			bulidingList.removeAllElements();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each transmitter is taken out of the draw list and released before the list is emptied; the
	 * field itself stays non-null.
	 */
	private void removeJumpMapBodyAll() {
		if (jumpMapBodyList != null) {
			for (int i = 0; i < jumpMapBodyList.size(); i++) {
				getMapUnitList().removeElement((jumpMapBodyList.elementAt(i)));
				((TransmitterInfo) jumpMapBodyList.elementAt(i)).Release();
			}
			jumpMapBodyList.removeAllElements();
		}
	}

	private void removeBuildAll() {
		if (buildingArray != null) {
			for (int i = 0; i < buildingArray.length; i++) {
				for (int j = 0; j < buildingArray[i].length; j++) {
					if (buildingArray[i][j] != null)
						buildingArray[i][j].Release();
					buildingArray[i][j] = null;
				}
			}
			buildingArray = null;
		}
	}

	private void removeCharacter() {
		for (int i = 0; i < getUnitList().size(); i++) {
			((CharacterBase) getUnitList().elementAt(i)).Release();
		}
		getUnitList().removeAllElements();
	}

	/**
	 * When no player object exists, which switchMap always ensures, the player is built from
	 * RoleModel. Its attributes are copied into prop slots 0 to 31 with the same index mapping
	 * that saveCurrentCharacter reads back, and slot 34 holds the PK value. Buffs are then applied
	 * with kind 0 for common, 1 for useful and 2 for harmful.
	 */
	private void createCurrentCharacter() {
		try {
			if (GameInfo.getInstance().currentCharacter == null) {
				GameInfo.getInstance().currentCharacter = new CharacterUser(
						String.valueOf(RoleModel.getInstance().role_Body.role_ID),
						RoleModel.getInstance().role_Body.role_Name,
						RoleModel.getInstance().role_Body.sceneAttribute.curMapX,
						RoleModel.getInstance().role_Body.sceneAttribute.curMapY,
						RoleModel.getInstance().role_Body.sceneAttribute.curAspect,
						"user",
						RoleModel.getInstance().role_Body.role_AvatarID,
						RoleModel.getInstance().role_Body.roleType);
				GameInfo.getInstance().currentCharacter.roleTarg = RoleModel.getInstance().role_Body.battleAttribute.curTARG;
				GameInfo.getInstance().currentCharacter.setPropData(
						0,
						RoleModel.getInstance().role_Body.baseAttribute.curSTR);
				GameInfo.getInstance().currentCharacter.setPropData(
						1,
						RoleModel.getInstance().role_Body.baseAttribute.curAGI);
				GameInfo.getInstance().currentCharacter.setPropData(
						2,
						RoleModel.getInstance().role_Body.baseAttribute.curSTA);
				GameInfo.getInstance().currentCharacter.setPropData(
						3,
						RoleModel.getInstance().role_Body.baseAttribute.curING);
				GameInfo.getInstance().currentCharacter.setPropData(
						4,
						RoleModel.getInstance().role_Body.battleAttribute.curMHP);
				GameInfo.getInstance().currentCharacter.setPropData(
						5,
						RoleModel.getInstance().role_Body.battleAttribute.curMMP);
				GameInfo.getInstance().currentCharacter.setPropData(
						6,
						RoleModel.getInstance().role_Body.battleAttribute.curCHP);
				GameInfo.getInstance().currentCharacter.setPropData(
						7,
						RoleModel.getInstance().role_Body.battleAttribute.curCMP);
				GameInfo.getInstance().currentCharacter.setPropData(
						8,
						RoleModel.getInstance().role_Body.battleAttribute.curAP);
				GameInfo.getInstance().currentCharacter.setPropData(
						9,
						RoleModel.getInstance().role_Body.battleAttribute.curDEF);
				GameInfo.getInstance().currentCharacter.setPropData(
						10,
						RoleModel.getInstance().role_Body.battleAttribute.curDMG);
				GameInfo.getInstance().currentCharacter.setPropData(
						11,
						RoleModel.getInstance().role_Body.battleAttribute.curSDF);
				GameInfo.getInstance().currentCharacter.setPropData(
						12,
						RoleModel.getInstance().role_Body.battleAttribute.curHIT);
				GameInfo.getInstance().currentCharacter.setPropData(
						13,
						RoleModel.getInstance().role_Body.battleAttribute.curDOD);
				GameInfo.getInstance().currentCharacter.setPropData(
						14,
						RoleModel.getInstance().role_Body.battleAttribute.curSP);
				GameInfo.getInstance().currentCharacter.setPropData(
						15,
						RoleModel.getInstance().role_Body.battleAttribute.curTOU);
				GameInfo.getInstance().currentCharacter.setPropData(
						16,
						RoleModel.getInstance().role_Body.battleAttribute.curCRIT);
				GameInfo.getInstance().currentCharacter.setPropData(
						17,
						RoleModel.getInstance().role_Body.battleAttribute.curRSS);
				GameInfo.getInstance().currentCharacter.setPropData(
						18,
						RoleModel.getInstance().role_Body.battleAttribute.curDBL);
				GameInfo.getInstance().currentCharacter.setPropData(
						19,
						RoleModel.getInstance().role_Body.battleAttribute.curDBN);
				GameInfo.getInstance().currentCharacter.setPropData(
						20,
						RoleModel.getInstance().role_Body.battleAttribute.curSTAT);
				GameInfo.getInstance().currentCharacter.setPropData(
						21,
						RoleModel.getInstance().role_Body.attachAttribute.curCEXP);
				GameInfo.getInstance().currentCharacter.setPropData(
						22,
						RoleModel.getInstance().role_Body.attachAttribute.curMEXP);
				GameInfo.getInstance().currentCharacter.setPropData(
						23,
						RoleModel.getInstance().role_Body.attachAttribute.curCLVL);
				GameInfo.getInstance().currentCharacter.setPropData(
						24,
						RoleModel.getInstance().role_Body.attachAttribute.curSMY);
				GameInfo.getInstance().currentCharacter.setPropData(
						25,
						RoleModel.getInstance().role_Body.attachAttribute.curGMY);
				GameInfo.getInstance().currentCharacter.setPropData(
						26,
						RoleModel.getInstance().role_Body.attachAttribute.curAMP);
				GameInfo.getInstance().currentCharacter.setPropData(
						27,
						RoleModel.getInstance().role_Body.attachAttribute.curGLORY);
				GameInfo.getInstance().currentCharacter.setPropData(
						28,
						RoleModel.getInstance().role_Body.attachAttribute.curFTG);
				GameInfo.getInstance().currentCharacter.setPropData(
						29,
						RoleModel.getInstance().role_Body.attachAttribute.curKAMP);
				GameInfo.getInstance().currentCharacter.setPropData(
						30,
						RoleModel.getInstance().role_Body.attachAttribute.curFMONEY);
				GameInfo.getInstance().currentCharacter.setPropData(
						31,
						RoleModel.getInstance().role_Body.attachAttribute.curITGL);
				GameInfo.getInstance().currentCharacter.setPropData(
						34,
						RoleModel.getInstance().role_Body.attachAttribute.curPKValue);
				GameInfo.getInstance().currentCharacter.buffState = RoleModel.getInstance().role_Body.buffState;
				GameInfo.getInstance().currentCharacter
						.setRoleTitle(RoleModel.getInstance().role_Body.role_Title);
				GameInfo.getInstance().currentCharacter
						.setRoleFaction(RoleModel.getInstance().role_Body.role_Faction);
				if (RoleModel.getInstance().role_Body.commonBuffBodys != null) {
					for (int i = 0; i < RoleModel.getInstance().role_Body.commonBuffBodys.length; i++) {
						GameInfo.getInstance().currentCharacter
								.dealBuffEnterRole(
										RoleModel.getInstance().role_Body.commonBuffBodys[i],
										(byte) 0);
					}
				}
				if (RoleModel.getInstance().role_Body.usefulBuffBodys != null) {
					for (int i = 0; i < RoleModel.getInstance().role_Body.usefulBuffBodys.length; i++) {
						GameInfo.getInstance().currentCharacter
								.dealBuffEnterRole(
										RoleModel.getInstance().role_Body.usefulBuffBodys[i],
										(byte) 1);
					}
				}
				if (RoleModel.getInstance().role_Body.harmfulBuffBodys != null) {
					for (int i = 0; i < RoleModel.getInstance().role_Body.harmfulBuffBodys.length; i++) {
						GameInfo.getInstance().currentCharacter
								.dealBuffEnterRole(
										RoleModel.getInstance().role_Body.harmfulBuffBodys[i],
										(byte) 2);
					}
				}
			}
			// These steps run even for a player that already existed; addCharacter ignores the
			// player if a unit with the same roleID is already listed.
			GameInfo.getInstance().currentCharacter.updataCurrentAction();
			GameInfo.getInstance().currentCharacter
					.addEquipEffect(SceneModel.getInstance().sceneBody.effectBodys);
			addCharacter(GameInfo.getInstance().currentCharacter);
			GameInfo.getInstance().currentCharacter.curPKValue = RoleModel.getInstance().role_Body.attachAttribute.curPKValue;
			GameInfo.getInstance().currentCharacter.setIsSelf(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Teach step 1 is always shown. Step 2 is shown only when a task NPC was seen while creating
	 * NPCs, and that flag is cleared afterwards. Step 3 is shown only for scene showType 1.
	 * isShowTeach is set on every non-fight map, so the first fight map entered afterwards shows
	 * step 5 once and clears it again.
	 */
	public void DealPlayerTeach() {
		RoleModel.getInstance()
				.readTeach(GameInfo.getInstance().currentCharacter.roleID);
		if (RoleModel.teachIndex == 1) {
			Widget_PlayerTeach.getInstance().setData(RoleModel.teachIndex);
		} else if (RoleModel.teachIndex == 2) {
			if (isHavaTask) {
				Widget_PlayerTeach.getInstance().setData(RoleModel.teachIndex);
				isHavaTask = false;
			}
		} else if (RoleModel.teachIndex == 3) {
			if (SceneModel.getInstance().sceneBody.showType == 1)
			{
				Widget_PlayerTeach.getInstance().setData(RoleModel.teachIndex);
			}
		}
		if (SceneModel.getInstance().sceneBody.mapType != MAP_TYPE_FIGHT) {
			GameInfo.getInstance().isShowTeach = true;
		}
		if (GameInfo.getInstance().isShowTeach) {
			if (SceneModel.getInstance().sceneBody.mapType == MAP_TYPE_FIGHT) {
				GameInfo.getInstance().isShowTeach = false;
				RoleModel.teachIndex = 5;
				Widget_PlayerTeach.getInstance().setData(5);
			}
		}

	}

	/**
	 * Copies prop slots 0 to 31, title and buff state back into RoleModel, and rebuilds the three
	 * buff arrays from buff lists 0, 1 and 2. Each array is nulled first, so an empty list leaves
	 * null rather than an empty array. It returns at once when there is no player.
	 */
	public void saveCurrentCharacter() {
		if (GameInfo.getInstance().currentCharacter == null) {
			return;
		}
		RoleModel.getInstance().role_Body.battleAttribute.curTARG = GameInfo.getInstance().currentCharacter.roleTarg;
		RoleModel.getInstance().role_Body.baseAttribute.curSTR = GameInfo.getInstance().currentCharacter
				.getPropData(0);
		RoleModel.getInstance().role_Body.baseAttribute.curAGI = GameInfo.getInstance().currentCharacter
				.getPropData(1);
		RoleModel.getInstance().role_Body.baseAttribute.curSTA = GameInfo.getInstance().currentCharacter
				.getPropData(2);
		RoleModel.getInstance().role_Body.baseAttribute.curING = GameInfo.getInstance().currentCharacter
				.getPropData(3);
		RoleModel.getInstance().role_Body.battleAttribute.curMHP = GameInfo.getInstance().currentCharacter
				.getPropData(4);
		RoleModel.getInstance().role_Body.battleAttribute.curMMP = GameInfo.getInstance().currentCharacter
				.getPropData(5);
		RoleModel.getInstance().role_Body.battleAttribute.curCHP = GameInfo.getInstance().currentCharacter
				.getPropData(6);
		RoleModel.getInstance().role_Body.battleAttribute.curCMP = GameInfo.getInstance().currentCharacter
				.getPropData(7);
		RoleModel.getInstance().role_Body.battleAttribute.curAP = GameInfo.getInstance().currentCharacter
				.getPropData(8);
		RoleModel.getInstance().role_Body.battleAttribute.curDEF = GameInfo.getInstance().currentCharacter
				.getPropData(9);
		RoleModel.getInstance().role_Body.battleAttribute.curDMG = GameInfo.getInstance().currentCharacter
				.getPropData(10);
		RoleModel.getInstance().role_Body.battleAttribute.curSDF = GameInfo.getInstance().currentCharacter
				.getPropData(11);
		RoleModel.getInstance().role_Body.battleAttribute.curHIT = GameInfo.getInstance().currentCharacter
				.getPropData(12);
		RoleModel.getInstance().role_Body.battleAttribute.curDOD = GameInfo.getInstance().currentCharacter
				.getPropData(13);
		RoleModel.getInstance().role_Body.battleAttribute.curSP = GameInfo.getInstance().currentCharacter
				.getPropData(14);
		RoleModel.getInstance().role_Body.battleAttribute.curTOU = GameInfo.getInstance().currentCharacter
				.getPropData(15);
		RoleModel.getInstance().role_Body.battleAttribute.curCRIT = GameInfo.getInstance().currentCharacter
				.getPropData(16);
		RoleModel.getInstance().role_Body.battleAttribute.curRSS = GameInfo.getInstance().currentCharacter
				.getPropData(17);
		RoleModel.getInstance().role_Body.battleAttribute.curDBL = GameInfo.getInstance().currentCharacter
				.getPropData(18);
		RoleModel.getInstance().role_Body.battleAttribute.curDBN = GameInfo.getInstance().currentCharacter
				.getPropData(19);
		RoleModel.getInstance().role_Body.battleAttribute.curSTAT = (byte) GameInfo.getInstance().currentCharacter
				.getPropData(20);
		RoleModel.getInstance().role_Body.attachAttribute.curCEXP = GameInfo.getInstance().currentCharacter
				.getPropData(21);
		RoleModel.getInstance().role_Body.attachAttribute.curMEXP = GameInfo.getInstance().currentCharacter
				.getPropData(22);
		RoleModel.getInstance().role_Body.attachAttribute.curCLVL = GameInfo.getInstance().currentCharacter
				.getPropData(23);
		RoleModel.getInstance().role_Body.attachAttribute.curSMY = GameInfo.getInstance().currentCharacter
				.getPropData(24);
		RoleModel.getInstance().role_Body.attachAttribute.curGMY = GameInfo.getInstance().currentCharacter
				.getPropData(25);
		RoleModel.getInstance().role_Body.attachAttribute.curAMP = GameInfo.getInstance().currentCharacter
				.getPropData(26);
		RoleModel.getInstance().role_Body.attachAttribute.curGLORY = GameInfo.getInstance().currentCharacter
				.getPropData(27);
		RoleModel.getInstance().role_Body.attachAttribute.curFTG = GameInfo.getInstance().currentCharacter
				.getPropData(28);
		RoleModel.getInstance().role_Body.attachAttribute.curKAMP = GameInfo.getInstance().currentCharacter
				.getPropData(29);
		RoleModel.getInstance().role_Body.attachAttribute.curFMONEY = GameInfo.getInstance().currentCharacter
				.getPropData(30);
		RoleModel.getInstance().role_Body.attachAttribute.curITGL = GameInfo.getInstance().currentCharacter
				.getPropData(31);
		RoleModel.getInstance().role_Body.role_Title = GameInfo.getInstance().currentCharacter
				.getRoleTitle();
		RoleModel.getInstance().role_Body.buffState = GameInfo.getInstance().currentCharacter.buffState;

		RoleModel.getInstance().role_Body.commonBuffBodys = null;
		RoleModel.getInstance().role_Body.usefulBuffBodys = null;
		RoleModel.getInstance().role_Body.harmfulBuffBodys = null;
		for (byte i = 0; i < GameInfo.getInstance().currentCharacter
				.getBuffListAll().length; i++) {
			int size;
			switch (i) {
			case 0:
				size = GameInfo.getInstance().currentCharacter.getBuffList(i)
						.size();
				if (size > 0) {
					RoleModel.getInstance().role_Body.commonBuffBodys = new SynBuffRespBody[size];
					for (int j = 0; j < size; j++) {
						RoleModel.getInstance().role_Body.commonBuffBodys[j] = ((BuffBase) GameInfo
								.getInstance().currentCharacter.getBuffList(i)
								.elementAt(j)).getModel();
					}
				}
				break;
			case 1:
				size = GameInfo.getInstance().currentCharacter.getBuffList(i)
						.size();
				if (size > 0) {
					RoleModel.getInstance().role_Body.usefulBuffBodys = new SynBuffRespBody[size];
					for (int j = 0; j < size; j++) {
						RoleModel.getInstance().role_Body.usefulBuffBodys[j] = ((BuffBase) GameInfo
								.getInstance().currentCharacter.getBuffList(i)
								.elementAt(j)).getModel();
					}
				}
				break;
			case 2:
				size = GameInfo.getInstance().currentCharacter.getBuffList(i)
						.size();
				if (size > 0) {
					RoleModel.getInstance().role_Body.harmfulBuffBodys = new SynBuffRespBody[size];
					for (int j = 0; j < size; j++) {
						RoleModel.getInstance().role_Body.harmfulBuffBodys[j] = ((BuffBase) GameInfo
								.getInstance().currentCharacter.getBuffList(i)
								.elementAt(j)).getModel();
					}
				}
				break;
			}
		}
	}

	/**
	 * NPCs are created from the last index down to 0; types that createNpc does not handle come
	 * back null and are skipped, and boxes start with setIsDown(false).
	 */
	private void createNPC() {
		try {

			CharacterBase character = null;
			for (int i = SceneModel.getInstance().sceneBody.npcNum - 1; i >= 0; i--) {
				character = createNpc(SceneModel.getInstance().sceneBody.npcBody[i]);
				if (character != null) {
					if (character instanceof CharacterBox) {
						((CharacterBox) character).setIsDown(false);
					}
					addCharacter(character);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * npcType 0 builds a stand, types 2, 3 and 6 a monster, 4 and 5 a gather object, and 7 a box;
	 * any other type, or an exception while building, returns null.
	 */
	public CharacterBase createNpc(NpcBody npcBody) {
		try {
			switch (npcBody.npcType) {
			case 0: {
				CharacterStand stand = new CharacterStand(
						npcBody.npcSeq, npcBody.npcName,
						npcBody.sceneAttribute.curMapX,
						npcBody.sceneAttribute.curMapY, "checter",
						String.valueOf(npcBody.npcAvatarId) + ".dat");

				stand.roleTarg = npcBody.npcTARG;
				stand.npcType = npcBody.npcType;
				stand.roleTitle = npcBody.npcTitle;
				stand.taskState = npcBody.npcTaskStatus;
				// Records that at least one stand carries a task state, which DealPlayerTeach
				// needs for teach step 2.
				if (!isHavaTask) {
					if (stand.taskState != -1) {
						isHavaTask = true;
					}
				}
				stand.npcID = npcBody.npcId;
				stand.roleDesc = npcBody.npcDesc;
				stand.headBitmapName = npcBody.npcHead;
				stand.setPropData(4, npcBody.npcMHP);
				stand.setPropData(5, npcBody.npcMMP);
				stand.setPropData(6, npcBody.npcCHP);
				stand.setPropData(7, npcBody.npcCMP);
				stand.setPropData(23, npcBody.npcLevel);
				return stand;
			}
			case 2:
			case 3:
			case 6: {
				String ava = null;
				// An avatar id starting with 'r' is used unchanged; any other id gets ".dat"
				// appended. An empty id throws here, and the catch below turns that into a null
				// result.
				if (npcBody.npcAvatarId.charAt(0) == 'r') {
					ava = npcBody.npcAvatarId;
				} else {
					ava = String.valueOf(npcBody.npcAvatarId) + ".dat";
				}
				CharacterMonster character = new CharacterMonster(
						npcBody.npcSeq, npcBody.npcName,
						npcBody.sceneAttribute.curMapX,
						npcBody.sceneAttribute.curMapY,
						npcBody.sceneAttribute.curAspect, "monster",
						ava);
				character.npcType = npcBody.npcType;
				character.roleTitle = npcBody.npcTitle;
				character.headBitmapName = npcBody.npcHead;

				character.setIsLifeState(npcBody.STAT);
				character.setPropData(4, npcBody.npcMHP);
				character.setPropData(6, npcBody.npcCHP);
				character.setPropData(5, npcBody.npcMMP);
				character.setPropData(7, npcBody.npcCMP);
				character.setPropData(23, npcBody.npcLevel);
				character.beDown = npcBody.beDown;
				character.downRange = npcBody.downRange;
				character.downStart = npcBody.downStart;
				character.downEnd = npcBody.downEnd;
				character.deadRange = npcBody.deadRange;
				character.dealState(npcBody.STAT, 0);
				character.dealBState(npcBody.BSTAT, 0);
				if (npcBody.commonBuffBodys != null) {
					for (int i = 0; i < npcBody.commonBuffBodys.length; i++) {
						character.dealBuff(npcBody.commonBuffBodys[i],
								(byte) 0);
					}
				}
				if (npcBody.usefulBuffBodys != null) {
					for (int i = 0; i < npcBody.usefulBuffBodys.length; i++) {
						character.dealBuff(npcBody.usefulBuffBodys[i],
								(byte) 1);
					}
				}
				if (npcBody.harmfulBuffBodys != null) {
					for (int i = 0; i < npcBody.harmfulBuffBodys.length; i++) {
						character.dealBuff(npcBody.harmfulBuffBodys[i],
								(byte) 2);
					}
				}
				return character;
			}
			case 4:
			case 5: {
				CharacterGather character_gather = new CharacterGather(
						npcBody.npcSeq, npcBody.npcName,
						npcBody.sceneAttribute.curMapX,
						npcBody.sceneAttribute.curMapY, "checter",
						String.valueOf(npcBody.npcAvatarId) + ".dat");
				character_gather.beGather = npcBody.beGather;
				character_gather.roleTitle = npcBody.npcTitle;
				character_gather.npcID = npcBody.npcId;
				character_gather.roleDesc = npcBody.npcDesc;
				character_gather.headBitmapName = npcBody.npcHead;
				character_gather.setPropData(4,
						npcBody.npcMHP);
				character_gather.setPropData(5,
						npcBody.npcMMP);
				character_gather.setPropData(6,
						npcBody.npcCHP);
				character_gather.setPropData(7,
						npcBody.npcCMP);
				character_gather.setPropData(23,
						npcBody.npcLevel);
				character_gather.setNpcType(npcBody.npcType);
				return character_gather;
			}
			case 7: {
				CharacterBox box = new CharacterBox(npcBody.npcSeq,
						npcBody.npcName,
						npcBody.sceneAttribute.curMapX,
						npcBody.sceneAttribute.curMapY, "checter",
						String.valueOf(npcBody.npcAvatarId) + ".dat", true);
				box.beGather = npcBody.beGather;
				box.roleTitle = npcBody.npcTitle;
				box.npcID = npcBody.npcId;
				box.roleDesc = npcBody.npcDesc;
				box.headBitmapName = npcBody.npcHead;
				box.setPropData(4, npcBody.npcMHP);
				box.setPropData(5, npcBody.npcMMP);
				box.setPropData(6, npcBody.npcCHP);
				box.setPropData(7, npcBody.npcCMP);
				box.setPropData(23, npcBody.npcLevel);
				box.setNpcType(npcBody.npcType);
				return box;
			}
			default:
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void createOtherUser() {
		try {
			for (int i = 0; i < SceneModel.getInstance().sceneBody.playerNum; i++) {
				createOtherUser(SceneModel.getInstance().sceneBody.playerBody[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skips a null body, a roleId already on the map, and the player's own id, so repeated player
	 * records never create duplicates.
	 */
	public void createOtherUser(PlayerBody playerBody) {
		if (playerBody == null) {
			return;
		}
		if (getCharacter(String.valueOf(playerBody.roleId)) != null) {
			return;
		}
		try {
			if (!String.valueOf(playerBody.roleId).equalsIgnoreCase(
					GameInfo.getInstance().currentCharacter.roleID)) {
				CharacterUser role = new CharacterUser(
						String.valueOf(playerBody.roleId),
						playerBody.roleName,
						playerBody.sceneAttribute.curMapX,
						playerBody.sceneAttribute.curMapY,
						playerBody.sceneAttribute.curAspect, "user",
						playerBody.roleAvartaID, playerBody.roleType);
				role.setRoleTitle(playerBody.roleTitle);
				role.roleTarg = playerBody.roleTARG;
				role.setPropData(4, playerBody.roleMHP);
				role.setPropData(5, playerBody.roleMMP);
				role.setPropData(6, playerBody.roleCHP);
				role.setPropData(7, playerBody.roleCMP);
				role.setPropData(23, playerBody.roleLevel);
				// STAT 4 is mapped to action state 9, the same pair that checkTempRole and
				// drawLittleMap treat as dead; every other state goes through dealState.
				if (playerBody.STAT == 4) {
					role.setActionState((byte) 9, true);
				} else {
					role.dealState(playerBody.STAT, 0);
				}
				role.dealBState(playerBody.BSTAT, 0);
				if (playerBody.commonBuffBodys != null) {
					for (int i = 0; i < playerBody.commonBuffBodys.length; i++) {
						role.dealBuffEnterRole(playerBody.commonBuffBodys[i],
								(byte) 0);
					}
				}
				if (playerBody.usefulBuffBodys != null) {
					for (int i = 0; i < playerBody.usefulBuffBodys.length; i++) {
						role.dealBuffEnterRole(playerBody.usefulBuffBodys[i],
								(byte) 1);
					}
				}
				if (playerBody.harmfulBuffBodys != null) {
					for (int i = 0; i < playerBody.harmfulBuffBodys.length; i++) {
						role.dealBuffEnterRole(playerBody.harmfulBuffBodys[i],
								(byte) 2);
					}
				}
				role.addEquipEffect(playerBody.equipEffectInfoBody);
				role.curPKValue = playerBody.curPKValue;
				// When other players are set to hidden in Data, new players are created hidden
				// too.
				if (Data.isPlayersPingBi == 1) {
					role.setPingbi(true);
				}
				this.addCharacter(role);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The old background is cleared first, so a null, empty or "0" id leaves the scene with none
	 * and drawFaraway then draws nothing.
	 */
	private void createFaraway(String itemID) {
		try {
			farawaySceneW = 0;
			farawaySceneH = 0;
			farawayScene = null;
			if (itemID == null || itemID.length() <= 0
					|| itemID.equalsIgnoreCase("0")) {
				return;
			}
			farawayScene = Tool.loadBitmap("map/" + itemID + ".jpg");
			if (farawayScene != null) {
				farawaySceneW = (short) farawayScene.getWidth();
				farawaySceneH = (short) farawayScene.getHeight();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts other players, excluding the current character, and returns true as soon as the count
	 * reaches num; for example, num 2 with three other players returns at the second one.
	 */
	public boolean isMoreUser(int num) {
		CharacterBase temp = null;
		int count = 0;
		try {
			for (int i = 0; i < this.getUnitList().size(); i++) {
				temp = (CharacterBase) this.getUnitList().elementAt(i);
				if (temp != GameInfo.getInstance().currentCharacter
						&& temp instanceof CharacterUser) {
					count++;
					if (count >= num) {
						return true;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void removeOtherUser(boolean kill) {
		CharacterBase temp = null;
		for (int i = 0; i < this.getMapUnitList().size(); i++) {
			if (this.getMapUnitList().elementAt(i) instanceof CharacterUser) {
				temp = (CharacterUser) this.getMapUnitList().elementAt(i);
			}
			if (temp != null && temp != GameInfo.getInstance().currentCharacter)
				temp.setPingbi(kill);
			else
				temp = null;
		}
	}

	/**
	 * Units are unique by roleID ignoring case, so a second unit with an existing id is dropped
	 * silently without being released.
	 */
	public void addCharacter(CharacterBase character) {
		int index = getUnitList().size();
		for (int i = 0; i < index; i++) {
			if (((CharacterBase) getUnitList().elementAt(i)).roleID
					.equalsIgnoreCase(character.roleID)) {
				return;
			}
		}
		insertMapUnit(character);
		getUnitList().addElement(character);
	}

	/**
	 * Call after a unit's y has changed, so that it is moved to its correct depth in the draw
	 * list.
	 */
	public void resetCharacterIndex(CharacterBase temp) {
		if (getMapUnitList().contains(temp)) {
			getMapUnitList().removeElement(temp);
		}
		insertMapUnit(temp);
	}

	/**
	 * Inserts before the first unit with a strictly greater y, which keeps the list sorted. A unit
	 * with the same y goes after the existing ones. Example: ys [10, 40, 40, 90] and a new y of 40
	 * is inserted at index 3.
	 */
	private void insertMapUnit(MapUnitSequenceHandler temp) {
		int index = getMapUnitList().size();
		MapUnitSequenceHandler temp2 = null;
		for (short i = 0; i < index; i++) {
			temp2 = (MapUnitSequenceHandler) getMapUnitList().elementAt(i);
			if (temp.getY() < temp2.getY()) {
				getMapUnitList().insertElementAt(temp, i);
				return;
			}
		}
		getMapUnitList().addElement(temp);
	}

	private void removeMapUnit() {
		if (mapUnitList != null) {
			mapUnitList.removeAllElements();
			mapUnitList = null;
		}
	}

	/**
	 * Does nothing for a unit that is not in unitList; otherwise removes it from both lists and
	 * releases it.
	 */
	public void removeCharacter(CharacterBase character) {
		if (getUnitList().contains(character)) {
			getMapUnitList().removeElement(character);
			getUnitList().removeElement(character);
			character.Release();
		}
	}

	/**
	 * Counts every CharacterUser in the unit list, the current player included.
	 */
	public int getPlayerCount() {
		int count = 0;
		for (int i = 0; i < getUnitList().size(); i++) {
			if (getUnitList().elementAt(i) instanceof CharacterUser) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Centres the camera on the character, then clamps it to the map. Example: with a view 800
	 * wide and the character at x 100, mapX is 100 - 400 = -300, which is clamped to 0.
	 */
	public void resetMapXY(CharacterUser character) {
		try {
			mapX = (short) (character.getRoleX() - (Data.VIEW_WIDTH >> 1));
			mapY = (short) (character.getRoleY() - (Data.VIEW_HEIGHT >> 1));
			mapX = (short) ((mapX > MapData.getInstance().getMapWidth()
					- Data.VIEW_WIDTH) ? (MapData.getInstance().getMapWidth() - Data.VIEW_WIDTH)
					: mapX);
			mapY = (short) ((mapY > MapData.getInstance().getMapHeight()
					- Data.VIEW_HEIGHT) ? (MapData.getInstance().getMapHeight() - Data.VIEW_HEIGHT)
					: mapY);
			mapX = (mapX < 0) ? 0 : mapX;
			mapY = (mapY < 0) ? 0 : mapY;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bubble sort by ascending getY, done with remove and insert; it never swaps equal ys, so
	 * their order is kept. switchMap runs it after all units exist.
	 */
	public void upDataUnitList() {
		try {
			for (int i = 0; i < getMapUnitList().size(); i++) {
				for (int j = 0; j < getMapUnitList().size() - i - 1; j++) {
					if (((MapUnitSequenceHandler) getMapUnitList()
							.elementAt(j)).getY() > ((MapUnitSequenceHandler) getMapUnitList()
							.elementAt(j + 1)).getY()) {
						MapUnitSequenceHandler temp = (MapUnitSequenceHandler) getMapUnitList()
								.elementAt(j);
						getMapUnitList().removeElementAt(j);
						getMapUnitList().insertElementAt(temp, j + 1);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint paint) {
		try {
			// The ground is given a y of farawaySceneH - mapY, so it scrolls vertically with the
			// background drawn at -mapY and starts just below it.
			GroundInfo.getGroundInfo().onDraw(g, paint, 0, farawaySceneH - mapY,
					Data.VIEW_WIDTH, Data.VIEW_HEIGHT);
			drawFaraway(g, paint);

			onDrawBuff(g, paint, mapX, mapY);
			drawUnitFight(g, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void drawFaraway(Canvas g, Paint paint) {
		try {
			if (farawaySceneW > 0) {
				// The background is repeated across the view width but does not scroll
				// horizontally; only mapY moves it.
				for (int x = 0; x < Data.VIEW_WIDTH; x += farawaySceneW) {
					if (farawayScene != null)
						g.drawBitmap(farawayScene, x, -mapY, paint);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * menRun drives the transmitter icon animation on the minimap; mapUnit and size are the draw
	 * list cursor and row count used by drawUnitFight.
	 */
	byte menRun = 0;
	int mapUnit = 0;
	int size = 0;

	/**
	 * Sets the map-to-minimap scale from the larger axis ratio and records the unused slack on the
	 * other axis. Example: a 2600 x 840 map in the 130 x 84 box gives ratios 20 and 10, so bei is
	 * 20. disH is then 84 - 840/20 = 42, and drawLittleMap shifts the map down by 21 and draws it
	 * 42 px high.
	 */
	private void initLittleMap() {
		try {
			gridsize = 4;
			selfFlashControl = 0;
			disH = 0;
			disW = 0;
			double beiW = MapData.getInstance().getMapWidth() / lmw;
			double beiH = MapData.getInstance().getMapHeight() / lmh;
			// A ratio below 1 becomes 0 in the byte, and drawLittleMap then draws nothing.
			bei = (byte) Math.max(beiW, beiH);
			if (beiW != beiH) {
				if (beiW > beiH)
				{
					disH = (short) (lmh - MapData.getInstance().getMapHeight()
							/ bei);

				} else {
					disW = (short) (lmw - MapData.getInstance().getMapWidth()
							/ bei);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void drawLittleMap(Canvas g, Paint p) {
		// Shifts the box by half the slack and shrinks it by the whole slack, so the scaled map is
		// centred inside the reserved area.
		drawLittleMap(g, p, lmx + (disW >> 1), lmy + (disH >> 1), lmw - disW,
				lmh - disH);
	}

	public void drawLittleMap(Canvas g, Paint p, int x, int y, int w, int h) {
		try {
			if (bei == 0)
				return;
			p.setColor(Color.rgb(110, 64, 44));
			p.setStyle(Paint.Style.FILL);

			p.setAlpha(160);
			g.drawRect(x + 1, y + 1, x + w - 1, y + h - 1, p);
			p.setAlpha(255);
			// Drawing is limited to the minimap box, so markers near the map edge do not spill
			// over the rest of the screen.
			g.clipRect(x, y, x + w, y + h, Region.Op.REPLACE);
			for (int i = 0; i < getJumpMapBodyList().size(); i++) {

				if (((TransmitterInfo) getJumpMapBodyList().elementAt(i))
						.isVisble()) {
					// World positions are divided by bei and offset by the box origin; the -8 and
					// -7 shift the icon so it is centred on the transmitter.
					int cx = (int) ((TransmitterInfo) getJumpMapBodyList()
							.elementAt(i)).getX()
							/ bei + x - 8;
					int cy = (int) ((TransmitterInfo) getJumpMapBodyList()
							.elementAt(i)).getY()
							/ bei + y - 7;
					g.drawBitmap(getSpriteLittleChuanSong()[menRun / 3], cx, cy,
							p);

				}

			}
			// menRun cycles 0 to 8 and menRun / 3 selects the frame, so each of the three icon
			// frames lasts three calls; for example, menRun 5 shows frame 1.
			menRun++;
			menRun = menRun >= 9 ? 0 : menRun;
			for (int i = 0; i < getUnitList().size(); i++) {
				CharacterBase temp = (CharacterBase) getUnitList()
						.elementAt(i);
				if (temp == null) {
					break;
				}
				if (temp != GameInfo.getInstance().currentCharacter) {

					// Monsters that are dead, by life state 4 or action state 9, get no marker.
					if (temp instanceof CharacterMonster
							&& (((CharacterMonster) temp)
									.checkActionState((short) 9) || ((CharacterMonster) temp)
									.getIsLifeState() == 4)) {
					} else {
						// Each marker is a gridsize square centred on the unit's scaled position.
						int cx = temp.getRoleX() / bei + x - gridsize / 2;
						int cy = temp.getRoleY() / bei + y - gridsize / 2;
						if (temp instanceof CharacterStand) {
							p.setColor(Color.rgb(0, 78, 255));
							g.drawRect(cx, cy, cx + gridsize, cy + gridsize, p);
							// taskState 1 and 3 add a task icon 14 px above the NPC's marker.
							if (((CharacterStand) temp).taskState == 1)
								g.drawBitmap(ImageManager.getInstance()
										.getArrayImage(3), cx - 1, cy - 14, p);
							else if (((CharacterStand) temp).taskState == 3)
								g.drawBitmap(ImageManager.getInstance()
										.getArrayImage(4), cx - 2, cy - 14, p);
						} else if (temp instanceof CharacterUser) {
							p.setColor(Color.rgb(243, 179, 8));
							g.drawRect(cx, cy, cx + gridsize, cy + gridsize, p);
						} else if (temp instanceof CharacterMonster) {
							p.setColor(Color.BLACK);
							g.drawRect(cx, cy, cx + gridsize, cy + gridsize, p);
						} else if (temp instanceof CharacterMove) {
							p.setColor(Color.rgb(0, 78, 255));
							g.drawRect(cx, cy, cx + gridsize, cy + gridsize, p);
						}
					}
				}
			}

			if (GameInfo.getInstance().currentCharacter != null) {

				// selfFlashControl runs 0 to 10: values 6 to 10 draw the player's marker red, and
				// 0 to 5 draw it white, which makes it blink.
				if (selfFlashControl > 5) {
					p.setColor(Color.rgb(207, 74, 59));
				} else {
					p.setColor(Color.WHITE);
				}
				selfFlashControl++;
				selfFlashControl = selfFlashControl > 10 ? 0 : selfFlashControl;
				g.drawRect(GameInfo.getInstance().currentCharacter.getRoleX()
						/ bei + x - gridsize / 2,
						GameInfo.getInstance().currentCharacter.getRoleY()
								/ bei + y - gridsize / 2,
						GameInfo.getInstance().currentCharacter.getRoleX()
								/ bei + x + gridsize / 2,
						GameInfo.getInstance().currentCharacter.getRoleY()
								/ bei + y + gridsize / 2, p);
				// Restores the full view clip before drawing the black border, so the stroke is
				// not trimmed at the box edges.
				g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
				p.setColor(Color.BLACK);
				p.setStyle(Paint.Style.STROKE);
				p.setAlpha(255);
				g.drawRect(x, y, x + w, y + h, p);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Merges the y-sorted draw list with the building rows for depth. Before each row's buildings,
	 * every unit whose y is above the middle of that row is drawn. Example: a building row at tile
	 * 10 draws first all units with y < 10*24 + 12 = 252, then the row's buildings, so a unit
	 * standing lower covers them. Units still left after the last row are drawn at the end.
	 */
	public void drawUnitFight(Canvas g, Paint paint) {
		try {
			if (buildingArray != null) {
				// The cursor restarts at 0 every frame, so each unit in the draw list is drawn
				// once per frame.
				mapUnit = 0;
				size = buildingArray.length;
				for (int i = 0; i < size; i++) {
					// draw the units standing above the middle of this building row first
					while (mapUnit < getMapUnitList().size()
							&& ((MapUnitSequenceHandler) getMapUnitList()
									.elementAt(mapUnit)).getY() < buildingHout[i]
									* 24 + 12) {
						((MapUnitSequenceHandler) getMapUnitList().elementAt(
								mapUnit)).onDraw(g, paint, mapX, mapY);
						mapUnit++;
					}
					if (buildingArray != null && buildingArray[i] != null) {
						int tsize = buildingArray[i].length;
						for (int j = 0; j < tsize; j++) {
							if (buildingArray != null && buildingArray[i][j] != null)
								buildingArray[i][j].onDraw(g, paint, mapX, mapY);
							else {
								return;
							}
						}
					}
				}
				while (mapUnit < getMapUnitList().size()) {
					((MapUnitSequenceHandler) getMapUnitList().elementAt(mapUnit))
							.onDraw(g, paint, mapX, mapY);
					mapUnit++;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Clears every list, image and building, then releases GroundInfo and MapData and drops the
	 * shared instance; the next getInstance builds a new controller and reloads the end image.
	 */
	public void Release() {
		if (affectBodyList != null) {
			affectBodyList.removeAllElements();
			affectBodyList = null;
		}
		if (effectList != null) {
			effectList.removeAllElements();
			effectList = null;
		}
		if (jumpMapBodyList != null) {
			jumpMapBodyList.removeAllElements();
			jumpMapBodyList = null;
		}
		if (buffBottom != null) {
			buffBottom.removeAllElements();
			buffBottom = null;
		}
		imageEnd = null;
		if (spriteLittleChuanSong != null) {
			for (int i = 0; i < spriteLittleChuanSong.length; i++) {
				if (spriteLittleChuanSong[i] != null) {
					spriteLittleChuanSong[i] = null;
				}
			}
			spriteLittleChuanSong = null;
		}
		if (farawayScene != null) {
			farawayScene = null;
		}
		if (unitList != null) {
			unitList.removeAllElements();
			unitList = null;
		}
		if (mapUnitList != null) {
			mapUnitList.removeAllElements();
			mapUnitList = null;
		}
		if (buildingArray != null) {
			for (int i = 0; i < buildingArray.length; i++) {
				for (int j = 0; j < buildingArray[i].length; j++) {
					if (buildingArray[i][j] != null)
						buildingArray[i][j].Release();
					buildingArray[i][j] = null;
				}
			}
			buildingArray = null;
		}
		tempItem = null;
		spriteBottom = null;
		buildingHout = null;
		GroundInfo.getGroundInfo().Release();
		MapData.getInstance().Release();
		instance = null;
	}

}
