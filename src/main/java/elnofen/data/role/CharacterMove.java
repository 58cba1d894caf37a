/*
 * Handles the state machine, facing and grid movement shared by every moving role. setDestination
 * asks A* for a path and queues its steps through roleState. Each gameLogic tick recomputes SP
 * from the frame rate and calls roleMoveDestination, which steps toward the head of the queue
 * along one axis. For the player's own role it also scrolls the map and reports positions through
 * SendData, which batches them outside fight maps. setRoleY keeps the shared map unit list sorted
 * by Y so that draw order follows depth, and setActionState lets a dying role leave DIE only for
 * CORPSE.
 */
package elnofen.data.role;

import elnofen.data.Data;
import elnofen.data.DebugConfig;
import elnofen.data.astar.AStarInfo;
import elnofen.data.map.MapUnitSequenceHandler;
import elnofen.data.map.control.GameInfo;
import elnofen.data.map.control.GroundInfo;
import elnofen.data.map.control.MapControler;
import elnofen.data.map.control.MapData;
import elnofen.data.skill.SkillUnitManager;
import elnofen.model.SceneModel;

import java.util.Vector;

public class CharacterMove extends CharacterBase
{
	public static final byte DRIEC_UP = 0;

	public static final byte DRIEC_LEFT = 1;

	public static final byte DRIEC_DOWN = 2;

	public static final byte DRIEC_RIGTH = 3;

	/**
	 * Only left or right is ever assigned, in the constructor and in roleMoveDestination.
	 * setActionID uses it to flip sprites outside city maps.
	 */
	public byte directionFight= DRIEC_RIGTH;

	public byte state;

	public static final byte STATE_COMMON_STAND = 0;

	public static final byte STATE_COMMON_MOVE = 1;

	public static final byte STATE_COMMON_UNATTACK = 2;// 无敌状态

	public static final byte STATE_COMMON_UNATTACK_FLY = 3;// 无敌状态飞到另一个场景进进行攻

	public static final byte STATE_COMMON_VERTIGO = 4;

	public static final byte STATE_COMMON_LIE = 5;

	public static final byte STATE_COMMON_DIE = 6;

	public static final byte STATE_COMMON_STANDBY = 7;

	public static final byte STATE_COMMON_SKILL = 8;

	public static final byte STATE_COMMON_CORPSE = 9;

	public static final byte actionID_common_stand_up = 0;

	public static final byte actionID_common_stand_down = 1;

	public static final byte actionID_common_stand_right = 2;

	public static final byte actionID_common_move_up = 3;

	public static final byte actionID_common_move_down = 4;

	public static final byte actionID_common_move_right = 5;

	public static final byte actionID_common_unattack = 6;

	public static final byte actionID_common_yun = 7;

	public static final byte actionID_common_lie = 8;

	public static final byte actionID_common_die = 9;

	public static final byte actionID_common_standby = 11;

	/**
	 * Waypoints waiting to be walked, head first. getNodeList creates it on first use.
	 */
	public Vector<RoleNodeInfo> nodeList = null;

	public byte directionMove;

	/**
	 * Holds unsent "x,y,dir,action,moveDir;" records between SendData flushes.
	 */
	StringBuffer strBuffer = new StringBuffer();

	int moveCount = 0;

	/**
	 * Picks the SendData flush rule: 0 while walking, 1 on stopping, 2 when the direction changes.
	 * roleMoveDestination sets it before each send.
	 */
	public byte keyState = -1;

	/**
	 * The direction sent last time, compared with the new one to detect a turn.
	 */
	int oldDirection = 0;
	
	public int BSTATVAL;

	public CharacterMove(String _roleID, String _roleName,
			short _cellX, short _cellY, byte _curAspect, String _strUrl,
			String _strName)
	{
		super(_roleID, _roleName, _cellX, _cellY, _strUrl, _strName);

		// Aspect is taken modulo 4. For example, 5 gives 1, which is LEFT, and the fight facing
		// becomes LEFT. Any other move direction sets the fight facing to RIGHT.
		directionMove = (byte) (_curAspect % 4);
		directionFight = directionMove == DRIEC_LEFT ? DRIEC_LEFT : DRIEC_RIGTH;
		
		this.setActionState(STATE_COMMON_STAND, false);
		this.updataCurrentAction();
	}
	
