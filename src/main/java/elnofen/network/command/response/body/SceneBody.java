/*
 * Holds one scene description decoded from a server response and reads it from a DataInputStream
 * in a single fixed order. DealCmdData first fills the scalar map, scene, chat, team-jump and
 * entry fields. It then reads five count-prefixed lists (players, NPCs, jumps, resources and
 * images) and finally the item effect list, with each element decoded from the same stream by its
 * own body class. Releae later drops the five list arrays, using the counts that DealCmdData
 * stored to bound its loops.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

/**
 * The Class SceneBody.
 */
public class SceneBody {

    public String mapID = null; // 地图Id
    public String mapName = null; // 地图名称
    public String mapDesc = null; // 地图描述信息

    public int mapCd = -1; // 地图冷却时间

    public byte mapType = -1; // 地图类型 {正常 // 摆摊 // 野外PK // 野外拾取} 0 1 2 3

    public String sceneId = null; // 场景Id
    public String sceneName = null; // 场景名称
    public String sceneDesc = null; // 场景描述信息
    public String sceneResId = null; // 场景静态资源id
    public short sceneX = -1; // 角色出生/移动 x坐标
    public short sceneY = -1; // 角色出生/移动 y坐标
    public byte sceneAspect = -1; // 朝向信息 0下 1左下 2左 3左上 4上 5右上 6右 7右下

    public boolean sChart = false; // 综合频道是否可聊天
    public boolean pChart = false; // 密聊频道是否可聊天
    public boolean wChart = false; // 世界频道是否可聊天
    public boolean fChart = false; // 队伍频道是否可聊天
    public boolean tChart = false; // 帮派频道是否可聊天

    public boolean leaveTeam = false; // 玩家离开地图时，队伍成员是否一同离开
    public byte showType = -1; // 显示角色前后信息

    public String djMapId = null; // 离开队伍时跳转地图Id
    public String djSceneId = null; // 离开队伍时跳转场景Id
    public short djX = -1; // 离开队伍时跳转场景X坐标
    public short djY = -1; // 离开队伍时跳转场景Y坐标
    public byte djAspect = -1; // 离开队伍时角色朝向信息

    public String ltjMapId = null; // 队伍成员离开地图时跳转地图Id
    public String ltjSceneId = null; // 队伍成员离开地图时跳转场景Id
    public short ltjX = -1; // 队伍成员离开地图时场景 X坐标
    public short ltjY = -1; // 队伍成员离开地图时场景 Y坐标
    public byte ltjAspect = -1; // 队伍成员离开地图时角色朝向信息

    public int enterLevel = -1; // 进入地图所需的等级
    public byte enterCareer = -1; // 职业 0 self 1 别人 2 全职业
    public int enterLaw = -1; // 进入地图所需的善恶值

    public String bgImage; // 背景图片
    public String bgColor; // 背景颜色
    public short itemEffectNum = 0; // 道具效果数量
    /**
     * Sized by itemEffectNum and filled at the very end of DealCmdData, after the image list.
     */
    public RoleEquipEffectInfoBody[] effectBodys;

    /** The player num. */
    public short playerNum = -1;

    /** The player body. */
    public PlayerBody[] playerBody;

    /** The npc num. */
    public short npcNum = 0;

    /** The npc body. */
    public NpcBody[] npcBody;

    /** The jump num. */
    public byte jumpNum = -1;

    /** The jump map body. */
    public JumpMapBody[] jumpMapBody = null;

    /** The res num. */
    public short resNum = -1;

    /** The res data body. */
    public ResDataBody[] resDataBody = null;

    /** The image num. */
    public short imageNum = 0;

    /** The image data body. */
    public ImageDataBody[] imageDataBody = null;

    /**
     * Instantiates a new scene body.
     */
    public SceneBody() {

    }

    /**
     * Releae.
     */
    public void Releae() {
        // Clears each list from back to front, using its count field as the bound. A count of zero
        // or less (the defaults are -1 or 0) skips the loop and only nulls the array. A positive
        // count was stored by DealCmdData together with an array of exactly that length, so the
        // indexes stay in range.
        int i;
        for (i = playerNum - 1; i >= 0; i--) {
            playerBody[i] = null;
        }
        playerBody = null;

        for (i = npcNum - 1; i >= 0; i--) {
            npcBody[i] = null;
        }
        npcBody = null;

        for (i = jumpNum - 1; i >= 0; i--) {
            jumpMapBody[i] = null;
        }
        jumpMapBody = null;

        for (i = resNum - 1; i >= 0; i--) {
            resDataBody[i] = null;
        }
        resDataBody = null;

        for (i = imageNum - 1; i >= 0; i--) {
            imageDataBody[i] = null;
        }
        imageDataBody = null;
    }

