/*
 * Maps each incoming command ID to the response object that parses it. getSymbols builds a
 * Hashtable on its first call and returns that same table until SymbolsRemove empties and drops
 * it, after which the next call builds new instances. Every entry goes through addSymbol, which
 * keys it by the ID's decimal string. Entries are prototypes only: ResponseCommand.clone is a
 * shallow copy, so any object referenced from a prototype's fields is shared by every clone made
 * from it.
 */
package elnofen.network.command;

import elnofen.network.command.response.RepsonseActivityCodeHandlerResp;
import elnofen.network.command.response.RepsonseItemMakeHandlerResp;
import elnofen.network.command.response.RepsonseItemSuitResp;
import elnofen.network.command.response.RepsonseRoleExchangeBag;
import elnofen.network.command.response.RepsonseRoleGetPillsResp;
import elnofen.network.command.response.RepsonseSceneGetRiddleResp;
import elnofen.network.command.response.ResponseActivityGetActivityResp;
import elnofen.network.command.response.ResponseActivityHandlerResp;
import elnofen.network.command.response.ResponseAuctionBuction;
import elnofen.network.command.response.ResponseAuctionItemAdd;
import elnofen.network.command.response.ResponseAuctionQuery;
import elnofen.network.command.response.ResponseAuctionRes;
import elnofen.network.command.response.ResponseChangePwd;
import elnofen.network.command.response.ResponseChangeRoleName;
import elnofen.network.command.response.ResponseChangeServer;
import elnofen.network.command.response.ResponseCommon;
import elnofen.network.command.response.ResponseDeleteRole;
import elnofen.network.command.response.ResponseEnterRole;
import elnofen.network.command.response.ResponseEquipScore;
import elnofen.network.command.response.ResponseFactionAppMember;
import elnofen.network.command.response.ResponseFactionBaseInfo;
import elnofen.network.command.response.ResponseFactionBattleShowInfo;
import elnofen.network.command.response.ResponseFactionCreate;
import elnofen.network.command.response.ResponseFactionInfo;
import elnofen.network.command.response.ResponseFactionInvite;
import elnofen.network.command.response.ResponseFactionMembers;
import elnofen.network.command.response.ResponseFactionMenu;
import elnofen.network.command.response.ResponseGetRoleName;
import elnofen.network.command.response.ResponseGuidedMapList;
import elnofen.network.command.response.ResponseHeroMapEnter;
import elnofen.network.command.response.ResponseHotKey;
import elnofen.network.command.response.ResponseHotKeyTran;
import elnofen.network.command.response.ResponseItemBagHouse;
import elnofen.network.command.response.ResponseItemBagList;
import elnofen.network.command.response.ResponseItemBeUse;
import elnofen.network.command.response.ResponseItemCDTypeResp;
import elnofen.network.command.response.ResponseItemEquipAttributeResp;
import elnofen.network.command.response.ResponseItemEquipRefine;
import elnofen.network.command.response.ResponseItemExChangeShop;
import elnofen.network.command.response.ResponseItemExHandlerResp;
import elnofen.network.command.response.ResponseItemGetNpcStore;
import elnofen.network.command.response.ResponseItemHandle;
import elnofen.network.command.response.ResponseItemInlayMoveResp;
import elnofen.network.command.response.ResponseItemInlayResp;
import elnofen.network.command.response.ResponseItemMoveResp;
import elnofen.network.command.response.ResponseItemPick;
import elnofen.network.command.response.ResponseItemPickItem;
import elnofen.network.command.response.ResponseItemRefreshResp;
import elnofen.network.command.response.ResponseItemRepair;
import elnofen.network.command.response.ResponseItemStrengthen;
import elnofen.network.command.response.ResponseItemStrongHandler;
import elnofen.network.command.response.ResponseItemStrongInit;
import elnofen.network.command.response.ResponseItemSuitViewResp;
import elnofen.network.command.response.ResponseItemTranPick;
import elnofen.network.command.response.ResponseItemUserRoll;
import elnofen.network.command.response.ResponseItemViewInfo;
import elnofen.network.command.response.ResponseJumpPoint;
import elnofen.network.command.response.ResponseLogin;
import elnofen.network.command.response.ResponseLogoutRole;
import elnofen.network.command.response.ResponseMailDelMailReqMessage;
import elnofen.network.command.response.ResponseMailIsHaveReq;
import elnofen.network.command.response.ResponseMailReceiveMailReqMessage;
import elnofen.network.command.response.ResponseMailRefuseMailReqMessage;
import elnofen.network.command.response.ResponseMailSendMailRespMessage;
import elnofen.network.command.response.ResponseMailTakeAttachReqMessage;
import elnofen.network.command.response.ResponseMailViewMailDetailReqMessage;
import elnofen.network.command.response.ResponseModifyRoleName;
import elnofen.network.command.response.ResponsePKInviet;
import elnofen.network.command.response.ResponsePKJumpMap;
import elnofen.network.command.response.ResponsePayList;
import elnofen.network.command.response.ResponseRankList;
import elnofen.network.command.response.ResponseRegister;
import elnofen.network.command.response.ResponseRelationList;
import elnofen.network.command.response.ResponseResetRoleCopyList;
import elnofen.network.command.response.ResponseRoleChart;
import elnofen.network.command.response.ResponseRoleCopyList;
import elnofen.network.command.response.ResponseRoleDayMissionResp;
import elnofen.network.command.response.ResponseRoleEquipEffectInfoBody;
import elnofen.network.command.response.ResponseRoleGetAllLabelResp;
import elnofen.network.command.response.ResponseRoleGetPlayersResp;
import elnofen.network.command.response.ResponseRoleLevelUp;
import elnofen.network.command.response.ResponseRoleList;
import elnofen.network.command.response.ResponseRoleLogout;
import elnofen.network.command.response.ResponseRoleLookRoleInfoResp;
import elnofen.network.command.response.ResponseRoleOffineRewardsResp;
import elnofen.network.command.response.ResponseRoleReceiveRewardsResp;
import elnofen.network.command.response.ResponseRoleRestResp;
import elnofen.network.command.response.ResponseRoleRestTran;
import elnofen.network.command.response.ResponseRoleTitleControlResp;
import elnofen.network.command.response.ResponseRoleTitleControlTran;
import elnofen.network.command.response.ResponseRoleTitleListResp;
import elnofen.network.command.response.ResponseSceneAction;
import elnofen.network.command.response.ResponseSceneAutoWalk;
import elnofen.network.command.response.ResponseSceneCommitRiddleResp;
import elnofen.network.command.response.ResponseSceneConsumeCheckRespMessages;
import elnofen.network.command.response.ResponseSceneEnter;
import elnofen.network.command.response.ResponseSceneGather;
import elnofen.network.command.response.ResponseSceneLearnMagic;
import elnofen.network.command.response.ResponseSceneLoadRes;
import elnofen.network.command.response.ResponseSceneMagicList;
import elnofen.network.command.response.ResponseSceneNpcList;
import elnofen.network.command.response.ResponseSceneNpcMenu;
import elnofen.network.command.response.ResponseSceneNpcRefresh;
import elnofen.network.command.response.ResponseSceneNpcSatus;
import elnofen.network.command.response.ResponseSceneNpcTreatResp;
import elnofen.network.command.response.ResponseSceneNpcWalk;
import elnofen.network.command.response.ResponseSceneSynBuffEffectTranMessage;
import elnofen.network.command.response.ResponseSceneSynBuffTranMessage;
import elnofen.network.command.response.ResponseSceneSynWalk;
import elnofen.network.command.response.ResponseSceneTurnOver;
import elnofen.network.command.response.ResponseSceneWorldMap;
import elnofen.network.command.response.ResponseServerList;
import elnofen.network.command.response.ResponseServerLoad;
import elnofen.network.command.response.ResponseSetSystem;
import elnofen.network.command.response.ResponseShopSuperList;
import elnofen.network.command.response.ResponseSynCommonData;
import elnofen.network.command.response.ResponseSysHeartBeat;
import elnofen.network.command.response.ResponseSysHeartBeatRole;
import elnofen.network.command.response.ResponseSysMessage;
import elnofen.network.command.response.ResponseSystemNotice;
import elnofen.network.command.response.ResponseTaskControl;
import elnofen.network.command.response.ResponseTaskList;
import elnofen.network.command.response.ResponseTeamGetMember;
import elnofen.network.command.response.ResponseTeamInvietMember;
import elnofen.network.command.response.ResponseTowerMapEnter;
import elnofen.network.command.response.ResponseTranReqTranItemTran;
import elnofen.network.command.response.ResponseTranUserLock;
import elnofen.network.command.response.ResponseTranUserTransferCancel;
import elnofen.network.command.response.ResponseTranUserTransferItem;
import elnofen.network.command.response.ResponseTranUserTransferItemRes;
import elnofen.network.command.response.ResponseTranUserTransferOk;
import elnofen.network.command.response.ResponseUserEasyRegister;
import elnofen.network.command.response.ResponseUserModifyPwd;
import elnofen.network.command.response.ResponseVersionUpdate;

