/*
 * Draws six rounded boxes on a flattened ring and turns the ring one slot per left or right step.
 * Init supplies the start height, the animation step count and a table of box sizes. DealMenuLeft
 * and DealMenuRight wrap selectIndex, start menuRolling and report the new index to the
 * CallFireEvent listener. A background thread shifts every angle and raises imageRate, while
 * onDraw places each box from its angle and blends its size.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import elnofen.main.NetGameActivity;
import elnofen.tool.Tool;

/**
 * 二级菜单
 * 
 * 
 */
public class Widget_ScrollBar
{
	/**
	 * Static flag that is true while a rotation thread runs; it blocks new steps until the
	 * animation ends.
	 */
	public static boolean			isDrawing;
	static Widget_ScrollBar			instance		= null;
	CallFireEvent					callFireevent;
	int								localState;
	int[]							menuConfig;
	Bitmap[]						image			= null;
	int								startY			= 0;
	int								menuRate		= 0;
	int								imageRate		= 0;
	int								pageSelect		= 0;
	int								selectIndex		= 0;
	int								tmpSelect		= 0;
	final int						MENURIGHT		= 1;
	final int						MENULEFT		= 0;
	int								getLength		= 0;
	final int[]						imgAngle		= { 270, 330, 390, 90, 150, 210 };

	public static Widget_ScrollBar getInstance()
	{
		if (instance == null)
		{
			instance = new Widget_ScrollBar();
		}
		return instance;
	}
	
	public static void setInstance(Widget_ScrollBar instance)
	{
		Widget_ScrollBar.instance = instance;
	}

