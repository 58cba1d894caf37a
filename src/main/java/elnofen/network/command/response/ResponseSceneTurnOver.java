/*
 * Decodes a scene turn-over body into the SceneModel singleton and then notifies the scene
 * listener with the caller's flag. The body holds a fixed block of role fields and two status
 * bytes, then a scene attribute block, three counted buff lists, a counted list of equipment
 * effects and a PK value. Every nested body reads from the same DataInputStream, so each must
 * consume exactly its own bytes or all later fields shift. Any read failure is printed and
 * swallowed, leaving the fields assigned so far updated and the listener uncalled.
 */
package elnofen.network.command.response;

import elnofen.model.SceneModel;
import elnofen.network.command.ResponseCommand;
import elnofen.network.command.response.body.RoleEquipEffectInfoBody;
import elnofen.network.command.response.body.SceneAttribute;
import elnofen.network.command.response.body.SynBuffRespBody;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 请求场景翻转返回信息
 * 
 */
public class ResponseSceneTurnOver extends ResponseCommand
{
	private static final long serialVersionUID = 1L;

	public ResponseSceneTurnOver()
	{
	}

	public void DealResponseCommand(int flag, byte[] bodyData)
			throws Exception
	{
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try
		{
			bais = new ByteArrayInputStream(bodyData);
			dis = new DataInputStream(bais);

			SceneModel.getInstance().tran_Type = dis.readByte();

			SceneModel.getInstance().tran_RoleId = dis.readInt();

			SceneModel.getInstance().tran_RoleName = dis.readUTF();

			SceneModel.getInstance().tran_RoleLevel = dis.readInt();

			SceneModel.getInstance().tran_AvartaId = dis.readUTF();

			SceneModel.getInstance().tran_RoleType = dis.readByte();

			SceneModel.getInstance().tran_RoleSex = dis.readByte();

			SceneModel.getInstance().tran_RoleTitle = dis.readUTF();

			SceneModel.getInstance().tran_RoleMHP = dis.readInt();

			SceneModel.getInstance().tran_RoleMMP = dis.readInt();

			SceneModel.getInstance().tran_RoleCHP = dis.readInt();

			SceneModel.getInstance().tran_RoleCMP = dis.readInt();

			SceneModel.getInstance().tran_RoleTARG = dis.readByte();

			SceneModel.getInstance().STAT = dis.readByte();

			SceneModel.getInstance().BSTAT = dis.readByte();

			SceneModel.getInstance().sceneAttribute = null;
			// A new SceneAttribute is installed in the model before its block is read, so the
			// model never keeps the previous scene's attribute object.
			SceneModel.getInstance().sceneAttribute = new SceneAttribute();
			SceneModel.getInstance().sceneAttribute.DealSceneAttribute(dis);

			// 场景普通属性相关的BUFF
			byte num = dis.readByte();
			SceneModel.getInstance().commonBuffBodys = null;
			// Each buff list is a one-byte count followed by that many buff bodies; a count of 0
			// stores an empty array rather than null, and the same pattern repeats for the useful
			// and harmful lists below.
			SceneModel.getInstance().commonBuffBodys = new SynBuffRespBody[num];
			if (num > 0)
			{
				for (int i = 0; i < num; i++)
				{
					SceneModel.getInstance().commonBuffBodys[i] = new SynBuffRespBody();
					SceneModel.getInstance().commonBuffBodys[i].DealBuffRespBody(dis);
				}
			}

			// 有用 BUFF
			num = dis.readByte();
			SceneModel.getInstance().usefulBuffBodys = null;
			SceneModel.getInstance().usefulBuffBodys = new SynBuffRespBody[num];
			if (num > 0)
			{
				for (int j = 0; j < num; j++)
				{
					SceneModel.getInstance().usefulBuffBodys[j] = new SynBuffRespBody();
					SceneModel.getInstance().usefulBuffBodys[j].DealBuffRespBody(dis);
				}
			}

			// 有害 BUFF
			num = dis.readByte();
			SceneModel.getInstance().harmfulBuffBodys = null;
			SceneModel.getInstance().harmfulBuffBodys = new SynBuffRespBody[num];
			if (num > 0)
			{
				for (int k = 0; k < num; k++)
				{
					SceneModel.getInstance().harmfulBuffBodys[k] = new SynBuffRespBody();
					SceneModel.getInstance().harmfulBuffBodys[k].DealBuffRespBody(dis);
				}
			}

			short eBodyNum = dis.readByte();
			// Unlike the buff lists, equipment effects are reset to null and stay null when the
			// count is 0, so readers must null-check this array.
			SceneModel.getInstance().equipEffectInfoBody = null;
			if (eBodyNum > 0)
			{
				SceneModel.getInstance().equipEffectInfoBody = new RoleEquipEffectInfoBody[eBodyNum];
				for (int i = 0; i < eBodyNum; i++)
				{
					SceneModel.getInstance().equipEffectInfoBody[i] = new RoleEquipEffectInfoBody();
					SceneModel.getInstance().equipEffectInfoBody[i].DealData(dis);
				}
			}

			// The PK value closes the body and is read only after every nested list.
			SceneModel.getInstance().curPKValue = dis.readInt();

			SceneModel.getInstance().callSceneListener(flag);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (bais != null) bais.close();
			if (dis != null) dis.close();
		}
	}
}
