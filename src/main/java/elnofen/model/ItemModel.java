/*
 * Item, bag, shop, trade and equipment requests all go through one lazily created shared model.
 * Each Send method turns its arguments into a request object and passes it to NetWorker, and none
 * of them change this model's state. The server's results are stored in the public fields.
 * callSceneListener is then called with a command id and passes it, or for two ids the current
 * type and strInfo values, to the registered SceneEventListener.
 */
package elnofen.model;

import elnofen.data.map.control.GameInfo;
import elnofen.network.NetWorker;
import elnofen.network.command.request.RequestEquipScore;
import elnofen.network.command.request.RequestItemBagHouse;
import elnofen.network.command.request.RequestItemBagList;
import elnofen.network.command.request.RequestItemBagMoveRes;
import elnofen.network.command.request.RequestItemBeUse;
import elnofen.network.command.request.RequestItemCDType;
import elnofen.network.command.request.RequestItemCleanBagHouse;
import elnofen.network.command.request.RequestItemEquipAttributeReq;
import elnofen.network.command.request.RequestItemEquipRefine;
import elnofen.network.command.request.RequestItemExChangeShop;
import elnofen.network.command.request.RequestItemExHandler;
import elnofen.network.command.request.RequestItemFuseGemReq;
import elnofen.network.command.request.RequestItemGetNpcStore;
import elnofen.network.command.request.RequestItemHandle;
import elnofen.network.command.request.RequestItemInlayHandler;
import elnofen.network.command.request.RequestItemMakeAction;
import elnofen.network.command.request.RequestItemMakeHandlerAction;
import elnofen.network.command.request.RequestItemRefresh;
import elnofen.network.command.request.RequestItemRepair;
import elnofen.network.command.request.RequestItemStrengthen;
import elnofen.network.command.request.RequestItemStrong;
import elnofen.network.command.request.RequestItemStrongHandler;
import elnofen.network.command.request.RequestItemStrongInit;
import elnofen.network.command.request.RequestItemSuitReq;
import elnofen.network.command.request.RequestItemSuitView;
import elnofen.network.command.request.RequestItemViewInfo;
import elnofen.network.command.request.RequestRoleGetPillsReq;
import elnofen.network.command.request.RequestShopSuperGetList;
import elnofen.network.command.request.RequestTranUserLock;
import elnofen.network.command.request.RequestTranUserTransferCancel;
import elnofen.network.command.request.RequestTranUserTransferItem;
import elnofen.network.command.request.RequestTranUserTransferItemSelect;
import elnofen.network.command.request.RequestTranUserTransferOk;
import elnofen.network.command.response.body.GetNpcStoreRespBody;
import elnofen.network.command.response.body.HotKeyBody;
import elnofen.network.command.response.body.ItemBagListBody;
import elnofen.network.command.response.body.ItemData;
import elnofen.network.command.response.body.ItemExChangeInfoBody;
import elnofen.network.command.response.body.ItemInlayBody;
import elnofen.network.command.response.body.ItemMakeBody;
import elnofen.network.command.response.body.ItemSuperDataBody;
import elnofen.network.command.response.body.PillItemBody;
import elnofen.network.command.response.body.SynAttriButeBody;

public class ItemModel {
	static ItemModel instance = null;

	/**
	 * None of these public fields is assigned inside ItemModel; of them, callSceneListener reads
	 * only type and strInfo, and getItemCount reads only itemBagListBody.
	 */
	public GetNpcStoreRespBody[] getNpcStoreRespBody = null;
	public byte type = -1;
	public short itemNum = 0;
	public byte currPage;
	public byte pageCount;
	public byte pageIndex;
	public byte maxLine = 0;
	public byte maxRow = 0;
	public ItemBagListBody[] itemBagListBody = null;
	public int gmy;
	public int smy;
	public SynAttriButeBody[] SynAttriButeSuitViewBody;
	public ItemInlayBody[] itemInlayBodys;
	public int maxFast;
	public String strInfo = null;
	public byte itemType = 0;
	public String effectAvt = null;
	public int cdType = 0;
	public int cdSeconds = 0;
	public byte propNum = 0;
	public SynAttriButeBody[] itemPropInfo = null;

	public String grounditemID = null;
	public String ownerID = null;
	public ItemData curItemData = null;
	public int CoinNum;
	public SynAttriButeBody[] oldEquitBody = null;
	public SynAttriButeBody[] newEquitBody = null;
	public HotKeyBody[] hkeyBody = null;
	public ItemSuperDataBody[] itemSuperBody = null;
	public ItemExChangeInfoBody[] itemExChangeInfoBody = null;

	public ItemData targetItem;
	public byte refreshType = 0;

