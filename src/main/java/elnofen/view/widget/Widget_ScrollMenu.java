/*
 * Runs the bottom menu bar, held as a static instance by getInstance. A toggle at the lower right
 * shows or hides a row of five icons, and a list of labelled buttons can appear above the bar.
 * onDraw lays out the icons and toggle and stores their hit rectangles, which onMenuAction then
 * tests, so touches only match after a draw. Pressing and releasing an icon calls into another
 * widget or model. setMenuData picks which strButton row onDrawButton shows.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.model.TaskModel;
import elnofen.tool.Tool;

/**
 * 人物菜单栏
 * 
 * 
 */
public class Widget_ScrollMenu
{

	/**
	 * Rises to 2 in onLogic after a toggle press; each new press resets it to 0.
	 */
	int						showIndex			= 0;
	public boolean			isScroll			= true;

	int						scrollX				= 0;
	int						scrollW				= 0;
	int						tempX				= 0;
	boolean					isActionDown		= false;
	boolean					isCloseSelect		= false;

	Bitmap[]				bitmap				= null;		// 0常态 1点击
	Bitmap[]				bitMenu				= null;

	/**
	 * Toggle hit area, set in onDraw to the 95 by 65 px corner at the lower right.
	 */
	final Rect				rectButton			= new Rect();
	final int				menuCount			= 5;
	Rect[]					receMenu			= null;
	/**
	 * Icon pressed between down and up, or -1 for none.
	 */
	int						selectIndex			= -1;
	Bitmap					imgUser				= null;

	long					startTime			= System.currentTimeMillis();
	
	boolean					isShowMenu			= false;	//是否可绘制二级菜单
	Bitmap[]				bitButton			= null;		// 界面Button的Bitmap
	Rect[]					rectCButton			= null;		// 按钮的触发区域
	int						cbCount				= 0;		// 按钮总数
	final String[][]		strButton			=			// 按钮字符
		{{ "\u7269\u54c1", "\u5f3a\u5316", "\u9576\u5d4c", "\u62cd\u5356" },	// 物品 强化 镶嵌 拍卖
			{ "\u90ae\u4ef6", "\u7ec4\u961f", "\u597d\u53cb", "\u4ec7\u4eba", "\u5e2e\u6d3e" },// 邮件 组队 好友 仇人 帮派
			{ "\u6e38\u620f\u8bbe\u7f6e", "\u70ed\u952e\u8bbe\u7f6e", "\u5ba2\u670d\u5efa\u8bae","\u6e38\u620f\u5E2E\u52A9", "\u8131\u79BB\u5361\u6B7B", "\u66F4\u6362\u89D2\u8272", "\u6E38\u620F\u9000\u51FA"},	// 游戏设置 热键设置 客服建议 游戏帮助 脱离卡死 更换角色 游戏退出
			{ "\u6e38\u620f\u516c\u544a", "\u7b54\u9898\u6d3b\u52a8", "\u6392\u884c\u699c"}, // 游戏公告 答题活动 排行榜
			{ "\u89d2\u8272\u5c5e\u6027", "\u89d2\u8272\u79f0\u53f7", "\u89d2\u8272\u526f\u672c"} };	// 角色属性 角色称号 角色副本
	/**
	 * List row drawn with the pressed image, or -1 for none.
	 */
	int						buttonIndex			= -1;
	/**
	 * strButton row shown by the list, or -1 while hidden.
	 */
	int						menuSelect			= -1;

	static Widget_ScrollMenu	instance			= null;

	public static Widget_ScrollMenu getInstance()
	{
		if (instance == null)
		{
			instance = new Widget_ScrollMenu();
		}
		return instance;
	}