import java.util.Hashtable;

/**
 * Table of response prototypes, keyed by the command ID as a decimal string. The ID of each class
 * is the one its model's callSceneListener and the listeners' callResponseEvent switch on:
 * normally request ID + 60000, pushes request area + 70000, 60004 for the generic result and
 * 62301-62308 for the faction replies.
 */
public class SymbolLoader {
	/**
	 * Null before the first getSymbols and after SymbolsRemove; otherwise it holds exactly the
	 * entries loadSymbols added. Hashtable rejects null keys and values, so a null command passed
	 * to addSymbol would throw NullPointerException during loading.
	 */
	Hashtable<String, ResponseCommand> symbols = null;

	/**
	 * Builds lazily: only the call that finds the field null allocates and fills it. Later calls
	 * return the same instance, so changes a caller makes through the returned table persist until
	 * SymbolsRemove.
	 */
	public Hashtable<String, ResponseCommand> getSymbols() {
		if (symbols == null) {
			symbols = new Hashtable<String, ResponseCommand>();
			// Must follow the assignment above, because addSymbol writes through the symbols field
			// and would otherwise hit a null table.
			loadSymbols();
		}
		return symbols;
	}

	/**
	 * Clearing first empties the table even for callers still holding the reference from
	 * getSymbols, and the next getSymbols then creates fresh prototypes. On an already removed
	 * table it does nothing.
	 */
	public void SymbolsRemove() {
		if (symbols != null) {
			symbols.clear();
			symbols = null;
		}
	}