    /**
     * Deal cmd data.
     * 
     * @param dis
     *            the dis
     */
    public void DealCmdData(DataInputStream dis) {
        // Reads the whole scene in one pass, and the order of the reads is the wire format.
        // Adding, removing or reordering a read shifts every later field. Strings are modified
        // UTF-8 with a two-byte length prefix, and shorts and ints are big-endian.
        int i = 0;
        try {
            mapID = dis.readUTF();
            mapName = dis.readUTF();
            mapDesc = dis.readUTF();
            mapCd = dis.readInt();
            mapType = dis.readByte();
            sceneId = dis.readUTF();
            sceneName = dis.readUTF();
            sceneDesc = dis.readUTF();
            sceneResId = dis.readUTF();
            sceneX = dis.readShort();
            sceneY = dis.readShort();
            sceneAspect = dis.readByte();

            sChart = dis.readBoolean();
            pChart = dis.readBoolean();
            wChart = dis.readBoolean();
            fChart = dis.readBoolean();
            tChart = dis.readBoolean();

            leaveTeam = dis.readBoolean();
            showType = dis.readByte();

            djMapId = dis.readUTF();
            djSceneId = dis.readUTF();
            djX = dis.readShort();
            djY = dis.readShort();
            djAspect = dis.readByte();

            ltjMapId = dis.readUTF();
            ltjSceneId = dis.readUTF();
            ltjX = dis.readShort();
            ltjY = dis.readShort();
            ltjAspect = dis.readByte();

            enterLevel = dis.readInt();
            enterCareer = dis.readByte();
            enterLaw = dis.readInt();

            bgImage = dis.readUTF();
            bgColor = dis.readUTF();

            // Each list is a signed count followed by that many elements. A count of zero or less
            // allocates nothing, so the array keeps what it held before (null on a fresh object).
            // For example, a count of 3 creates three PlayerBody objects, each consuming its own
            // bytes from dis in turn.
            playerNum = dis.readShort();
            if (playerNum > 0) {
                playerBody = new PlayerBody[playerNum];
                for (i = 0; i < playerNum; i++) {
                    playerBody[i] = null;
                    playerBody[i] = new PlayerBody();
                    playerBody[i].DealPlayerBody(dis);
                }
            }

            npcNum = dis.readShort();
            if (npcNum > 0) {
                npcBody = new NpcBody[npcNum];
                for (i = 0; i < npcNum; i++) {
                    npcBody[i] = null;
                    npcBody[i] = new NpcBody();
                    npcBody[i].DealNpcBody(dis);
                }
            }

            // The jump count is one signed byte, so it can express at most 127 entries. A byte
            // above 0x7F reads as negative and no array is built.
            jumpNum = dis.readByte();
            if (jumpNum > 0) {
                jumpMapBody = new JumpMapBody[jumpNum];
                for (i = 0; i < jumpNum; i++) {
                    jumpMapBody[i] = null;
                    jumpMapBody[i] = new JumpMapBody();
                    jumpMapBody[i].DealJumpMapBody(dis);
                }
            }

            resNum = dis.readShort();
            if (resNum > 0) {
                resDataBody = new ResDataBody[resNum];
                for (i = 0; i < resNum; i++) {
                    resDataBody[i] = null;
                    resDataBody[i] = new ResDataBody();
                    resDataBody[i].DealResDataBody(dis);
                }
            }

            imageNum = dis.readShort();
            if (imageNum > 0) {
                imageDataBody = new ImageDataBody[imageNum];
                for (i = 0; i < imageNum; i++) {
                    imageDataBody[i] = null;
                    imageDataBody[i] = new ImageDataBody();
                    imageDataBody[i].DealImageDataBody(dis);
                }
            }

            // Item effects come last on the wire even though their fields are declared before the
            // lists. Releae leaves effectBodys as it is.
            itemEffectNum = dis.readShort();
            if (itemEffectNum > 0) {
                effectBodys = new RoleEquipEffectInfoBody[itemEffectNum];
                for (i = 0; i < itemEffectNum; i++) {
                    effectBodys[i] = new RoleEquipEffectInfoBody();
                    effectBodys[i].DealData(dis);
                }
            }
        } catch (Exception e) {
            // Any read error, such as the stream ending early, is only printed. Fields read before
            // the error hold new values, later fields keep their previous ones, and the caller
            // gets no signal.
            e.printStackTrace();
        }
    }
}
