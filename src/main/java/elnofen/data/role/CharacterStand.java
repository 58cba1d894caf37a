/*
 * Draws a stationary NPC. It is fixed on action 0 and its sprite sender is cleared. onDraw places
 * the task-state icon from image 0 above the head, lifted higher when a title is shown.
 * onDrawCharacter draws title and name in yellow, centred on the role, but only for npcType 0.
 */
package elnofen.data.role;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import elnofen.data.ImageManager;
import elnofen.tool.Tool;

public class CharacterStand extends CharacterBase
{

	public byte taskState = -1;

	private int setX = 0;

	private int setY = 0;

	private int height = 0;

	public CharacterStand(String _roleID, String _roleName, short _cellX,
			short _cellY, String _strUrl, String _strName)
	{
		super(_roleID, _roleName, _cellX, _cellY, _strUrl, _strName);

		// Action 0 is set once, and no state machine changes it later.
		this.setActionID((byte) 0);
		characterSprite.setSender(null);
	}

	public void notifyActionFinish()
	{
	}

	public void onDraw(Canvas g, Paint paint, short offx, short offy)
	{
		super.onDraw(g, paint, offx, offy);

		int setX = getRoleX() - offx - 5;
		int height;
		// A sprite top of zero falls back to -95 here, while onDrawCharacter falls back to -65.
		if (characterSprite != null && characterSprite.getTop() != 0)
		{
			height = characterSprite.getTop();
		}
		else
		{
			height = -95;
		}
		int imgH = ImageManager.getInstance().getArrayImage(0).getHeight();
		int setY;
		// 如果有头衔
		if (this.roleTitle != null && this.roleTitle.length() > 0)
		{
			// With a title, the icon rises by two text lines plus 10 px. Without one, it rises by
			// one line. Both cases also subtract the icon height.
			setY = (int) (getRoleY() - offy + height - 2 * paint.getTextSize()
					- 10 - imgH);
		}
		else
		{
			setY = (int) (getRoleY() - offy + height - paint.getTextSize() - imgH);
		}

		drawTaskState(g, paint, setX, setY);

	}

	public void onDrawCharacter(Canvas g, Paint paint, short offx, short offy)
	{
		super.onDrawCharacter(g, paint, offx, offy);
		paint.setTextSize(20);
		// 名字
		if (characterSprite.getTop() != 0)
		{
			height = characterSprite.getTop();
		}
		else
		{
			height = -65;
		}
		// 如果有头衔
		if (this.roleTitle != null && this.roleTitle.length() > 0)
		{
			// Title and name are each centred on the role's x by subtracting half their measured
			// width.
			setX = (int) (getRoleX() - offx - paint.measureText(roleTitle) / 2);
			setY = getRoleY() - offy + height - 10;
			if (this.npcType == 0)
			{
				Tool.getInstance().drawText(roleTitle, g, paint, setX, setY,
						Color.YELLOW, Color.BLACK);
			}
			setY = (int) (setY - paint.getTextSize());
			setX = (int) (getRoleX() - offx - paint.measureText(roleName) / 2);
		}
		else
		{
			setY = getRoleY() - offy + height;
			setX = (int) (getRoleX() - offx - paint.measureText(roleName) / 2);
		}

		if (this.npcType == 0)
		{
			Tool.getInstance().drawText(roleName, g, paint, setX, setY,
					Color.YELLOW, Color.BLACK);
		}
	}

	private void drawTaskState(Canvas g, Paint paint, int x, int y)
	{
		if (this.taskState != -1)
		{
			// Frame taskState is cut from image 0 as a 23×31 cell.
			Tool.getInstance().cuteImage(
					g,
					paint,
					ImageManager.getInstance().getArrayImage(0), x, y,
					23,
					31, taskState, 0);
		}
	}
}
