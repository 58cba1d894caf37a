/*
 * Holds the mail screen's shared state and sends its network requests. Each Send method builds one
 * request object and queues it on NetWorker's shared instance, then returns without waiting for a
 * reply. The public fields are only given starting values here, so other code must fill and read
 * them. callSceneListener passes command IDs 61771 to 61777 to the listener set through
 * setSceneListener; until a listener is set, those IDs are dropped.
 */
package elnofen.model;

import elnofen.network.NetWorker;
import elnofen.network.command.request.RequestMailDelMailReqMessage;
import elnofen.network.command.request.RequestMailIsHave;
import elnofen.network.command.request.RequestMailReceiveMailReqMessage;
import elnofen.network.command.request.RequestMailRefuseMailReqMessage;
import elnofen.network.command.request.RequestMailSendMessage;
import elnofen.network.command.request.RequestMailTakeAttachReqMessage;
import elnofen.network.command.request.RequestMailViewMailDetailReqMessage;
import elnofen.network.command.response.body.MailItemInfoBody;
import elnofen.network.command.response.body.MailTitleBody;

/**
 * MailFrame的请求信息类
 */

public class MailModel {
    /**
     * Created lazily by getInstance, so every caller shares this one object and its public fields.
     */
    private static MailModel instance = null;
    /**
     * Null until setSceneListener runs; callSceneListener checks it and skips the callback while
     * it is null.
     */
    private SceneEventListener sceneEventListener = null;
    public byte mailType = 0;   // mailType 0:获得主界面  1：新邮来提醒
    public byte type = -1;     // 失败或成功 
	public int mailX = 0;
    public int mailY = 0;
    public String strInfo = null;
    
    public String Subject;
	public String SenderRoleName;
	public int curPage;
	public int sumPage;
	
	public MailTitleBody[] mailTitleBody;       // 取标题协议
	public MailItemInfoBody[] mailItemInfoBody;

	
	public int GiveCoinNum;       // 赠送银币
	public int GiveYBNum;         // 赠送元宝
	public int FeeCoinNum;        // 费用银币
	public int FeeCoinGNum;       // 费用金币
	public String Message;
	public int GMY;
	public int SMY;
	
	
	/**
	 * Check-then-create with no locking: the first call builds the instance and later calls return
	 * that same object.
	 */
	public static MailModel getInstance() {
		if (instance == null) {
			instance = new MailModel();
		}
		return instance;
	}
	
	public SceneEventListener getSceneEventListener() {
		return sceneEventListener;
	}

	/**
	 * Replaces any earlier listener; passing null stops callSceneListener from forwarding events.
	 */
	public void setSceneListener(SceneEventListener sceneEventListener) {
		this.sceneEventListener = sceneEventListener;
	}
	
	/**发信
	 * @param destRoleName
	 * @param Subject
	 * @param Message
	 * @param GiveCoinNum
	 * @param yuanBaoNum
	 * @param GiveItemInfo
	 * @param FeeCoinNum
	 * @param FeeCoinGNum
	 */
	public void SendMailReqMessage(String destRoleName,String Subject,String Message,int GiveCoinNum ,int yuanBaoNum ,String GiveItemInfo ,
			 int FeeCoinNum,int FeeCoinGNum) {
		
		// All eight arguments go to the request unchecked; the Subject and Message parameters
		// shadow the fields of the same name, so those fields stay unchanged.
		RequestMailSendMessage request = new RequestMailSendMessage(destRoleName, Subject, Message, GiveCoinNum, yuanBaoNum, GiveItemInfo, FeeCoinNum, FeeCoinGNum);
	
	    // Queues the request and returns at once; this method gets no result back.
	    NetWorker.getInstance().AddNetCommand(request);	    
	}
	
	/**取邮件列表 
	 * @param pageIndex
	 */
	public void SendMailReceiveMailReqMessage(int pageIndex) {
		
		// pageIndex is forwarded as given; curPage and sumPage are not updated here.
		RequestMailReceiveMailReqMessage request = new RequestMailReceiveMailReqMessage(pageIndex);
		
	    NetWorker.getInstance().AddNetCommand(request);	     	
	}
	
	/**取邮件详细信息
	 * @param sNum
	 */
	public void SendMailViewMailDetailReqMessage(int sNum) {
		
		// sNum picks the mail; the take-attach, refuse and delete requests below pass the same
		// kind of number.
		RequestMailViewMailDetailReqMessage request = new RequestMailViewMailDetailReqMessage(sNum);
		
	    NetWorker.getInstance().AddNetCommand(request);	    
	}
	
	/**取附件
	 * @param sNum
	 */
	public void SendMailTakeAttachReqMessage(int sNum) {
		
		RequestMailTakeAttachReqMessage request = new RequestMailTakeAttachReqMessage(sNum);
		
	    NetWorker.getInstance().AddNetCommand(request);	     	
	} 
	
	/**拒绝接收邮件
	 * @param sNum
	 */
	public void SendMailRefuseMailReqMessage(int sNum) {
		
		RequestMailRefuseMailReqMessage request = new RequestMailRefuseMailReqMessage(sNum);
		
	    NetWorker.getInstance().AddNetCommand(request);	     		
	}
	
	/**删除邮件
	 * @param sNum
	 */
	public void SendMailDelMailReqMessage(int sNum) {
		
		RequestMailDelMailReqMessage request = new RequestMailDelMailReqMessage(sNum);
		
	    NetWorker.getInstance().AddNetCommand(request);	     		
	}
	
	/**是否有新邮件
	 */
    public void SendMailIsHave() {
		
		// Takes no arguments; the answer is not returned by this method.
		RequestMailIsHave request = new RequestMailIsHave();
		
	    NetWorker.getInstance().AddNetCommand(request);	     		
	}
    
	
	/**
	 * Every listed ID takes the same path: with a listener set, 61773 becomes
	 * callResponseEvent(61773); with no listener, nothing happens.
	 */
	public void callSceneListener(int cmdID) {
		switch (cmdID) {			
	        case 61771: 	
	        	if (sceneEventListener != null) {
	        		sceneEventListener.callResponseEvent(cmdID);
	        	}
	        break;
	        
	        case 61772: 	
	        	if (sceneEventListener != null) {
	        		sceneEventListener.callResponseEvent(cmdID);
	        	}
	        break;
	        
	        case 61773: 	
	        	if (sceneEventListener != null) {
	        		sceneEventListener.callResponseEvent(cmdID);
	        	}
	        break;
	        
	        case 61774: 	
	        	if (sceneEventListener != null) {
	        		sceneEventListener.callResponseEvent(cmdID);
	        	}
	        break;
	        
	        case 61775: 	
	        	if (sceneEventListener != null) {
	        		sceneEventListener.callResponseEvent(cmdID);
	        	}
	        break;
	        
	        case 61776: 	
	        	if (sceneEventListener != null) {
	        		sceneEventListener.callResponseEvent(cmdID);
	        	}
	        break;
	        
	        case 61777: 	
	        	if (sceneEventListener != null) {
	        		sceneEventListener.callResponseEvent(cmdID);
	        	}
	        break;
	        
	        
	        // Any ID outside 61771 to 61777 is ignored.
	        default:
				break;
		}
	}
	
	


}
