/*
 * Draws a vertical scrollbar on a Canvas and turns touches into a scroll offset that the owner
 * reads through startTop(). The track runs from scrolY to scrolY + scrolH, with an up button above
 * it and a down button below it. Dragging the thumb in onTouchEvent moves rollY within the track,
 * and so does holding either button across onDraw calls; each move sets startTop to the thumb's
 * distance from the track top times rollMoveDis.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

import elnofen.data.Data;
import elnofen.tool.Tool;

/**
 * 自定义滚动条控件
 * 
 */
public class Widget_Scrol
{

	private Bitmap[]		rollBotton		= null;			// [0]常态 [1]按下
	private Bitmap			rollBlack		= null;
	private Bitmap			rollSorce		= null;
	private boolean			isRoll;
	private byte			bottonIndex;
	private int				bottonH;
	private int				scrolX;
	private int				scrolY;
	private int				scrolW;
	private int				scrolH;
	private int				rollDownY;
	private int				rollY;
	private double			startTop;
	/**
	 * Offset units per pixel of thumb travel. It is 0 when there is nothing to scroll, and then
	 * onTouchEvent ignores all input.
	 */
	private double			rollMoveDis;


	public Widget_Scrol(int x, int y, int w, int h, int gameH)
	{
		try
		{
			if (rollBotton == null)
			{
				rollBotton = new Bitmap[2];
				rollBotton[0] = Tool.loadBitmap("sociality/bot0.png");
				rollBotton[1] = Tool.loadBitmap("sociality/bot1.png");
			}
			if(rollBlack==null){
				rollBlack = Tool.loadBitmap("sociality/rollBack.png");
			}
			if(rollSorce==null){
				rollSorce = Tool.loadBitmap("sociality/rollBot.png");
			}
			bottonH = rollBotton[0].getHeight();
			scrolX = x;
			scrolY = y;
			scrolW = rollBotton[0].getWidth();
			scrolH = gameH;
			startTop = 0;
			rollY = scrolY;
			// 控件移动值
			rollMoveDis = (w - h) / (double) (scrolH - rollSorce.getHeight());
			rollMoveDis = rollMoveDis < 0 ? 0 : rollMoveDis;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** 获取移动后的起始值 */
	public double startTop()
	{
		return startTop;
	}

	
	/**
	 * 触摸事件
	 * 
	 * @return 触摸点在可滚动的控件区域内时返回true
	 */
	public boolean onTouchEvent(int x, int y, int action)
	{
		try
		{
			// 可滚动
			if (rollMoveDis > 0)
			{
				// 滚动控件区域
				if (x > scrolX - 20 && x < scrolX + scrolW + 20)
				{
					switch (action)
					{
					// 按下事件
					case 0:
					{
						// A press in the up button's area (plus 20 px above it) selects button 1.
						// A press below the track (up to 20 px past the down button) selects
						// button 2.
						if (y > (scrolY - bottonH) - 20 && y < scrolY)
						{
							bottonIndex = (byte) 1;
						}
						else if (y > scrolY + scrolH && y < scrolY + scrolH + bottonH + 20)
						{
							bottonIndex = (byte) 2;
						}
						else
						{
							bottonIndex = 0;
						}
						if (bottonIndex == (byte) 0)
						{
							// Only a press on the thumb, taken as 33 px tall, starts a drag, and
							// rollDownY anchors the first move.
							if (y > rollY && y < rollY + 33)
							{
								rollDownY = y;
								isRoll = true;
							}
						}
						break;
					}
					// 释放事件
					case 1:
					{
						if (isRoll)
						{
							isRoll = false;
						}
						if (bottonIndex > (byte) 0)
						{
							bottonIndex = 0;
						}
						break;
					}
					// 滑动事件
					case 2:
					{
						if (isRoll)
						{
							// The thumb follows the finger by the delta since the last event and
							// is clamped to scrolY..scrolY + scrolH - 33. The anchor is then reset
							// so the next delta is incremental.
							rollY += (y - rollDownY);
							rollY = rollY < scrolY ? scrolY : rollY;
							rollY = rollY > (scrolY + scrolH - 33) ? (scrolY + scrolH - 33) : rollY;
							startTop = (rollY - scrolY) * rollMoveDis;
							rollDownY = y;
						}
						break;
					}
					}
					return true;
				}
				else
				{
					isRoll = false;
					bottonIndex = 0;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return false;
	}

	/**
	 * 渲染
	 */
	public void onDraw(Canvas g, Paint p)
	{
		try
		{
			onDrawBotton(g, p);
			onDrawTouchBotton(g, p);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 绘制滚动条
	private void onDrawTouchBotton(Canvas g, Paint p)
	{
		g.drawBitmap(rollSorce, scrolX, rollY, p);
	}

	private void onDrawBotton(Canvas g, Paint p)
	{
		// REPLACE clipping stops the 30 px tiles from spilling past the track end. The clip is
		// then reset to the full view.
		g.clipRect(scrolX, scrolY, scrolX + scrolW, scrolY + scrolH, Region.Op.REPLACE);
		for (int i=scrolY;i<scrolY + scrolH;i +=30){
			g.drawBitmap(rollBlack, scrolX, i, p);	
		}
		//恢复裁剪区域
		g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
		Tool.getInstance().drawRegion(g, rollBotton[bottonIndex == (byte) 1 ? 1 : 0], 0, 0, scrolW, bottonH, 3, scrolX, scrolY - bottonH, p);
		g.drawBitmap(rollBotton[bottonIndex == (byte) 2 ? 1 : 0], scrolX, scrolY + scrolH, p);
		// A held button moves the thumb 2 px per draw, so its speed follows the frame rate; the
		// same clamp and startTop formula as dragging apply.
		if (bottonIndex > (byte) 0)
		{
			switch (bottonIndex)
			{
			case 1:
			{
				rollY -= 2;
				break;
			}
			case 2:
			{
				rollY += 2;
				break;
			}
			}
			rollY = rollY < scrolY ? scrolY : rollY;
			rollY = rollY > (scrolY + scrolH - 33) ? (scrolY + scrolH - 33) : rollY;
			startTop = (rollY - scrolY) * rollMoveDis;
		}
	}

	/** 释放控件 */
	public void Release()
	{
		rollBotton = null;
		rollBlack = null;
		rollSorce = null;
	}
}
