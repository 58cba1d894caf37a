/*
 * Runs the server selection screen: up to two columns of five servers inside a box derived from
 * the background widget, each cell showing a server's name and its colour-coded status. dataInit
 * preselects the entry whose host and port match the address UserModel remembers, and it must run
 * before drawing or touch handling. Pressing a selectable cell marks it. Releasing then requests
 * the role list from that server and records it as the current server. The 61201 reply moves to
 * the role list scene, while an error reported through callTypeEvent returns to the main menu.
 */
package elnofen.scene.serverlist;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.main.NetGameActivity;
import elnofen.model.RoleModel;
import elnofen.model.SceneEventListener;
import elnofen.model.UserModel;
import elnofen.network.NetWorker;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.scene.role.Scene_RoleList;
import elnofen.tool.Tool;
import elnofen.view.ViewUnit;
import elnofen.view.widget.Widget_Alert;
import elnofen.view.widget.Widget_Common;
import elnofen.view.widget.Widget_UserBack;

public class Scene_ServerList implements ViewUnit,SceneEventListener {
	
	/**
	 * List area, also used as the hit-test region, which is split into two columns and five rows.
	 */
	Rect						black						= null;

	Bitmap					imgServer				= null;

	/**
	 * Status labels indexed by a server's status value; color holds the text colour for the same
	 * index.
	 */
	String[]					listState				= null;
	int[]						color					= null;
	/** 服务器列表的数量 */
	byte						server_count;
	/** 当前选择的服务器索引 */
	byte						listIndex;
	// 是否点击进服务器列表
	private boolean			isList;

	/**
	 * Cell width: half the list width less 10, leaving a gap between the columns.
	 */
	int						disW;

	/**
	 * Cell height: a fifth of the list height less 8; rows still step by the full fifth.
	 */
	int						disH;
	
