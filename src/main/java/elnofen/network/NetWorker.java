/*
 * Queues outgoing request commands, sends them from a background thread, and turns incoming
 * packets into response handlers. The constructor starts DealNetWork, which every 30 ms sends a
 * heartbeat through SceneModel and drains the queue that AddNetCommand fills. A failed send closes
 * the connection and retries a socket connection up to five times. After that it falls back to
 * HTTP and logs in again. dealCommandData reads each packet header into the static session and
 * sequence fields and passes the body to a clone of the matching ResponseCommand. releaseData
 * stops the loop and clears the singleton.
 */
package elnofen.network;

import elnofen.channel.ChannelData;
import elnofen.channel.ChannelType;
import elnofen.data.Data;
import elnofen.data.DebugConfig;
import elnofen.data.map.control.GameInfo;
import elnofen.model.SceneModel;
import elnofen.model.UserModel;
import elnofen.network.command.RequestCommand;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.SymbolLoader;
import elnofen.network.connection.ConnectionModel;
import elnofen.network.connection.HttpModel;
import elnofen.network.connection.SocketModel;

import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

public class NetWorker
{
	static NetWorker instance = null;
	public static String net_SessionID="";
	public static int net_SequenceID=0;
//---------------------------------------	
	boolean isRunning = false;
	/**
	 * Set by creatConnection; while it is false, nothing is sent and incoming data is ignored.
	 */
	public boolean isConnectionOK = false;
	DealNetWork dealNetwork = null;
	ConnectionModel currentConnModel = null;
	/**
	 * FIFO of pending requests: AddNetCommand appends and sendCommandDataToServer removes from the
	 * front.
	 */
	Vector<RequestCommand> m_RequestCommandList = new Vector<RequestCommand>();
	SymbolLoader myLoader=null;
	/**
	 * Prototype handlers keyed by the command ID as a decimal string; packets with IDs missing
	 * here are dropped.
	 */
	Hashtable<String,ResponseCommand> mySymbols=null;
	
	/**
	 * Counts consecutive failed rounds; it returns to 0 only after a round whose sendResult is
	 * true.
	 */
	int reTryCount=0;
	
	public String connUrl = null;
	public int connPort=0;
	public Vector<String> vectorSessionID = null;
	