	public byte getDirectionMove()
	{
		return directionMove;
	}
	
	public void setDirectionMove(byte directionMove)
	{
		this.directionMove = directionMove;
	}
	
	public byte getDirectionFight()
	{
		return directionFight;
	}
	
	public void setDirectionFight(byte directionFight)
	{
		this.directionFight = directionFight;
	}
	
	public byte getActionState()
	{
		return state;
	}
	
	public void roleState(short x, short y, byte faceMove)
	{
		if (this.getNodeList().size() > 0)
		{
			RoleNodeInfo node = this.getNodeList().lastElement();
			// A new step with the same face as the last node just moves that node's end point. The
			// path (10,5,R),(11,5,R),(12,5,R) therefore collapses into one node (12,5,R).
			if (faceMove == node.getFace())
			{
				node.setX(x);
				node.setY(y);
				return;
			}
		}
		this.getNodeList().addElement(new RoleNodeInfo(x, y, faceMove));
	}
	
	public void roleMoveDestination(int SP)
	{
		// 能设定移动状态 并且 有新的位置
		if (this.isHaveDestination() && this.canSetMove())
		{
			RoleNodeInfo node = this.getNodeList().elementAt(0);
			this.setDirectionMove(node.getFace());
			if (MapData.getInstance().isMapFight()
					&& (node.getFace() == DRIEC_LEFT || node.getFace() == DRIEC_RIGTH))
				this.setDirectionFight(node.getFace());

			boolean isDone = false;
			
			setActionState(STATE_COMMON_MOVE, false);
			updataCurrentAction();
			// Only the axis of directionMove advances, capped at SP. For example, RIGHT from x=100
			// toward 130 with SP=12 gives 112, then 124, then 130, and the node is removed.
			switch (directionMove)
			{
			case CharacterMove.DRIEC_UP:
				setRoleY((short) (this.getRoleY() - Math.min(SP, this
						.getRoleY()
						- node.getY())));
				if (this.getRoleY() == node.getY())
				{
					isDone = true;
				}
				break;
			case CharacterMove.DRIEC_DOWN:
				setRoleY((short) (this.getRoleY() + Math.min(SP, node.getY()
						- this.getRoleY())));
				if (this.getRoleY() == node.getY())
				{
					isDone = true;
				}
				break;
			case CharacterMove.DRIEC_LEFT:
				setRoleX((short) (this.getRoleX() - Math.min(SP, this
						.getRoleX()
						- node.getX())));
				if (this.getRoleX() == node.getX())
				{
					isDone = true;
				}
				break;
			case CharacterMove.DRIEC_RIGTH:
				setRoleX((short) (this.getRoleX() + Math.min(SP, node.getX()
						- this.getRoleX())));
				if (this.getRoleX() == node.getX())
				{
					isDone = true;
				}
				break;
			}
			if (isDone)
			{
				// The guard protects against the queue having been emptied while the role was
				// stepping.
				if (getNodeList().size() > 0)
					getNodeList().removeElementAt(0);
			}
			// Only the player's own role scrolls the map and reports positions. When its queue
			// runs out, it stands and sends keyState 1, and it opens the NPC menu unless
			// checkSwitchMap returns true.
			if (isSelf())
			{
				MapControler.getInstance().mapMove(this);
				if (!this.isHaveDestination())
				{
					setActionState(STATE_COMMON_STAND, true);
					keyState = 1;
					if (!MapControler.getInstance().checkSwitchMap(
							(CharacterUser) this))
						GameInfo.getInstance().SendNpcMenu();
				}
				else
				{
					keyState = 0;
				}
				SendData(this.getRoleX(), this.getRoleY(), this.getActionID(),
						state);
			}
		}
		else
		{
			// Other roles with no destination drop out of MOVE into STAND. The player's own role
			// is switched to STAND in the branch above instead.
			if (!isSelf() && checkActionState(STATE_COMMON_MOVE))
				this.setActionState(CharacterMove.STATE_COMMON_STAND, true);
		}
	}
	
	public Vector<RoleNodeInfo> getNodeList()
	{
		if (nodeList == null)
		{
			nodeList = new Vector<RoleNodeInfo>();
		}
		return nodeList;
	}
	
