/*
 * Sends pay requests and routes the pay-list reply to a listener. Each of the three Send methods
 * queues one request through NetWorker and prints any exception instead of throwing it.
 * callSceneListener handles only ID 63101 and uses pl_Type to choose between a plain response
 * event and a type event that carries pl_Info.
 */
package elnofen.model;

import elnofen.network.NetWorker;
import elnofen.network.command.request.RequestPayHandle;
import elnofen.network.command.request.RequestPayInfoHandle;
import elnofen.network.command.request.RequestPayList;
import elnofen.network.command.response.body.SynFeeChannel;

/**
*收费管理
*/

public class PayFeeModel {
	static PayFeeModel instance = null;    
	/**
	 * Starts at -1; callSceneListener treats only 0 as the plain response path.
	 */
	public byte pl_Type = -1;
	public String pl_Info = null;
	public byte pl_fcNum = -1;
	public SynFeeChannel[] feeBody = null;
	
	SceneEventListener sceneListener = null;
	
	public static PayFeeModel getInstance() {
		if (instance == null) {
			instance = new PayFeeModel();
		}
		return instance;
	}
	
	public void setSceneListener(SceneEventListener _sceneListener) {
		this.sceneListener = _sceneListener;
	}
	
	/**
	 * 充值列表
	 */
	public void SendPayList() {
		try {
			// This local variable shadows the static field, so the singleton itself is not
			// changed.
			RequestPayList instance = new RequestPayList();
			NetWorker.getInstance().AddNetCommand(instance);

		} catch (Exception ex) {
			// The exception is swallowed, so the caller cannot tell whether the request was
			// queued.
			ex.printStackTrace();
		}

	}
	
	/**
	 * 充值执行
	 * 
	 */

	public void SendPayHandle(String _depositType, String _frpId, String _cardAmt, String _cardNo, String _cardPwd) {
		try {
			// The five strings go into the request unchecked.
			RequestPayHandle instance = new RequestPayHandle(_depositType, _frpId, _cardAmt, _cardNo, _cardPwd);
			NetWorker.getInstance().AddNetCommand(instance);
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * 充值执行结果
	 * 
	 */

	public void SendPayInfoHandle(String _loginAddr, String _gameAddr, String _userName, String _roleName, String _roleId) {
		try {
			RequestPayInfoHandle instance = new RequestPayInfoHandle(_loginAddr, _gameAddr, _userName, _roleName, _roleId);
			NetWorker.getInstance().AddNetCommand(instance);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	
	 /**
	  * For 63101 with a listener set, pl_Type 0 calls callResponseEvent(63101), and pl_Type 2
	  * calls callTypeEvent(2, pl_Info); other IDs do nothing.
	  */
	 public void callSceneListener(int cmdID){
		switch(cmdID) {
			//收费列表
		    case 63101:
		    	if (sceneListener != null) {
		    		if(pl_Type == 0) {
		    			sceneListener.callResponseEvent(cmdID);
		    		} else {
		    			// pl_Info may still be null here if nothing has set it.
		    			sceneListener.callTypeEvent(pl_Type, pl_Info);
		    		}
		    		
				}

		    break;
	        
		}		 
	 }
     
	 
}
