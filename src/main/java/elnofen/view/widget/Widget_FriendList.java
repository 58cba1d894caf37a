/*
 * A singleton popup that asks the server for the friend list, shows a loading animation until
 * setData supplies the rows, then draws a scrollable list where a tap picks a name. Init must run
 * first. It sets the bounds, marks the list as loading and sends the request. setData then builds
 * a Widget_Scrol sized to the row count. Releasing a tap on a picked row passes that friend to the
 * mail widget or sends a team invite, whichever widget is showing, and then Release clears
 * everything, including the singleton. The static isShow flag gates both drawing and touch
 * handling.
 */
package elnofen.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

import elnofen.data.Data;
import elnofen.data.role.XmlSpriteInfo;
import elnofen.model.IMModel;
import elnofen.model.TeamModel;
import elnofen.tool.Tool;

public class Widget_FriendList {
    /**
     * Static, so it stays false after Release even though instance is dropped; other widgets can
     * read it without an instance.
     */
    public static boolean isShow;
    private static Widget_FriendList instance = null;
    private String[] list_RoleName;
    private int[] list_RoleID;
    private byte[] list_RoleStatus;
    private int list_RoleNum;
    private int listLeft;
    private int listTop;
    private int listRight;
    private int listBottom;
    private XmlSpriteInfo spriteXml;
    private Widget_Scrol scrol;
    private String title;
    private int rollW;
    private boolean isLoad;
    private int listH;
    /**
     * Highlighted row, or -1 for none; Init and setData both reset it because row positions may
     * change.
     */
    private int roleIndex;

    public Widget_FriendList() {
        spriteXml = null;
        scrol = null;
        title = null;
        list_RoleName = null;
        list_RoleID = null;
        list_RoleStatus = null;
        list_RoleNum = 0;
        isLoad = false;
    }

    public static Widget_FriendList getInstance() {
        if (instance == null) {
            instance = new Widget_FriendList();
        }
        return instance;
    }