	public Widget_ScrollMenu()
	{
		try
		{
			if (bitmap == null)
			{
				bitmap = new Bitmap[2];
				bitmap[0] = Tool.loadBitmap("scene/icon_close_normal.png");
				bitmap[1] = Tool.loadBitmap("scene/icon_close_click.png");
			}
			imgUser = null;
			imgUser = Tool.loadBitmap("scene/6.png");
			receMenu = null;
			receMenu = new Rect[menuCount];
			for (int i = 0; i < menuCount; i++)
			{
				receMenu[i] = new Rect();
			}
			// 初始化5个图标
			if (bitMenu == null)
			{
				
				bitMenu = new Bitmap[menuCount];
				bitMenu[0] = Tool.loadBitmap("scene/icon_role.png");
				bitMenu[1] = Tool.loadBitmap("scene/icon_bag.png");
				bitMenu[2] = Tool.loadBitmap("scene/icon_task.png");
				bitMenu[3] = Tool.loadBitmap("scene/icon_strong.png");
				
				bitMenu[4] = Tool.loadBitmap("scene/icon_system.png");
			}
			// 初始化按钮
			bitButton = new Bitmap[2];
			for (int i=0; i<bitButton.length; ++i) {
			    if (bitButton[i] == null) {
			        // Slot 0 holds the normal button image and slot 1 the pressed one.
			        bitButton[i] = Tool.loadBitmap("alert/" + (i + 6) + ".png");
			    }
			}
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * 处理菜单信息
	 * @param menuType 菜单类型, -1表示不处理
	 */
	public void setMenuData(int menuType) {
	    
	    // A type of -1 clears menuSelect and hides the secondary list. cbCount keeps its value.
	    menuSelect = -1;
	    isShowMenu = false;
	    
	    if (menuType != -1) {
	        // 菜单类型对应的二级菜单下标
	        switch (menuType) {
	        
	            case 0:
	                // Type 0 maps to row 4, 1 to row 0, 2 to row 1, 5 to row 3 and 6 to row 2. The
	                // switch has no default, so other types leave menuSelect at -1.
	                menuSelect = 4;
	                break;
	                
	            case 1:
	                menuSelect = 0;
	                break;
	                
	            case 2:
	                menuSelect = 1;
	                break;
	                
	            case 5:
	                menuSelect = 3;
	                break;
	                
	            case 6:
	                menuSelect = 2;
	                break;
	                
	        }
	        
	        // Unmapped types set cbCount to -1 and leave the secondary list hidden.
	        cbCount = -1;
	        if (menuSelect != -1) {
	            cbCount = strButton[menuSelect].length;
	            rectCButton = null;
	            // Hit rectangles are rebuilt at the new row's size because onDrawButton indexes
	            // them by row.
	            rectCButton = new Rect[cbCount];
	            for (int i=0; i<cbCount; ++i) {
	                rectCButton[i] = new Rect();
	            }
	            isShowMenu = true;
	        }
	    }

	}

	/** 初始化 */
	public void onInit()
	{
	}

	/** 释放 */
	public void onRelease()
	{
		try
		{
			if (bitmap != null)
			{
				for (int i = 0, size = bitmap.length; i < size; i++)
				{
					bitmap[i] = null;
				}
				bitmap = null;
			}
			if (imgUser != null)
			{
				imgUser = null;
			}
			if (bitMenu != null)
			{
				for (int i = 0, size = bitMenu.length; i < size; i++)
				{
					bitMenu[i] = null;
				}
				bitMenu = null;
			}
			// Once instance is cleared, getInstance builds a new menu and reloads the images.
			if (instance != null)
			{
				instance = null;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void onDraw(Canvas g, Paint p)
	{
		try
		{
			if (isScroll)
			{
				// Icons sit 70 px apart from tempX + 110. Example: view width 800 and a 60 px
				// toggle image give tempX 230 and icons at 340, 410, 480, 550 and 620.
				int tempX = Data.VIEW_WIDTH-510-bitmap[0].getWidth();
				int tempY = Data.VIEW_HEIGHT - (bitMenu[0].getHeight());
				for (int i = 0; i < menuCount; i++)
				{
					int setX = tempX+110 + i * 70;
					// The pressed icon is drawn 10 px left and 15 px higher.
					if (i == selectIndex)
					{
						if (bitMenu[i] != null)
						{
							g.drawBitmap(bitMenu[i], setX - 10, tempY - 15, p);
						}
					}
					else
					{
						if (bitMenu[i] != null)
						{
							g.drawBitmap(bitMenu[i], setX, tempY, p);
						}
					}
					if (receMenu[i] != null)
					{
						// Each hit box is 80 by 70 px, starting 10 px left of the icon.
						receMenu[i].set(setX - 10, tempY, setX + 70, tempY + 70);
					}
				}
			}
			// 绘制二级菜单功能
			onDrawButton(g, p);

			// Toggle image 0 shows while the icons are visible, and image 1 while they are hidden.
			g.drawBitmap(isScroll ? bitmap[0] : bitmap[1], Data.VIEW_WIDTH - bitmap[0].getWidth()- 50, Data.VIEW_HEIGHT - (bitMenu[0].getHeight() ), p);
			rectButton.set(Data.VIEW_WIDTH - 95, Data.VIEW_HEIGHT - 65, Data.VIEW_WIDTH,
					Data.VIEW_HEIGHT);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// 绘制二级功能按钮
	public void onDrawButton(Canvas g, Paint p)
	{
		try
		{
			// 当存在二级菜单时进行绘制
			if (isShowMenu)
			{
				// 获取二级菜单列表左上角坐标
				int x = Data.VIEW_WIDTH - 300;
				// The list grows upward from 50 px above the bottom, so 5 rows put its top at
				// VIEW_HEIGHT - 255. Rows are 40 px apart inside a frame cbCount * 41 tall.
				int y = Data.VIEW_HEIGHT - cbCount * 41 - 50;

				//边框
				Widget_Common.getInstance().drawFrame(g, p, x, y, x + 119, y + cbCount *41, Color.BLACK);
				
				// 按钮区
				int by = 0;
				for (int i = 0; i < cbCount; ++i)
				{
					by = y + 1 + i * 40;
					if (buttonIndex == i)
						g.drawBitmap(bitButton[1], x + 4, by, p);
					else
						g.drawBitmap(bitButton[0], x + 4, by, p);
					if (rectCButton[i] != null)
					{
						rectCButton[i].set(x - 1, by - 3, x + 111, by + 42);
					}
					// 获取按钮居中对齐坐标
					p.setTextSize(20);
					// 绘制文字
					int tempx = (int) (x + 4 + 111 - (111 + p.measureText(strButton[menuSelect][i])) / 2f);
					int tempy = by + 26;
					Tool.getInstance().drawText(strButton[menuSelect][i], g, p, tempx, tempy,
								Color.WHITE, Color.BLACK);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/** 处理按键 */
	public boolean onMenuAction(MotionEvent event)
	{
		try
		{
			int x = 0, y = 0;
			int code = event.getAction();
			switch (code)
			{
			case 0:
			{
				x = (int) event.getX();
				y = (int) event.getY();
				// The toggle is tested before the icons and consumes the press; it also hides the
				// list and arms the release.
				if (rectButton.contains(x, y))
				{
					isCloseSelect = true;
					showIndex = 0;
					isShowMenu = false;
					buttonIndex = -1;
					isActionDown = true;
					return true;
				}
				else
				{
					isCloseSelect = false;
				}
				break;
			}
			case 1:
			{
				isCloseSelect = false;
				// The toggle flips only on the release after a press on it. Showing the icons
				// again clears selectIndex.
				if (isActionDown)
				{
					if (isScroll) {
						isScroll = false;						
				    } else {
				        isScroll = true;
					    selectIndex = -1;
				    }
					isActionDown = false;
					return true;
				}
				break;
			}
			}
			// A release that did not belong to the toggle falls through to icon handling.
			if (isScroll) {
    			switch (code) {
    
    				// 鼠标按下
    				case 0:
    				{
    					x = (int) event.getX();
    					y = (int) event.getY();
    					for (int i = 0; i < menuCount; ++i) {
    					    // 如果触摸到ROLE、BAG、TASK、STRONG、SYSTEM其中之一分别进行记录
    					    if (receMenu[i].contains(x, y)) {
    					        selectIndex = i;
    					        isShowMenu = false;
    							buttonIndex = -1;
    							return true;
    					    }
    					}
    					break;
    				}
    
    				// 鼠标抬起
    				case 1:
    				{
    					// The selected icon fires wherever the finger is lifted. Icons 0, 1 and 3
    					// call Widget_RoleInfo.Init, and 3 also sets page 1. Icon 2 sends a task
    					// list request, and icon 4 calls into Widget_SetSystem.
    					if (selectIndex != -1) {
    						switch (selectIndex) {
    						
    							case 0:
    								Widget_RoleInfo.getInstance().Init(GameInfo.getInstance().currentCharacter);
    								break;
    							
    							case 1:
    								Widget_RoleInfo.getInstance().Init(GameInfo.getInstance().currentCharacter);
    								break;
    								
    							case 2:
    								TaskModel.getInstance().sendTaskList((byte) 0);
    								break;
    								
    							case 3:
    								Widget_RoleInfo.getInstance().Init(GameInfo.getInstance().currentCharacter);
    								Widget_RoleInfo.getInstance().setPageIndex((byte)1);	//强化
    								break;
    
    							case 4:
    								Widget_SetSystem.getInstance().setSelectValue();
    								break;
    						}
    						
    						selectIndex = -1;
    						return true;
    					}
    					break;
    				}
    			}
            }
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return false;
	}

	public void onLogic()
	{
		try
		{
			if (isActionDown)
			{
				// Advances only while a toggle press is armed, and stops at 2.
				showIndex++;
				if (showIndex > 2)
				{
					showIndex = 2;
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
