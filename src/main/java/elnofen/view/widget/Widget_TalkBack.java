/*
 * Draws the two sides of a conversation: a panel with head portrait and name plate for the NPC
 * near the top left, and a mirrored panel for the player near the bottom right, kept as one shared
 * instance. The constructor loads the panel and plate images and derives both positions from the
 * panel size. setTalkData swaps in characters and loads their portraits. onDraw paints each side
 * only once that side has a character with a name. isShow reports whether both sides are ready,
 * and onRelease drops the images and the shared instance.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import elnofen.data.Data;
import elnofen.data.role.CharacterBase;
import elnofen.tool.Tool;

public class Widget_TalkBack {

    static Widget_TalkBack instance = null;

    /**
     * bitmap[0] is the panel, whose size sets showWidth/showHeight; bitmap[1] is the name plate.
     */
    Bitmap[] bitmap = null;
    int imgCount = 2;
    public int npc_startX = 0;
    public int npc_startY = 0;
    public int user_startX = 0;
    public int user_startY = 0;
    public int showWidth;
    public int showHeight;

    /**
     * Characters currently shown; each stays until setTalkData replaces it with a non-null
     * argument.
     */
    CharacterBase ch_NPC = null;
    CharacterBase ch_User = null;

    int npcX = 0;
    int userX = 0;
    int npcY = 0;
    int userY = 0;

    /**
     * Portraits loaded from talkhead/; while one is null or recycled, that panel is drawn without
     * a head.
     */
    Bitmap imgNpc = null;
    Bitmap imgUser = null;

    public Widget_TalkBack() {
        try {
            if (bitmap != null) {
                for (int i = 0; i < imgCount; i++) {
                    if (bitmap[i] != null) {
                        bitmap[i] = null;
                    }
                }
                bitmap = null;
            }
            bitmap = new Bitmap[imgCount];
            for (int i = 0; i < imgCount; i++) {
                bitmap[i] = Tool.loadBitmap("talk/" + i + ".png");
            }
            // If a load fails, the exception skips the rest of the constructor and leaves the
            // positions at 0, which isShow then treats as not ready.
            showWidth = bitmap[0].getWidth();
            showHeight = bitmap[0].getHeight();
            npc_startX = 50;
            npc_startY = 60;
            // The player panel mirrors the NPC one, 50 px from the right edge and 60 px from the
            // bottom; an 800x480 view with a 300x150 panel puts it at (450, 270).
            user_startX = Data.VIEW_WIDTH - npc_startX - showWidth;
            user_startY = Data.VIEW_HEIGHT - npc_startY - showHeight;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Widget_TalkBack getInstance() {
        if (instance == null) {
            instance = new Widget_TalkBack();
        }
        return instance;
    }

    public boolean isShow() {
        // The 50/60 start check holds only once the constructor got past loading the panel image,
        // so a widget without images is never reported as shown.
        if (ch_NPC != null && ch_NPC.roleName != null &&
                ch_User != null && ch_User.roleName != null &&
                npc_startX == 50 && npc_startY == 60) {
            return true;
        }
        return false;
    }

    public void setTalkData(CharacterBase npc, CharacterBase user) {
        try {

            // A null argument keeps the current NPC. The portrait is reloaded only when
            // headBitmapName contains "T_"; otherwise the previous portrait stays.
            if (npc != null) {
                ch_NPC = null;
                ch_NPC = npc;
                if (ch_NPC.headBitmapName != null && ch_NPC.headBitmapName.indexOf("T_") != -1) {
                    if (imgNpc != null) {
                        imgNpc = null;
                    }
                    imgNpc = Tool.loadBitmap("talkhead/" + ch_NPC.headBitmapName + ".png");
                }

            }
            if (user != null) {
                ch_User = null;
                ch_User = user;
                // The portrait file is named by the job number, cast to int to form a path such as
                // talkhead/2.png; a job of -1 keeps the old portrait.
                if (ch_User.roleJob != -1) {
                    if (imgUser != null) {
                        imgUser = null;
                    }
                    imgUser = Tool.loadBitmap("talkhead/" + (int) ch_User.roleJob + ".png");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLogic() {

    }

    public void onDraw(Canvas g, Paint paint) {
        try {
            onDrawNPC(g, paint);
            onDrawUser(g, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDrawNPC(Canvas g, Paint paint) {
        try {
            if (ch_NPC != null && ch_NPC.roleName != null) {
                // Draws the panel, then the portrait up and left so it can overhang, then the
                // plate 25 px in and 55 px above the panel bottom, so the plate covers the
                // portrait.
                g.drawBitmap(bitmap[0], npc_startX, npc_startY, paint);
                if (imgNpc != null && !imgNpc.isRecycled()) {
                    g.drawBitmap(imgNpc, npc_startX - 15, npc_startY - 51, paint);
                }
                g.drawBitmap(bitmap[1], npc_startX + 25, npc_startY + showHeight - 55, paint);
                paint.setTextSize(17f);
                paint.setColor(0xffffffff);
                // x = start + 117 - (92 + w) / 2 = start + 71 - w / 2, which centres the name on
                // start + 71; a name 40 px wide starts at start + 51.
                g.drawText(ch_NPC.roleName, npc_startX + 117 - (92f + paint.measureText(ch_NPC.roleName)) / 2f, npc_startY + showHeight - 33, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDrawUser(Canvas g, Paint paint) {
        try {
            if (ch_User != null && ch_User.roleName != null) {

                g.drawBitmap(bitmap[0], user_startX, user_startY, paint);
                // The plate is right-aligned 25 px from the panel's right edge, mirroring the
                // NPC's 25 px left inset; the portrait goes 25 px left of the plate.
                int tempx = user_startX + showWidth - bitmap[1].getWidth() - 25;
                if (imgUser != null && !imgUser.isRecycled()) {
                    g.drawBitmap(imgUser, tempx - 25, user_startY - 51, paint);
                }

                g.drawBitmap(bitmap[1], tempx, user_startY + showHeight - 55, paint);
                paint.setTextSize(17f);
                paint.setColor(0xffffffff);
                // Centres the name on tempx + 46; a name 40 px wide starts at tempx + 26.
                g.drawText(ch_User.roleName, tempx + 92 - (92f + paint.measureText(ch_User.roleName)) / 2f, user_startY + showHeight - 33, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRelease() {
        try {
            if (bitmap != null) {
                for (int i = 0; i < imgCount; i++) {
                    bitmap[i] = null;
                }
                bitmap = null;
            }
            imgNpc = null;
            imgUser = null;
            // Clearing the static reference makes the next getInstance reload the images.
            if (instance != null) {
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ActionEvent(MotionEvent event) {

    }
}