	public void setActionState(byte state, boolean isUpdataAction)
	{
		// Setting the state a role is already in does nothing, and it does not refresh the action
		// either.
		if (!checkActionState(state))
		{
			//死亡状态只能变为尸体
			if(this.state == CharacterMove.STATE_COMMON_DIE && ((state != CharacterMove.STATE_COMMON_CORPSE)))
				DebugConfig.DEBUG("死亡中改变为其他非死尸状态："+ roleName + ", " + state);
			else
			{
				this.state = state;
				// The state is mirrored into property slot 20 each time it changes.
				this.setPropData(20, state);
				if(isUpdataAction)
				{
					this.updataCurrentAction();
				}
			}
		}
	}
	
	public void setActionID(byte actionID)
	{
		super.setActionID(actionID);
		switch (state)
		{
		// STANDBY always faces by fight direction. Other states use the move direction in city
		// maps and the fight direction elsewhere. Only LEFT flips the sprite.
		case STATE_COMMON_STANDBY:
			if (directionFight == DRIEC_LEFT)
			{
				if (characterSprite != null)
					characterSprite.setFlipX(true);
			}
			else
			{
				if (characterSprite != null)
					characterSprite.setFlipX(false);
			}
			break;
		default:
			if (characterSprite != null)
			{
				int direction = MapData.getInstance().isMapCity() ? this.directionMove : directionFight;
				if (direction == DRIEC_LEFT)
					characterSprite.setFlipX(true);
				else
					characterSprite.setFlipX(false);

			}
			break;
		}
	}
	
	public boolean checkActionState(short state)
	{
		return this.state == state;
	}
	
	public void setDestination(short x, short y)
	{

		// A path is only planned from stand, move or standby, so calls during skills, stun or
		// death are ignored.
		if (checkActionState(STATE_COMMON_STAND)
				|| checkActionState(STATE_COMMON_MOVE)
				|| checkActionState(STATE_COMMON_STANDBY))
		{
			String path = AStarInfo.getInstance().searchPath(
					GroundInfo.getGroundInfo().mapData, this.getRoleX(),
					this.getRoleY(), x, y);
			if (path != null)
			{
				// The path is split by splitString[0] into steps, and each step by splitString[1]
				// into x, y and face. The steps go through roleState, so steps with the same face
				// merge.
				String[] paths = path
						.split(SkillUnitManager.splitString[0]);
				for (int i = 0; i < paths.length; i++)
				{
					String[] pathss = paths[i].split(SkillUnitManager.splitString[1]);
					this.roleState(Short.valueOf(pathss[0]), Short.valueOf(pathss[1]), Byte.valueOf(pathss[2]));
				}
			}
			else
			{
				// When no path is found, the player's own role falls back to opening the NPC menu.
				if (isSelf())
					GameInfo.getInstance().SendNpcMenu();
			}
		}
	}
	
	public void removeDestination()
	{
		this.getNodeList().removeAllElements();
	}
	
	public boolean isHaveDestination()
	{
		// A dying role or a corpse loses its queue here, so roleMoveDestination never moves it.
		if (this.checkActionState(CharacterMove.STATE_COMMON_DIE) || this.checkActionState(CharacterMove.STATE_COMMON_CORPSE))
		{
			this.getNodeList().removeAllElements();
		}
		return this.getNodeList().size() > 0;
	}
	
	

	public void setRoleY(short roleY)
	{
		// The list is reordered only for a real change. checkList receives the signed delta before
		// the new Y is stored.
		if(roleY != this.getRoleY())
		{
			checkList(roleY - this.getRoleY());
			super.setRoleY(roleY);
		}
	}
	