	public int equipScore;
	public byte equipType;
	public String scoreInfo;
	public String pillInfo;
	public ItemMakeBody[] itemMakeBody;
	public ItemInlayBody itemInlayBodyed;
	public byte pillType;
	public byte makeType;
	public String refreshInfo;
	public String makeInfo;
	public int relust;
	public String shopID;
	public byte shopType;
	public byte itemStrongLevel;
	public byte holeCount;
	public byte suitTypeResp;
	public byte partIndex;
	public byte suitLevel;
	public byte suitType;
	public byte suitViewType;
	public String suitViewInfo;
	public int successRate;
	public String inlay;
	public String usedItemID;
	public String strongInfo;
	public byte scoreType;
	public String itemId;
	public int suitRoleID;
	public int roleID;
	public PillItemBody[] pillItemBody;
	public String equipId;

	public SceneEventListener getSceneEventListener() {
		return sceneEventListener;
	}

	public void setSceneListener(SceneEventListener sceneEventListener) {
		this.sceneEventListener = sceneEventListener;
	}

	/**
	 * Null until setSceneListener is called; every branch of callSceneListener checks for null, so
	 * events that arrive before a listener is registered are dropped.
	 */
	SceneEventListener sceneEventListener = null;

	/**
	 * Created on first call; later calls return the same object until setInstance replaces it.
	 */
	public static ItemModel getInstance() {
		if (instance == null) {
			instance = new ItemModel();
		}
		return instance;
	}

	/**
	 * Replaces the shared model outright; passing null makes the next getInstance build a new one
	 * with all fields at their defaults.
	 */
	public static void setInstance(ItemModel instance) {
		ItemModel.instance = instance;
	}

	/**
	 * Each Send method builds its request from its arguments, passed unchanged and in order, then
	 * hands it to NetWorker. Only SendItemBeUse adds a condition, so any result comes back through
	 * the fields and callSceneListener, not as a return value.
	 */
	public void SendItemGetNpcStore(String storeID, byte itemType) {
		RequestItemGetNpcStore requestItemGetNpcStore = new RequestItemGetNpcStore(
				storeID, itemType);
		NetWorker.getInstance().AddNetCommand(requestItemGetNpcStore);
	}

	public void SendItemBagList(byte bagType, byte pageIndex) {
		RequestItemBagList requestItemBagList = new RequestItemBagList(bagType,
				pageIndex);
		NetWorker.getInstance().AddNetCommand(requestItemBagList);
	}

	/**
	 * The count is a byte, so values above 127 wrap when cast: (byte) 200 becomes -56. Callers
	 * must stay within -128 to 127.
	 */
	public void SendItemHandle(byte _handleType, String shopid,
			String _itemCode, byte _itemNum) {
		RequestItemHandle requestItemHandle = new RequestItemHandle(_handleType, shopid,
				_itemCode, _itemNum);
		NetWorker.getInstance().AddNetCommand(requestItemHandle);
	}

	public void SendItemBeUse(String _srcItemCode, byte _destType,
			String _destCode) {
		// Sends only when the current character's canSetUseItem is true. Otherwise nothing is
		// queued and no listener call follows, so a screen waiting for the result gets nothing.
		// GameInfo's currentCharacter must be set before this is called.
		if (GameInfo.getInstance().currentCharacter.canSetUseItem()) {
			RequestItemBeUse requestItemBeUse = new RequestItemBeUse(_srcItemCode,
					_destType, _destCode);
			NetWorker.getInstance().AddNetCommand(requestItemBeUse);
		}
	}

	public void SendItemRepair(byte _repairType, String _itemCode) {
		RequestItemRepair requestItemRepair = new RequestItemRepair(_repairType,
				_itemCode);
		NetWorker.getInstance().AddNetCommand(requestItemRepair);
	}

	public void SendItemBagHouse(byte _containerType, String _itemCode) {
		RequestItemBagHouse requestItemBagHouse = new RequestItemBagHouse(
				_containerType, _itemCode);
		NetWorker.getInstance().AddNetCommand(requestItemBagHouse);
	}

	public void SendItemCleanBagHouse(byte _containerType, byte pageIndex) {
		RequestItemCleanBagHouse requestItemCleanBagHouse = new RequestItemCleanBagHouse(
				_containerType, pageIndex);
		NetWorker.getInstance().AddNetCommand(requestItemCleanBagHouse);
	}

	public void SendItemViewInfo(String _itemID, String _itemCode, boolean isShop) {
		RequestItemViewInfo requestItemViewInfo = new RequestItemViewInfo(_itemID,
				_itemCode, isShop);
		NetWorker.getInstance().AddNetCommand(requestItemViewInfo);
	}

