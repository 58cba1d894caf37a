/*
 * Holds auction state in one shared instance and sends auction requests to the server. Each Send
 * method wraps its arguments in one request object and queues it with
 * NetWorker.getInstance().AddNetCommand, then returns. The public result fields are never written
 * inside this class. callSceneListener passes a command ID to the scene registered through
 * setSceneListener.
 */
package elnofen.model;

import elnofen.network.NetWorker;
import elnofen.network.command.request.RequestAuctionBuction;
import elnofen.network.command.request.RequestAuctionItemAdd;
import elnofen.network.command.request.RequestAuctionMyAuction;
import elnofen.network.command.request.RequestAuctionQuery;
import elnofen.network.command.request.RequestAuctionViewInfo;
import elnofen.network.command.response.body.AuctionInfoBody;
import elnofen.network.command.response.body.SynAttriButeBody;

public class AuctionModel {
	private static AuctionModel instance = null;
	SceneEventListener sceneListener;
	public byte type = 0;
	public String info = null;

	public SynAttriButeBody synAttriButeBody = null;
	public int pageNum, curPageNum, SMY;// 页面记录总数，当前页数，灵石或魔晶数
	public AuctionInfoBody[] auctionInfoBody = null;

	/**
	 * Created on first use. Release clears the static reference, so the next call builds a new,
	 * empty model and the old listener is dropped.
	 */
	public static AuctionModel getInstance() {
		if (instance == null) {
			instance = new AuctionModel();
		}
		return instance;
	}

	public void setSceneListener(SceneEventListener _sceneListener) {
		this.sceneListener = _sceneListener;
	}

	public void SendAuctionItemAdd(String itemCode, int Count, int fixedPrice,
			int price, byte durationHr, int priceType) {
		RequestAuctionItemAdd requestAuctionItemAdd = new RequestAuctionItemAdd(
				itemCode, Count, fixedPrice, price, durationHr, priceType);
		NetWorker.getInstance().AddNetCommand(requestAuctionItemAdd);
	}

	/**
	 * The type parameter shadows the field of the same name; the field is left unchanged.
	 */
	public void SendAuctionBuction(String id, byte type, int buctionPrice) {
		RequestAuctionBuction requestAuctionBuction = new RequestAuctionBuction(
				id, type, buctionPrice);
		NetWorker.getInstance().AddNetCommand(requestAuctionBuction);
	}

	/**
	 * The curPageNum parameter shadows the field and is only sent with the request; the stored
	 * page number does not change.
	 */
	public void SendAuctionQuery(byte itemType, byte quality, byte level,
			int curPageNum, int priceType) {
		RequestAuctionQuery requestAuctionQuery = new RequestAuctionQuery(
				itemType, quality, level, curPageNum, priceType);
		NetWorker.getInstance().AddNetCommand(requestAuctionQuery);
	}

	public void SendAuctionMyAuction(byte type, int currentPageIndex) {
		RequestAuctionMyAuction requestAuctionMyAuction = new RequestAuctionMyAuction(
				type, currentPageIndex);
		NetWorker.getInstance().AddNetCommand(requestAuctionMyAuction);
	}

	public void SendAuctionViewInfo(String id) {
		RequestAuctionViewInfo requestAuctionViewInfo = new RequestAuctionViewInfo(
				id);
		NetWorker.getInstance().AddNetCommand(requestAuctionViewInfo);
	}

	/**
	 * Does nothing when no scene is registered.
	 */
	public void callSceneListener(int cmdID) {
		if (sceneListener != null)
			sceneListener.callResponseEvent(cmdID);
	}

	public void Release() {
		if (instance != null) {
			instance = null;
		}
	}
}
