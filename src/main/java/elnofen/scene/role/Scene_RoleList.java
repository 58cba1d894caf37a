/*
 * Runs the role selection screen: four stacked role slots on the left, a larger figure for the
 * selected role, and three buttons for delete, enter and return. dataInit must run before drawing
 * or touch handling, because it registers this object as the scene listener of the user and role
 * models, loads the bitmaps and builds the seven hit rectangles that onDraw and onTouchEvent both
 * index. roleJobList mirrors RoleModel.roleList slot by slot, with -1 for an empty slot. It is
 * rebuilt whenever a role list or delete response arrives through callResponseEvent. Touches go
 * either to an open alert or to a hit test against the rectangles, and each action ends in a
 * server request or a scene change.
 */
package elnofen.scene.role;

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
import elnofen.scene.game.Scene_GameMain;
import elnofen.scene.menu.Scene_MainMenu;
import elnofen.scene.serverlist.Scene_ServerList;
import elnofen.tool.Tool;
import elnofen.view.ViewUnit;
import elnofen.view.widget.CallFireEvent;
import elnofen.view.widget.Widget_Alert;
import elnofen.view.widget.Widget_UserBack;

public class Scene_RoleList implements ViewUnit,CallFireEvent,SceneEventListener{
	// 选择按钮的索引
	int						buttonIndex		= 0;
	// 按钮响应区域
	Rect						rect[]			= null;
	// 当前选中的角色的索引
	int						roleIndex		= 0;
	// 当前场景用到的所有图片
	Bitmap[]					imgData			= null;
	// 按钮文字
	Bitmap[]					buttonText		= null;
	// 警告信息窗口
	boolean					isAlert			= false;
	// 角色列表起始X坐标
	private int				roleListX			= -1;
	// 角色列表高度
	private int				roleListHeight	= -1;
	// 按钮起始位置
	private int				buttonX			= -1;
	private int				buttonY			= -1;
	// 角色形象绘制位置
	private int				roleBodyX			= -1;
	/**
	 * Top of the role figure, centring a 428-pixel-tall area vertically; a 480-pixel view gives
	 * (480 - 428) / 2 = 26.
	 */
	private int				roleBodyY			= -1;
	// 所有角色职业
	private byte[]			roleJobList		= null;
	// 删除的角色ID
	int						delRoleID;
	// 角色数量
	int						roleNum;
	
