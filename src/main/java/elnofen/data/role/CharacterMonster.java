/*
 * Represents a monster or enemy role on the map. Its sprite name decides the layout: a job taken
 * from the name switches action choice and the hit rectangle to the player tables, and no job
 * means fixed monster action IDs and the base rectangle. Movement works through the node queue.
 * roleState appends a waypoint, and roleMoveDestination, reached through gameLogic, steps both
 * axes toward the head node. Drawing adds an HP bar and, above the sprite, the title and name.
 */
package elnofen.data.role;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import elnofen.data.map.control.MapData;
import elnofen.tool.Tool;

public class CharacterMonster extends CharacterFight
{
	public short downRange;

	public short deadRange;

	public byte downStart;

	public byte downEnd;

	public boolean beDown;

	String title = null;
	
	public CharacterMonster(String _roleID, String _roleName,
			short _cellX, short _cellY, byte _curAspect, String _strUrl,
			String _strName)
	{
		// The CharacterMove constructor already calls updataCurrentAction, and that call
		// dispatches here before checkJob has set roleJob.
		super(_roleID, _roleName, _cellX, _cellY, _curAspect, _strUrl, _strName);
		
		checkJob(_strName);
		
		// This runs again now that roleJob is known, so the first action matches the right layout.
		this.updataCurrentAction();
	}

	// Names of the form "r_<job>_<n>" use the player job layout
	private void checkJob(String _strName)
	{
		roleJob = -1;
		// For example, "r_3_1" splits into ["r","3","1"] and gives roleJob 3. A name with any
		// other shape, or a different first part, keeps -1.
		String[] temp = _strName.split("_");
		if (temp != null && temp.length == 3 && temp[0].equalsIgnoreCase("r"))
		{
			// A middle part that is not a number makes Byte.valueOf throw, and that aborts
			// construction.
			roleJob = Byte.valueOf(temp[1]);
		}
	}
	
	public void notifyActionFinish()
	{
		super.notifyActionFinish();
		switch (state)
		{
		// Once the death animation ends, the monster turns into a corpse. setActionState allows
		// only this change out of DIE.
		case CharacterMove.STATE_COMMON_DIE:
			setActionState(STATE_COMMON_CORPSE, false);
			break;
		}
	}
	
	public void updataCurrentAction()
	{
		if (roleJob != -1)
		{
			super.updataCurrentAction();
		}
		else
		{
			switch (state)
			{
			// Stand, move and unattack reuse the state value itself (0, 1, 2) as the action ID.
			case CharacterMove.STATE_COMMON_STAND:
			case CharacterMove.STATE_COMMON_MOVE:
			case CharacterMove.STATE_COMMON_UNATTACK:
				this.setActionID(state);
				break;
			case CharacterMove.STATE_COMMON_UNATTACK_FLY:
				this.setActionID((byte) 6);
				break;
			case CharacterMove.STATE_COMMON_VERTIGO:
				this.setActionID((byte) 3);
				break;
			case CharacterMove.STATE_COMMON_LIE:
				this.setActionID((byte) 4);
				break;
			case CharacterMove.STATE_COMMON_DIE:
				this.setActionID((byte) 5);
				break;
			// States with no case here, such as SKILL and CORPSE, leave the current action ID
			// unchanged.
			case CharacterMove.STATE_COMMON_STANDBY:
				this.setActionID((byte) 7);
				break;
			}
		}
	}
	
	public void roleState(short x, short y, byte faceMove)
	{
		// Unlike the parent, this always appends, so consecutive waypoints with the same face are
		// not merged.
		this.getNodeList().addElement(new RoleNodeInfo(x, y, faceMove));
	}
	
	/**
	 * Both axes move toward the first node in one tick. The step is capped at SP in either direction,
	 * so x=100 toward 130 with SP=12 gives 112, and x=100 toward 70 gives 88.
	 */
	public void roleMoveDestination(int SP)
	{
		if (this.getNodeList().size() > 0)
		{
			RoleNodeInfo node = this.getNodeList().elementAt(0);
			this.setDirectionMove(node.getFace());
			if (MapData.getInstance().isMapFight()
					&& (node.getFace() == CharacterMove.DRIEC_LEFT || node
							.getFace() == CharacterMove.DRIEC_RIGTH))
				this.setDirectionFight(node.getFace());
			this.setActionState(CharacterMove.STATE_COMMON_MOVE, false);
			this.updataCurrentAction();
			
			this.setRoleX((short) (this.getRoleX() + Math.max(-SP, Math.min(SP, node.getX()
					- this.getRoleX()))));
			
			// Y uses the same clamp in mirrored form. For example, y=200 toward 180 with SP=12
			// gives 200-12=188.
			short ty = (short) (this.getRoleY() - Math.max(-SP, Math.min(SP, this.getRoleY()
					- node.getY())));
			if (ty != this.getRoleY())
			{
				// A vertical step overrides the move direction set from the node face. In the
				// example, y falls from 200 to 188, so the face becomes UP.
				if (ty - this.getRoleY() > 0)
					directionMove = CharacterMove.DRIEC_DOWN;
				else
					directionMove = CharacterMove.DRIEC_UP;
				this.setRoleY(ty);
			}
			boolean isDone = (this.getRoleY() == node.getY() && this.getRoleX() == node
					.getX()) ? true : false;
			
			// The node is dropped only when both axes have arrived, so a diagonal target can take
			// several ticks.
			if (isDone)
			{
				this.getNodeList().removeElementAt(0);
			}
		}
		else
		{
			if (this.checkActionState(CharacterMove.STATE_COMMON_MOVE))
			{
				this.setActionState(CharacterMove.STATE_COMMON_STAND, true);
			}
		}
	}
	