	/**
	 * Keeps its last value when nothing is sent, so one failure keeps driving reconnects until a
	 * send or socket connection succeeds.
	 */
	boolean sendResult=true;
//-----------------------------------------
	public NetWorker()
	{
		
		// Set before the thread starts so its loop does not exit at once.
		isRunning = true;
		initCommand();
		if(dealNetwork == null)
		{
			dealNetwork = new DealNetWork();
			dealNetwork.start();
		}
	}
	public void initCommand()
	{
		if(myLoader==null)
			myLoader = new SymbolLoader();
		if(mySymbols==null)
			mySymbols = myLoader.getSymbols();
		if(vectorSessionID==null)
			vectorSessionID=new Vector<String>();
	}
	public void ReleaseSessionID()
	{
		if(vectorSessionID!=null)
			vectorSessionID.removeAllElements();
	}
//----------------------------------------
	public static NetWorker getInstance()
	{
		if(instance == null)
			instance = new NetWorker();
		return instance;
	}
	public static void setInstance(NetWorker instance)
	{
		NetWorker.instance =  instance;
	}
//----------------------------------------
	/**
	 * 添加命令
	 * @param respCommand
	 */
	public void AddNetCommand(RequestCommand respCommand)
	{
		try
		{
			if(m_RequestCommandList != null&&respCommand!=null)
				m_RequestCommandList.addElement((RequestCommand)respCommand);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}	

	/**
	 * Sends directly, bypassing the queue and the retry logic; the result is ignored.
	 */
	public void sendPackageData(byte[] sendData)
	{
		try
		{
			if(currentConnModel!=null)
				currentConnModel.isSendPackageOK(sendData);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	
	}
//----------------------------------------
	public void releaseData()
	{
		try
		{
			// Ends the DealNetWork loop after its current pass; the thread itself is only dropped.
			isRunning = false;
			net_SessionID="";
			net_SequenceID=0;
			
			if(myLoader!=null)
			{
				myLoader.SymbolsRemove();
				myLoader=null;
			}
			
			if(mySymbols!=null)
			{
				mySymbols.clear();
				mySymbols=null;
			}
			
			if(currentConnModel!=null)
			{
				currentConnModel.closeConnetion();
				currentConnModel = null;
			}
			if(m_RequestCommandList!=null)
				m_RequestCommandList.removeAllElements();
			
			if(dealNetwork!=null)
				dealNetwork=null;
			
			if(vectorSessionID!=null)
			{
				vectorSessionID.removeAllElements();
				vectorSessionID=null;
			}
			
			// The next getInstance then builds a new worker with its own thread.
			if(instance!=null)
				instance=null;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	
	}
	/**
	 * @param connUrl
	 */
	public boolean creatConnection(String connUrl,int connPort)
	{
		
		try
		{
			this.connUrl=connUrl;
			this.connPort=connPort;
			// Only type 0 (socket) and type 2 (HTTP) do anything; any other type returns false.
			switch(Data.connection_Type)
			{
				case 0:
					boolean isCreateConnectionOK = false;
					
					if(currentConnModel != null)
					{
						currentConnModel.closeConnetion();
						currentConnModel = null;
					}
						
					// The new model is kept even when connecting fails, with isConnectionOK left
					// false.
					currentConnModel = new SocketModel();	
					isCreateConnectionOK = currentConnModel.creatConnection(connUrl,connPort);
				    
					
					isConnectionOK = isCreateConnectionOK;
					
					if(isCreateConnectionOK)
					{
						sendResult=true;
						DebugConfig.DEBUG("Connect.....succesful");
					}
					
					return isConnectionOK;
				case 2:
					
					// An existing model is reused; if it is a SocketModel, the instanceof check
					// skips setUrl.
					if(currentConnModel == null)
					{
						currentConnModel = new HttpModel();
						isConnectionOK = true;
					}
					if(currentConnModel instanceof HttpModel)
					{
						((HttpModel)currentConnModel).setUrl(connUrl,connPort);
					}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		// The HTTP branch also ends here, so only a successful socket connection returns true.
		return false;
	}
	
	public boolean resetCreateConnection()
	{
		DebugConfig.DEBUG("ip-->"+UserModel.serverUrl +":"+UserModel.serverPort);
		
		return creatConnection(UserModel.serverUrl,UserModel.serverPort);
	}
	
	/**
	 * 发送数据 
	 * @throws Exception 
	 */
	public void sendCommandDataToServer() throws Exception
	{
		
		if(isConnectionOK && m_RequestCommandList != null&&currentConnModel != null)
		{
			while(m_RequestCommandList.size() > 0)
			{
					
				// The head is taken and removed, so each request is sent once even if its send
				// fails.
				RequestCommand requestCommand = (RequestCommand)m_RequestCommandList.elementAt(0);
						
				if(m_RequestCommandList.size() > 0)
				{
					m_RequestCommandList.removeElementAt(0);
				}
				
				//创建包包体数据
				byte[] sendData = requestCommand.CreatCmdPacket();
						
				//发包
				sendResult = currentConnModel.isSendDataOK(sendData);
				// Each send overwrites sendResult, so only the last request in a round decides
				// whether to reconnect.
				if(requestCommand.requestCommandID!=1302)
					DebugConfig.DEBUG("发送指令--->"+requestCommand.requestCommandID+"--->"+(sendResult?"成功":"失败"));
			}
		}
		
		// Example: on failed rounds with counts 1 to 5, the socket is retried and each failed try
		// sleeps 9 s. On the sixth, the worker switches to HTTP and logs in again. The count keeps
		// rising until a send succeeds, so later failures go straight to the HTTP branch.
		if(sendResult)
			reTryCount=0;
		else if(isRunning)
		{
			//服务器断链 重连
			ConnectionModel failedConn = currentConnModel;
			if(failedConn!=null)
				failedConn.closeConnetion();
			currentConnModel = null;
			//重连
			reTryCount++;
			DebugConfig.DEBUG("Reconnect....."+reTryCount);
			if(reTryCount<6)
			{
				if(resetCreateConnection())
				{
					GameInfo.getInstance().gameKeyInfo.isUsedSkill=false;
				}
				else
					Thread.sleep(9000);
			}
			else
			{
				Data.isShowLoading = true;
				Data.roleLogoutType = -1;
				
				UserModel.getInstance().readLinkUrl();
				
				net_SessionID="";
				net_SequenceID=0;
				//重新创建
				Data.connection_Type=2;
				creatConnection(Data.strServerIP,9000);
				//assic发包
				byte loginMenuType = ChannelData.loginMenuType[ChannelType.loginType];
				
				
				UserModel.getInstance().sendLoginCommand(loginMenuType,UserModel.getInstance().strUserName, 
								UserModel.getInstance().strPassword, "","Nokia7610", "v1.1.1", 1001,ChannelType.channelId,2);
				
				Thread.sleep(9000);
				
			}
		}
	}
	
	/**
	 * 获取sessionID
	 * @param idx
	 * @return
	 */
	public String getSessionID(int idx)
	{
		
		// idx must be below the vector's size, or elementAt throws; a null or empty vector gives
		// null.
		return vectorSessionID!=null&&!vectorSessionID.isEmpty()?(String)vectorSessionID.elementAt(idx):null;
	
	}
	
	
	/**
	 * 处理接收到的数据
	 * @throws Exception 
	 */
	public void dealCommandData(DataInputStream dis) throws Exception
	{
		try
		{
			if(isConnectionOK && dis != null)	
			{
				//接收到服务器发来的协议号
				int rspCommandID = dis.readInt();
				
				DebugConfig.DEBUG("接收 - " + rspCommandID);
				
				if(!mySymbols.containsKey(String.valueOf(rspCommandID)))
				{
					// Unknown IDs are skipped without further reads; reset rewinds only if the
					// stream supports marks.
					if(dis.markSupported())
					{
						dis.reset();
					}
				}
				else
				{	
					NetWorker.net_SessionID = dis.readUTF();
					if(!vectorSessionID.contains(NetWorker.net_SessionID))
					vectorSessionID.addElement(NetWorker.net_SessionID);
					
					NetWorker.net_SequenceID = dis.readInt();
					
					// available() sets the body length, so an empty body is never dispatched.
					int receiveLength = dis.available();
					
					if(receiveLength > 0)
					{
						byte[] receiveData = new byte[receiveLength];
						dis.read(receiveData);
						
						DealResponseCommand(rspCommandID,receiveData);
						receiveData=null;
						
						if(dis.markSupported())
						{
							dis.reset();
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		
	}
	/**
	 * 处理包
	 * @param responseCommandID
	 * @param bodyData
	 */
	public void DealResponseCommand(int responseCommandID,byte[] bodyData) 
	{
		try
		{
			if(bodyData==null)
				return;
			if(responseCommandID!=60004&&responseCommandID!=71302)
				DebugConfig.DEBUG("接收 - " + responseCommandID);
			
			// Each packet is handled by a clone of the registered prototype. For an unregistered
			// ID, get returns null and the resulting exception is only printed.
			ResponseCommand currentCommand =(ResponseCommand) mySymbols.get(String.valueOf(responseCommandID)).clone();
			
			currentCommand.DealResponseCommand(responseCommandID, bodyData);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	
	private class DealNetWork extends Thread
	{
		public void run()
		{
			while(isRunning)
			{
				try
				{
					if(isRunning)
					{
						
						//发送心跳
						SceneModel.getInstance().sendSysHeart();
						//发送数据
						sendCommandDataToServer();
						
						// This pause paces both the heartbeat and the queue flush.
						Thread.sleep(30);
					}
					else
						break;
				}
				catch(Exception ex)
				{
					// Exceptions, including the ones sendCommandDataToServer throws, are printed
					// and the loop carries on.
					ex.printStackTrace();
				}
			}
		}	
		
	}
	
	

}
