/*
 * Copies the header fields straight into the TeamModel singleton, then reads a signed count of
 * member records into this object's parallel arrays. Those arrays reach TeamModel only when the
 * header type is 0; for other types they are still read but stay here. Scene listeners get the
 * command id either way.
 */
package elnofen.network.command.response;

import elnofen.model.TeamModel;
import elnofen.network.command.ResponseCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ResponseTeamGetMember extends ResponseCommand{
	private static final long serialVersionUID = 1L;
	private byte memberCount = -1;			//队伍中成员数量
	private byte[] memberType = null;	
	private byte[] index = null;
	private int[] roleID = null;
	private String[] roleName = null;
	private String[] currentLevel = null;
	private String[] roleType = null;
	private int[] chp = null;
	private int[] cmp = null;
	private int[] mhp = null;
	private int[] mmp = null;
	
	@Override
	public void DealResponseCommand(int cmdID, byte[] recvbytes) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try
		{			
			bais = new ByteArrayInputStream(recvbytes);
			dis = new DataInputStream(bais);
			
			TeamModel.getInstance().type = dis.readByte();
			TeamModel.getInstance().strInfo = dis.readUTF();
			TeamModel.getInstance().clientTeamID = dis.readUTF();
			TeamModel.getInstance().teamState = dis.readByte();
			// Signed: a count byte above 127 reads negative and, like zero, skips allocation, so
			// this object's arrays keep their previous contents, which are null on first use.
			memberCount = dis.readByte();
			if(memberCount > 0){
				memberType = new byte[memberCount];
				index = new byte[memberCount];
				roleID = new int[memberCount];
				roleName = new String[memberCount];
				currentLevel = new String[memberCount];
				roleType = new String[memberCount];
				chp = new int[memberCount];
				cmp = new int[memberCount];
				mhp = new int[memberCount];
				mmp = new int[memberCount];
				// Each record is a byte, a byte, an int, three UTF strings and four ints, in that
				// fixed order; a member whose strings are all empty takes 1+1+4+3×2+16 = 28 bytes.
				for(int i=0;i<memberCount;i++){
					memberType[i] =  dis.readByte();
					index[i] =  dis.readByte();
					roleID[i] =  dis.readInt();
					roleName[i] =  dis.readUTF();
					currentLevel[i] =  dis.readUTF();
					roleType[i] =  dis.readUTF();
					chp[i] =  dis.readInt();
					cmp[i] =  dis.readInt();
					mhp[i] =  dis.readInt();
					mmp[i] =  dis.readInt();
				}
			}
			
			if(TeamModel.getInstance().type == 0){
				// Copied even when zero, while the arrays are replaced only for a positive count,
				// so TeamModel may keep arrays from an earlier reply.
				TeamModel.getInstance().memberCount = memberCount;
				if(memberCount > 0){
					TeamModel.getInstance().memberType = memberType;
					TeamModel.getInstance().index = index;
					TeamModel.getInstance().roleID = roleID;
					TeamModel.getInstance().roleName = roleName;
					TeamModel.getInstance().currentLevel = currentLevel;
					TeamModel.getInstance().roleType = roleType;
					TeamModel.getInstance().chp = chp;
					TeamModel.getInstance().cmp = cmp;
					TeamModel.getInstance().mhp = mhp;
					TeamModel.getInstance().mmp = mmp;
				}
			}
			TeamModel.getInstance().callSceneListener(cmdID);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(bais!=null){
				bais.close();
			}
			if(dis!=null){
				dis.close();
			}
		}
	}
}
