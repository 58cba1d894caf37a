/*
 * Shows six equipment slots in a grid of two columns by three rows, with the character's sprite
 * animated in the middle. Init(CharacterUser) loads the slot backgrounds, stores the sprite and
 * sends an item bag request. Init(ItemBagListBody[]) then places each listed item and its icon
 * into the slot given by its currentLine. Each onDraw stores the drawing bounds that onTouchEevent
 * later hit-tests against, and Release clears everything, including the singleton.
 */
package elnofen.view.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import elnofen.data.role.CharacterUser;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.model.ItemModel;
import elnofen.network.command.response.body.ItemBagListBody;
import elnofen.tool.Tool;

public class Widget_RoleEquip {

    private static Widget_RoleEquip instance = null;

    public static Widget_RoleEquip getInstance() {
        if (instance == null) {
            instance = new Widget_RoleEquip();
        }
        return instance;
    }

    /**
     * Static flag set by Init(CharacterUser) and cleared by Release; onDraw draws nothing while it
     * is false, and Widget_RoleInfo checks it before calling Release.
     */
    public static boolean isShow = false;
    private XmlSpriteInfo role = null;

    /**
     * Set to 6 by Init(CharacterUser); Init(ItemBagListBody[]) sizes its arrays from it, so that
     * call must come after a role Init.
     */
    private int equitCount;
    ItemBagListBody[] itemBodyListBody;
    Bitmap[] itemBodyListBitmap = null;

    private Bitmap[] tileBlack = null;
    private Bitmap roleBlack = null;

    private Bitmap tile = null;
    private Bitmap tileFrame = null;

    /**
     * Index of the picked slot, or -1 for none; onDraw draws tileFrame over the slot with this
     * index.
     */
    public byte tileIndex;

    /**
     * Column and row spacing in pixels. Slot i sits at column i/3 and row i%3, so slot 4 is drawn
     * at (left + 220, top + 75).
     */
    private int EquipdisW = -1;
    private int EquipdisH = -1;
    private int tileH = -1;
    private int tileW = -1;

    /**
     * Written by every onDraw and read by onTouchEevent, so until the first draw they are all 0
     * and no touch can fall inside the grid.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int centerH;
    private int centerW;

    /**
     * Point just right of the picked slot, written only when onTouchEevent returns a slot that
     * holds an item.
     */
    public int frameL;
    public int frameT;
    /**
     * True only after a non-empty item list was stored without an exception; both onDraw and
     * onTouchEevent ignore the item arrays while it is false.
     */
    private boolean isUpdataItem;