	/**
	 * Last touch coordinates, overwritten by every event.
	 */
	int tempX=0;
	int tempY=0;

	
	/***********************************************************************
	 * 函数名称:	dataInit(void)
	 * 功能描述:	初始化变量
	 * 引用描述:	无
	 * 参数说明:	无
	 * 注释描述:	无
	 * 返回值:		void
	 **********************************************************************/
	public void dataInit(){
		try {
			
			Data.setViewID((byte) 6);
			// 服务器状态文字及对应颜色
			listState = new String[]{"新服", "顺畅", "火爆", "拥挤", "维护", "未开放"};
			color = new int[]{0xFFFF0000, 0xFF00FF00, 0xFFFF0000, 0xFFFFFF00, 0xFF00FFFF, 0xFF000000};
			listIndex = 0;				// 默认选第一个服务器
			isList = false;
			server_count = UserModel.getInstance().server_ListNum;
			// 设置当前选中的服务器索引
			// 通过ip地址和端口来得到当前服务器索引
			if (server_count > 0) {
				UserModel.getInstance().readLinkUrl();
				// Searching from the end and stopping at the first match means the last entry with
				// that host and port wins; if none matches, the first server stays selected.
				for (int i = (server_count - 1); i >= 0; i--) {
					if (UserModel.getInstance().server_Host[i]
							.equalsIgnoreCase(UserModel.getInstance().serverUrl)) {
						if (UserModel.getInstance().server_Port[i] == UserModel.getInstance().serverPort) {
							listIndex = (byte)i;
							break;
						}
					}
				}
			}
			Widget_UserBack.getInstance().Init((byte)-1);
			imgServer = Tool.loadBitmap("server/0.png");
			RoleModel.getInstance().setSceneListener(this);
			
			
			// With drawX 40 and drawY 20 on an 800 by 480 view this gives left 80, top 100, right
			// 640 and bottom 380, so cells are 270 by 48 on a 56-pixel row pitch.
			black = new Rect(	Widget_UserBack.getInstance().drawX + 40,
					Widget_UserBack.getInstance().drawY + 80,
					Data.VIEW_WIDTH - Widget_UserBack.getInstance().drawX - 120,
					Data.VIEW_HEIGHT - Widget_UserBack.getInstance().drawY - 80);
			disW = black.width() / 2 - 10;
			disH = black.height() / 5 - 8;
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}

	/***********************************************************************
	 * 函数名称:	dataRelease(void)
	 * 功能描述:	释放内存
	 * 引用描述:	无
	 * 参数说明:	无
	 * 注释描述:	无
	 * 返回值:	void
	 **********************************************************************/
	public void dataRelease(){
		black = null;
		listState = null;
		imgServer = null;		
		color = null;
	}

	/***********************************************************************
	 * 函数名称:	gameLogic(void)
	 * 功能描述:	游戏逻辑处理
	 * 引用描述:	无
	 * 参数说明:	无
	 * 注释描述:	无
	 * 返回值:	void
	 **********************************************************************/
	public void gameLogic(){
		
		
	}

	/***********************************************************************
	 * 函数名称:	onDraw(Canvas g, Paint p)
	 * 功能描述:	绘制处理
	 * 引用描述:	
	 * 参数说明:	Canvas g--画布对象, Paint p--画笔
	 * 注释描述:	无
	 * 返回值:	void
	 **********************************************************************/
	public void onDraw(Canvas g, Paint p){
		
		try {
			Widget_UserBack.getInstance().onDraw(g,p);
			p.setStyle(Paint.Style.FILL);
			p.setColor(Color.rgb(26,100,129));
			// Guards against drawing after dataRelease has nulled the layout.
			if (black != null && listState != null) {
				p.setTextSize(20);
				for (int i = 0; i < server_count; i++) {
					// Indices 0-4 fill the left column top to bottom; later ones go to the right
					// column, aligned to its right edge, at row i % 5.
					if (i < 5) {
						onDrawList( g,p,
								black.left,
								black.top + ((black.height() / 5) * i),
								black.left + disW,
								black.top + ((black.height() / 5) * i) + disH,
								i);
					} else {
						onDrawList( g,p,
								(black.right - disW),
								black.top + (i % 5) * (black.height() / 5),
								black.right,
								black.top + (i % 5) * (black.height() / 5) + disH,
								i);
					}
				}
				p.setTextSize(18);
			}
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}
	/**
	 * Draws one server cell in the box from (x, y) to (r, b): a white frame for the selected
	 * entry, the icon vertically centred 20 pixels in, the name at x + 60 and the status label 75
	 * pixels from the right edge in its status colour; the text baseline y + (b - y + 20) / 2 - 4
	 * gives 132 for a cell from 100 to 152.
	 */
	public void onDrawList(Canvas g, Paint p, int x, int y, int r, int b, int index){
		Widget_Common.getInstance().drawFrame(	g, p,
												x,
												y, 
												r, 
												b, 
												(index == listIndex) ? Color.WHITE : Color.rgb(35,31,31));
		if (imgServer != null) {
			g.drawBitmap(	imgServer,
				x + 20, 
				(y + ((b - y - imgServer.getHeight()) / 2)), 
				p);
		}
		// 写服务器的名字	
		Tool.getInstance().drawText(UserModel.getInstance().server_Name[index], 
				g, p, x+60, ((y +  (b - y + 20) / 2)-4),
				Color.WHITE,Color.BLACK);
		// 写服务器当前状态
		Tool.getInstance().drawText(listState[UserModel.getInstance().server_Status[index]], 
				g, p, r - 75, ((y + (b - y + 20) / 2))-4,
				color[UserModel.getInstance().server_Status[index]],Color.BLACK);
	}

	/***********************************************************************
	 * 函数名称:	onTouchEvent(MotionEvent event)
	 * 功能描述:	触屏响应事件
	 * 引用描述:	无
	 * 参数说明:	MotionEvent event--触屏事件
	 * 注释描述:	无
	 * 返回值:	void
	 **********************************************************************/
	public void onTouchEvent(MotionEvent event){
		try {
			 tempX = (int) event.getX();
			 tempY = (int) event.getY();
			 int eventCode = event.getAction();
			switch (eventCode) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (black.contains(tempX, tempY)) {
					// Maps the point to a column and row; with a 560 by 280 list, a touch 300
					// right of and 130 below its corner gives column 1, row 2, index 7.
					int indexH = (tempX - black.left) / (black.width() / 2);
					int indexV = (tempY - black.top) / (black.height() / 5);
					int index = (indexH * 5) + indexV;
					// Only existing servers with a status below 4 can be picked; touching any
					// other cell inside the list leaves listIndex and isList as they were.
					if (index < server_count && UserModel.getInstance().server_Status[index] < 4) {
						listIndex = (byte)index;
						isList = true;
					}
				} else {
					// Moving outside the list cancels the pending choice.
					isList = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isList) {					// 进入下一场景
					Data.isShowLoading = true;
					// Network state is released before the role list request goes to the chosen
					// host and port.
					NetWorker.getInstance().releaseData();
					RoleModel.getInstance()
							.sendRoleList(	UserModel.getInstance().server_Host[listIndex],
											UserModel.getInstance().server_Port[listIndex],
											UserModel.getInstance().login_UserName,
											UserModel.getInstance().login_Code);
					// Stores the choice so a later dataInit preselects it and the game connection
					// uses it.
					UserModel.getInstance().serverUrl = UserModel.getInstance().server_Host[listIndex];
					UserModel.getInstance().serverPort = UserModel.getInstance().server_Port[listIndex];
					NetGameActivity.channelmgr.gameServer = UserModel.getInstance().server_Host[listIndex];
					NetGameActivity.channelmgr.gameServerPort = UserModel.getInstance().server_Port[listIndex];
					// Cleared so a second release without a fresh press does nothing.
					isList = false;
				}
				
				break;
			}
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}
	
	/***********************************************************************
	 * 函数名称:	callResponseEvent
	 * 功能描述:	场景回调函数 
	 * 注释描述:	无
	 * 返回值:	void
	 **********************************************************************/	
	public void callResponseEvent(int responseCode){
		switch(responseCode){							// 根据消息号来进行的处理
		case 61201:
			// The role list reply switches scenes; the new scene's dataInit reads the roles from
			// RoleModel.
			NetGameActivity.instance.changeCurScene(new Scene_RoleList());
			break;
		}
	}
	
	/***********************************************************************
	 * 函数名称:	callTypeEvent
	 * 功能描述:	在游戏中的警告信息
	 * 注释描述:	无
	 * 返回值:	void
	 **********************************************************************/
	public void callTypeEvent(byte callType, String strInfo){
		// Any error here shows its message and falls back to the main menu.
		Widget_Alert.getInstance().addInfo((byte)0, "提示", strInfo);
		NetGameActivity.instance.changeCurScene(new Scene_MainMenu());
	}
	
}
