/*
 * Runs the main in-game screen: it loads the menu button images, hands itself to every model
 * singleton as their scene listener, and fetches and initialises the shared GameInfo. On each
 * frame, gameLogic ticks the overlay widgets and the world, and onDraw paints the map, the scene
 * name, the menu buttons and every visible widget in a fixed stacking order. onTouchEvent gives
 * each touch to the first visible widget in a priority chain and falls back to the world.
 * callResponseEvent and callTypeEvent react to server responses by reading the fields that the
 * model singletons hold when the code arrives. dataInit must run before the other methods because
 * it is the only place gameInfo is set; dataRelease sets gameInfo back to null.
 */
package elnofen.scene.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.channel.ChannelData;
import elnofen.channel.ChannelType;
import elnofen.data.Data;
import elnofen.data.DebugConfig;
import elnofen.data.Reward.OnlineRewardInfo;
import elnofen.data.Reward.RewardConstant;
import elnofen.data.map.control.AutoAttack;
import elnofen.data.map.control.GameInfo;
import elnofen.data.map.control.MapControler;
import elnofen.data.role.CharacterBase;
import elnofen.data.role.CharacterFight;
import elnofen.data.role.CharacterUser;
import elnofen.guide.cGameGuide;
import elnofen.main.NetGameActivity;
import elnofen.model.AuctionModel;
import elnofen.model.CommonModel;
import elnofen.model.FactionModel;
import elnofen.model.IMModel;
import elnofen.model.ItemModel;
import elnofen.model.MailModel;
import elnofen.model.PayFeeModel;
import elnofen.model.RoleModel;
import elnofen.model.SceneEventListener;
import elnofen.model.SceneModel;
import elnofen.model.TaskModel;
import elnofen.model.TeamModel;
import elnofen.model.UserModel;
import elnofen.network.NetWorker;
import elnofen.scene.role.Scene_RoleList;
import elnofen.tool.Tool;
import elnofen.view.ViewUnit;
import elnofen.view.widget.Widget_Alert;
import elnofen.view.widget.Widget_AnswerInfo;
import elnofen.view.widget.Widget_AuctionMenu;
import elnofen.view.widget.Widget_Auction_Buy;
import elnofen.view.widget.Widget_Auction_MyAuctioin;
import elnofen.view.widget.Widget_Auction_Sell;
import elnofen.view.widget.Widget_BagInfo;
import elnofen.view.widget.Widget_Bargaining;
import elnofen.view.widget.Widget_ChongZhiInfo;
import elnofen.view.widget.Widget_CodeInfo;
import elnofen.view.widget.Widget_FactionBattleMsg;
import elnofen.view.widget.Widget_FactionControl;
import elnofen.view.widget.Widget_FactionCreat;
import elnofen.view.widget.Widget_FactionDesired;
import elnofen.view.widget.Widget_FactionInfo;
import elnofen.view.widget.Widget_FactionList;
import elnofen.view.widget.Widget_FactionMain;
import elnofen.view.widget.Widget_FactionQuery;
import elnofen.view.widget.Widget_GameAlert;
import elnofen.view.widget.Widget_GameChart;
import elnofen.view.widget.Widget_GameMap;
import elnofen.view.widget.Widget_GameShopItemInfo;
import elnofen.view.widget.Widget_GatherBar;
import elnofen.view.widget.Widget_Help;
import elnofen.view.widget.Widget_HeroMapEnter;
import elnofen.view.widget.Widget_HotKeyInfo;
import elnofen.view.widget.Widget_ItemInfo;
import elnofen.view.widget.Widget_ItemScrollMade;
import elnofen.view.widget.Widget_ItemStrong;
import elnofen.view.widget.Widget_LoadShow;
import elnofen.view.widget.Widget_LoginReward;
import elnofen.view.widget.Widget_MagicLearnList;
import elnofen.view.widget.Widget_MailInfo;
import elnofen.view.widget.Widget_Menu;
import elnofen.view.widget.Widget_NPCMenu;
import elnofen.view.widget.Widget_OfflineReward;
import elnofen.view.widget.Widget_OnlineReward;
import elnofen.view.widget.Widget_PKCountdown;
import elnofen.view.widget.Widget_PillInfo;
import elnofen.view.widget.Widget_PlayerTeach;
import elnofen.view.widget.Widget_RankList;
import elnofen.view.widget.Widget_ReCharge;
import elnofen.view.widget.Widget_RiddleInfo;
import elnofen.view.widget.Widget_RoleCopyList;
import elnofen.view.widget.Widget_RoleDayMissionList;
import elnofen.view.widget.Widget_RoleEquip;
import elnofen.view.widget.Widget_RoleInfo;
import elnofen.view.widget.Widget_RoleInfoLook;
import elnofen.view.widget.Widget_RoleNameUpdate;
import elnofen.view.widget.Widget_RolePswUpdate;
import elnofen.view.widget.Widget_SceneChart;
import elnofen.view.widget.Widget_ScrollMenu;
import elnofen.view.widget.Widget_ScrollMsg;
import elnofen.view.widget.Widget_Service;
import elnofen.view.widget.Widget_SetSystem;
import elnofen.view.widget.Widget_Shop;
import elnofen.view.widget.Widget_ShopItemChange;
import elnofen.view.widget.Widget_ShopSuper;
import elnofen.view.widget.Widget_ShowMessage;
import elnofen.view.widget.Widget_Sociality;
import elnofen.view.widget.Widget_SystemNotice;
import elnofen.view.widget.Widget_TaskCatch;
import elnofen.view.widget.Widget_TaskDeal;
import elnofen.view.widget.Widget_TaskList;
import elnofen.view.widget.Widget_TaskResult;
import elnofen.view.widget.Widget_TaskTalk;
import elnofen.view.widget.Widget_TeamInfo;
import elnofen.view.widget.Widget_TitleList;
import elnofen.view.widget.Widget_TowerEnter;

/**
 * Serves as both the view unit the activity drives (init, release, logic, draw, touch) and the
 * SceneEventListener the models call back, so network results and frame work land on one object.
 */
public class Scene_GameMain implements ViewUnit, SceneEventListener {

	/**
	 * Set only by dataInit and cleared by dataRelease. gameLogic, onDraw and autoHpMp check it for
	 * null before use; most response cases dereference it directly.
	 */
	GameInfo gameInfo = null;
	/**
	 * Holds three images, game/0.png to game/2.png. Slots 0 and 1 are the two states of the key
	 * button at x 20, and slot 2 is the highlight placed with setBX/setBY.
	 */
	private Bitmap[] imgButton = null;
	
	/**
	 * Computed once, when the scene object is constructed, from Data.VIEW_HEIGHT. If VIEW_HEIGHT
	 * is 480, y is 300, and setBY is built from that snapshot.
	 */
	final int y = Data.VIEW_HEIGHT - 180;
	
	/**
	 * Indexed by gameInfo.showKey from 0 to 4 to place the highlight image horizontally. For
	 * example, showKey 3 puts it at x -28 and showKey 1 at x 62.
	 */
	final int[] setBX = {20, 62, 14, -28, 20};
	/**
	 * The vertical partner of setBX. With y = 300 the entries are 350, 300, 250, 300 and 300, so
	 * showKey 2 draws the highlight at (14, 250).
	 */
	final int[] setBY = {y + 50, y, y - 50, y , y};


	/**
	 * Makes the login-reward widget open at most once per scene object in response 61226.
	 * dataRelease does not reset it, so a reused instance will not show the reward again.
	 */
	public boolean hasShowReward = false;

