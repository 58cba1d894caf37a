/*
 * Draws a tiled, rounded alert panel centred on the view and reports taps on its optional close
 * icon. setData fixes its size and centred position, while dataInit starts it above the screen so
 * that repeated moveOver calls slide it down to the centre. onDraw builds the frame from 20 px
 * cells using six images and records the close hit area that onTouchEvent checks.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.tool.Tool;

public class Widget_AlertBack
{
	public int startX = 0;
	public int startY = 0;
	int endX = 0;
	int endY = 0;
	public int showWidth = 0;
	public int showHeight = 0;
	int celCount = 0;
	int rowCount = 0;
	Bitmap[] bitAlert = null;
	final int bitCount = 6;
	Rect rectClose = null;
	boolean isShowClose = false;
	int scell = 0;

	public Widget_AlertBack()
	{
		try
		{
			bitAlert = new Bitmap[bitCount];
			for (int i = 0; i < bitCount; i++)
			{
				bitAlert[i] = Tool.loadBitmap("alert/" + i + ".png");
			}
			rectClose = null;
			rectClose = new Rect();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onInit()
	{

	}

	/**
	 * Rounds the size down to whole 20 px cells before centring: 300x199 gives 15 by 9 cells, a
	 * 300x180 grid, while showWidth and showHeight keep the raw values.
	 */
	public void setData(int w, int h, boolean _isShowClose)
	{
		isShowClose = _isShowClose;
		showHeight = h;
		showWidth = w;
		rowCount = showHeight / 20;
		celCount = showWidth / 20;
		startX = (Data.VIEW_WIDTH - celCount * 20) / 2;
		startY = (Data.VIEW_HEIGHT - rowCount * 20) / 2;
	}

	public void dataInit(int w, int h, boolean _isShowClose)
	{
		isShowClose = _isShowClose;
		showHeight = h;
		showWidth = w;
		rowCount = showHeight / 20;
		celCount = showWidth / 20;
		endX = (Data.VIEW_WIDTH - celCount * 20) / 2;
		endY = (Data.VIEW_HEIGHT - rowCount * 20) / 2;
		setData();
		startX = endX;
	}

	/**
	 * Puts the panel fully above the view and resets the extra slide speed.
	 */
	public void setData()
	{
		startY = -showHeight;
		scell = 60;
	}

	/**
	 * Each call moves the panel down by 100 plus an extra that drops by 20 per call from 60, so
	 * steps run 140, 120, then 100. It stops at endY and returns true there: from -200 with endY
	 * 140 it goes to -60, then 60, then 160, which is clamped to 140.
	 */
	public boolean moveOver()
	{
		boolean isOver = false;
		if (startY < endY)
		{
			if (scell > 0)
			{
				scell -= 20;
			}
			startY += (100 + scell);
		}
		if (startY >= endY)
		{
			startY = endY;
			isOver = true;
		}
		return isOver;
	}

	public void onRelase()
	{
		try
		{
			for (int i = 0; i < bitCount; i++)
			{
				bitAlert[i] = null;
			}
			bitAlert = null;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint p)
	{
		try
		{
			p.setAlpha(255);
			int x = 0;
			int y = 0;
			int xEnd = 0;
			// Top border of celCount-1 tiles; x ends at the inner width, which is then reused for
			// the right edge and the fill.
			for (int i = 0; i < celCount - 1; i++)
			{
				if (bitAlert[2].isRecycled() == false)
				{
					g.drawBitmap(bitAlert[2], startX + x + 12, startY, p);
				}
				x += 20;
			}
			xEnd = startX + x + 12;
			for (int i = 0; i < rowCount - 1; i++)
			{
				if (bitAlert[3].isRecycled() == false)
				{
					g.drawBitmap(bitAlert[3], startX + 0, startY + y + 12, p);
					g.drawBitmap(bitAlert[3], startX + x + 12, startY + y + 12, p);
				}
				y += 20;
			}
			p.setColor(Color.argb(200, 35, 31, 31));
			// Translucent dark fill inside the border, with corners rounded by 6 px.
			Tool.getInstance().fillRoundRect(g, p, startX + 4, startY + 4, x + 5 + 4, y + 11 + 4, 6, 6);
			p.setAlpha(255);
			int tempX = 0;
			// Divider row 35 px below the top, using another image when the close icon is shown.
			for (int i = 0; i < celCount - 1; i++)
			{
				if (isShowClose)
				{
					if (bitAlert != null && bitAlert[4].isRecycled() == false)
					{
						g.drawBitmap(bitAlert[4], startX + tempX + 4, startY + 35, p);
					}
				} else
				{
					if (bitAlert != null && bitAlert[2].isRecycled() == false)
					{
						g.drawBitmap(bitAlert[2], startX + tempX + 4, startY + 35, p);
					}
				}

				tempX += 20;
			}
			g.drawBitmap(bitAlert[2], xEnd - 20, startY + 35, p);
			if (isShowClose)
			{
				int closeX = startX + showWidth - 50;
				int closeY = startY + 7;
				g.drawBitmap(bitAlert[5], closeX, closeY, p);
				// The close hit area reaches 10 px beyond the icon's top-left corner and measures
				// 60 by 70 px; it is only updated here, so taps count only after a draw.
				rectClose.set(closeX - 10, closeY - 10, closeX + 50, closeY + 60);
			}
			// bottom border, below the last row
			x = 0;
			for (int i = 0; i < celCount - 1; i++)
			{
				if (bitAlert != null)
				{
					if (bitAlert[2].isRecycled() == false)
					{
						g.drawBitmap(bitAlert[2], startX + x + 10, startY + y + 18, p);
					}
				}
				x += 20;
			}
			
			if (bitAlert != null){
				if (bitAlert[0].isRecycled() == false)
				{
					g.drawBitmap(bitAlert[0], startX, startY - 1, p);
					Tool.getInstance().drawRegion(g, bitAlert[0], 0, 0, 19, 14, 2, startX + x - 2, startY - 1, p);
				}
			}

			if (bitAlert != null){

				if (bitAlert[1].isRecycled() == false)
				{
					g.drawBitmap(bitAlert[1], startX, startY + y + 2, p);
					Tool.getInstance().drawRegion(g, bitAlert[1], 0, 0, 19, 14, 2, startX + x - 3, startY + y + 6, p);
				}
			}

			p.setAlpha(255);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * True only for a release inside the close area while the close icon is enabled.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean ret = false;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_UP:
		{
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (isShowClose && rectClose != null && rectClose.contains(x, y))
			{
				ret = true;
			}
		}
			break;
		}

		return ret;
	}
}