    /**
     * A null role returns at once and leaves the state untouched. Backgrounds are loaded only
     * once, and tile size is read from the first background, so all slots share that size.
     */
    public void Init(CharacterUser _role) {
        if (_role == null) {
            return;
        }
        try {
            equitCount = 6;
            setRole(_role);
            if (roleBlack == null) {
                roleBlack = Tool.loadBitmap("roleInfo/black.png");
            }
            if (tileBlack == null) {
                tileBlack = new Bitmap[equitCount];
                for (int i = 0; i < tileBlack.length; i++) {
                    tileBlack[i] = Tool.loadBitmap("roleInfo/equip_back.png");
                }
            }
            tileIndex = -1;

            EquipdisW = 220;
            EquipdisH = 75;

            tileH = tileBlack[0].getHeight();
            tileW = tileBlack[0].getWidth();

            isShow = true;
            ItemModel.getInstance().SendItemBagList((byte) 2, (byte) 0);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Each entry goes into the slot numbered by its currentLine, so an entry with currentLine 3
     * lands in column 1, row 0. A currentLine outside 0..5 throws, the exception is printed and
     * isUpdataItem stays false, so only backgrounds are drawn. A null or empty list also clears
     * every slot.
     */
    public void Init(ItemBagListBody[] itemBagList) {
        try {
            isUpdataItem = false;
            itemBodyListBody = null;
            itemBodyListBitmap = null;
            if (itemBagList != null && itemBagList.length > 0) {
                itemBodyListBody = new ItemBagListBody[equitCount];
                itemBodyListBitmap = new Bitmap[equitCount];
                for (int i = 0; i < itemBagList.length; i++) {
                    itemBodyListBody[itemBagList[i].currentLine] = itemBagList[i];
                    itemBodyListBitmap[itemBagList[i].currentLine] = Tool.getInstance().loadBitmap("item/" + itemBodyListBody[itemBagList[i].currentLine].imageId
                            + "_1.png");
                }
                isUpdataItem = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRole(CharacterUser _role) {
        role = null;
        role = _role.copeXmlSprite();
        // The sprite is set to 2 frames, which matches the 2 passed to playAnimation in onDraw.
        role.setFrameCount(2);
    }

    public void setTile(Bitmap tile) {
        this.tile = tile;
    }

    public void setTileFrame(Bitmap tileFrame) {
        this.tileFrame = tileFrame;
    }

    /**
     * For types 0 and 2, returns the slot under (x, y) only if that slot holds an item icon. An
     * empty slot, or a point outside every slot, resets the selection to -1. Any other type
     * returns the current tileIndex unchanged.
     */
    public byte onTouchEevent(int x, int y, int type) {
        switch (type) {
        case 0:
        case 2:
            // A quick test against the whole grid box runs before the per-slot tests.
            if (x > left && x < right && y > top && y < bottom) {
                for (byte i = 0; i < equitCount; i++) {
                    if (x > (left + i / 3 * EquipdisW) && x < (left + i / 3 * EquipdisW + tileW) && y > (top + i % 3 * EquipdisH)
                            && y < (top + i % 3 * EquipdisH + tileH)) {
                        tileIndex = i;
                        if (isUpdataItem && itemBodyListBitmap != null && itemBodyListBitmap[i] != null) {
                            frameL = left + i / 3 * EquipdisW + tileW;
                            frameT = top + i % 3 * EquipdisH;
                            return tileIndex;
                        } else {
                            tileIndex = -1;
                            return tileIndex;
                        }
                    }
                }
            }
            // The point fell inside the box but between slots, or outside the box.
            tileIndex = -1;
        }
        return tileIndex;
    }

    /**
     * Stores the given bounds for hit testing, then draws each slot: its item icon if one is
     * loaded, otherwise its background, with the selection frame on top.
     */
    public void onDraw(Canvas g, Paint paint, int left, int top, int right, int bottom) {
        if (isShow) {
            try {
                this.left = left;
                this.top = top;
                this.right = right;
                this.bottom = bottom;
                centerW = (right + left) / 2;
                centerH = (bottom + top) / 2;
                paint.setColor(Color.rgb(18, 29, 20));
                for (int i = 0; i < equitCount; i++) {
                    if (isUpdataItem && itemBodyListBitmap != null && itemBodyListBitmap[i] != null) {
                        g.drawBitmap(itemBodyListBitmap[i], (left + i / 3 * EquipdisW), (top + i % 3 * EquipdisH), paint);
                    } else if (tileBlack != null && tileBlack[i] != null && !tileBlack[i].isRecycled()) {
                        g.drawBitmap(tileBlack[i], (left + i / 3 * EquipdisW), (top + i % 3 * EquipdisH), paint);
                    }
                    if (tileIndex == i) {
                        g.drawBitmap(tileFrame, (left + i / 3 * EquipdisW), (top + i % 3 * EquipdisH), paint);
                    }

                }
                if (role != null) {
                    role.setFlipX(false);
                    // The sprite is centred horizontally in the bounds and drawn 40 px below their
                    // vertical centre.
                    role.playAnimation(g, paint, (short) (centerW), (short) (centerH + 40), 2);
                }
            } catch (Exception e) {
                if (isShow) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Setting instance to null makes the next getInstance build a new object, so the bitmaps are
     * loaded again on the next Init.
     */
    public void Release() {
        isShow = false;
        if (tileBlack != null) {
            for (int i = 0, j = tileBlack.length; i < j; i++) {
                tileBlack[i] = null;
            }
            tileBlack = null;
        }

        role = null;
        itemBodyListBody = null;

        itemBodyListBitmap = null;
        roleBlack = null;
        tile = null;
        tileFrame = null;
        instance = null;
    }

}
