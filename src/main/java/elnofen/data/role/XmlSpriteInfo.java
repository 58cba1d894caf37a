/*
 * Holds the layered appearance of one animated figure: one XmlSpriteBody per layer slot, plus the
 * frame counter shared by all layers. Construction picks the layer file names, builds the bodies,
 * then reads the current action's step count from the first non-null layer. Each playAnimation
 * draws every layer in slot order at the same frameIndex. It then advances frameIndex once every
 * few calls and tells the sender when an action wraps around. Edge values are read lazily from
 * layer 0.
 */
package elnofen.data.role;

import android.graphics.Canvas;
import android.graphics.Paint;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;

public class XmlSpriteInfo {
    private static final byte delay = 5;
    /**
     * Slot count; each baseEquip row has seven names, and the equip_type values index both those
     * rows and body, with slots drawn from 0 upward so later slots paint over earlier ones.
     */
    public static final byte equip_counts = 7;
    public static final byte equip_type_texiaonei = 0; //特效内
    public static final byte equip_type_wuqinei = 1;   //武器内
    public static final byte equip_type_sizhi = 2;     //四肢
    public static final byte equip_type_xiong = 3;     //胸部
    public static final byte equip_type_tou = 4;       //头
    public static final byte equip_type_wuqiwai = 5;   //武器外
    public static final byte equip_type_texiaowai = 6; //特效外
    public static final String strUrlRole = "user";
    /**
     * Default layer file names, indexed by job and then by slot; an empty name leaves that slot
     * empty.
     */
    public static final String[][] baseEquip = {
            {"", "", "z_demoa.dat", "", "z_demoahead.dat", "", ""},
            {"", "", "z_demoa.dat", "", "z_demoahead.dat", "", ""},
            {"z_jianxiantexiaoli", "", "z_jianxiansizhi.dat", "z_jianxianxiong3" + "_0.dat", "z_jianxiantou" + "0.dat", "z_jianxianwuqiwai3" + "_0.dat", "z_jianxiantexiao.dat"},
            {"", "", "z_demoa.dat", "", "z_demoahead.dat", "", ""},
    };
    public long frameStartTime = 0;
    XmlSpriteEvent sender = null;
    public XmlSpriteBody[] body = null;
    /**
     * 换帧更新值.
     */
    public int frameUpValue = 0;
    /**
     * Step within the current action that every layer draws; frameCount is that action's step
     * count, or -1 when the first layer has no actions loaded.
     */
    public int frameIndex = 0;
    public int frameCount = 0;
    /**
     * Cached edges; 0 means not read yet, so a real edge of 0 is read again on every call.
     */
    public short left = 0;
    public short top = 0;
    public short right = 0;
    public short bottom = 0;
    public boolean isFlipX = false;
    public boolean isChangeEquip = false;
    public boolean isRun = true;

    public XmlSpriteInfo() {
    }

    public XmlSpriteInfo(XmlSpriteEvent sender, String strUrl, String strSpriteName) {
        this.sender = sender;
        createBody(strUrl, strSpriteName);
        if (this.sender instanceof CharacterBase) {
            setFrameCount(((CharacterBase) this.sender).getActionID());
        } else {
            setFrameCount(0);
        }
    }
     
    public XmlSpriteInfo(String strUrl, String strSpriteName) {
        this.sender = null;
        createBody(strUrl, strSpriteName);
        setFrameCount(0);
    }

    /**
     * Names come from the user's job row when the sender is a CharacterUser, from an encoded name
     * "r_<job>_<names>" otherwise, or else from a comma-separated list. Example: "r_2_0;abc" takes
     * row 2, keeps its slot 0 name because that entry starts with '0', and sets slot 1 to
     * "abc.dat". The job must parse as a byte and index one of the four rows.
     */
    public void createBody(String strUrl, String strSpriteName) {
        String[] name = null;
        if (sender instanceof CharacterUser) {
            name = baseEquip[((CharacterUser) sender).roleJob];
        } else {
            String[] type = strSpriteName.split("_");
            if (type != null && type.length == 3 && type[0].equalsIgnoreCase("r")) {
                int job = Byte.valueOf(type[1]).byteValue();
                name = baseEquip[job].clone();
                String[] ava = type[2].split(";");
                if (ava != null) {
                    for (int i = 0; i < ava.length && i < name.length; i++) {
                        if (ava[i] == null || ava[i].length() == 0 || ava[i].charAt(0) == '0') {
                            name[i] = baseEquip[job][i];
                        } else {
                            name[i] = ava[i] + ".dat";
                        }
                    }
                }
            } else {
                name = strSpriteName.split(",");
            }
        }
        // A list of more than one name is loaded from the role folder; a single name keeps the
        // caller's folder.
        createBodyInfo(name.length > 1 ? strUrlRole : strUrl, name);
    }

    /**
     * Names are trimmed, and empty ones leave their slot null.
     */
    public void createBodyInfo(String strUrl, String[] name) {
        body = new XmlSpriteBody[name.length];
        for (byte i = 0; i < name.length; i++) {
            switchEquip(i, strUrl.trim(), name[i].trim());
        }
    }

    public XmlSpriteBody[] getBody() {
        return body;
    }

    public void setSender(XmlSpriteEvent sender) {
        this.sender = sender;
    }

    public void setFlipX(boolean isFlipX) {
        this.isFlipX = isFlipX;
    }