	public void SendItemMoveAction(String itemCode, byte currPageIndex,
			byte DesPageIndex) {
		RequestItemBagMoveRes requestItemBagMoveRes = new RequestItemBagMoveRes(
				itemCode, currPageIndex, DesPageIndex);
		NetWorker.getInstance().AddNetCommand(requestItemBagMoveRes);
	}

	public void SendItemCDType(String itemID) {
		RequestItemCDType requestItemCDType = new RequestItemCDType(itemID);
		NetWorker.getInstance().AddNetCommand(requestItemCDType);
	}

	public void SendItemExChangeShop(String shopid, byte pageIndex, byte currPage,
			byte pageRow) {
		RequestItemExChangeShop requestItemExChangeShop = new RequestItemExChangeShop(
				shopid, pageIndex, currPage, pageRow);
		NetWorker.getInstance().AddNetCommand(requestItemExChangeShop);
	}

	public void SendItemExHandler(String shopid, int itemID, byte count) {
		RequestItemExHandler requestItemExHandler = new RequestItemExHandler(shopid,
				itemID, count);
		NetWorker.getInstance().AddNetCommand(requestItemExHandler);
	}

	//合成宝石
	public void SendItemFuseGemReq(byte type, String itemCode1, byte itemNum1, 
			String itemCode2, byte itemNum2){
		// Sends two item code and count pairs in argument order, and both counts have the same
		// byte range as in SendItemHandle.
		RequestItemFuseGemReq requestItemFuseGemReq = new RequestItemFuseGemReq(type,
				itemCode1, itemNum1, itemCode2, itemNum2);
		NetWorker.getInstance().AddNetCommand(requestItemFuseGemReq);
	}
	
	
	/**
	 * The trade methods from here to SendTranUserTransferCancel each send a single request and
	 * keep no trade state in this model. Nothing here checks that a trade is in progress before a
	 * lock, confirm or cancel is sent.
	 */
	public void SendTranUserTransferItem(int roleid) {
		RequestTranUserTransferItem requestTranUserTransferItem = new RequestTranUserTransferItem(
				roleid);
		NetWorker.getInstance().AddNetCommand(requestTranUserTransferItem);
	}

	public void SendDealTranUserTransferItem(int roleid, byte isagree) {
		RequestTranUserTransferItemSelect requestTranUserTransferItemSelect = new RequestTranUserTransferItemSelect(
				roleid, isagree);
		NetWorker.getInstance().AddNetCommand(requestTranUserTransferItemSelect);
	}

	/**
	 * The CoinNum parameter hides the field of the same name, and the field is not written here.
	 */
	public void SendTranUserLock(int CoinNum, String itemList) {
		RequestTranUserLock requestTranUserLock = new RequestTranUserLock(CoinNum,
				itemList);
		NetWorker.getInstance().AddNetCommand(requestTranUserLock);
	}

	public void SendTranUserTransferOk() {
		RequestTranUserTransferOk requestTranUserTransferOk = new RequestTranUserTransferOk();
		NetWorker.getInstance().AddNetCommand(requestTranUserTransferOk);
	}

	public void SendTranUserTransferCancel(byte type) {
		RequestTranUserTransferCancel requestTranUserTransferCancel = new RequestTranUserTransferCancel(
				type);
		NetWorker.getInstance().AddNetCommand(requestTranUserTransferCancel);
	}

	public void SendItemEquipScore(byte type, String id) {
		RequestEquipScore requestData = new RequestEquipScore(type, id);
		NetWorker.getInstance().AddNetCommand(requestData);
	}

	public void SendItemEquipRefine(String itemCode){
		RequestItemEquipRefine requestItemEquipRefine = new RequestItemEquipRefine(itemCode);
		NetWorker.getInstance().AddNetCommand(requestItemEquipRefine);
	}
	
	/**
	 * Takes the same three strings as SendItemStrengthen but builds a different request class, so
	 * the two methods are not interchangeable.
	 */
	public void SendItemStrongHandlerUpdata(String itemCode,String strong,String luck){
		RequestItemStrongHandler requestItemStrongHandler = new 
		        RequestItemStrongHandler(itemCode,strong,luck);
		NetWorker.getInstance().AddNetCommand(requestItemStrongHandler);
	}
	
	public void SendItemStrengthen(String itemCode,String strong,String luck){
		RequestItemStrengthen requestItemStrengthen = new 
		        RequestItemStrengthen(itemCode,strong,luck);
		NetWorker.getInstance().AddNetCommand(requestItemStrengthen);
	}
	
	/**
	 * Takes no arguments; the request carries only its own type.
	 */
	public void SendItemStrongInit(){
		RequestItemStrongInit requestItemStrongInit = new RequestItemStrongInit();
		NetWorker.getInstance().AddNetCommand(requestItemStrongInit);
	}
	