	/**
	 * 根据y移动顺序
	 * 
	 * @param direction
	 */
	public void checkList(int direction)
	{
		// Keeps the map unit list in ascending Y order. For example, with Ys [50, this→120, 100,
		// 150] and a positive delta, the scan from index 2 finds 150 at i=3, so this is reinserted
		// at 2, giving [50,100,this,150].
		if (MapControler.getInstance().getMapUnitList().contains(this))
		{
			short index = (short) MapControler.getInstance().getMapUnitList()
					.indexOf(this);
			if (direction > 0)
			{
				int size = MapControler.getInstance().getMapUnitList().size();
				// 如果本身已经在最后或者小于最后
				if (index >= size - 1
						|| this.getY() <= ((MapUnitSequenceHandler) MapControler
								.getInstance().getMapUnitList()
								.elementAt(size - 1)).getY())
					for (int i = index + 1; i < size; i++)
					{
						MapUnitSequenceHandler nextUnit = (MapUnitSequenceHandler) MapControler
								.getInstance().getMapUnitList().elementAt(i);
						if (this.getY() <= nextUnit.getY())
						{
							if (i != index + 1)
							{
								MapControler.getInstance().getMapUnitList()
										.removeElement(this);
								MapControler.getInstance().getMapUnitList()
										.insertElementAt(this, i - 1);
							}
							break;
						}
					}
				else
				{
					// A downward move past the current last unit sends this straight to the end.
					MapControler.getInstance().getMapUnitList()
							.removeElement(this);
					MapControler.getInstance().getMapUnitList().addElement(this);
				}
			}
			else
			{
				// 如果本身已经在最前或者大于最前
				if (index <= 0
						|| this.getY() >= ((MapUnitSequenceHandler) MapControler
								.getInstance().getMapUnitList().elementAt(0))
								.getY())
				{
					for (int i = index - 1; i >= 0; i--)
					{
						MapUnitSequenceHandler nextUnit = (MapUnitSequenceHandler) MapControler
								.getInstance().getMapUnitList().elementAt(i);
						if (this.getY() >= nextUnit.getY())
						{
							if (i < index - 1)
							{
								MapControler.getInstance().getMapUnitList()
										.removeElement(this);
								MapControler.getInstance().getMapUnitList()
										.insertElementAt(this, i + 1);
							}
							break;
						}
					}
				}
				else
				{
					MapControler.getInstance().getMapUnitList()
							.removeElement(this);
					// An upward move above the current first unit sends this straight to the
					// front.
					MapControler.getInstance().getMapUnitList().insertElementAt(
							this, 0);
				}
			}
		}
	}
	
	public boolean canSetMove()
	{
		return this.state == STATE_COMMON_STAND
				|| this.state == STATE_COMMON_STANDBY
				|| this.state == STATE_COMMON_MOVE;
	}
	
	private int getMaxMoveCount()
	{
		// In keyState 0 a batch goes out once moveCount passes this limit, so every fifth record.
		return 4;
	}
	
	public void SendData(short cellX, short cellY, byte actionID, byte state)
	{
		int direction = MapData.getInstance().isMapCity() ? this.directionMove
				: this.directionFight;
		String strTemp = new StringBuilder().append(cellX).append(",").append(
				cellY).append(",").append(direction).append(",").append(
				actionID).append(",").append(this.directionMove).append(";")
				.toString();
		// Fight maps send each record at once, and the buffer is left untouched.
		if (MapData.getInstance().isMapFight())
		{
			SceneModel.getInstance().sendSceneSynWalk((byte) 0, strTemp, "");
		}
		else
		{
			strBuffer.append(strTemp);
			moveCount++;
			if (oldDirection != direction)
			{
				// A change of direction forces an immediate flush whatever keyState was set by the
				// caller.
				keyState = 2;
			}
			switch (keyState)
			{
			// 正常行走 每moveCount发一次坐标
			case 0:
				if (moveCount > getMaxMoveCount())
				{
					SceneModel.getInstance().sendSceneSynWalk((byte) 0,
							strBuffer.toString(), "");
					strBuffer.delete(0, strBuffer.length());
					moveCount = 0;
				}
				break;
			// 停下来 ，清坐标缓存，发坐标
			case 1:
				SceneModel.getInstance().sendSceneSynWalk((byte) 0,
						strBuffer.toString(), "");
				strBuffer.delete(0, strBuffer.length());
				moveCount = 0;
				break;
			// 拐弯，清坐标缓存，发坐标
			case 2:
				// A turn empties the buffer but leaves moveCount running, so the next regular send
				// can come sooner.
				SceneModel.getInstance().sendSceneSynWalk((byte) 0,
						strBuffer.toString(), "");
				strBuffer.delete(0, strBuffer.length());
				break;
			}
			oldDirection = direction;
		}
	}
	