	/***********************************************************************
	 * 函数名称:	dataInit(void)
	 * 功能描述:	初始化变量
	 * 引用描述:	无
	 * 参数说明:	无
	 * 注释描述:	无
	 * 返回值:		void
	 **********************************************************************/
	public void dataInit(){
		try 
		{	
			// The two listener registrations that follow route model replies to callResponseEvent
			// and callTypeEvent of this scene.
			Data.setViewID((byte) 7);
			UserModel.getInstance().setSceneListener(this);
			RoleModel.getInstance().setSceneListener(this);
			isAlert					= false;
			Widget_UserBack.getInstance().Init((byte)-1);
			roleJobList			= new byte[4];						// 创建角色职业列表
			for( int i = 0; i < 4; ++i ){
				roleJobList[i]	= -1;									// 把所有的角色的职业全部设置为-1
			}
			// The selection always restarts on the first slot when the scene is entered.
			roleIndex				= 0;
			// Bitmaps are loaded only when absent; dataRelease nulls the arrays, so re-entering
			// the scene loads them again.
			if(imgData == null){
				imgData = new Bitmap[7];
				imgData[0] = Tool.loadBitmap("role/create_back.png");
				imgData[1] = Tool.loadBitmap("role/role_body1.png");
				imgData[2] = Tool.loadBitmap("role/role_body2.png");
				imgData[3] = Tool.loadBitmap("role/role_head1.png");
				imgData[4] = Tool.loadBitmap("role/role_head2.png");
				imgData[5] = Tool.loadBitmap("menu/button_normal.png");
				imgData[6] = Tool.loadBitmap("menu/button_select.png");
			}
			if(buttonText == null){
				buttonText = new Bitmap[3];
				buttonText[0]=Tool.loadBitmap("words/menu_delet.png");
				buttonText[1]=Tool.loadBitmap("words/menu_enter.png");
				buttonText[2]=Tool.loadBitmap("words/menu_return.png");
			}
			// The slot column starts 80 pixels right of the background widget's drawX, so
			// Widget_UserBack.Init above must run first.
			int temp_X = Widget_UserBack.getInstance().drawX;
			roleListX					= temp_X + 80;
			// Each slot gets a quarter of the view height, stacked from the top; a 480-pixel view
			// gives slots at y = 0, 120, 240 and 360.
			roleListHeight				= Data.VIEW_HEIGHT / 4;
			roleBodyX					= (Data.VIEW_WIDTH) / 2 + 68;
			roleBodyY					= ( Data.VIEW_HEIGHT - 428) / 2 ;
			buttonX						= (Data.VIEW_WIDTH ) / 2;
			// Buttons sit 400 pixels below the figure top, starting at the horizontal centre of
			// the view.
			buttonY						= roleBodyY + 400 ;
			if(rect == null){
				rect = new Rect[7];			// 四个角色区域和三个按钮区域
				// Each slot rectangle is as wide as the empty-slot image and starts at the
				// previous slot's bottom edge.
				rect[0] = new Rect( roleListX, 0, roleListX + imgData[0].getWidth(), roleListHeight);
				rect[1] = new Rect( roleListX, rect[0].bottom, roleListX + imgData[0].getWidth(), rect[0].bottom + roleListHeight);
				rect[2] = new Rect( roleListX, rect[1].bottom, roleListX + imgData[0].getWidth(), rect[1].bottom + roleListHeight);
				rect[3] = new Rect( roleListX, rect[2].bottom, roleListX + imgData[0].getWidth(), rect[2].bottom + roleListHeight);
				rect[4] = new Rect( buttonX, buttonY, buttonX + imgData[5].getWidth(), buttonY + imgData[5].getHeight());
				// Each button follows the previous one with a 46-pixel gap; with the centre at 400
				// and a 100-pixel button image, the buttons span 400-500, 546-646 and 692-792.
				rect[5] = new Rect( rect[4].right + 46, buttonY, rect[4].right + 46 +  imgData[5].getWidth(), buttonY + imgData[5].getHeight());
				rect[6] = new Rect( rect[5].right + 46, buttonY, rect[5].right + 46 +  imgData[5].getWidth(), buttonY + imgData[5].getHeight());
			}
			// Copies each role's job into its slot; a list longer than four would index past
			// roleJobList, throwing into the catch below once the first four slots are filled.
			roleNum = RoleModel.getInstance().roleList.size();
			for (int i = 0; i < roleNum; i++) {
				roleJobList[i] = RoleModel.getInstance().roleList.elementAt(i).getRoleJob();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/***********************************************************************
	 * 函数名称:	dataRelease(void)
	 * 功能描述:	释放内存
	 * 引用描述:	无
	 * 参数说明:	无
	 * 注释描述:	无
	 * 返回值:		void
	 **********************************************************************/
	public void dataRelease(){
		try{
			// Drops the layout rectangles and bitmap references so the next dataInit rebuilds
			// them; roleJobList and the selection are reset by dataInit, not here.
			Widget_UserBack.getInstance().Release();
			if(rect != null){
				for( int i = 0; i < rect.length; i++){
					if(rect[i] != null){
						rect[i] = null;
					}
				}
				rect 					= null;
			}
			if(imgData != null){
				int size = imgData.length;
				for(int i = 0 ; i < size ; i++)
				{
					imgData[i] = null;
				}
				imgData 					= null;							
			}
			if(buttonText != null){
				buttonText[0]			= null;
				buttonText[1]			= null;
				buttonText[2]			= null;
				buttonText 				= null;
			}
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}

	/***********************************************************************
	 * 函数名称:	gameLogic(void)
	 * 功能描述:	游戏逻辑处理
	 * 引用描述:	无
	 * 参数说明:	无
	 * 注释描述:	无
	 * 返回值:		void
	 **********************************************************************/
	public void gameLogic(){
		
		
	}

	/***********************************************************************
	 * 函数名称:	onDraw(Canvas g, Paint p)
	 * 功能描述:	绘制处理
	 * 引用描述:	
	 * 参数说明:	Canvas g--画布对象, Paint p--画笔
	 * 注释描述:	无
	 * 返回值:		void
	 **********************************************************************/
	public void onDraw(Canvas g, Paint p){
		try {
			
			// The shared background is drawn first so slots and buttons appear over it.
			Widget_UserBack.getInstance().onDraw(g, p);
			p.setColor(Color.WHITE);
			p.setTextSize(18);
			// 更新四个角色区域
			for ( int i = 0; i < 4; ++i) {
				// An empty slot shows imgData[0]; an occupied slot picks its image by offsetting
				// its job value by one into imgData.
				g.drawBitmap(	(roleJobList[i] == -1) ? imgData[0] : imgData[1 + roleJobList[i]],
								rect[i].left, 
								rect[i].top, 
								p);
				if (roleJobList[i] != -1) {				// -1表示空
					// Name and level are read by slot position, so they match roleJobList only
					// while both follow the same roleList order; text starts 15 pixels right of
					// the slot image.
					g.drawText(	RoleModel.getInstance().roleList.get(i).getRoleName(),
							rect[i].left + imgData[0].getWidth() + 15, 
							rect[i].top + 50, 
							p);
					g.drawText(	RoleModel.getInstance().role_Level[i] + "级",
							rect[i].left + imgData[0].getWidth() + 15, 
							rect[i].top + 80, 
							p);
				}
			}
			// The large figure is drawn only when the selected slot holds a role, with the image
			// chosen by job value minus one.
			if( roleJobList[roleIndex] != -1 ){			
				g.drawBitmap(imgData[roleJobList[roleIndex] - 1], this.roleBodyX, this.roleBodyY, p);
			}
			// 更新所有的按钮
			for( int i = 4; i < 7; ++i ){
				// The rectangle under the finger, tracked in buttonIndex by onTouchEvent, gets the
				// selected frame; the label is drawn over it at the same corner.
				g.drawBitmap(	(buttonIndex == i) ? imgData[6] : imgData[5], 
									rect[i].left, 
									rect[i].top, 
									p);
				g.drawBitmap(	buttonText[i - 4], 
									rect[i].left, 
									rect[i].top, 
									p);			
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/***********************************************************************
	 * 函数名称:	onTouchEvent(MotionEvent event)
	 * 功能描述:	触屏响应事件
	 * 引用描述:	无
	 * 参数说明:	MotionEvent event--触屏事件
	 * 注释描述:	无
	 * 返回值:		void
	 **********************************************************************/
	public void onTouchEvent(MotionEvent event){
		try {
			int eventCode = event.getAction();
			// While the delete confirmation is up, every touch goes to the alert and the slots and
			// buttons ignore it.
			if (isAlert) {			// 如果此时警告框在显示
				// Index 0 is the confirm choice and 1 the cancel choice; any other result leaves
				// the alert open.
				int alertIndex = Widget_Alert.getInstance().callAction(event);
				switch (alertIndex) {
				case 0:								// 按确定按钮,删除当前的角色
					isAlert = false;
					Widget_Alert.getInstance().Release();
					// The delete request targets the selected slot's role ID; its reply arrives
					// later as response 61206.
					delRoleID = RoleModel.getInstance().role_ID[roleIndex];
					RoleModel.getInstance().sendDeleteRole(delRoleID, (byte)0);
					break;
				case 1:								// 按取消按钮
					isAlert = false;
					Widget_Alert.getInstance().Release();
					break;
				}
			} else {
				int tempX;
				int tempY;	
				switch(eventCode){
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					 tempX = (int) event.getX();
					 tempY = (int) event.getY();
					// The loop writes -1 on every miss and stops at the first rectangle containing
					// the point, so buttonIndex ends as that index or -1, which drives the pressed
					// highlight.
					for( int i = 0; i < rect.length; i++){
						if(rect[i].contains(tempX, tempY)){
							buttonIndex = i;
							break;
						} else {
							buttonIndex = -1;								// 当前没有选中任何按钮或角色
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					 tempX = (int) event.getX();
					 tempY = (int) event.getY();
					// The action uses the rectangle under the lifted finger, not the one where the
					// press began.
					for( int i = 0; i < rect.length; i++){
						if(rect[i].contains(tempX, tempY)){
							buttonIndex = i;
							break;
						} else {
							buttonIndex = -1;								// 当前没有选中任何按钮或角色
						}
					}
					switch( buttonIndex ){  								// 当前选中某个角色或按钮
					case 0:
					case 1:
					case 2:
					case 3:
						if( roleJobList[buttonIndex] != -1 ){				// 如果选中的列表中角色存在
							roleIndex = buttonIndex;
						} else {
							// The limit is checked against RoleModel.role_Num, not the local
							// roleNum copied from the list.
							if( RoleModel.getInstance().role_Num >= 4){									// 当前角色数量达到最大了
								Widget_Alert.getInstance().addInfo(	(byte)0,
										"提示",
										"对不起,您的角色已满,无法创建新的角色!",
										3);
							} else {
								Data.isShowLoading = true;
								NetGameActivity.instance.changeCurScene(new Scene_RoleCreat());
							}
						}
						break;
					case 4:											// 删除角色
						// Delete and enter act only when the selected slot index is below the
						// server's role count, so an empty selection does nothing.
						if (roleIndex < RoleModel.getInstance().role_Num) {
							isAlert = true;
							// The two labels become the choices whose index 0 or 1 is handled at
							// the top of this method.
							Widget_Alert.getInstance().addInfo(	(byte)2,
									"警告",
									"确认是否删除角色？",
									new String[] {"确定","取消"},
									101);
						}
						break;
					case 5:											// 进入游戏
						if (roleIndex < RoleModel.getInstance().role_Num) {
							// Only the request is sent here; the switch to the game scene happens
							// when response 61301 reaches callResponseEvent.
							Data.isShowLoading = true;
							RoleModel.getInstance()
									.sendEnterRole(	RoleModel.getInstance().role_ID[roleIndex],
													UserModel.getInstance().strloginCode);
						}
						break;
					case 6:											// 返回
						Data.isShowLoading = true;
						// A user type of 1 returns to the main menu; any other type goes back to
						// the server list.
						if (Data.GameUser_Type == 1) {
							NetGameActivity.instance.changeCurScene(new Scene_MainMenu());
						} else {
							NetGameActivity.instance.changeCurScene(new Scene_ServerList());
						}
						break;
					}
					// Cleared after every release so no button stays highlighted.
					buttonIndex = -1;
					break;
				}
				
			}
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}
	/***********************************************************************
	 * 函数名称:	dealFireButton()
	 * 功能描述:	按了具体的哪一个按钮
	 * 引用描述:	无
	 * 参数说明:	无
	 * 注释描述:	无
	 * 返回值:		void
	 **********************************************************************/
	@Override
	public void dealFireButton(int getIndex) {
	}
	/***********************************************************************
	 * 函数名称:	callResponseEvent
	 * 功能描述:	场景回调函数 
	 * 注释描述:	无
	 * 返回值:		void
	 **********************************************************************/
	public void callResponseEvent(int responseCode){
		switch(responseCode){										// 根据消息号来进行的处理
			case 61201:
			{
				// All four slots are cleared before refilling, so a shorter list leaves the
				// trailing slots empty.
				for(int i = 0; i < 4; ++i){
					roleJobList[i] = -1;								// 角色列表需要同步
				}
				roleNum = RoleModel.getInstance().roleList.size();
				for (int i = 0; i < roleNum; i++) {
					roleJobList[i] = RoleModel.getInstance().roleList.elementAt(i).getRoleJob();
				}
			}
			break;
		case 61206:
		{					
			// The server's message is shown whatever the outcome.
			Widget_Alert.getInstance().addInfo((byte)0, "提示", RoleModel.getInstance().deleteR_Info);
			// When the type is 0 a fresh role list is requested; its 61201 reply resyncs the slots
			// again.
			if (RoleModel.getInstance().deleteR_Type == 0) {					// 如果是删除
				RoleModel.getInstance().sendRoleList(	UserModel.getInstance().strUserName,
														UserModel.getInstance().strloginCode);
			}
			for(int i = 0; i < 4; ++i){
				roleJobList[i] = -1;								// 角色列表需要同步
			}
			roleNum = RoleModel.getInstance().roleList.size();
			for (int i = 0; i < roleNum; i++) {
				roleJobList[i] = RoleModel.getInstance().roleList.elementAt(i).getRoleJob();
			}
			// Back to slot 0, because the selected role may be gone and the later roles may have
			// moved up a slot.
			roleIndex = 0;					// 重置角色索引
		}
		break;
		case 61301:
		{
			// Reply to the request sent by the enter button.
			Scene_GameMain temp_GameMain = new Scene_GameMain();
			NetGameActivity.instance.changeCurScene(temp_GameMain);
		}
		break;
		}
	}
	/***********************************************************************
	 * 函数名称:	callTypeEvent
	 * 功能描述:	在游戏中的警告信息
	 * 注释描述:	无
	 * 返回值:		void
	 **********************************************************************/
	public void callTypeEvent(byte callType, String strInfo){
		// Clears the loading flag set before a request, so an error does not leave the loading
		// screen up.
		Data.isShowLoading 						= false;
		Widget_Alert.getInstance().addInfo(	(byte)0,
						"提示", 
						strInfo);
	}
	
}