	public void Init(int _startY, int _menuRate, int[] _menuConfig, CallFireEvent _callFireevent)
	{

		// Indices run 0..getLength, so 5 wraps the selection over the six boxes.
		getLength = 5;
		this.startY = _startY;
		this.menuRate = _menuRate;
		this.menuConfig = _menuConfig;
		callFireevent = null;
		callFireevent = _callFireevent;
		image = new Bitmap[2];
		for (int j = 0; j < image.length; j++)
		{
			try
			{
				image[j] = Tool.loadBitmap("role/" + (j + 2) + ".png");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void ReleaseData()
	{
		try
		{
			if (menuConfig != null)
			{
				menuConfig = null;
			}
			if (callFireevent != null)
			{
				callFireevent = null;
			}
			// Once instance is cleared, the next getInstance builds a fresh object that needs Init
			// again.
			if (instance != null)
			{
				instance = null;
			}
			if (image != null)
			{
				for (int i = 0; i < image.length; i++)
				{
					if (image[i] != null)
					{
						image[i] = null;
					}
				}
				image = null;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint p)
	{
		int _setX = 197;
		int _setY = 204;
		int _setRound = 100;
		for (int i = 0; i < 6; i++)
		{
			int tmpSelect = Math.abs(i - this.tmpSelect);
			int selectIndex = Math.abs(i - this.selectIndex);
			if (menuConfig == null)
			{
				return;
			}
			int angle = imgAngle[i];
			// Size blends from the entry for the box's distance to the old selection toward its
			// distance to the new one. menuConfig holds width,height pairs by distance 0..5, so it
			// needs 12 values. Example: widths 80 and 120, imageRate 5, menuRate 10 give 100.
			int menuW = (menuConfig[selectIndex * 2] - menuConfig[tmpSelect * 2]) * imageRate / menuRate + menuConfig[tmpSelect * 2];
			int menuH = (menuConfig[selectIndex * 2 + 1] - menuConfig[tmpSelect * 2 + 1]) * imageRate / menuRate + menuConfig[tmpSelect * 2 + 1];
			// Vertical offset is a fifth of the ring's: angle 270 gives tmpY 304 and tmp 60, while
			// angle 90 gives 20, so the box at 270 sits lowest.
			int tmpY = (int) (_setY - _setRound * Math.sin(Math.toRadians(angle)));
			
			int tmp = tmpY/5;
			
			if (i != this.selectIndex)
			{
				int setX = (int) (_setX + _setRound * Math.cos(Math.toRadians(angle)) - 1);
				int setY = startY + tmp;
				
				p.setColor(Color.rgb(102, 113, 109));
				Tool.getInstance().fillRoundRect(g, p, setX+60, setY+10, menuW , menuH , 4, 4);
				
				p.setColor(Color.rgb(162, 181, 162));
				Tool.getInstance().drawRoundRect(g, p, setX+60, setY+10, menuW  , menuH , 4, 4);
			}
		}
		// The selected box is drawn last so it lies on top. Its new distance is 0, and its old
		// distance is how far away the previous selection was.
		int tmpSelect = Math.abs(this.selectIndex - this.tmpSelect);
		int selectIndex = Math.abs(this.selectIndex - this.selectIndex);
		
		int angle = imgAngle[this.selectIndex];
		int menuW = (menuConfig[selectIndex * 2] - menuConfig[tmpSelect * 2]) * imageRate / menuRate + menuConfig[tmpSelect * 2];
		int menuH = (menuConfig[selectIndex * 2 + 1] - menuConfig[tmpSelect * 2 + 1]) * imageRate / menuRate + menuConfig[tmpSelect * 2 + 1];
		int tmpY = (int) (_setY - _setRound * Math.sin(Math.toRadians(angle)));
		
		int tmp = tmpY/5;
		
		int setX = (int) (_setX + _setRound * Math.cos(Math.toRadians(angle)) + 15);
		int setY = startY + tmp - 24;
		
		p.setColor(Color.rgb(53, 56, 61));
		Tool.getInstance().fillRoundRect(g, p, setX-4, setY, menuW , menuH , 4, 4);
		p.setColor(Color.rgb(185, 153, 166));
		Tool.getInstance().drawRoundRect(g, p, setX-4, setY, menuW  , menuH , 4, 4);
		
		g.drawBitmap(image[0], setX - 4+menuW-16, setY -4 , p);
		g.drawBitmap(image[1], setX - 4+menuW-8, setY +menuH-11 , p);
		
		
		Tool.getInstance().drawRegion(g, image[0], 0, 0, image[0].getWidth(),
				image[0].getHeight(), 2,  setX-4-3, setY -4, p);
		Tool.getInstance().drawRegion(g, image[1], 0, 0, image[1].getWidth(),
				image[1].getHeight(), 2,  setX-4-4, setY +menuH-11, p);
	}

	//对该菜单所对应的菜单进行刷新
	public synchronized void DealMenuFire()
	{
		callFireevent.dealFireButton(selectIndex);
	}

	public synchronized void DealMenuLeft()
	{
		try
		{
			if (pageSelect == 0 && !isDrawing)
			{
				localState = 0;
				tmpSelect = selectIndex;
				// The old index goes to tmpSelect first so onDraw can blend sizes. The listener
				// hears the new index at once, not after the animation.
				selectIndex = ++selectIndex > getLength ? 0 : selectIndex;
				menuRolling();
				DealMenuFire();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public synchronized void DealMenuRight()
	{
		try
		{
			if (pageSelect == 0 && !isDrawing)
			{
				localState = 1;
				tmpSelect = selectIndex;
				selectIndex = --selectIndex < 0 ? getLength : selectIndex;
				menuRolling();
				DealMenuFire();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public static boolean checkIsdrawing()
	{
		return isDrawing;
	}

	/**
	 * 菜单转动动画
	 */
	public void menuRolling()
	{
		if (!isDrawing)
		{
			// Setting the flag before start() makes a second call during the animation do nothing.
			isDrawing = true;
			new Thread()
			{
				

				@Override
				public synchronized void run()
				{
					isDrawing = true;//标记动画进行中
					
					imageRate = 0;//动画进度清零
					int count = 0;
					// Integer step in degrees, so menuRate must be above zero. With 10, the ring
					// turns 6 degrees ten times, one 60 degree slot; with 7, the step is 8 and the
					// total is 56.
					int menuFlag = 60/menuRate;//计算每次需要刷新转动角度
					
					while(count < menuRate){
						if (imgAngle != null)
						{
							for (int i = 0; i < imgAngle.length; i++)
							{
								if (localState == MENULEFT)
								{
									imgAngle[i] -= menuFlag;
								}
								else
								{
									imgAngle[i] += menuFlag;
								}
							}
						}
						if (NetGameActivity.instance != null)
						{
							NetGameActivity.instance.frameView.postInvalidate();
						}
						imageRate++;
						count++;
						// Sleep is |menuRate/2 - count| ms. For menuRate 10 that gives
						// 4,3,2,1,0,1,2,3,4,5, slow at the ends and fast mid-way.
						long sl = Math.abs(menuRate/2-count);
						try
						{
							Thread.sleep(sl);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					isDrawing = false;
				}
			}.start();
		}
		

	}
}