	/**
	 * Prepares the scene before its first frame. Each step depends on the previous ones
	 * succeeding, because a single catch covers the whole body.
	 */
	public void dataInit() {
		try {
			// Records this scene's view ID in Data before anything else is set up.
			Data.setViewID((byte) 10);
			// Images load only when the array is null, so calling dataInit twice without
			// dataRelease keeps the existing bitmaps, while calling it after dataRelease loads
			// them again.
			if (this.imgButton == null) {
				this.imgButton = new Bitmap[3];
				for (int i = 0; i < this.imgButton.length; ++i) {
					// Builds the asset path from the slot index; slot 0 reads "game/0.png" and
					// slot 2 reads "game/2.png".
					this.imgButton[i] = Tool.loadBitmap("game/" + i + ".png");
				}
			}
			// Registers this scene with each of the twelve models listed below, so their response
			// handling can reach callResponseEvent and callTypeEvent here.
			UserModel.getInstance().setSceneListener(this);
			RoleModel.getInstance().setSceneListener(this);
			TaskModel.getInstance().setSceneListener(this);
			SceneModel.getInstance().setSceneListener(this);
			PayFeeModel.getInstance().setSceneListener(this);
			TeamModel.getInstance().setSceneListener(this);
			IMModel.getInstance().setSceneListener(this);
			ItemModel.getInstance().setSceneListener(this);
			CommonModel.getInstance().setSceneListener(this);
			FactionModel.getInstance().setSceneListener(this);
			MailModel.getInstance().setSceneListener(this);
			AuctionModel.getInstance().setSceneListener(this);
			// Initialises the scene chat widget before GameInfo. gameLogic and onDraw call this
			// widget on every frame whether or not it is visible.
			Widget_SceneChart.getInstance().onInit();
			//init data
			this.gameInfo = GameInfo.getInstance();
			this.gameInfo.init();
			// Sets up reward data and clears isSend before the guide starts. Response 71213 later
			// sets isSend to true when a logout notice arrives.
			RewardConstant.InitReward();
			SceneModel.getInstance().isSend = false;
			cGameGuide.initGuide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tears the scene down in reverse spirit to dataInit: it drops the images and GameInfo, stops
	 * auto skill use, and calls the release method of each widget singleton the scene used.
	 */
	public void dataRelease() {
		try {
			if (this.imgButton != null) {
				for (int i = 0; i < this.imgButton.length; ++i) {
					// Clears each slot before dropping the array, so no array reference keeps the
					// bitmaps reachable.
					this.imgButton[i] = null;
				}
				this.imgButton = null;
			}
			if (this.gameInfo != null) {
				// Calls Release on GameInfo before nulling the field; later frames then skip all
				// world work through their null checks.
				this.gameInfo.Release();
				this.gameInfo = null;
			}
			//Release data
			AutoAttack.getInstance().stopAutoUseSkill();
			Widget_PKCountdown.getInstance().onRelease();
			TeamModel.getInstance().ReleaseData();
			IMModel.getInstance().Release();
			Widget_ItemInfo.getInstance().Release();
			Widget_GatherBar.getInstance().onRelease();
			Widget_GameChart.getInstance().onRelease();
			Widget_FactionMain.getInstance().onRelease();
			Widget_SceneChart.getInstance().onRelease();
			Widget_FactionCreat.getInstance().Release();
			Widget_FactionDesired.getInstance().onRelease();
			Widget_FactionQuery.getInstance().onRelease();
			Widget_ShowMessage.getInstance().Release();
			Widget_RolePswUpdate.getInstance().Release();
			Widget_RoleNameUpdate.getInstance().Release();
			Widget_GameMap.getInstance().onRelease();
			Widget_NPCMenu.getInstance().onRelease();
			Widget_TaskTalk.getInstance().onRelease();
			Widget_TaskList.getInstance().onRelase();
			Widget_ScrollMenu.getInstance().onRelease();
			Widget_SetSystem.getInstance().onRelease();
			Widget_ShopSuper.getInstance().Release();
			Widget_GameShopItemInfo.getInstance().Release();
			Widget_ChongZhiInfo.getInstance().Release();
			Widget_Help.getInstance().onRelease();
			Widget_PlayerTeach.getInstance().onRelease();
			Widget_TaskResult.getInstance().onRelease();
			Widget_ReCharge.getInstance().onRelease();
			Widget_RoleInfo.getInstance().Release();
			Widget_SystemNotice.getInstance().onRelease();
			Widget_ScrollMsg.getInstance().onRelease();
			Widget_HeroMapEnter.getInstance().onRelease();
			Widget_TowerEnter.getInstance().onRelease();
			Widget_OnlineReward.getInstance().Release();
			Widget_LoginReward.getInstance().Release();
			Widget_OfflineReward.getInstance().Release();
			// Resets the online reward counter to 0, so the next dataInit starts the online reward
			// from zero.
			OnlineRewardInfo.count = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The per-frame update. Widgets with a visibility flag are ticked only while shown; scroll
	 * message, scroll menu, scene chat, loading and PK countdown tick on every frame.
	 */
	public void gameLogic() {
		try {
			//回复hp, mp计算
			this.autoHpMp();
			if (Widget_TaskResult.isShowWidget) {
				Widget_TaskResult.getInstance().onLogic();
			}
			if (Widget_GameMap.isShowWidget) {
				Widget_GameMap.getInstance().onLogic();
			}
			if (Widget_GatherBar.isShowWidget) {
				Widget_GatherBar.getInstance().onLogic();
			}
			Widget_ScrollMsg.getInstance().onLogic();
			Widget_ScrollMenu.getInstance().onLogic();
			Widget_SceneChart.getInstance().onLogic();
			Widget_LoadShow.getInstance().onLogic();
			Widget_PKCountdown.getInstance().onLogic();
			AutoAttack.getInstance().updateAutoAttackInGame();
			// The world update is skipped when GameInfo is missing, for example after dataRelease
			// or a failed dataInit.
			if (this.gameInfo != null) {
				this.gameInfo.gameLogic();
			}
			// The guide runs last, after the world has moved for this frame.
			cGameGuide.guideLogic();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*****
	 * 人物hp, mp回复
	 */
	public void autoHpMp() {
		// Uses the hot-key items when HP or MP falls below a share of its maximum set in
		// Widget_SetSystem. Prop 6 and prop 4 are read as current and maximum HP, and props 7 and
		// 5 as current and maximum MP.
		if (this.gameInfo != null && this.gameInfo.currentCharacter != null) {
			int curHp = this.gameInfo.currentCharacter.getPropData(6);
			int curMp = this.gameInfo.currentCharacter.getPropData(7);
			int maxHp = this.gameInfo.currentCharacter.getPropData(4);
			int maxMp = this.gameInfo.currentCharacter.getPropData(5);

			// Turns the percentage settings into fractions; gameIndexHp 30 gives 0.30.
			double hp = (double) Widget_SetSystem.gameIndexHp / 100.00D;
			double mp = (double) Widget_SetSystem.gameIndexMp / 100.00D;
			// A negative current value skips the check entirely. With a setting of 0 the threshold
			// is 0, and no value at or above 0 is below it, so a setting of 0 turns the feature
			// off.
			if (curHp >= 0) {
				// Example: maxHp 1200 with setting 50 gives 1200 × 0.5 = 600. A current HP of 599
				// triggers key item 5, and a current HP of 600 does not.
				if (curHp < maxHp * hp) {
					// Called on every tick for which the condition holds; this method keeps no
					// cooldown of its own.
					this.gameInfo.getGameKeyInfo().dealKeyItem(5);
				}
			}

			if (curMp >= 0) {
				if (curMp < maxMp * mp) {
					// The MP branch works in the same way but uses key item 6.
					this.gameInfo.getGameKeyInfo().dealKeyItem(6);
				}
			}

		}
	}

	/**
	 * Paints one frame. While Data.isShowLoading is set, or GameInfo is null, only the PK
	 * countdown and the loading widget are drawn.
	 */
	public void onDraw(Canvas g, Paint paint) {
		try {
			if (!Data.isShowLoading && this.gameInfo != null) {
				this.gameInfo.onDraw(g, paint);
				// Returning here also skips the PK countdown and loading overlay at the end of the
				// method, so a frame without a current character draws only the world.
				if (this.gameInfo == null || this.gameInfo.currentCharacter == null) {
					return;
				}
				//draw Map name
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.WHITE);
				// The scene name is drawn at size 16; the size is raised to 25 later for the
				// overlays.
				paint.setTextSize(16);


				StringBuffer strBuf = new  StringBuffer();

				strBuf.append(SceneModel.getInstance().strSceneName);
				String strMsg = strBuf.toString();
				// Right-aligns the scene name at baseline 20. With VIEW_WIDTH 800 and text
				// measuring 96, x is 800 − 96 = 704.
				Tool.getInstance().drawText(strMsg, g, paint, (int) (Data.VIEW_WIDTH - paint.measureText(strMsg)), 20, Color.YELLOW, Color.BLACK);
				// The menu buttons are drawn right after the scene name, before the text size
				// changes, so they always sit under every widget.
				this.onGameMenuDraw(g, paint);
				// Every widget below inherits size 25 unless it sets its own.
				paint.setTextSize(25);
				Widget_ScrollMsg.getInstance().onDraw(g, paint);
				Widget_SceneChart.getInstance().onDraw(g, paint);
				Widget_ScrollMenu.getInstance().onDraw(g, paint);
				Widget_Menu.getInstance().drawTeamMenu(g, paint);
				// Widgets drawn later appear on top. The touch chain in onTouchEvent checks them
				// roughly in reverse of this order, so the top layer usually gets the input.
				if (Widget_NPCMenu.isShowWidget) {
					Widget_NPCMenu.getInstance().onDraw(g, paint);
				}

				if (Widget_HeroMapEnter.isShowWidget) {
					Widget_HeroMapEnter.getInstance().onDraw(g, paint);
				}
				if (Widget_TowerEnter.isShowWidget) {
					Widget_TowerEnter.getInstance().onDraw(g, paint);
				}
				if (Widget_TaskResult.isShowWidget) {
					Widget_TaskResult.getInstance().onDraw(g, paint);
				}
				if (Widget_TaskTalk.isShowWidget) {
					Widget_TaskTalk.getInstance().onDraw(g, paint);
				}
				if (Widget_TaskDeal.isShowWidget) {
					Widget_TaskDeal.getInstance().onDraw(g, paint);
				}
				if (Widget_TaskCatch.isShowWidget) {
					Widget_TaskCatch.getInstance().onDraw(g, paint);
				}
				if (Widget_HotKeyInfo.isShow) {
					Widget_HotKeyInfo.getInstance().onDraw(g, paint);
				}
				if (Widget_MagicLearnList.isShow) {
					Widget_MagicLearnList.getInstance().onDraw(g, paint);
				}

				if (Widget_FactionQuery.isShowWidget) {
					Widget_FactionQuery.getInstance().onDraw(g, paint);
				}

				if (Widget_FactionDesired.isShowWidget) {
					Widget_FactionDesired.getInstance().onDraw(g, paint);
				}
				// Faction create, show message and name update use OnDraw with a capital O; the
				// other widgets use onDraw.
				if (Widget_FactionCreat.isShowWidget) {
					Widget_FactionCreat.getInstance().OnDraw(g, paint);
				}
				if (Widget_FactionMain.isShowWidget) {
					Widget_FactionMain.getInstance().onDraw(g, paint);
				}
				if (Widget_FactionBattleMsg.isShowWidget) {
					Widget_FactionBattleMsg.getInstance().onDraw(g, paint);
				}
				if (Widget_RoleCopyList.isShow) {
					Widget_RoleCopyList.getInstance().onDraw(g, paint);
				}
				if (Widget_RoleDayMissionList.isShow) {
					Widget_RoleDayMissionList.getInstance().onDraw(g, paint);
				}
				if (Widget_MailInfo.isShow) {
					Widget_MailInfo.getInstance().onDraw(g, paint);
				}
				if (Widget_RoleInfo.isShow) {
					Widget_RoleInfo.getInstance().onDraw(g, paint);
				}
				if (Widget_Sociality.isShow) {
					Widget_Sociality.getInstance().onDraw(g, paint);
				}

				if (Widget_AuctionMenu.isShow) {
					Widget_AuctionMenu.getInstance().onDraw(g, paint);
				}
				if (Widget_Auction_Sell.isShow) {
					Widget_Auction_Sell.getInstance().onDraw(g, paint);
				}
				if (Widget_Auction_Buy.isShow) {
					Widget_Auction_Buy.getInstance().onDraw(g, paint);
				}
				if (Widget_Auction_MyAuctioin.isShow) {
					Widget_Auction_MyAuctioin.getInstance().onDraw(g, paint);
				}
				if (Widget_TeamInfo.isShow) {
					Widget_TeamInfo.getInstance().onDraw(g, paint);
				}
				if (Widget_ShopItemChange.isShow) {
					Widget_ShopItemChange.getInstance().onDraw(g, paint);
				}
				if (Widget_Bargaining.isShow) {
					Widget_Bargaining.getInstance().onDraw(g, paint);
				}
				if (Widget_AnswerInfo.isShow) {
					Widget_AnswerInfo.getInstance().onDraw(g, paint);
				}
				if (Widget_RiddleInfo.isShow) {
					Widget_RiddleInfo.getInstance().onDraw(g, paint);
				}
				if (Widget_CodeInfo.isShow) {
					Widget_CodeInfo.getInstance().onDraw(g, paint);
				}
				if (Widget_ItemScrollMade.isShow) {
					Widget_ItemScrollMade.getInstance().onDraw(g, paint);
				}
				if (Widget_SetSystem.isShowWidget) {
					Widget_SetSystem.getInstance().onDraw(g, paint);
				}

				if (Widget_RankList.isShowWidget) {
					Widget_RankList.getInstance().onDraw(g, paint);
				}
				if (Widget_RoleInfoLook.isShow) {
					Widget_RoleInfoLook.getInstance().onDraw(g, paint);
				}
				if (Widget_LoginReward.isShow) {//登陆信息
					Widget_LoginReward.getInstance().onDraw(g, paint);
				}
				if (Widget_OfflineReward.isShow) {//离线经验
					Widget_OfflineReward.getInstance().onDraw(g, paint);
				}
				if (Widget_OnlineReward.isShow) {//在线送钻
					Widget_OnlineReward.getInstance().onDraw(g, paint);
				}
				if (Widget_SystemNotice.isShowWidget) {//系统通知
					Widget_SystemNotice.getInstance().onDraw(g, paint);
				}
				if (Widget_GameChart.isShowWidget) {
					Widget_GameChart.getInstance().onDraw(g, paint);
				}

				if (Widget_Service.isShowWidget) {
					Widget_Service.getInstance().onDraw(g, paint);
				}

				if (Widget_TaskList.isShowWidget) {
					Widget_TaskList.getInstance().onDraw(g, paint);
				}

				if (Widget_Help.isShowWidget) {
					Widget_Help.getInstance().onDraw(g, paint);
				}
				if (Widget_GameMap.isShowWidget) {
					Widget_GameMap.getInstance().onDraw(g, paint);
				}
				if (Widget_Shop.isShow) {
					Widget_Shop.getInstance().onDraw(g, paint);
				}
				if (Widget_GameAlert.isShow) {
					Widget_GameAlert.getInstance().onDraw(g, paint);
				}
				if (Widget_GameShopItemInfo.isShow) {
					Widget_GameShopItemInfo.getInstance().onDraw(g, paint);
				}
				if (Widget_ChongZhiInfo.isShow) {
					Widget_ChongZhiInfo.getInstance().onDraw(g, paint);
				}
				if (Widget_ShopSuper.isShow) {
					Widget_ShopSuper.getInstance().onDraw(g, paint);
				}
				if (Widget_TitleList.isShow) {
					Widget_TitleList.getInstance().onDraw(g, paint);
				}
				if (Widget_ReCharge.isShowWidget) {
					Widget_ReCharge.getInstance().onDraw(g, paint);
				}
				if (Widget_ItemInfo.isShow) {
					Widget_ItemInfo.getInstance().onDraw(g, paint);
				}
				if (Widget_ShowMessage.isShowWidget) {
					Widget_ShowMessage.getInstance().OnDraw(g, paint);
				}
				if (Widget_PlayerTeach.isShowWidget) {
					Widget_PlayerTeach.getInstance().onDraw(g, paint);
				}
				if (Widget_RoleNameUpdate.isShowWidget) {
					Widget_RoleNameUpdate.getInstance().OnDraw(g, paint);
				}
				// The gather bar is drawn above every other widget. onTouchEvent also ignores all
				// input while it is shown.
				if (Widget_GatherBar.isShowWidget) {
					Widget_GatherBar.getInstance().onDraw(g, paint);
				}
				// The guide is drawn over all widgets, matching its first claim on touches in
				// onTouchEvent.
				cGameGuide.drawGuide(g, paint);
			}
			// Drawn outside the loading check, so the countdown shows during loading screens too.
			Widget_PKCountdown.getInstance().onDraw(g, paint);
			// The loading widget is drawn last so it covers everything else.
			Widget_LoadShow.getInstance().onDraw(g, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the key button and its highlight. It reads gameInfo without a null check and is only
	 * called from onDraw after that method has checked gameInfo.
	 */
	void onGameMenuDraw(Canvas g, Paint paint) {
		if (this.imgButton != null) {
			// This local y is recomputed each frame from the current VIEW_HEIGHT, while setBY uses
			// the field captured at construction. The button and the highlight line up only while
			// VIEW_HEIGHT is unchanged.
			int y = Data.VIEW_HEIGHT - 180;
			// showKey 4 shows image 0, and any other value shows image 1, both at (20, y).
			if(this.gameInfo.showKey != 4){
				g.drawBitmap(this.imgButton[1], 20, y, paint);
			}else{
				g.drawBitmap(this.imgButton[0], 20,y, paint);
			}
			
			// The highlight is drawn only for showKey 0 to 4. A value of -1 or 5 and above shows
			// no highlight.
			if(this.gameInfo.showKey != -1){
				if(this.gameInfo.showKey < 5){
					g.drawBitmap(this.imgButton[2], this.setBX[this.gameInfo.showKey], this.setBY[this.gameInfo.showKey], paint);
				}
			}

		}
	}

	/**
	 * Sends a touch to exactly one handler: the gather bar block, the guide and the alert check
	 * come first, then the first visible widget in the chain, then the world.
	 */
	public void onTouchEvent(MotionEvent event) {
		try {
			// While the gather bar is shown, every touch is dropped, including touches on the
			// guide and alerts. Response 61314 hides the bar again.
			if (Widget_GatherBar.isShowWidget) {
				return;
			}
			// A touch the guide consumes never reaches alerts or widgets.
			if(cGameGuide.onTouchGuide(event)){
				return;
			}
			// Open alerts in GameInfo take precedence over every widget listed below.
			boolean isAlert = this.gameInfo.checkAlert(event);
			if (isAlert) {
				return;
			}

			// Only the first visible widget in this chain gets the event. If two are open, the one
			// tested earlier wins, so moving a branch changes which overlay responds.
			if (Widget_LoadShow.isShowWidget) {
				Widget_LoadShow.getInstance().onTouchEvent(event);
			} else if (Widget_RoleNameUpdate.isShowWidget) {
				Widget_RoleNameUpdate.getInstance().onTouchEvent(event);
			} else if (Widget_PlayerTeach.isShowWidget) {
				Widget_PlayerTeach.getInstance().onTouchEvent(event);
			} else if (Widget_ShowMessage.isShowWidget) {
				Widget_ShowMessage.getInstance().onTouchEvent(event);
			} else if (Widget_ItemInfo.isShow && !Widget_ItemInfo.isInBagInfo) {
				Widget_ItemInfo.getInstance().onTouchEvent(event);
			} else if (Widget_ReCharge.isShowWidget) {
				Widget_ReCharge.getInstance().onTouchEvent(event);
			} else if (Widget_TitleList.isShow) {//称谓列表
				Widget_TitleList.getInstance().onTouchEvent(event);
			} else if (Widget_ShopSuper.isShow) {//超级商店
				Widget_ShopSuper.getInstance().onTouchEvent(event);
			} else if (Widget_GameShopItemInfo.isShow) {//超级商店道具信息
				Widget_GameShopItemInfo.getInstance().onTouchEvent(event);
			} else if (Widget_ChongZhiInfo.isShow) {//钻石充值信道
				Widget_ChongZhiInfo.getInstance().onTouchEvent(event);
			} else if (Widget_GameAlert.isShow) {
				Widget_GameAlert.getInstance().onTouchEvent(event);
			} else if (Widget_Shop.isShow) {//商店
				Widget_Shop.getInstance().onTouchEvent(event);
			} else if (Widget_GameMap.isShowWidget) {
				Widget_GameMap.getInstance().onTouchEvent(event);
			} else if (Widget_Help.isShowWidget) {//帮助
				Widget_Help.getInstance().onTouchEvent(event);
			} else if (Widget_TaskList.isShowWidget) {//任务列表
				Widget_TaskList.getInstance().onTouchEvent(event);
			} else if (Widget_Service.isShowWidget) {
				Widget_Service.getInstance().onTouchEvent(event);
			} else if (Widget_GameChart.isShowWidget) {
				Widget_GameChart.getInstance().onTouchEvent(event);
			} else if (Widget_SystemNotice.isShowWidget) {//系统通知
				Widget_SystemNotice.getInstance().onTouchEvent(event);
			} else if (Widget_OnlineReward.isShow) {
				Widget_OnlineReward.getInstance().onTouchEvent(event);
			} else if (Widget_OfflineReward.isShow) {
				Widget_OfflineReward.getInstance().onTouchEvent(event);
			} else if (Widget_LoginReward.isShow) {
				Widget_LoginReward.getInstance().onTouchEvent(event);
			} else if (Widget_RoleInfoLook.isShow) {
				Widget_RoleInfoLook.getInstance().onTouchEvent(event);
			} else if (Widget_RankList.isShowWidget) {
				Widget_RankList.getInstance().onTouchEvent(event);
			} else if (Widget_SetSystem.isShowWidget) {
				Widget_SetSystem.getInstance().onTouchEvent(event);
			} else if (Widget_ItemScrollMade.isShow) {
				Widget_ItemScrollMade.getInstance().onTouchEvent(event);
			} else if (Widget_CodeInfo.isShow) {
				Widget_CodeInfo.getInstance().onTouchEvent(event);
			} else if (Widget_RiddleInfo.isShow) {
				Widget_RiddleInfo.getInstance().onTouchEvent(event);
			} else if (Widget_AnswerInfo.isShow) {
				Widget_AnswerInfo.getInstance().onTouchEvent(event);
			} else if (Widget_Bargaining.isShow) {
				Widget_Bargaining.getInstance().onTouchEvent(event);
			} else if (Widget_ShopItemChange.isShow) {
				Widget_ShopItemChange.getInstance().onTouchEvent(event);
			} else if (Widget_TeamInfo.isShow) {
				Widget_TeamInfo.getInstance().onTouchEvent(event);
			} else if (Widget_Auction_MyAuctioin.isShow) {
				Widget_Auction_MyAuctioin.getInstance().onTouchEvent(event);
			} else if (Widget_Auction_Buy.isShow) {
				Widget_Auction_Buy.getInstance().onTouchEvent(event);
			} else if (Widget_Auction_Sell.isShow) {
				Widget_Auction_Sell.getInstance().onTouchEvent(event);
			} else if (Widget_AuctionMenu.isShow) {
				Widget_AuctionMenu.getInstance().onTouchEvent(event);
			} else if (Widget_Sociality.isShow) {
				Widget_Sociality.getInstance().onTouchEvent(event);
			} else if (Widget_RoleInfo.isShow) {
				Widget_RoleInfo.getInstance().onTouchEvent(event);
			} else if (Widget_MailInfo.isShow) {
				Widget_MailInfo.getInstance().onTouchEvent(event);
			} else if (Widget_RoleDayMissionList.isShow) {
				Widget_RoleDayMissionList.getInstance().onTouchEvent(event);
			} else if (Widget_RoleCopyList.isShow) {
				Widget_RoleCopyList.getInstance().onTouchEvent(event);
			} else if (Widget_FactionBattleMsg.isShowWidget) {
				Widget_FactionBattleMsg.getInstance().onTouchEvent(event);
			} else if (Widget_FactionMain.isShowWidget) {
				Widget_FactionMain.getInstance().onTouchEvent(event);
			} else if (Widget_FactionCreat.isShowWidget) {
				Widget_FactionCreat.getInstance().onTouchEvent(event);
			} else if (Widget_FactionDesired.isShowWidget) {
				Widget_FactionDesired.getInstance().onTouchEvent(event);
			} else if (Widget_FactionQuery.isShowWidget) {
				Widget_FactionQuery.getInstance().onTouchEvent(event);
			} else if (Widget_MagicLearnList.isShow) {
				Widget_MagicLearnList.getInstance().onTouchEvent(event);
			} else if (Widget_HotKeyInfo.isShow) {
				Widget_HotKeyInfo.getInstance().onTouchEvent(event);
			} else if (Widget_TaskCatch.isShowWidget) {
				Widget_TaskCatch.getInstance().onTouchEvent(event);
			} else if (Widget_TaskDeal.isShowWidget) {
				Widget_TaskDeal.getInstance().onTouchEvent(event);
			} else if (Widget_TaskTalk.isShowWidget) {
				Widget_TaskTalk.getInstance().onTouchEvent(event);
			} else if (Widget_TowerEnter.isShowWidget) {
				Widget_TowerEnter.getInstance().onTouchEvent(event);
			} else if (Widget_HeroMapEnter.isShowWidget) {
				Widget_HeroMapEnter.getInstance().onTouchEvent(event);
			} else if (Widget_NPCMenu.isShowWidget) {
				Widget_NPCMenu.getInstance().onTouchEvent(event);
			} else if (this.gameInfo.onTouchRoleMenu(event)) {
				return;
			} else if (Widget_ScrollMenu.getInstance().onMenuAction(event)) {
				return;
			} else {
				// Touches that nothing else claims move or target in the world through GameInfo.
				this.gameInfo.onTouchEvent(event);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the effects of a used item to the current character, then starts the bag item
	 * cooldowns. It reads the propNum entries that ItemModel holds from the last item response.
	 */
	public void dealUseItemOK() {
		try {
			if (this.gameInfo.currentCharacter != null) {
				for (int i = 0; i < ItemModel.getInstance().propNum; ++i) {
					// The current value of the attribute is read first, because both the set and
					// the add branches compute from it.
					int curValue = this.gameInfo.currentCharacter.getPropData(ItemModel.getInstance().itemPropInfo[i].attributeType);
					int value = ItemModel.getInstance().itemPropInfo[i].attributeValue;
					// Type 1 sets the attribute to the given value, and types 2 and 3 add the
					// value to it; any other type is ignored.
					switch (ItemModel.getInstance().itemPropInfo[i].type) {
					case 1:
						switch (ItemModel.getInstance().itemPropInfo[i].attributeType) {
						case 6:
							// HP is changed through offectHp by the difference rather than written
							// directly. With current 80 and target 100 it applies +20; with target
							// 50 it applies −30.
							this.gameInfo.currentCharacter.offectHp(value - curValue, false);
							break;
						case 7:
							// MP follows the same rule through offectMp.
							this.gameInfo.currentCharacter.offectMp(value - curValue);
							break;
						default:
							// Other attributes are written directly with the target value.
							this.gameInfo.currentCharacter.setPropData(ItemModel.getInstance().itemPropInfo[i].attributeType, value);
						}
						break;
					case 2:
					case 3:
						switch (ItemModel.getInstance().itemPropInfo[i].attributeType) {
						case 6:
							// For adding types, HP and MP receive the raw amount, so a value of 25
							// raises current HP by 25.
							this.gameInfo.currentCharacter.offectHp(value, false);
							break;
						case 7:
							this.gameInfo.currentCharacter.offectMp(value);
							break;
						default:
							// Other attributes become their current value plus the amount; 40 plus
							// 10 stores 50.
							this.gameInfo.currentCharacter.setPropData(ItemModel.getInstance().itemPropInfo[i].attributeType, value + curValue);
						}
						break;
					}
				}
				// The cooldown is started once, after every entry has been applied.
				this.gameInfo.dealBagItemCD();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Applies a level-up pushed for any role on the map, using the role ID and level that
	 * SceneModel holds.
	 */
	public void setLevelUp() {
		// The numeric role ID is turned into text because MapControler looks characters up by
		// string.
		String uproleId = String.valueOf(SceneModel.getInstance().up_RoleID);
		int uproleLevel = SceneModel.getInstance().up_RoleLevel;
		CharacterUser charUser = (CharacterUser) MapControler.getInstance().getCharacter(uproleId);
		if (charUser != null) {
			// Prop 23 receives the new level, and the role plays its "levelup" effect at offset
			// (0, 0).
			charUser.setPropData(23, uproleLevel);
			charUser.addEffect("levelup", 0, 0);
			// Clears the role's DaZuo state on level-up.
			charUser.setIsDaZuo(false);
		}
		// Matched with equals on the string form of up_RoleID, so the notice runs only when that
		// text is the current role's ID.
		if (uproleId.equals(GameInfo.getInstance().currentCharacter.getRoleID())) {

			this.showLevelUpNotice(uproleLevel);
		}
		// The notice text is shown for every level-up message, whether or not the role is on this
		// map or is the player.
		Widget_Alert.getInstance().addInfo((byte) 0, "提示", SceneModel.getInstance().up_RoleInfo);
	}

	public void showLevelUpNotice(int level) {

	}

	/**
	 * Handles a server response code by reading the data that the relevant model singleton holds
	 * when the call is made. Unlike the frame methods, it has no try block, so exceptions reach
	 * the caller.
	 */
	public void callResponseEvent(int responseCode) {
		switch (responseCode) {
		// Code 60004 is a generic command result keyed by CommonModel.reqCmdID. Some sub-cases
		// refresh a widget, and a few return early so that no alert is shown.
		case 60004:
			switch (CommonModel.getInstance().reqCmdID) {
			case 1307://更新快捷键
				if (this.gameInfo != null) {
					this.gameInfo.resetSkill();
				}
				break;
			case 1717:
			case 2002:
				if (Widget_ItemStrong.isShow) {
					Widget_ItemStrong.getInstance().resetLoading();
				}
				break;
			case 1755:
				if (Widget_Bargaining.isShow) {
					// While bargaining is open, a command type of 0 only sets isSuoSelf and
					// returns, which suppresses the alert.
					if (CommonModel.getInstance().reqCmdType == 0) {
						Widget_Bargaining.getInstance().isSuoSelf = true;
						return;
					}
				}
				break;
			case 2011:
				if (Widget_ItemStrong.isShow) {
					Widget_ItemStrong.getInstance().resetLoading();
				}
				break;
			case 2201:
				// The first result after isFirst is set is swallowed once; later ones fall through
				// to the alert.
				if (TeamModel.getInstance().isFirst) {
					TeamModel.getInstance().isFirst = false;
					return;
				}
				break;
			default:
				break;
			}
			// Every 60004 result that did not return early shows the request text as a notice.
			Widget_Alert.getInstance().addInfo((byte) 0, "提示", CommonModel.getInstance().reqInfo, 5);
			// For application 5 with command type 0, the relation list is requested again for the
			// Sociality page being shown, so the list reflects the change.
			if (CommonModel.getInstance().reqAppID == 5) {
				if (CommonModel.getInstance().reqCmdType == 0) {
					if (Widget_Sociality.isShow) {
						IMModel.getInstance().SendRelationListAction(Widget_Sociality.option[Widget_Sociality.getInstance().pageIndex], (byte) 0);
					}
				}
			}
			break;
		case 61007: //更新人物属性数值
			// Passes the role, type and attribute body that SceneModel holds to GameInfo.
			this.gameInfo.setCommonDataResp(SceneModel.getInstance().syn_Role, SceneModel.getInstance().syn_Type,
					SceneModel.getInstance().syn_AttriButeBody);
			break;
		case 61201:
			// Replaces the current scene with a fresh role list scene.
			NetGameActivity.instance.changeCurScene(new Scene_RoleList());
			break;
		case 61207:
			// Only logout type 0 starts a reconnect. The user data is reread and the old network
			// state is released before the connection type is set to 2.
			if (Data.roleLogoutType == 0) {
				UserModel.getInstance().readUserData();
				NetWorker.getInstance().releaseData();
				Data.connection_Type = 2;
				// Normal channels rebuild the socket from the stored server URL and then send the
				// login command with the saved name and password. The connection is created first
				// so the command has a link. Other channels delegate to the channel manager
				// instead.
				if (ChannelType.isNormalChannel()) {
					UserModel.getInstance().readLinkUrl();
					NetWorker.getInstance().creatConnection(UserModel.getInstance().serverUrl, 9000);

					UserModel.getInstance().sendLoginCommand(ChannelData.loginMenuType[ChannelType.loginType],
							UserModel.getInstance().strUserName, UserModel.getInstance().strPassword, "", "Nokia7610", "v1.1.1", 1001,
							ChannelType.channelId, 2);
				} else {
					NetGameActivity.channelmgr.login(0);
				}
			}
			break;
		case 61210:
			// The hot keys are applied only for type 0, and the hot-key widget is told it has
			// finished if it is open; the notice is shown for any type.
			if (ItemModel.getInstance().type == 0) {
				this.gameInfo.setHotKeyInfo(ItemModel.getInstance().hkeyBody);
				if (Widget_HotKeyInfo.isShow) {
					Widget_HotKeyInfo.getInstance().setFinish();
				}
			}
			Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().strInfo);
			break;
		case 61212:
			// Rest type 0 applies DaZuo to the player's own character. The notice appears only for
			// non-empty text.
			if (SceneModel.getInstance().rest_type == 0) {
				this.gameInfo.setDaZuo(this.gameInfo.currentCharacter);
			}
			if (SceneModel.getInstance().rest_info != null && SceneModel.getInstance().rest_info.length() > 0) {
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", SceneModel.getInstance().rest_info);
			}
			break;
		case 61215:
			Widget_RoleInfoLook.getInstance().Init(RoleModel.getInstance().lookRoleInfoBody);
			break;
		case 61216:
			Widget_TitleList.getInstance().setData(RoleModel.getInstance().roleTitleListBody);
			break;
		case 61217: {
			// Control 0 applies the new title to the player; control 1 refreshes the title list if
			// it is open.
			switch (RoleModel.getInstance().control) {
			case 0:
				this.gameInfo.currentCharacter.setRoleTitle(RoleModel.getInstance().title);
				break;
			case 1:
				if (Widget_TitleList.isShow) {
					Widget_TitleList.getInstance().resetList();
				}
				break;
			}
		}
			break;
		case 61218:
			this.gameInfo.setRoleLabel(RoleModel.getInstance().roleLabelRespBody);
			break;
		case 61219:
			if (Widget_RoleDayMissionList.isShow) {
				Widget_RoleDayMissionList.getInstance().Init(RoleModel.getInstance().dayMissionRespBody);
			}
			break;
		case 61220:
			// Props 24 and 25 are overwritten with RoleModel's smy and gmy values.
			this.gameInfo.currentCharacter.setPropData(24, RoleModel.getInstance().smy);
			this.gameInfo.currentCharacter.setPropData(25, RoleModel.getInstance().gmy);
			break;
		case 61221:
			// Each synced attribute is applied in order; a null body changes nothing.
			if (RoleModel.getInstance().synAttriButeBody != null) {
				for (int i = 0; i < RoleModel.getInstance().synAttriButeBody.length; ++i) {
					this.gameInfo.currentCharacter.dealAttribute(RoleModel.getInstance().synAttriButeBody[i]);
				}
			}
			break;
		case 61224:
			// Pill type 0 refreshes the pill widget if it is open; type 1 only shows the notice.
			switch (ItemModel.getInstance().pillType) {
			case 0:
				if (Widget_PillInfo.isShow) {
					Widget_PillInfo.getInstance().resetItem(ItemModel.getInstance().pillItemBody);
				}
				break;
			case 1:
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().pillInfo);
				break;
			}
			break;
		case 61225:
			switch (RoleModel.getInstance().playersType) {
			case 0:
				// Each incoming player body is turned into a map character, and its slot is nulled
				// once it has been used.
				if (RoleModel.getInstance().playerBodys != null) {
					for (int i = 0; i < RoleModel.getInstance().playerBodys.length; ++i) {
						MapControler.getInstance().createOtherUser(RoleModel.getInstance().playerBodys[i]);
						RoleModel.getInstance().playerBodys[i] = null;
					}
				}
				break;
			case 1:
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", RoleModel.getInstance().playersInfo);
				break;
			}
			// Both fields are cleared whatever the type, so the same player list cannot be
			// processed twice.
			RoleModel.getInstance().playerBodys = null;
			RoleModel.getInstance().playersInfo = null;
			break;
		case 61226:
			// When the super shop was reached from the online reward, the flag is just cleared.
			// Otherwise the login reward opens once for this scene object.
			if (OnlineRewardInfo.isFromeOnline) {
				OnlineRewardInfo.isFromeOnline = false;
			} else if (!this.hasShowReward) {
				Widget_LoginReward.getInstance().Init();
				this.hasShowReward = true;
			}
			// Type 0 fills the super shop with the current page and page count; other types show
			// ItemModel's text.
			if (ItemModel.getInstance().type == 0) {
				Widget_ShopSuper.getInstance().InitItemList(ItemModel.getInstance().itemSuperBody, ItemModel.getInstance().currPage,
						ItemModel.getInstance().pageCount);
			} else {
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().strInfo);
			}
			break;
		case 61301:
			this.gameInfo.switchMap();
			break;
		case 61305:
			// Auto-walk type 0 picks the target by what is open: the task list shows the route;
			// the map or Sociality open a two-choice alert with the first body (Sociality is
			// closed first); otherwise the task result and game chat are hidden before a plain
			// alert opens.
			switch (SceneModel.getInstance().awalk_Type) {
			case 0:
				if (Widget_TaskList.isShowWidget) {
					Widget_TaskList.getInstance().showFindRoad(SceneModel.getInstance().sceneAutoWalkRespBody);
				} else if (Widget_GameMap.isShowWidget) {
					Widget_GameAlert.getInstance().Init("玩家寻径", null, new String[][] { { "自动寻路", "道具传送" } }, (byte) 1,
							SceneModel.getInstance().sceneAutoWalkRespBody[0]);
				} else if (Widget_Sociality.isShow) {
					Widget_Sociality.getInstance().Release();
					Widget_GameAlert.getInstance().Init("玩家寻径", null, new String[][] { { "自动寻路", "道具传送" } }, (byte) 1,
							SceneModel.getInstance().sceneAutoWalkRespBody[0]);
				} else {
					Widget_TaskResult.isShowWidget = false;
					Widget_GameChart.isShowWidget = false;
					Widget_GameAlert.getInstance().Init(SceneModel.getInstance().sceneAutoWalkRespBody[0]);
				}
				break;
			case 1:
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", SceneModel.getInstance().awalk_StrInfo);
				break;
			}
			break;
		case 61306:
			this.gameInfo.setMenuData();
			break;
		case 61309:
			Widget_MagicLearnList.getInstance().Init(SceneModel.getInstance().synMagicListRespBody);
			break;
		case 61310:
			switch (SceneModel.getInstance().LearnMagicType) {
			case 0:
				this.gameInfo.learnMagic(SceneModel.getInstance().synMagicRespBody);
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", SceneModel.getInstance().LearnMagicInfo);
				if (SceneModel.getInstance().syn_AttriButeBody != null) {
					for (int i = 0; i < SceneModel.getInstance().syn_AttriButeBody.length; ++i) {
						this.gameInfo.currentCharacter.dealAttribute(SceneModel.getInstance().syn_AttriButeBody[i]);
					}
				}
				break;
			case 1:
				if (Widget_RoleInfo.isShow) {
					// Resets the magic list with null only while role info is open; the notice is
					// shown either way.
					Widget_MagicLearnList.getInstance().resetMagicList(null);
				}
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", SceneModel.getInstance().LearnMagicInfo);
				break;
			}
			break;
		case 61311:
			Widget_GameMap.getInstance().onInit();
			break;
		case 61314:
			// Hiding the gather bar also lets onTouchEvent take input again.
			Widget_GatherBar.isShowWidget = false;
			Widget_Alert.getInstance().addInfo((byte) 0, "提示", SceneModel.getInstance().gather_Info);
			break;
		case 61318:
			Widget_GameMap.getInstance().setData();
			break;
		case 61319:
			Widget_Alert.getInstance().addInfo((byte) 0, "提示", SceneModel.getInstance().enter_Info);
			// The attributes are applied to the player only when entry type is 0.
			if (SceneModel.getInstance().enter_Type == 0) {
				this.gameInfo.setAttributeTran(this.gameInfo.currentCharacter, SceneModel.getInstance().syn_AttriButeBody);
			}
			break;
		case 61320:
			switch (SceneModel.getInstance().type) {
			// Types 1 and 2 clear both skip-map flags and Data.isShowLoading, which lets onDraw go
			// back to full frames.
			case 0://任务寻路,获取寻路返回信息
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", SceneModel.getInstance().info);
				if (Widget_GameAlert.isShow) {
					Widget_GameAlert.getInstance().Release();
				}
				break;
			case 1: //跳转失败
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", SceneModel.getInstance().info);
				this.gameInfo.isSkipMap = false;
				this.gameInfo.skipMapping = false;
				Data.isShowLoading = false;
				break;
			case 2:
				this.gameInfo.isSkipMap = false;
				this.gameInfo.skipMapping = false;
				Data.isShowLoading = false;
				Widget_GameShopItemInfo.getInstance().Init(SceneModel.getInstance().info);
				break;
			}
			break;
		case 61321:
			Widget_SystemNotice.getInstance().onInit();
			break;
		case 61322:
			Widget_RoleCopyList.getInstance().Init(SceneModel.getInstance().rcl_Body);
			break;
		case 61324:
			// ResetType 0 updates prop 25, 1 feeds the scene chat, and any other value opens the
			// ChongZhi info widget with the text.
			if (SceneModel.getInstance().ResetType == 0) {
				this.gameInfo.currentCharacter.setPropData(25, RoleModel.getInstance().gmy);
			} else if (SceneModel.getInstance().ResetType == 1) {
				Widget_SceneChart.getInstance().setData(SceneModel.getInstance().info);
			} else {
				Widget_ChongZhiInfo.getInstance().Init(SceneModel.getInstance().info);
			}
			if (Widget_TaskList.isShowWidget) {
				// The task list is requested again only while it is open and both task control and
				// type are 0.
				if ((TaskModel.getInstance().controlType == 0) && (TaskModel.getInstance().type == 0)) {
					TaskModel.getInstance().sendTaskList((byte) 0);
				}
			}
			// Each NPC tag is applied, then the task state is recomputed once after the loop.
			if (TaskModel.getInstance().npcTagNum > 0) {
				for (int i = 0; i < TaskModel.getInstance().npcTagNum; ++i) {
					this.gameInfo.setRoleState(TaskModel.getInstance().synNpcTagBody[i].strNpcID,
							TaskModel.getInstance().synNpcTagBody[i].npcTag);
				}
				this.gameInfo.setTaskState();
			}
			break;
		case 61330:
			Widget_HeroMapEnter.getInstance().onInit();
			break;
		case 61331:
			Widget_TowerEnter.getInstance().onInit();
			break;
		// Runs the same task-list and NPC-tag refresh as the tail of 61324.
		case 61411:
			if (Widget_TaskList.isShowWidget) {
				if ((TaskModel.getInstance().controlType == 0) && (TaskModel.getInstance().type == 0)) {
					TaskModel.getInstance().sendTaskList((byte) 0);
				}
			}
			if (TaskModel.getInstance().npcTagNum > 0) {
				for (int i = 0; i < TaskModel.getInstance().npcTagNum; ++i) {
					this.gameInfo.setRoleState(TaskModel.getInstance().synNpcTagBody[i].strNpcID,
							TaskModel.getInstance().synNpcTagBody[i].npcTag);
				}
				this.gameInfo.setTaskState();
			}
			break;
		case 61412:
			Widget_TaskList.getInstance().setTaskList();
			break;
		case 61701: //商店列表
			Widget_Shop.getInstance().InitItemShop();
			break;
		case 61702:
			// Bag list types 0 and 3 go to the hot-key and bag views, and types 2 and 5 go to the
			// equipment view.
			switch (ItemModel.getInstance().type) {
			case 0:
			case 3:// 整理
				if (Widget_HotKeyInfo.isShow) {
					Widget_HotKeyInfo.getInstance().InitItemInfo(ItemModel.getInstance().itemBagListBody);
				}
				// The bag widget is filled whenever any view that embeds it is open, not only the
				// bag itself.
				if (Widget_BagInfo.isShow || Widget_RoleInfo.isShow || Widget_ItemStrong.isShow || Widget_MailInfo.isShow) {
					Widget_BagInfo.getInstance().Init(ItemModel.getInstance().itemBagListBody);
				}

				break;
			case 2:
			case 5:
				if (Widget_RoleEquip.isShow) {
					Widget_RoleEquip.getInstance().Init(ItemModel.getInstance().itemBagListBody);
				}
				break;
			default:
				break;
			}
			// clickStauts becomes 1 for every bag list response, including the types this switch
			// ignores.
			this.gameInfo.clickStauts = 1;
			break;
		case 61703:
			Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().strInfo);
			// Type 0 copies both currency props and refreshes the open bag.
			if (ItemModel.getInstance().type == 0) {
				this.gameInfo.currentCharacter.setPropData(24, ItemModel.getInstance().smy);
				this.gameInfo.currentCharacter.setPropData(25, ItemModel.getInstance().gmy);
				if (Widget_BagInfo.isShow) {
					Widget_BagInfo.getInstance().resetItemBagList();
				}
			}
			break;
		case 61704:
			// The key sending flag is cleared before any branch, so the hot keys accept input
			// again whatever the result.
			this.gameInfo.getGameKeyInfo().isSending = false;
			//使用道具
			if (ItemModel.getInstance().type == 2) {
				//更新角色装备信息和XML
				String[] str = ItemModel.getInstance().strInfo.split("#");
				if (str.length > 1) {
					String roleID = str[0];
					CharacterBase role = MapControler.getInstance().getCharacter(roleID);
					if ((role != null) && (role instanceof CharacterUser)) {
						CharacterUser characterUser = (CharacterUser) role;
						characterUser.updataXmlSprite(str[1]);
					}
				}
				// The text is cleared and the switch is left before the notice, so this update
				// shows no alert.
				ItemModel.getInstance().strInfo = "";
				break;
			}
			if (ItemModel.getInstance().type == 0) {
				if (Widget_BagInfo.isShow) {
					Widget_BagInfo.getInstance().resetItemBagList();
				}
				switch (ItemModel.getInstance().itemType) {
				case 0:
				// Equipment uses update the avatar ID stored for the player when the role is the
				// player, refresh the sprite and equipment, request bag list (2, 0) and recompute
				// attributes. The return leaves strInfo as it is and shows no notice.
				case 3: {
					String[] str = ItemModel.getInstance().strInfo.split("#");
					if (str.length > 1) {
						String roleID = str[0];
						CharacterBase role = MapControler.getInstance().getCharacter(roleID);
						if (role instanceof CharacterUser) {
							CharacterUser characterUser = (CharacterUser) role;
							if (role.roleID.equalsIgnoreCase(GameInfo.getInstance().currentCharacter.roleID)) {
								RoleModel.getInstance().role_Body.role_AvatarID = str[1];
							}
							characterUser.updataXmlSprite(str[1]);
							this.gameInfo.resetRoleCharacterEquip();
						}
					}
					ItemModel.getInstance().SendItemBagList((byte) 2, (byte) 0);
					this.gameInfo.resetCurrentCharacterAtt(ItemModel.getInstance().itemPropInfo);
					return;
				}
				case 1:
				case 13:
					// Item types 1 and 13 apply their effects through dealUseItemOK.
					this.dealUseItemOK();
					break;
				default:
					break;
				}
			}
			// The remaining paths show the text and then clear it so the next response starts
			// empty.
			Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().strInfo);
			ItemModel.getInstance().strInfo = "";
			break;
		case 61705:
			if (Widget_Shop.isShow) {
				// Sale results are shown only while the shop is open and the type is 1.
				if (ItemModel.getInstance().type == 1) { //售出物品
					Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().strInfo);
				}
			}
			break;
		case 61708:
			Widget_ItemInfo.getInstance().Init(ItemModel.getInstance().curItemData);
			break;
		case 61709:
			Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().strInfo);
			if (Widget_BagInfo.isShow) {
				if (ItemModel.getInstance().type == 0) {
					Widget_BagInfo.getInstance().resetItemBagList();
				}
			}
			break;
		case 61714:
			this.gameInfo.dealHotKeyItemCD(ItemModel.getInstance().itemId, ItemModel.getInstance().cdType);
			break;
		case 61715:
			Widget_ShopItemChange.getInstance().Init(ItemModel.getInstance().itemExChangeInfoBody, ItemModel.getInstance().shopID,
					ItemModel.getInstance().shopType, ItemModel.getInstance().pageIndex, ItemModel.getInstance().currPage,
					ItemModel.getInstance().pageCount);
			break;
		case 61716://道具强化
			if (Widget_ItemStrong.isShow) {
				// With the strengthen widget open, any type other than 2 refreshes it and returns
				// before the notice; type 2 only stops its loading and goes on.
				if (ItemModel.getInstance().type != 2) {
					Widget_ItemStrong.getInstance().resetList();
					Widget_ItemStrong.getInstance().setFinishAction(ItemModel.getInstance().type);
					return;
				} else {
					Widget_ItemStrong.getInstance().resetLoading();
				}
			}
			Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().strongInfo);
			// Attribute changes are applied only for types other than 2 and when a property list
			// exists.
			if ((ItemModel.getInstance().type != 2) && (ItemModel.getInstance().itemPropInfo != null)) {
				int count = ItemModel.getInstance().itemPropInfo.length;
				for (int i = 0; i < count; ++i) {
					this.gameInfo.currentCharacter.dealAttribute(ItemModel.getInstance().itemPropInfo[i]);
				}
			}
			break;
		case 61751:
			switch (ItemModel.getInstance().type) {
			case 0:
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", "交易请求成功发出");
				break;
			}
			break;
		case 61752: {
			// A trade request is shown with two buttons and alert ID 52 only when the requesting
			// role is on this map.
			int poprole = ItemModel.getInstance().roleID;
			CharacterBase role = MapControler.getInstance().getCharacter(String.valueOf(poprole));
			if (role != null) {
				Widget_Alert.getInstance()
						.addInfo((byte) 2, "提示", role.roleName + "请求与您交易", new String[] { "确定", "取消" }, 52);
			}
		}
			break;
		case 61753:
			switch (ItemModel.getInstance().type) {
			case 0: {
				int roleID = ItemModel.getInstance().roleID;
				CharacterBase role = MapControler.getInstance().getCharacter(String.valueOf(roleID));
				// The bargaining widget opens only for a user character found on this map.
				if ((role != null) && (role instanceof CharacterUser)) {
					Widget_Bargaining.getInstance().Init((CharacterUser) role);
				}
			}
				break;
			case 1:
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().strInfo);
				break;
			}
			break;
		case 61755:
			switch (ItemModel.getInstance().type) {
			case 0:
				Widget_Bargaining.getInstance().InitOther(ItemModel.getInstance().CoinNum, ItemModel.getInstance().itemBagListBody);
				break;
			}
			break;
		case 61756:
			// Type 0 confirms the submission, 1 resets the trade for a full bag, and 2 and 3 close
			// the trade with success or failure.
			switch (ItemModel.getInstance().type) {
			case 0:
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", "提交成功");
				break;
			case 1:
				Widget_Bargaining.getInstance().resetJiaoYi();
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", "背包已满");
				break;
			case 2:
				Widget_Bargaining.getInstance().Release();
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", "交易成功");
				break;
			case 3:
				Widget_Bargaining.getInstance().Release();
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", "交易失败");
				break;
			}
			break;
		case 61757:
			// Type 0 closes the trade after the other side cancels; type 1 only marks the other
			// side as cancelled.
			switch (ItemModel.getInstance().type) {
			case 0:
				Widget_Bargaining.getInstance().Release();
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", "对方取消交易");
				break;
			case 1:
				Widget_Bargaining.getInstance().cancelOther();
				break;
			}
			break;
		case 61760://道具制造
			// Make type 0 fills the scroll widget if it is open; type 1 closes it and shows the
			// result.
			switch (ItemModel.getInstance().makeType) {
			case 0:
				if (Widget_ItemScrollMade.isShow) {
					Widget_ItemScrollMade.getInstance().setMakeItem(ItemModel.getInstance().targetItem,
							ItemModel.getInstance().itemMakeBody);
				}
				break;
			case 1:
				if (Widget_ItemScrollMade.isShow) {
					Widget_ItemScrollMade.getInstance().Release();
				}
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().makeInfo);
				break;
			}
			break;
		case 61762:
			// Refresh type 0 updates the open strengthen widget; any other value only shows the
			// notice.
			if (ItemModel.getInstance().refreshType == 0) {
				if (Widget_ItemStrong.isShow) {
					Widget_ItemStrong.getInstance().resetList();
					Widget_ItemStrong.getInstance().setFinishAction(ItemModel.getInstance().refreshType);
				}
			} else {
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().refreshInfo);
			}
			break;
		case 61764:
			if (ItemModel.getInstance().suitType == 1) {
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().suitViewInfo);
			}
			break;
		case 61765:
			if (Widget_ItemStrong.isShow) {
				Widget_ItemStrong.getInstance().setItemEquipAttribute(ItemModel.getInstance().suitTypeResp,
						ItemModel.getInstance().suitLevel, ItemModel.getInstance().SynAttriButeSuitViewBody);
			}
			break;
		case 61766:
			// Score type 0 goes to the first open view among item info, role info and the other
			// role's info.
			switch (ItemModel.getInstance().scoreType) {
			case 0:
				if (Widget_ItemInfo.isShow) {
					Widget_ItemInfo.getInstance().initEquipScroe(ItemModel.getInstance().equipType, ItemModel.getInstance().equipId,
							ItemModel.getInstance().equipScore);
				} else if (Widget_RoleInfo.isShow) {
					Widget_RoleInfo.getInstance().initEquipScroe(ItemModel.getInstance().equipType, ItemModel.getInstance().equipId,
							ItemModel.getInstance().equipScore);
				} else if (Widget_RoleInfoLook.isShow) {
					Widget_RoleInfoLook.getInstance().initEquipScroe(ItemModel.getInstance().equipType,
							ItemModel.getInstance().equipId, ItemModel.getInstance().equipScore);
				}
				break;
			case 1:
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().scoreInfo);
				break;
			}
			break;
		case 61767:
			// A type of -1 leaves the currency and bag alone but still shows the notice.
			if (ItemModel.getInstance().type != -1) {
				this.gameInfo.currentCharacter.setPropData(24, ItemModel.getInstance().smy);
				if (Widget_BagInfo.isShow) {
					Widget_BagInfo.getInstance().resetItemBagList();
				}
			}
			Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().strInfo);
			break;
		case 61771: {
			// Mail type 0 updates both currency props before the notice.
			if (MailModel.getInstance().type == 0) {
				this.gameInfo.currentCharacter.setPropData(24, MailModel.getInstance().SMY);
				this.gameInfo.currentCharacter.setPropData(25, MailModel.getInstance().GMY);
			}
			Widget_Alert.getInstance().addInfo((byte) 0, "提示", MailModel.getInstance().strInfo);
		}
			break;
		case 61772: {
			if (Widget_MailInfo.isShow) {
				// A valid page fills the mail list; otherwise a page-error notice is shown, and
				// the loading state is reset either way.
				if (MailModel.getInstance().type == 0) {
					Widget_MailInfo.getInstance().InitMailList(MailModel.getInstance().curPage, MailModel.getInstance().sumPage,
							MailModel.getInstance().mailTitleBody);
				} else {
					Widget_Alert.getInstance().addInfo((byte) 0, "提示", "页数不正确");
				}
				Widget_MailInfo.getInstance().resetLoad();
			}
		}
			break;
		case 61773://读取邮件
		{
			if (Widget_MailInfo.isShow) {
				Widget_MailInfo.getInstance().InitMailInfo(MailModel.getInstance().SenderRoleName, MailModel.getInstance().Subject,
						MailModel.getInstance().Message, MailModel.getInstance().GiveCoinNum, MailModel.getInstance().GiveYBNum, 
						MailModel.getInstance().mailItemInfoBody, MailModel.getInstance().FeeCoinNum, MailModel.getInstance().FeeCoinGNum);
			}
		}
			break;
		case 61774: {
			if (Widget_MailInfo.isShow) {
				// Attachments taken with type 0 update both currencies and mark success; the
				// notice and load reset follow for any type.
				if (MailModel.getInstance().type == 0) {
					this.gameInfo.currentCharacter.setPropData(24, MailModel.getInstance().SMY);
					this.gameInfo.currentCharacter.setPropData(25, MailModel.getInstance().GMY);
					Widget_MailInfo.getInstance().getSucceed();
				}
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", MailModel.getInstance().strInfo);
				Widget_MailInfo.getInstance().resetLoad();
			}
		}
			break;
		case 61775:
		case 61776:
			if (Widget_MailInfo.isShow) {
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", MailModel.getInstance().strInfo);
				// Delete-type results remove the mail on success or only reset the loading state
				// on failure.
				if (MailModel.getInstance().type == 0) {
					Widget_MailInfo.getInstance().removeSucceed();
				} else {
					Widget_MailInfo.getInstance().resetLoad();
				}
			}
			break;
		case 62001://强化结果
			if (Widget_ItemStrong.isShow) {
				// Strengthen type 0 loads the widget with the full result; type 1 clears its items
				// and shows the notice.
				switch (ItemModel.getInstance().type) {
				case 0:
					Widget_ItemStrong.getInstance().InitData(ItemModel.getInstance().successRate, ItemModel.getInstance().CoinNum,
							ItemModel.getInstance().itemStrongLevel, ItemModel.getInstance().partIndex, ItemModel.getInstance().maxFast,
							ItemModel.getInstance().holeCount, ItemModel.getInstance().inlay, ItemModel.getInstance().oldEquitBody,
							ItemModel.getInstance().newEquitBody);
					break;
				case 1:
					Widget_ItemStrong.getInstance().removeItemAll();
					Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().strongInfo);
					break;
				}
			}
			break;
		case 62002: //后续强化结果
			// Type -1 stops loading and shows the notice; types 0 and 1 refresh the list and
			// finish the action.
			switch (ItemModel.getInstance().type) {
			case -1:
				if (Widget_ItemStrong.isShow) {
					Widget_ItemStrong.getInstance().resetLoading();
				}
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().strongInfo);
				break;
			case 0:
				if (Widget_ItemStrong.isShow) {
					Widget_ItemStrong.getInstance().resetList();
					Widget_ItemStrong.getInstance().setFinishAction(ItemModel.getInstance().type);
				}
				break;
			case 1:
				if (Widget_ItemStrong.isShow) {
					Widget_ItemStrong.getInstance().resetList();
					Widget_ItemStrong.getInstance().setFinishAction(ItemModel.getInstance().type);
				}
				break;
			}
			break;
		case 62003:
			Widget_ItemStrong.getInstance().Init();
			break;
		case 62011:
			if (Widget_ItemStrong.isShow) {
				// After type 0 or 1, and for any other type, loading stops and the notice is shown
				// while the widget is open.
				switch (ItemModel.getInstance().type) {
				case 0:
					Widget_ItemStrong.getInstance().InitData(ItemModel.getInstance().CoinNum, ItemModel.getInstance().partIndex,
							ItemModel.getInstance().maxFast, ItemModel.getInstance().holeCount, ItemModel.getInstance().itemInlayBodys,
							ItemModel.getInstance().itemInlayBodyed);
					break;
				case 1:
					Widget_ItemStrong.getInstance().removeItemAll();
					break;
				}
				Widget_ItemStrong.getInstance().resetLoading();
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().strongInfo);
			}
			break;
		case 62012:
			switch (ItemModel.getInstance().type) {
			// Type -1 also removes all items, and type 0 additionally stores CoinNum in prop 24.
			case -1:
				if (Widget_ItemStrong.isShow) {
					Widget_ItemStrong.getInstance().resetLoading();
					Widget_ItemStrong.getInstance().removeItemAll();
				}
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().strongInfo);
				break;
			case 0:
				if (Widget_ItemStrong.isShow) {
					Widget_ItemStrong.getInstance().resetList();
					Widget_ItemStrong.getInstance().setFinishAction(ItemModel.getInstance().type);
				}
				if (ItemModel.getInstance().type == 0) {
					this.gameInfo.currentCharacter.setPropData(24, ItemModel.getInstance().CoinNum);
				}
				break;
			case 1:
				if (Widget_ItemStrong.isShow) {
					Widget_ItemStrong.getInstance().setFinishAction(ItemModel.getInstance().type);
				}
				break;
			}
			break;
		case 62301:
			// A faction invitation opens a two-button alert with ID 9.
			Widget_Alert.getInstance().addInfo((byte) 2, "帮派邀请", FactionModel.getInstance().strInfo,
					new String[] { "加入", "拒绝" }, 9);
			break;
		case 62302:
			Widget_FactionMain.getInstance().setShow();
			// Opening the faction main view sets clickStauts to 1 and fills the faction info.
			this.gameInfo.clickStauts = 1;
			Widget_FactionInfo.getInstance().setData();
			break;

		case 62303:
			Widget_FactionMain.getInstance().setShowMenu();
			break;
		case 62304:
			Widget_FactionList.getInstance().setData();
			break;
		case 62305:
			Widget_FactionQuery.getInstance().setData();
			break;

		case 62306: {
			Widget_FactionControl.getInstance().setData();
			break;
		}
		case 62307: {
			Widget_FactionBattleMsg.getInstance().onInit();
			break;
		}
		case 62308:
			Widget_FactionDesired.getInstance().onInit();
			break;
		case 62401:
			Widget_RankList.getInstance().setListData();
			break;
		case 62402:
			// set_Key is parsed as an integer. Keys 11 and above pass the raw value text to the
			// settings widget. Lower keys are also stored for the player's role ID as integers, so
			// key "3" with value "1" calls writeSetSystem(roleID, 3, 1). Text that is not a number
			// throws NumberFormatException.
			if (Integer.parseInt(SceneModel.getInstance().set_Key) >= 11) {
				Widget_SetSystem.getInstance().setSelectIndex(Integer.parseInt(SceneModel.getInstance().set_Key),
						SceneModel.getInstance().set_Value);
			} else {
				RoleModel.getInstance().writeSetSystem(this.gameInfo.currentCharacter.roleID,
						Integer.parseInt(SceneModel.getInstance().set_Key), Integer.parseInt(SceneModel.getInstance().set_Value));
				Widget_SetSystem.getInstance().setSelectIndex(Integer.parseInt(SceneModel.getInstance().set_Key),
						Integer.parseInt(SceneModel.getInstance().set_Value));
			}
			break;
		case 62501:
			// With type 0, each activity of type 1 opens its own alert and other types are
			// skipped; otherwise the notice is shown.
			if (SceneModel.getInstance().type == 0 && SceneModel.getInstance().activityInfoBody != null) {
				for (int i = 0; i < SceneModel.getInstance().activityInfoBody.length; ++i) {
					switch (SceneModel.getInstance().activityInfoBody[i].ActivityType) {
					case 1:
						Widget_GameAlert.getInstance().Init(SceneModel.getInstance().activityInfoBody[i]);
						break;
					default:
						break;
					}
				}
			} else {
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", SceneModel.getInstance().info);
			}
			break;
		case 62502:
			if (SceneModel.getInstance().type == 0) {
				// Type 0 loads the next question into the open answer widget; any other type
				// closes it and shows the notice.
				if (Widget_AnswerInfo.isShow) {
					Widget_AnswerInfo.getInstance().resetQuestion(SceneModel.getInstance().info, SceneModel.getInstance().isOver,
							SceneModel.getInstance().questionId, SceneModel.getInstance().title, SceneModel.getInstance().options);
				}
			} else {
				if (Widget_AnswerInfo.isShow) {
					Widget_AnswerInfo.getInstance().Release();
				}
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", SceneModel.getInstance().info);
			}
			break;
		case 62503:
			// Code type 0 opens the code widget with ID, name and description; other values only
			// show the notice.
			if (SceneModel.getInstance().codeType == 0) {
				Widget_CodeInfo.getInstance().Info(SceneModel.getInstance().codeId, SceneModel.getInstance().codeName,
						SceneModel.getInstance().codeDes);
			} else {
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", SceneModel.getInstance().codeStrInfo);
			}
			break;
		case 62505:
			if (SceneModel.getInstance().riddleType == 0) {
				Widget_RiddleInfo.getInstance().Init(SceneModel.getInstance().riddleQuestion, SceneModel.getInstance().riddleBody);
			} else {
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", SceneModel.getInstance().riddleInfo);
			}
			break;
		case 62506:
			Widget_Alert.getInstance().addInfo((byte) 0, "提示", SceneModel.getInstance().riddleInfo);
			// The riddle reward attributes are applied only when the riddle type is 0.
			if (SceneModel.getInstance().riddleType == 0) {
				this.gameInfo.setAttributeTran(this.gameInfo.currentCharacter, SceneModel.getInstance().synAttriButeBody);
			}
			break;
		case 62601:
			if (ItemModel.getInstance().type == 0) {
				// The same super shop page update as the tail of 61226, without the login reward
				// logic.
				Widget_ShopSuper.getInstance().InitItemList(ItemModel.getInstance().itemSuperBody, ItemModel.getInstance().currPage,
						ItemModel.getInstance().pageCount);
			} else {
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", ItemModel.getInstance().strInfo);
			}
			break;
		case 63001:
			// Selling updates the sell widget with the result type and always overwrites prop 24
			// with AuctionModel's SMY value.
			Widget_Alert.getInstance().addInfo((byte) 0, "提示", AuctionModel.getInstance().info);
			Widget_Auction_Sell.getInstance().auctionAddResponse(AuctionModel.getInstance().type);
			this.gameInfo.currentCharacter.setPropData(24, AuctionModel.getInstance().SMY);
			break;
		case 63002:
			if (Widget_Auction_Buy.isShow) {
				Widget_Auction_Buy.getInstance().buyResponse(AuctionModel.getInstance().type,
						AuctionModel.getInstance().synAttriButeBody);
			}
			break;
		case 63003:
			if (Widget_Auction_Buy.isShow) {
				// The auction page goes to the buy view if it is open, else to the player's own
				// auctions; type 1 also shows a notice.
				Widget_Auction_Buy.getInstance().InitAuctionList(AuctionModel.getInstance().auctionInfoBody,
						AuctionModel.getInstance().curPageNum, AuctionModel.getInstance().pageNum);
			} else if (Widget_Auction_MyAuctioin.isShow) {
				Widget_Auction_MyAuctioin.getInstance().InitAuctionList(AuctionModel.getInstance().auctionInfoBody,
						AuctionModel.getInstance().curPageNum, AuctionModel.getInstance().pageNum);
			}
			switch (AuctionModel.getInstance().type) {
			case 1:
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", AuctionModel.getInstance().info);
				break;
			}
			break;
		case 63006:
			// The auction menu opens only when the type is 0.
			if (AuctionModel.getInstance().type == 0) {
				Widget_AuctionMenu.getInstance().Init();
			}
			break;
		case 63101:
			Widget_ReCharge.getInstance().onInit();
			break;
		case 71208:
			this.setLevelUp();
			break;
		case 71211:
			this.gameInfo.setHotKeyInfo(ItemModel.getInstance().hkeyBody);
			break;
		case 71212:
			// Rest type 0 applies DaZuo to the given role and type 1 clears it; the notice appears
			// only when the text is non-empty.
			switch (SceneModel.getInstance().rest_type) {
			case 0:
				this.gameInfo.setDaZuo(SceneModel.getInstance().rest_roleId);
				break;
			case 1:
				this.gameInfo.clearDaZuo(SceneModel.getInstance().rest_roleId);
				break;
			}
			if (SceneModel.getInstance().rest_info != null && SceneModel.getInstance().rest_info.length() > 0) {
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", SceneModel.getInstance().rest_info);
			}
			break;
		case 71213:
			// isSend is set before the one-button alert with ID 8 is shown. dataInit resets it to
			// false.
			SceneModel.getInstance().isSend = true;
			Widget_Alert.getInstance().addInfo((byte) 1, "提示", SceneModel.getInstance().logout_Info, new String[] { "确定" }, 8);
			break;
		case 71217: {
			// The new title is applied to a user character found on this map; other roles are
			// ignored.
			int roleId = RoleModel.getInstance().roleID;
			CharacterBase target = MapControler.getInstance().getCharacter(String.valueOf(roleId));
			if ((target != null) && (target instanceof CharacterUser)) {
				CharacterUser role = (CharacterUser) target;
				role.setRoleTitle(RoleModel.getInstance().title);
			}
		}
			break;
		case 71302:
			this.gameInfo.dealSysModel();
			break;
		case 71303: {
			// The role is looked up first so that an enter message for a player already on the map
			// creates no second copy.
			CharacterBase temp = MapControler.getInstance().getCharacter(String.valueOf(SceneModel.getInstance().tran_RoleId));
			switch (SceneModel.getInstance().tran_Type) {
			case 0:
				// 进入视野的玩家不存在时创建
				if (temp == null) {
					CharacterUser user = new CharacterUser(String.valueOf(SceneModel.getInstance().tran_RoleId),
							SceneModel.getInstance().tran_RoleName, SceneModel.getInstance().sceneAttribute.curMapX,
							SceneModel.getInstance().sceneAttribute.curMapY, SceneModel.getInstance().sceneAttribute.curAspect,
							"checter", SceneModel.getInstance().tran_AvartaId, SceneModel.getInstance().tran_RoleType);
					user.roleTarg = SceneModel.getInstance().tran_RoleTARG;
					// Props 4 to 7 hold maximum and current HP and MP, the same indices autoHpMp
					// reads, and 23 holds the level.
					user.setPropData(4, SceneModel.getInstance().tran_RoleMHP);
					user.setPropData(5, SceneModel.getInstance().tran_RoleMMP);
					user.setPropData(6, SceneModel.getInstance().tran_RoleCHP);
					user.setPropData(7, SceneModel.getInstance().tran_RoleCMP);
					user.setPropData(23, SceneModel.getInstance().tran_RoleLevel);
					user.setPropData(34, SceneModel.getInstance().curPKValue);
					user.setRoleTitle(SceneModel.getInstance().tran_RoleTitle);
					// Common, useful and harmful buffs are applied with categories 0, 1 and 2; a
					// null list is skipped.
					if (SceneModel.getInstance().commonBuffBodys != null) {
						for (int i = 0; i < SceneModel.getInstance().commonBuffBodys.length; ++i) {
							user.dealBuffEnterRole(SceneModel.getInstance().commonBuffBodys[i], (byte) 0);
						}
					}
					if (SceneModel.getInstance().usefulBuffBodys != null) {
						for (int i = 0; i < SceneModel.getInstance().usefulBuffBodys.length; ++i) {
							user.dealBuffEnterRole(SceneModel.getInstance().usefulBuffBodys[i], (byte) 1);
						}
					}
					if (SceneModel.getInstance().harmfulBuffBodys != null) {
						for (int i = 0; i < SceneModel.getInstance().harmfulBuffBodys.length; ++i) {
							user.dealBuffEnterRole(SceneModel.getInstance().harmfulBuffBodys[i], (byte) 2);
						}
					}
					user.addEquipEffect(SceneModel.getInstance().equipEffectInfoBody);
					user.curPKValue = SceneModel.getInstance().curPKValue;
					// When Data.isPlayersPingBi is 1, every new player other than the player's own
					// character gets setPingbi(true).
					if (Data.isPlayersPingBi == 1 && !user.isSelf()) {
						user.setPingbi(true);
					}
					// The new user is added to the map only in this absent case; a duplicate enter
					// message changes nothing.
					MapControler.getInstance().addCharacter(user);
				}
				break;
			case 1:
				// 离开视野的玩家移除
				if (temp != null && temp instanceof CharacterFight) {
					DebugConfig.DEBUG("当前地图玩家数量--->" + MapControler.getInstance().getPlayerCount());
					DebugConfig.DEBUG("删除--->" + temp.getRoleName());
					this.gameInfo.releaseTempFight((CharacterFight) temp);
					DebugConfig.DEBUG("剩余玩家数量--->" + MapControler.getInstance().getPlayerCount());
				}
				break;
			}
		}
			break;
		case 71307:
			this.gameInfo.setBttInfo();
			break;
		case 71308:
			this.gameInfo.setNpcState();
			break;
		case 71312:
			this.gameInfo.setBuffTran();
			break;
		case 71313:
			this.gameInfo.setBuffEffectTran();
			break;
		case 71315: {
			if (SceneModel.getInstance().pkControlType == 0) {
				// One two-button alert with ID 5 is queued for each of the pkRoleNum members.
				for (int i = 0; i < SceneModel.getInstance().pkRoleNum; ++i) {
					Widget_Alert.getInstance()
							.addInfo((byte) 2, "切磋", SceneModel.getInstance().pkMemberBody[i].strInfo, new String[] { "同意", "取消" },
									5);
				}
			}
		}
			break;
		/*
		 * 竞技控制，跳转消息是否是倒数结束
		 */
		case 71316: {
			// Control -1 is ignored, 2 sends the player to the PK map, scene, position and facing,
			// and any other value starts the countdown.
			if (SceneModel.getInstance().pkControlType != -1) {
				if (SceneModel.getInstance().pkControlType == 2) {
					this.gameInfo.currentCharacter.sendSkipMap(SceneModel.getInstance().pkMapID, SceneModel.getInstance().pkSceneID,
							SceneModel.getInstance().pkSceneX, SceneModel.getInstance().pkSceneY, SceneModel.getInstance().pkAspect,
							(byte) 0, 0);
				} else {
					Widget_PKCountdown.getInstance().onInit();
				}
			}
		}
			break;
		case 71317:
			this.gameInfo.ChanageNpcStatus();
			break;
		case 71718:
			if (SceneModel.getInstance().equipEffectType == 0) {
				// Effect type 0 updates the named role's equipment effects; other values only show
				// the notice.
				this.gameInfo.updataUserEquipEffect(SceneModel.getInstance().equipEffectRoleID,
						SceneModel.getInstance().roleEquipEffectInfoBody);
			} else {
				Widget_Alert.getInstance().addInfo((byte) 0, "提示", SceneModel.getInstance().equipEffectInfo);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows any non-empty text as a notice, then applies the same Sociality list refresh as the
	 * tail of the 60004 case for application 5 with call type 0.
	 */
	public void callTypeEvent(byte callType, String strInfo) {
		if ((strInfo != null) && (strInfo.length() > 0)) {
			Widget_Alert.getInstance().addInfo((byte) 0, "提示", strInfo);
		}
		if (CommonModel.getInstance().reqAppID == 5) {
			if (callType == 0) {
				if (Widget_Sociality.isShow) {
					IMModel.getInstance().SendRelationListAction(Widget_Sociality.option[Widget_Sociality.getInstance().pageIndex],
							(byte) 0);
				}
			}
		}
	}

}