	public void roleSkillMove(int speed)
	{
		try
		{
			// A skill pushes the role one step along its fight facing, clamped to 0 and to the map
			// size minus 1. The step is dropped when the target cell is blocked.
			if (!GameInfo.getInstance().skipMapping
					&& state == CharacterMove.STATE_COMMON_SKILL)
			{
				short nextX = this.getRoleX();
				short nextY = this.getRoleY();
				switch (directionFight)
				{
				case CharacterMove.DRIEC_UP:
					nextY = (short) (nextY - speed >= 0 ? nextY - speed : 0);
					break;
				case CharacterMove.DRIEC_DOWN:
					nextY = (short) (nextY + speed >= MapData.getInstance()
							.getMapHeight() ? MapData.getInstance()
							.getMapHeight() - 1 : nextY + speed);
					break;
				case CharacterMove.DRIEC_LEFT:
					nextX = (short) (nextX - speed >= 0 ? nextX - speed : 0);
					break;
				case CharacterMove.DRIEC_RIGTH:
					nextX = (short) (nextX + speed >= MapData.getInstance()
							.getMapWidth() ? MapData.getInstance().getMapWidth() - 1 : nextX
							+ speed);
					break;
				}
				if (!GroundInfo.getGroundInfo().isBlock(nextX, nextY))
				{
					this.setRoleX(nextX);
					this.setRoleY(nextY);
					if (isSelf() && !MapControler.getInstance().checkSwitchMap(
							(CharacterUser) this))
					{
						SendData(nextX, nextY, this.getActionID(), state);
						MapControler.getInstance().mapMove(this);
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void notifyActionFinish()
	{
	}
	
	public void updataCurrentAction()
	{
	}
	
	public void roleMove1(int SP)
	{
		try
		{
			// This is the same one-step push as roleSkillMove, but it follows the move direction
			// while in MOVE state and reports without checking isSelf.
			if (!GameInfo.getInstance().skipMapping
					&& state == CharacterMove.STATE_COMMON_MOVE)
			{
				short nextX = this.getRoleX();
				short nextY = this.getRoleY();
				switch (directionMove)
				{
				case CharacterMove.DRIEC_UP:
					nextY = (short) (nextY - SP >= 0 ? nextY - SP : 0);
					break;
				case CharacterMove.DRIEC_DOWN:
					nextY = (short) (nextY + SP >= MapData.getInstance()
							.getMapHeight() ? MapData.getInstance()
							.getMapHeight() - 1 : nextY + SP);
					break;
				case CharacterMove.DRIEC_LEFT:
					nextX = (short) (nextX - SP >= 0 ? nextX - SP : 0);
					break;
				case CharacterMove.DRIEC_RIGTH:
					nextX = (short) (nextX + SP >= MapData.getInstance()
							.getMapWidth() ? MapData.getInstance().getMapWidth() - 1 : nextX
							+ SP);
					break;
				}
				if (!GroundInfo.getGroundInfo().isBlock(nextX, nextY))
				{
					this.setRoleX(nextX);
					this.setRoleY(nextY);
					if (!MapControler.getInstance().checkSwitchMap(
							(CharacterUser) this))
					{
						SendData(nextX, nextY, this.getActionID(), state);
						MapControler.getInstance().mapMove(this);
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void gameLogic()
	{
		super.gameLogic();
		this.resetSP();
		// SP is refreshed before the step, so the movement per tick follows the current frame
		// rate.
		if(this.canSetMove())
		{
			this.roleMoveDestination(SP);
		}
	}
	
	public void resetSP()
	{
		if (Data.FPS_CURRENT != 0)
		{
			// A lower frame rate gives a larger step, keeping speed per second constant. For
			// example, with FPS_MAX 30 and FPS_CURRENT 15, SP is 12. A zero current rate keeps the
			// previous SP.
			SP =  (Data.FPS_MAX * 6) / Data.FPS_CURRENT;
		}
	}
	
	public void Release()
	{
		super.Release();
		// The batch buffer is dropped after the parent release, so SendData must not run after
		// this.
		strBuffer = null;
	}
}