    public void Init(int left, int top, int right, int bottom) {
        try {
            roleIndex = -1;
            if (title == null) {
                title = "好友列表";
            }
            listLeft = left;
            listTop = top;
            listRight = right;
            listBottom = bottom;
            // rollW is the width of the scrollbar column at the right edge, and listH is the
            // height of each row; both are in pixels.
            rollW = 40;
            listH = 40;
            // While isLoad is true, touches are ignored and the loading sprite is drawn instead of
            // the list; only setData clears it.
            isLoad = true;
            isShow = true;
            IMModel.getInstance().SendRelationListAction((byte) 0, (byte) 0);  // 请求好友列表
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(int num, int[] roleId, String[] roleName, byte[] roleStatus) {
        roleIndex = -1;
        list_RoleNum = num;
        list_RoleID = roleId;
        list_RoleName = roleName;
        list_RoleStatus = roleStatus;
        // The old scroller is released before a new one is built, so repeated setData calls do not
        // leak it.
        if (scrol != null) {
            scrol.Release();
            scrol = null;
        }
        // The third argument is the full content height, listH * num; for example 10 rows give
        // 400. With top 100 and bottom 500, the other values are x = right - 40, y = 180, then 360
        // and 280.
        scrol = new Widget_Scrol(listRight - rollW, listTop + 80, listH * num, listBottom - listTop - 40, listBottom - listTop - 40 - 80);
        isLoad = false;
    }

    private XmlSpriteInfo getLoading() {
        if (spriteXml == null) {
            spriteXml = new XmlSpriteInfo("load", "loading.dat");
        }
        return spriteXml;
    }

    public void onTouchEvent(int x, int y, int type) {
        if (!isShow) {
            return;
        }
        if (isLoad) {
            return;
        }
        try {
            if (type == 1) {
                // The close zone is the 50 by 40 px top-right corner and fires on release. Release
                // nulls scrol, so the row handling below is skipped for that same touch.
                if (x > listRight - 50 && x < listRight && y < listTop + 40 && y > listTop) {
                    Release();
                }
            }
            if (scrol != null) {
                // The scroller gets the touch first; only touches it does not consume reach the
                // rows.
                if (!scrol.onTouchEvent(x, y, type)) {
                    if (x > listLeft && x < listRight - rollW && y > listTop + 40 && y < listBottom) {
                        int index;
                        switch (type) {
                            case 0:
                            case 2:
                                // For example, with listTop 100, y = 230 and a scroll offset of
                                // 60, (230 - 140 + 60) / 40 = 3, so the fourth row. An index past
                                // the last row leaves the previous selection unchanged.
                                index = (int) ((y - listTop - 40 + scrol.startTop()) / listH);
                                if (index < list_RoleNum) {
                                    roleIndex = index;
                                }
                                break;
                            case 1:
                                // Release acts only on a row already highlighted by a down or move
                                // event.
                                if (roleIndex >= 0) {
                                    if (Widget_MailInfo.isShow) {
                                        Widget_MailInfo.getInstance().setSenderRoleName(list_RoleName[roleIndex]);
                                    } else {
                                        if (Widget_TeamInfo.isShow) {
                                            TeamModel.getInstance().sendInvietMember(list_RoleID[roleIndex]); //邀请组队
                                        }
                                    }
                                    Release();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // After Release, isShow is false, so errors from the torn-down state are not printed.
            if (isShow) {
                e.printStackTrace();
            }
        }
    }

    public void onDraw(Canvas g, Paint paint) {
        if (!isShow) {
            return;
        }
        try {
            Widget_Common.getInstance().drawFrame(g, paint, listLeft, listTop, listRight, listBottom);
            Widget_Common.getInstance().drawLineW(g, paint, listLeft + 4, listTop + 40, listRight - 4);
            Tool.getInstance().drawRectString(title, listLeft, listTop, listRight - listLeft, 40, g, paint, -1, -16777216, 0);
            if (isLoad) {
                getLoading().playAnimation(g, paint, Data.VIEW_WIDTH >> 1, Data.VIEW_HEIGHT >> 1, 0);
            } else {
                if (scrol != null) {
                    onDrawList(g, paint, listLeft, listTop + 40, listRight - rollW, listBottom);
                    scrol.onDraw(g, paint);
                }
            }
        } catch (Exception e) {
            if (isShow) {
                e.printStackTrace();
            }
        }
    }

    private void onDrawList(Canvas g, Paint paint, int left, int top, int right, int bottom) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(20.0F);
        // Clipping to the list area, inset 6 px, keeps rows that are scrolled partly out of view
        // from overdrawing the title and the frame; the full-screen clip is restored after the
        // loop.
        g.clipRect(left, top+6, right, bottom-6, Region.Op.REPLACE);
        for (int i = 0; i < list_RoleNum; i++) {
            if (roleIndex == i) {
                paint.setColor(-1);
                g.drawRect(left + 4, listH * i + top - (int) scrol.startTop(), right - rollW, (i + 1) * listH + top - (int) scrol.startTop(), paint);
            }
            // The text color depends on status: value 1 gets one color and every other status gets
            // another.
            Tool.getInstance().drawText(list_RoleName[i], g, paint, left + 20, top + 30 + (listH) * i - (int) scrol.startTop(), (list_RoleStatus[i] == 1 ? -1 : -16711936), -16777216);
        }
        g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
    }

    public void Release() {
        isShow = false;
        if (spriteXml != null) {
            spriteXml.Release(false);
            spriteXml = null;
        }
        if (scrol != null) {
            scrol.Release();
            scrol = null;
        }
        title = null;
        list_RoleName = null;
        list_RoleID = null;
        list_RoleStatus = null;
        // Dropping the singleton makes the next getInstance build a fresh, empty list.
        instance = null;
    }
}
