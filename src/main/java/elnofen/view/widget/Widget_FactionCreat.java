/*
 * Runs the create-faction form: a name field, an intro field and a create button, drawn inside the
 * shared Widget_FactionBack frame whose geometry the constructor copies. OnDraw lays out both
 * fields and records their rectangles. onTouchEvent hit-tests those rectangles on ACTION_DOWN and
 * opens a text-entry dialog on ACTION_UP, whose OK handler stores the text in the field picked by
 * factionIndex. When the frame reports its confirm button, the name is checked,
 * FactionModel.SendFactionCreat sends name and intro, and the singleton is released.
 */
package elnofen.view.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import rendaNex.main.R;

import elnofen.data.Data;
import elnofen.main.NetGameActivity;
import elnofen.model.FactionModel;
import elnofen.tool.Tool;

public class Widget_FactionCreat {

	static Widget_FactionCreat instance = null;
	public static boolean isShowWidget = false;
	int startX = -1;
	int startY = -1;

	final String strTitle = "创建帮派";

	String strFName = null;
	/**
	 * Intro split into display lines, set only by the dialog; strFInfo keeps the unsplit text that
	 * is actually sent.
	 */
	String[] strShowInfo = null;
	String strFInfo = null;
	int infoNum = -1;

	int showWidth = 0;
	int showHeight = 0;
	/**
	 * Field (0 name, 1 intro) the last ACTION_DOWN landed in, or -1; the dialog's OK handler reads
	 * it to decide where the typed text goes.
	 */
	private int factionIndex;

	/**
	 * Hit areas of the two fields, rewritten on every OnDraw, so touches are tested against the
	 * last drawn layout; before the first draw they are empty and match nothing.
	 */
	Rect[] rectFaction = null;
	int selectIndex = -1;

	public static Widget_FactionCreat getInstance() {
		if (instance == null)
			instance = new Widget_FactionCreat();
		return instance;
	}