    /**
     * Resets the step counters. The count comes from the first non-null layer; a layer whose
     * sprite is missing throws, is logged, and the next layer is tried. If none succeeds,
     * frameCount keeps its old value.
     */
    public void setFrameCount(int actionID) {
        isRun = true;
        frameIndex = 0;
        frameUpValue = 0;
        for (int i = 0; i < body.length; i++) {
            try {
                if (body[i] != null) {
                    frameCount = body[i].getXmlSprite().getCountFrameofAction(actionID);
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setIsRun(boolean isRun) {
        this.isRun = isRun;
    }

    public short getLeft() {
        if (left == 0 && body != null && body[0] != null) {
            left = body[0].getLeft();
        }
        return left;
    }

    public short getTop() {
        if (top == 0 && body != null && body[0] != null) {
            top = body[0].getTop();
        }
        return top;
    }

    public short getRight() {
        if (right == 0 && body != null && body[0] != null) {
            right = body[0].getRight();
        }
        return right;
    }

    public short getBottom() {
        if (bottom == 0 && body != null && body[0] != null) {
            bottom = body[0].getBottom();
        }
        return bottom;
    }

    /**
     * Keeps the existing layer when folder and name both match, and otherwise replaces it; an
     * empty or null name leaves the slot as it was.
     */
    public void switchEquip(byte type, String strUrl, String strSpriteName) {
        if (strSpriteName != null && strSpriteName.length() > 0) {
            if (body[type] != null) {
                if (!strUrl.equals(body[type].strUrl) || !strSpriteName.equals(body[type].strSpriteName)) {
                    body[type] = null;
                } else {
                    return;
                }
            }
            body[type] = new XmlSpriteBody(this, strUrl, strSpriteName);
        }
    }

    /**
     * For each slot, a matching temporary body from GameInfo is drawn in place of this layer,
     * after being pointed at this object so that it takes this flip. Any exception silently ends
     * the remaining slots.
     */
    public void playAnimationChangeEquip(Canvas g, Paint paint, int posx, int posy, int actionID, boolean pingbi) {
        try {
            for (int i = 0; i < body.length; i++) {
                boolean isChange = false;
                if (GameInfo.getInstance().tempBody != null) {
                    for (int j = 0; j < GameInfo.getInstance().tempBody.length; j++) {
                        if (i == GameInfo.getInstance().tempBodyType[j]) {
                            GameInfo.getInstance().tempBody[j].sender = this;
                            GameInfo.getInstance().tempBody[j].playAnimation(g, paint, posx, posy, actionID, frameIndex, pingbi);
                            isChange = true;
                            break;
                        }
                    }
                }
                if (!isChange && body[i] != null) {
                    body[i].playAnimation(g, paint, posx, posy, actionID, frameIndex, pingbi);
                }
            }
        } catch (Exception ex) {

        }
    }

    public void playAnimationNone(Canvas g, Paint paint, int posx, int posy, int actionID, boolean pingbi) {
    	if(body!=null){
	        try {
	            // An exception in one layer stops the remaining layers for this call.
	            for (int i = 0, size = body.length; i < size; i++) {
	                if (body != null && body[i] != null) {
	                    body[i].playAnimation(g, paint, posx, posy, actionID, frameIndex,
	                            pingbi);
	                }
	            }
	        } catch (Exception ex) {
	            ex.printStackTrace();
	        }
    	}
    }

    public boolean isActionFinish() {
        // With frameCount 0 or -1 this is always true.
        return frameIndex >= frameCount;
    }

    public void playAnimation(Canvas g, Paint paint, int posx, int posy, int actionID, boolean pingbi) {
        if (isChangeEquip) {
            playAnimationChangeEquip(g, paint, posx, posy, actionID, pingbi);
        } else {
            playAnimationNone(g, paint, posx, posy, actionID, pingbi);
        }
        if (isRun) {
            updataFrame();
        }
    }

    public void playAnimation(Canvas g, Paint paint, int posx, int posy, int actionID) {
        playAnimation(g, paint, posx, posy, actionID, false);
    }

    /**
     * frameIndex advances on each call that finds frameUpValue at 0, and frameUpValue then cycles
     * through 0 to step - 1, where step is Data.FPS_CURRENT / 5 but at least 1. Example:
     * FPS_CURRENT 30 gives step 6, so the index moves once every six calls; with frameCount 4,
     * reaching 4 resets it to 0 and notifies the sender.
     */
    public void updataFrame() {
        if (frameUpValue == 0) {
            frameIndex++;
            if (isActionFinish()) {
                frameIndex = 0;
                if (sender != null) {
                    sender.notifyActionFinish();
                }
            }
        }
        ++frameUpValue;
        if (frameUpValue >= Math.max(Data.FPS_CURRENT / 5, 1)) {
            frameUpValue = 0;
        }
    }

    /**
     * Draws one chosen step without advancing, but leaves frameIndex set to it for later draws.
     */
    public void playAnimationLast(Canvas g, Paint paint, int posx, int posy, int actionID, int frameIndex, boolean pingbi) {
        if (frameIndex < 0 || frameIndex >= frameCount) {
            return;
        }
        this.frameIndex = frameIndex;
        playAnimationNone(g, paint, posx, posy, actionID, pingbi);
    }

    /**
     * With false the layer objects are only unlinked; with true each one is released first. Either
     * way, body and sender end up null.
     */
    public void Release(boolean isReleaseXmlSprite) {
        if (body != null) {
            for (int i = 0; i < body.length; i++) {
                if (body[i] != null) {
                    if (isReleaseXmlSprite) {
                        body[i].Release();
                    }
                    body[i] = null;
                }
            }
            body = null;
        }
        sender = null;
    }
}