	/**
	 * The key is String.valueOf(cmdID), so 61102 is stored as "61102" and only that exact string
	 * finds it. Hashtable.put replaces an existing key, so an ID added twice would keep only the
	 * later prototype, with no error.
	 */
	private void addSymbol(int cmdID, ResponseCommand command) {
		symbols.put(String.valueOf(cmdID), command);
	}

	/**
	 * Fills the table area by area. Insertion order has no effect on lookups, since Hashtable
	 * keeps no order. Any ID left out here, for example 61105 or 61754, has no prototype in the
	 * table.
	 */
	private void loadSymbols() {
		// generic result (any request)
		addSymbol(60004, new ResponseCommon());
		// system
		addSymbol(61001, new ResponseSysHeartBeat());	// no listener; request 1001 guessed
		addSymbol(61002, new ResponseSysMessage());	// no listener; same layout as ResponseCommon, kept off 60004
		// By the class comment's offset rule, 61007 is the reply key for system request 1007.
		addSymbol(61007, new ResponseSynCommonData());
		// user
		addSymbol(61101, new ResponseRegister());
		// Worked example of the offset rule: a reply to request 1102 arrives under 60000 + 1102 =
		// 61102 and is parsed by a clone of ResponseLogin.
		addSymbol(61102, new ResponseLogin());
		addSymbol(61103, new ResponseChangePwd());	// UserModel has no case
		addSymbol(61104, new ResponseServerList());
		addSymbol(61108, new ResponseServerLoad());	// UserModel has no case
		addSymbol(61109, new ResponseUserEasyRegister());
		addSymbol(61110, new ResponseUserModifyPwd());
		// The user keys stop at 61111 and skip 61105 to 61107.
		addSymbol(61111, new ResponseVersionUpdate());
		// role
		addSymbol(61201, new ResponseRoleList());
		// The role block skips 61202, 61208, 61211, 61213, 61214 and 61223. The area numbers 1208,
		// 1211 and 1213 appear instead as the pushes 71208, 71211 and 71213 in the last group.
		addSymbol(61203, new ResponseEnterRole());
		addSymbol(61204, new ResponseChangeServer());	// calls no listener
		addSymbol(61205, new ResponseChangeRoleName());	// RoleModel has no case
		addSymbol(61206, new ResponseDeleteRole());
		addSymbol(61207, new ResponseRoleLogout());
		addSymbol(61209, new ResponseModifyRoleName());
		addSymbol(61210, new ResponseHotKey());
		// 61212 (ResponseRoleRestResp) and 71212 (ResponseRoleRestTran) share the low digits 1212,
		// and only the 60000 versus 70000 band keeps reply and push apart. 61217 and 71217 pair
		// the same way.
		addSymbol(61212, new ResponseRoleRestResp());
		addSymbol(61215, new ResponseRoleLookRoleInfoResp());
		addSymbol(61216, new ResponseRoleTitleListResp());
		addSymbol(61217, new ResponseRoleTitleControlResp());
		addSymbol(61218, new ResponseRoleGetAllLabelResp());
		addSymbol(61219, new ResponseRoleDayMissionResp());
		addSymbol(61220, new RepsonseRoleExchangeBag());
		addSymbol(61221, new ResponseRoleReceiveRewardsResp());
		// RequestGetRoleName sends 1222, and 60000 + 1222 = 61222 is the key whose prototype
		// parses its reply.
		addSymbol(61222, new ResponseGetRoleName());
		addSymbol(61224, new RepsonseRoleGetPillsResp());
		addSymbol(61225, new ResponseRoleGetPlayersResp());
		addSymbol(61226, new ResponseRoleOffineRewardsResp());
		// scene
		addSymbol(61301, new ResponseSceneEnter());
		// Scene replies use the 613xx band, while scene pushes such as 71302 and 71303 are keyed
		// in the last group.
		addSymbol(61304, new ResponseSceneLoadRes());
		addSymbol(61305, new ResponseSceneAutoWalk());
		addSymbol(61306, new ResponseSceneNpcMenu());
		// 61309 (ResponseSceneMagicList) and 71309 (ResponseSceneNpcWalk) are unrelated classes
		// even though both end in 1309.
		addSymbol(61309, new ResponseSceneMagicList());
		addSymbol(61310, new ResponseSceneLearnMagic());
		addSymbol(61311, new ResponseSceneWorldMap());
		addSymbol(61314, new ResponseSceneGather());
		addSymbol(61318, new ResponseSceneNpcList());
		addSymbol(61319, new ResponseSceneNpcTreatResp());
		addSymbol(61320, new ResponseSceneConsumeCheckRespMessages());
		// ResponseSystemNotice is keyed in the scene band as 61321, not in the system band 610xx.
		addSymbol(61321, new ResponseSystemNotice());
		addSymbol(61322, new ResponseRoleCopyList());
		addSymbol(61324, new ResponseResetRoleCopyList());
		addSymbol(61330, new ResponseHeroMapEnter());
		// 61330 and 61331 are the highest scene keys; 61325 to 61329 are not keyed.
		addSymbol(61331, new ResponseTowerMapEnter());
		// task
		addSymbol(61411, new ResponseTaskControl());
		// Task keys begin at 61411, and nothing from 61401 to 61410 is keyed.
		addSymbol(61412, new ResponseTaskList());
		addSymbol(61413, new ResponseGuidedMapList());
		// item
		addSymbol(61701, new ResponseItemGetNpcStore());
		// The 617xx area is split three ways: item keys 61701 to 61716 here, trade keys 61751 to
		// 61757 next, then item keys again from 61760. 61707 is not keyed.
		addSymbol(61702, new ResponseItemBagList());
		addSymbol(61703, new ResponseItemHandle());
		addSymbol(61704, new ResponseItemBeUse());
		addSymbol(61705, new ResponseItemRepair());
		addSymbol(61706, new ResponseItemBagHouse());
		addSymbol(61708, new ResponseItemViewInfo());
		addSymbol(61709, new ResponseItemMoveResp());
		addSymbol(61710, new ResponseItemPick());
		addSymbol(61711, new ResponseItemTranPick());
		addSymbol(61712, new ResponseItemUserRoll());
		addSymbol(61713, new ResponseItemPickItem());	// calls no listener
		addSymbol(61714, new ResponseItemCDTypeResp());
		addSymbol(61715, new ResponseItemExChangeShop());
		addSymbol(61716, new ResponseItemExHandlerResp());
		// trade
		addSymbol(61751, new ResponseTranUserTransferItem());
		// The trade run has a gap at 61754.
		addSymbol(61752, new ResponseTranReqTranItemTran());
		addSymbol(61753, new ResponseTranUserTransferItemRes());
		addSymbol(61755, new ResponseTranUserLock());
		addSymbol(61756, new ResponseTranUserTransferOk());
		addSymbol(61757, new ResponseTranUserTransferCancel());
		// item
		addSymbol(61760, new RepsonseItemMakeHandlerResp());
		// Item keys resume at 61760, skip 61761, and end at 61767.
		addSymbol(61762, new ResponseItemRefreshResp());
		addSymbol(61763, new ResponseItemSuitViewResp());
		addSymbol(61764, new RepsonseItemSuitResp());
		addSymbol(61765, new ResponseItemEquipAttributeResp());
		addSymbol(61766, new ResponseEquipScore());
		addSymbol(61767, new ResponseItemEquipRefine());
		// mail
		addSymbol(61771, new ResponseMailSendMailRespMessage());
		// Mail keys fill 61771 to 61777 with no gap.
		addSymbol(61772, new ResponseMailReceiveMailReqMessage());
		addSymbol(61773, new ResponseMailViewMailDetailReqMessage());
		addSymbol(61774, new ResponseMailTakeAttachReqMessage());
		addSymbol(61775, new ResponseMailRefuseMailReqMessage());
		addSymbol(61776, new ResponseMailDelMailReqMessage());
		addSymbol(61777, new ResponseMailIsHaveReq());
		// relation
		addSymbol(61902, new ResponseRelationList());
		// strengthen / inlay
		addSymbol(62001, new ResponseItemStrongHandler());
		// Strengthen keys 62001 to 62003 and inlay keys 62011 and 62012 share the 620xx band, with
		// 62004 to 62010 unused.
		addSymbol(62002, new ResponseItemStrengthen());
		addSymbol(62003, new ResponseItemStrongInit());
		addSymbol(62011, new ResponseItemInlayMoveResp());
		addSymbol(62012, new ResponseItemInlayResp());
		// team
		addSymbol(62201, new ResponseTeamGetMember());
		// The team area has only these two keys, 62201 and 62202.
		addSymbol(62202, new ResponseTeamInvietMember());
		// faction (own numbering)
		addSymbol(62301, new ResponseFactionInvite());
		// The offset rule does not hold in this block. Request 2308 plus 60000 gives 62308, which
		// is keyed to ResponseFactionCreate, and 2309 + 60000 = 62309 has no key at all.
		addSymbol(62302, new ResponseFactionBaseInfo());
		addSymbol(62303, new ResponseFactionMenu());
		addSymbol(62304, new ResponseFactionMembers());
		addSymbol(62305, new ResponseFactionInfo());
		addSymbol(62306, new ResponseFactionAppMember());
		addSymbol(62307, new ResponseFactionBattleShowInfo());
		addSymbol(62308, new ResponseFactionCreate());
		// rank / settings
		addSymbol(62401, new ResponseRankList());
		// Rank and settings share the 624xx band as 62401 and 62402.
		addSymbol(62402, new ResponseSetSystem());
		// activity
		addSymbol(62501, new ResponseActivityGetActivityResp());
		// Activity keys run from 62501 to 62506 without 62504. The two riddle replies are keyed in
		// this band although their class names mention the scene.
		addSymbol(62502, new ResponseActivityHandlerResp());
		addSymbol(62503, new RepsonseActivityCodeHandlerResp());
		addSymbol(62505, new RepsonseSceneGetRiddleResp());
		addSymbol(62506, new ResponseSceneCommitRiddleResp());
		// shop
		addSymbol(62601, new ResponseShopSuperList());
		// auction
		addSymbol(63001, new ResponseAuctionItemAdd());
		// Auction keys are 63001 to 63003 plus 63006; 63004 and 63005 are not keyed.
		addSymbol(63002, new ResponseAuctionBuction());
		addSymbol(63003, new ResponseAuctionQuery());
		addSymbol(63006, new ResponseAuctionRes());
		// pay
		addSymbol(63101, new ResponsePayList());
		// server pushes
		addSymbol(71001, new ResponseSysHeartBeatRole());	// SceneModel has no case; sys-area push
		// Push keys use the 70000 band: a push for area 1208 arrives as 70000 + 1208 = 71208 and
		// is parsed by a clone of ResponseRoleLevelUp.
		addSymbol(71208, new ResponseRoleLevelUp());
		// 71211 pairs with the 61210 reply only by class name, since their low digits differ: 1211
		// and 1210.
		addSymbol(71211, new ResponseHotKeyTran());
		addSymbol(71212, new ResponseRoleRestTran());
		addSymbol(71213, new ResponseLogoutRole());
		addSymbol(71217, new ResponseRoleTitleControlTran());
		// Scene pushes span 71302 to 71317 and skip 71304 to 71306, 71311 and 71314.
		addSymbol(71302, new ResponseSceneSynWalk());
		addSymbol(71303, new ResponseSceneTurnOver());
		addSymbol(71307, new ResponseSceneAction());
		addSymbol(71308, new ResponseSceneNpcRefresh());
		addSymbol(71309, new ResponseSceneNpcWalk());
		addSymbol(71310, new ResponseJumpPoint());
		addSymbol(71312, new ResponseSceneSynBuffTranMessage());
		addSymbol(71313, new ResponseSceneSynBuffEffectTranMessage());
		addSymbol(71315, new ResponsePKInviet());
		addSymbol(71316, new ResponsePKJumpMap());
		addSymbol(71317, new ResponseSceneNpcSatus());
		// 71718 is the only push from the item area, as 1718 + 70000.
		addSymbol(71718, new ResponseRoleEquipEffectInfoBody());
		// 71801 is the highest key in the table and the only entry in the 718xx band.
		addSymbol(71801, new ResponseRoleChart());
	}
}
