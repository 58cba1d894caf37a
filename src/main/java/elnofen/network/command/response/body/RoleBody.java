/*
 * Decodes the logged-in role's full record: identity strings, the base, battle, attach and scene
 * attribute blocks, magic skills, three buff lists and a limit value. Partway through, it writes
 * hot keys, system settings and frame or title labels into the shared RoleModel singleton. It also
 * writes HP and MP values into static fields on Widget_SetSystem, so parsing has side effects
 * beyond this object. Exceptions are printed and swallowed, leaving later fields at their previous
 * values.
 */
package elnofen.network.command.response.body;

import elnofen.model.RoleModel;
import elnofen.view.widget.Widget_SetSystem;

import java.io.DataInputStream;

public class RoleBody {
	/**
	 * Sentinels of -1 for ids and type bytes and null for strings mark fields that DealBodyData
	 * has not yet filled.
	 */
	public RoleBody() {
		role_ID = -1;
		role_Name = null;
		userName = null;
		role_AvatarID = null;
		role_SexType = -1;
		roleType = -1;
		role_Title = null;
		role_Faction = null;
		curStatus = -1;
		curCreateTime = null;
		curLastLoginTime = null;
	}

	public void DealBodyData(DataInputStream dis) {
		try {
			role_ID = dis.readInt();
			role_Name = dis.readUTF();
			userName = dis.readUTF();
			role_AvatarID = dis.readUTF();
			role_SexType = dis.readByte();
			roleType = dis.readByte();
			role_Title = dis.readUTF();
			role_Faction = dis.readUTF();
			baseAttribute = null;
			// Each attribute block is created fresh and parses itself from the same stream, so
			// their order here must match the sender's.
			baseAttribute = new BaseAttribute();
			baseAttribute.DealBaseAttribute(dis);
			battleAttribute = null;
			battleAttribute = new BattleAttribute();
			battleAttribute.DealBattleAttribute(dis);
			attachAttribute = null;
			attachAttribute = new AttachAttribute();
			attachAttribute.DealAttachAttribute(dis);
			sceneAttribute = null;
			sceneAttribute = new SceneAttribute();
			sceneAttribute.DealSceneAttribute(dis);
			synMagicRespBody = null;
			byte magicNum = dis.readByte();
			int i;
			// The magic list stays null unless the signed count is 1 to 127.
			if (magicNum > 0) {
				synMagicRespBody = new SynMagicRespBody[magicNum];
				for (i = 0; i < magicNum; i++) {
					synMagicRespBody[i] = new SynMagicRespBody();
					synMagicRespBody[i].DealSynMagicRespBody(dis);
				}
			}
			byte bufNum = dis.readByte();
			commonBuffBodys = null;
			// The buff arrays are allocated before the count check, so a zero count yields an
			// empty array rather than null. A negative count throws NegativeArraySizeException in
			// the allocation, the catch absorbs it, and all later fields go unread.
			commonBuffBodys = new SynBuffRespBody[bufNum];
			if (bufNum > 0) {
				for (i = 0; i < bufNum; i++) {
					commonBuffBodys[i] = new SynBuffRespBody();
					commonBuffBodys[i].DealBuffRespBody(dis);
				}
			}

			bufNum = dis.readByte();
			usefulBuffBodys = null;
			usefulBuffBodys = new SynBuffRespBody[bufNum];
			if (bufNum > 0) {
				for (i = 0; i < bufNum; i++) {
					usefulBuffBodys[i] = new SynBuffRespBody();
					usefulBuffBodys[i].DealBuffRespBody(dis);
				}
			}

			bufNum = dis.readByte();
			harmfulBuffBodys = null;
			harmfulBuffBodys = new SynBuffRespBody[bufNum];
			if (bufNum > 0) {
				for (i = 0; i < bufNum; i++) {
					harmfulBuffBodys[i] = new SynBuffRespBody();
					harmfulBuffBodys[i].DealBuffRespBody(dis);
				}
			}

			LimitValue = dis.readInt();
			// The hot key count is stored on RoleModel before use, so it updates even when it is
			// zero.
			RoleModel.getInstance().hkey_Num = dis.readByte();
			byte num = RoleModel.getInstance().hkey_Num;
			if (num > 0) {
				// Existing hot key arrays on RoleModel are replaced only when the new count is
				// positive. A zero count keeps the old array while hkey_Num reads zero; the
				// settings arrays below behave the same.
				RoleModel.getInstance().hkeyBody = null;
				RoleModel.getInstance().hkeyBody = new HotKeyBody[num];
				for (i = 0; i < num; i++) {
					RoleModel.getInstance().hkeyBody[i] = new HotKeyBody();
					RoleModel.getInstance().hkeyBody[i].DealHotKey(dis);

				}
			}
			RoleModel.getInstance().sets_Num = dis.readByte();
			byte snum = RoleModel.getInstance().sets_Num;
			if (snum > 0) {
				RoleModel.getInstance().setSBody = null;
				RoleModel.getInstance().setSBody = new SetSystemBody[snum];
				for (i = 0; i < snum; i++) {
					RoleModel.getInstance().setSBody[i] = new SetSystemBody();
					RoleModel.getInstance().setSBody[i].DealSetSystem(dis);
				}
			}
			
			// 读取头像框、称号数据
			num = dis.readByte();// 作为nums
			// Labels, in contrast, are cleared first, so a zero count leaves
			// roleLabelRespBodyEnter null.
			RoleModel.getInstance().roleLabelRespBodyEnter = null;
			if(num > 0){
				RoleModel.getInstance().roleLabelRespBodyEnter = new RoleLabelRespBody[num];
				for (i = 0; i < num; i++) {
					RoleModel.getInstance().roleLabelRespBodyEnter[i] = new RoleLabelRespBody();
					RoleModel.getInstance().roleLabelRespBodyEnter[i].DealBodyData(dis);
				}
			}

			curStatus = dis.readByte();
			curCreateTime = dis.readUTF();
			curLastLoginTime = dis.readUTF();
			
			// These two ints go to static fields that every user of Widget_SetSystem sees, not to
			// this body.
			Widget_SetSystem.gameIndexHp = dis.readInt();
			Widget_SetSystem.gameIndexMp = dis.readInt();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// ============================================================
	public int role_ID;
	public String role_Name;
	public String userName;
	public String role_AvatarID;
	public byte role_SexType;
	public byte roleType;
	public String role_Title;
	public String role_Faction;
    public BaseAttribute baseAttribute;
    public BattleAttribute battleAttribute;
    public AttachAttribute attachAttribute;
	public SceneAttribute sceneAttribute;
	public SynMagicRespBody[] synMagicRespBody;
	public SynBuffRespBody[] commonBuffBodys;
	public SynBuffRespBody[] usefulBuffBodys;
	public SynBuffRespBody[] harmfulBuffBodys;
	public int LimitValue;

	public byte curStatus;
	public String curCreateTime;
	public String curLastLoginTime;
	/**
	 * Not read from the stream; it stays 0 until other code sets it.
	 */
	public byte buffState = 0; // 画buff使用
	
}