	public void gameLogic()
	{
		// The monster must be standing, map-reported dungeon, with prop 6 at zero or below and
		// life state other than 4. It then enters STATE_COMMON_DIE (6) and skips the parent logic
		// for this tick, so it does not move.
		if (MapData.getInstance().isMapFuben()
				&& getPropData(6) <= 0
				&& checkActionState((short) 0) && this.getIsLifeState() != 4)
		{
			setActionState((byte) 6, true);
		}
		else
		{
			super.gameLogic();
		}
	}
	
	public short getRoleLeft()
	{
		if (roleJob == -1)
		{
			return super.getRoleLeft();
		}
		else
		{
			// roleRect rows hold left, top, right and bottom offsets, indexed by job. The other
			// three getters read columns 1 to 3.
			return CharacterUser.roleRect[roleJob][0];
		}
	}
	
	public short getRoleTop()
	{
		
		if (roleJob == -1)
		{
			return super.getRoleTop();
		}
		else
		{
			return CharacterUser.roleRect[roleJob][1];
		}
	}
	
	public short getRoleRight()
	{
		if (roleJob == -1)
		{
			return super.getRoleRight();
		}
		else
		{
			return CharacterUser.roleRect[roleJob][2];
		}
	}
	
	public short getRoleBottom()
	{
		if (roleJob == -1)
		{
			return super.getRoleBottom();
		}
		else
		{
			return CharacterUser.roleRect[roleJob][3];
		}
	}
	
	public void onDraw(Canvas g, Paint paint, short offx, short offy)
	{
		// Life state 4 and STATE_COMMON_CORPSE (9) hide the monster entirely, so neither the
		// sprite nor the HP bar is drawn.
		if (this.getIsLifeState() == 4 || this.checkActionState((short)9))
			return;
		
		super.onDraw(g, paint, offx, offy);
		int x = this.getRoleX() + this.getRoleLeft() - offx;
		// The HP bar sits 10 px above the top edge and spans from the left offset to the right
		// offset.
		int y = this.getRoleY() + this.getRoleTop() - 10 - offy;
		int right = this.getRoleX() + this.getRoleRight() - offx;
		drawHp(g, paint, x, y, right);
	}
	
	public int getNameColor()
	{
		// npcType 2 gets red text. Every other type gets purple.
		return npcType == 2 ? Color.RED : Color.rgb(
				187, 20, 242);
	}
	
	public void onDrawCharacter(Canvas g, Paint paint, short offx, short offy)
	{
		super.onDrawCharacter(g, paint, offx, offy);
		paint.setTextSize(20);
		
		// With a title, the title goes at top-36 and the name 24 px higher at top-60. Without one,
		// the name takes the top-36 slot.
		if (this.roleTitle != null && this.roleTitle.length() > 0)
		{
			title = this.roleTitle;
			/*********** draw role Title *********/
			Tool.getInstance().drawRectString(
					title,
					this.getRoleX() + this.getRoleLeft() - offx,
					this.getRoleY() + this.getRoleTop() - 36 - offy,
					this.getRoleRight() - this.getRoleLeft(), 20, g, paint,
					getNameColor(), Color.BLACK, 0);
			
			/*********** draw role Name *********/
			Tool.getInstance().drawRectString(
					roleName,
					this.getRoleX() + this.getRoleLeft() - offx,
					this.getRoleY() + this.getRoleTop() - 60 - offy,
					this.getRoleRight() - this.getRoleLeft(), 20, g, paint,
					getNameColor(), Color.BLACK, 0);
		}
		else
		{
			/*********** draw role Name *********/
			Tool.getInstance()
					.drawRectString(
							roleName,
							this.getRoleX() + this.getRoleLeft() - offx,
							this.getRoleY() + this.getRoleTop() - 36 - offy,
							this.getRoleRight() - this.getRoleLeft(), 20, g,
							paint, getNameColor(), Color.BLACK, 0);
		}
		
	}
}