	public void SendItemInlayHandler(byte type , byte status, String equipItemCode,
			String consumeItemCode, int genID){
		RequestItemInlayHandler requestItemInlayHandler = new RequestItemInlayHandler(
				type,status,equipItemCode,consumeItemCode,genID);
		NetWorker.getInstance().AddNetCommand(requestItemInlayHandler);
	}
	
	public void SendShopSuperList(byte type ,byte currPage,byte pageRow){
		RequestShopSuperGetList requestShopSuperGetList = new RequestShopSuperGetList(
				type,currPage,pageRow);
		NetWorker.getInstance().AddNetCommand(requestShopSuperGetList);
	}
	
	public void SendItemStrong(byte _type){
		RequestItemStrong requestItems = new RequestItemStrong(_type);
		NetWorker.getInstance().AddNetCommand(requestItems);
	}
	
	public void SendItemMakeHandlerAction(String itemCode){
		RequestItemMakeHandlerAction requestItemMakeHandlerAction = new RequestItemMakeHandlerAction(itemCode);
		NetWorker.getInstance().AddNetCommand(requestItemMakeHandlerAction);
	}
	
	public void SendItemMakeAction(String itemCode){
		RequestItemMakeAction requestItemMakeAction = new RequestItemMakeAction(itemCode);
		NetWorker.getInstance().AddNetCommand(requestItemMakeAction);
	}
	public void SendItemRefreshReq(String equipItemCode, String costItemCode, byte type){
		RequestItemRefresh requestBody = new RequestItemRefresh(equipItemCode, costItemCode, type);
		NetWorker.getInstance().AddNetCommand(requestBody);
	}
	public void SendItemSuitView(byte type, int roleID){
		RequestItemSuitView requestBody = new RequestItemSuitView(type, roleID);
		NetWorker.getInstance().AddNetCommand(requestBody);
	}
	public void SendItemSuit(int roleID){
		RequestItemSuitReq requestBody = new RequestItemSuitReq(roleID);
		NetWorker.getInstance().AddNetCommand(requestBody);
	}
	public void SendItemEquipAttributeReq(String itemCode, byte attributeType,byte tp){
		RequestItemEquipAttributeReq requestBody = new RequestItemEquipAttributeReq(itemCode, attributeType, tp);
		NetWorker.getInstance().AddNetCommand(requestBody);
	}
	public void SendRoleGetPillsReq(){
		RequestRoleGetPillsReq requestRoleGetPillsReq = new RequestRoleGetPillsReq();
		NetWorker.getInstance().AddNetCommand(requestRoleGetPillsReq);
	}
	
	/**
	 * Adds up itempNum over every bag entry whose itemName exactly matches name, case included.
	 * For example, stacks of 5 and 3 under the same name give 8, and no match gives 0.
	 */
	public int getItemCount(String name){
		int count = 0;
		// itemBagListBody must be filled in first, because iterating a null array throws
		// NullPointerException.
		for(ItemBagListBody item : itemBagListBody){
			if(item.itemName.equals(name)){
				count +=item.itempNum;
			}
		}
		return count;
	}
	
	
	/**
	 * Only the ids listed below reach the listener; this class does not read the field contents
	 * for them, so the listener reads what it needs.
	 */
	public void callSceneListener(int cmdID) {
		switch (cmdID) {
		case 61210:
		case 61224:
		case 61701:
		case 61702:
		case 61703:
		case 61704:
		case 61707:
		case 61708:
		case 61709:
		case 61710:
		case 61711:
		case 61712:
		case 61713:
		case 61714:
		case 61715:
		case 61716:
		case 61751:
		case 61752:
		case 61753:
		case 61755:
		case 61756:
		case 61757:
		case 61760:
		case 61762:
		case 61763:
		case 61764:
		case 61765:
		case 61766:
		case 61767:
		case 62001:
		case 62002:
		case 62003:
		case 62011:
		case 62012:
		case 62601:
		case 71211:
			// For these ids the listener gets only the id and must read any data it needs from
			// this model's fields.
			if (sceneEventListener != null)
				sceneEventListener.callResponseEvent(cmdID);
			break;
		// 61705 and 61706 make the same call with whatever type and strInfo were last stored; type
		// is -1 and strInfo is null if nothing has set them.
		case 61705:
			if (sceneEventListener != null)
				sceneEventListener.callTypeEvent(type, strInfo);
			break;
		case 61706:
			if (sceneEventListener != null)
				sceneEventListener.callTypeEvent(type, strInfo);
			break;
		// Other ids are ignored with no listener call.
		default:
			break;
		}

	}

}