	/**
	 * onInit runs on the shared frame first so the position and size copied below come from its
	 * layout.
	 */
	public Widget_FactionCreat() {
		try {
			Widget_FactionBack.getInstance().onInit();
			if (rectFaction == null) {
				rectFaction = new Rect[2];
				for (int i = 0; i < 2; i++)
					rectFaction[i] = new Rect();
			}
			startX = Widget_FactionBack.getInstance().startX;
			startY = Widget_FactionBack.getInstance().startY;
			showWidth = Widget_FactionBack.getInstance().showWidth;
			showHeight = Widget_FactionBack.getInstance().showHeight;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Drops the singleton, so the next getInstance builds a fresh form that reads the frame
	 * geometry again; the static isShowWidget is left as it is.
	 */
	public void Release() {
		try {
			Widget_FactionBack.getInstance().onRelease();
			if (instance != null) instance = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void OnDraw(Canvas g, Paint paint) {
		try {
			if (isShowWidget) {
				Widget_FactionBack.getInstance().onDraw(g, paint);
				if (strTitle != null) {
					paint.setTextSize(24);
					Tool.getInstance().drawText(
							strTitle,
							g,
							paint,
							(int) (Data.VIEW_WIDTH - paint
									.measureText(strTitle)) / 2, startY + 33,
							Color.WHITE, Color.BLACK);
				}
				paint.setTextSize(20);
				paint.setColor(Color.WHITE);
				// Fields stack down from the frame top: name label at startY+68, name box at
				// startY+74 (40 high), intro label at startY+134, intro box at startY+140 (120
				// high), both showWidth-12 wide.
				int setX = startX + 6;
				int setY = startY + 68;
				Tool.getInstance().drawText("帮派名称:中文或英文(6字内)", g, paint,
						setX, setY, Color.WHITE, Color.BLACK);
				setY += 6;
				paint.setColor(Color.argb(160, 37, 31, 31));
				Tool.getInstance().fillRoundRect(g, paint, setX, setY,
						showWidth - 12, 40, 5, 5);
				paint.setAlpha(255);
				if (selectIndex == 0) {
					paint.setColor(Color.WHITE);
					Tool.getInstance().drawRoundRect(g, paint, setX, setY,
							showWidth - 12, 40, 5, 5);
				}
				paint.setColor(Color.WHITE);
				if (strFName != null) {
					g.drawText(strFName, setX + 5, setY + 25, paint);
				} else {
					paint.setColor(Color.rgb(133, 126, 124));
					g.drawText("点击输入帮派名称", setX + 5, setY + 25, paint);
				}
				rectFaction[0].set(setX, setY, showWidth + setX - 12, setY
						+ 40);
				setY += 60;
				paint.setColor(Color.WHITE);
				Tool.getInstance().drawText("帮派简介:中文或英文(30字内)", g, paint,
						setX, setY, Color.WHITE, Color.BLACK);
				setY += 6;
				paint.setColor(Color.argb(160, 37, 31, 31));
				Tool.getInstance().fillRoundRect(g, paint, setX, setY,
						showWidth - 12, 120, 5, 5);
				paint.setAlpha(255);
				if (selectIndex == 1) {
					paint.setColor(Color.WHITE);
					Tool.getInstance().drawRoundRect(g, paint, setX, setY,
							showWidth - 12, 120, 5, 5);
				}
				paint.setColor(Color.WHITE);
				if (strShowInfo != null) {
					for (int i = 0; i < strShowInfo.length; i++) {
						g.drawText(strShowInfo[i], setX + 5, setY + 20 + i
								* 25, paint);
					}
				} else {
					paint.setColor(Color.rgb(133, 126, 124));
					g.drawText("点击输入帮派简介", setX + 5, setY + 20, paint);
				}
				rectFaction[1].set(setX, setY, showWidth + setX - 12, setY
						+ 120);
				paint.setTextSize(20);
				Tool.getInstance().drawText(
						"创建",
						g,
						paint,
						(int) (Data.VIEW_WIDTH - paint.measureText("创建")) / 2,
						startY + showHeight - 23, Color.WHITE, Color.BLACK);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onTouchEvent(MotionEvent event) {
		try {
			if (isShowWidget) {
				int indeX = Widget_FactionBack.getInstance().onTouchEvent(event);

				// A frame result of 0 closes the form without sending; any other value except -1
				// is handled as the create button.
				if (indeX != -1) {
					if (indeX == 0) {
						isShowWidget = false;
						factionIndex = -1;
						this.Release();
						return;
					} else {
						// The name must be 1 to 6 characters by String.length; an empty or longer
						// name only raises an alert and the form stays open, while an empty intro
						// is sent as "".
						if (strFName != null && strFName.length() > 0) {
							if (strFName != null && strFName.length() > 6) {
								Widget_Alert.getInstance().addInfo(
										(byte) 0,  "提示",
										"您输入的帮派名称过长,请修改!");
							} else {
								if (strFInfo == null || strFInfo.length() <= 0) {
									strFInfo = "";
								}
								FactionModel.getInstance().SendFactionCreat(
										strFName, strFInfo);
								strFName = null;
								strFInfo = "";
								strShowInfo = null;
								isShowWidget = false;
								factionIndex = -1;
								this.Release();
								return;
							}
						} else {
							Widget_Alert.getInstance().addInfo(
									(byte) 0,  "提示",
									"请输入帮派名!");
							factionIndex = -1;
						}

					}
				}
				int code = event.getAction();
				switch (code) {
				case MotionEvent.ACTION_DOWN:
					int x = (int) event.getX(); // 获取触屏点击的X坐标
					int y = (int) event.getY(); // 获取触屏点击的Y坐标
					// Reset first so a touch outside both fields leaves nothing chosen and the
					// following ACTION_UP opens no dialog.
					factionIndex = -1;
					for (int i = 0; i < 2; i++) {
						if (rectFaction[i].contains(x, y)) {
							factionIndex = i;
							selectIndex = i;
						}
					}
					break;
				// Only where the finger went down matters; the release point is not checked.
				case MotionEvent.ACTION_UP:
					selectIndex = -1;
					switch (factionIndex) {
					case 0:
					case 1:
						showDialog();
						break;
					}
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	LayoutInflater factory = null;

	/**
	 * factory doubles as an open-dialog flag: while it is non-null further calls do nothing, and
	 * the button handlers set it back to null so a later tap can open a new dialog.
	 */
	public void showDialog() {
		if (factory == null) {
			factory = LayoutInflater.from(NetGameActivity.instance);
			View myView = (View) factory.inflate(R.layout.input, null);
			final EditText editChart = (EditText) myView.findViewById(R.id.text);
			AlertDialog.Builder alert = new AlertDialog.Builder(
					NetGameActivity.instance);
			alert.setTitle("输入信息");
			alert.setView(myView);
			alert.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							try {
								// BUTTON1 is the platform's older name for the positive button.
								if (whichButton == DialogInterface.BUTTON1) {
									switch (factionIndex) {
									case 0:
										strFName = editChart.getText()
												.toString();
										break;
									case 1:
										strFInfo = editChart.getText()
												.toString();
										Paint paint = new Paint();
										paint.setTextSize(21);
										// Wraps the intro to showWidth-20 px using a 21 px paint,
										// while OnDraw draws these lines at 20 px, 25 px apart.
										strShowInfo = Tool.getInstance()
												.StringFormat(strFInfo,
														showWidth - 20, paint);
										break;
									}
									factory = null;

								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
			alert.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							try {
								if (whichButton == DialogInterface.BUTTON2) {
									factory = null;
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
			// Not cancellable, so the dialog closes only through its two buttons, which are what
			// reset factory.
			alert.setCancelable(false);
			alert.show();
		}
	}

}
