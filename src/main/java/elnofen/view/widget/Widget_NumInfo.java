/*
 * Singleton quantity picker that one of the Init methods fills in and shows, that the game loop
 * then drives through onDraw and onTouchEvent, and that Release hides. onDraw paints a centred
 * frame with the item name, a running total, a count box between two arrow images and two buttons.
 * It also records the box and icon bounds that touch handling tests, so those taps register only
 * after a frame has been drawn. A touch down or move over the button strip marks a button. On
 * release, the left button runs dealNumEvent, which sends a buy, sell, discard or exchange request
 * through ItemModel or hands the count to the trade, mail or auction widget, and either button
 * then releases the picker.
 */
package elnofen.view.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import rendaNex.main.R;

import elnofen.data.Data;
import elnofen.data.map.control.GameInfo;
import elnofen.main.NetGameActivity;
import elnofen.model.ItemModel;
import elnofen.network.command.response.body.ItemExChangeInfoBody;
import elnofen.network.command.response.body.ItemSuperDataBody;
import elnofen.tool.Tool;

/**
 * 确定窗口
 */
public class Widget_NumInfo {
	/** 按钮图片 */
	private Bitmap[] botton = null;
	/** 上下键图片 */
	private Bitmap[] upDown = null;
	/**
	 * Frame bounds in screen pixels; the frame is uiW by uiH and centred, so uiR mirrors uiL
	 * across the view width.
	 */
	private int uiL, uiR, uiW;
	private int uiT, uiB, uiH;
	/** 数字框显示位置 */
	private int dialogL, dialogR;
	/**
	 * Count box bounds, recomputed by every onDraw; they stay zero until the first frame is drawn,
	 * so isDialog cannot match before then.
	 */
	private int dialogT, dialogB;

	/**
	 * Chosen count, kept within 1..maxNum by the arrows and the typing dialog; as a byte it can
	 * hold at most 127.
	 */
	private byte num;//买的数量字节类型

	/** 确认还是取消 */
	private byte bottonIndex;
	/** 数据类型 */
	private byte type;
	/** 一个实例 */
	private static Widget_NumInfo instance = null;

	/**
	 * Static, so callers can test visibility without the instance; the init paths set it, Release
	 * clears it, and onDraw and onTouchEvent do nothing while it is false.
	 */
	public static boolean isShow;
	/** 静态显示文字 */
	private static final String[] drawText = { "物品名称：", "总计价格：", "消耗物品个数：",
			"确定", "取消", "：" };

	/**
	 * Creates the instance on the first call and reuses it afterwards; Release here does not reset
	 * moneyValue, maxNum, num or type, so they keep their last values until the next init.
	 */
	public static Widget_NumInfo getInstance() {
		if (instance == null) {
			instance = new Widget_NumInfo();
		}
		return instance;
	}

	/**
	 * Type codes choose the action in dealNumEvent and the total line in onDraw; codes 8 to 11 are
	 * reached only through InitShopChange, which adds 6 to its argument.
	 */
	public static final byte TYPE_BUY = 0;
	/** 出售 */
	public static final byte TYPE_DEBUY = 1;
	/** 丢弃 */
	public static final byte TYPE_MISS = 2;
	/** 交易添加 */
	public static final byte TYPE_JIAOYI_ADD = 3;
	/** 交易删除 */
	public static final byte TYPE_JIAOYI_REMOVE = 4;
	/** 邮件发送 */
	public static final byte TYPE_MAILADD = 5;
	public static final byte TYPE_AUCTIONADD = 6;
	// 神级商店
	public static final byte TYPE_BUY_SUPER = 7;
	/** 兑换 */
	public static final byte TYPE_BUY_CHANGE_2 = 8;
	public static final byte TYPE_BUY_CHANGE_3 = 9;
	public static final byte TYPE_BUY_CHANGE_4 = 10;
	public static final byte TYPE_BUY_CHANGE_5 = 11;
	// 合成界面
	public static final byte TYPE_HECHENG = 12;

	private String title = null;
	/** 商品ID */
	private String itemCode;
	private String itemName;
	/** 价格字段 */
	private int moneyValue;
	private String moneyName;
	/** 最大持有某货币数量，仅用于显示 */
	private int maxValue;
	/** 最大数量 */
	private byte maxNum;

	/**
	 * While false, isBotton turns a hit on the left button into no selection; every init path here
	 * sets it to true.
	 */
	public boolean isUpdataFinish;
	/**
	 * Cost-item icon bounds, set by onDraw for exchange type 5 and tested by isIcon with 10 px of
	 * slack.
	 */
	private int iconL, iconT;
	private int iconR, iconB;
	private boolean isIcon;
	private Bitmap icon = null;
	private ItemExChangeInfoBody changeItem = null;
	private ItemSuperDataBody itemSuper = null;
	/**
	 * Bag slot, or position in the own trade list, used by the trade, mail and auction cases of
	 * dealNumEvent; reset to -1 by Release.
	 */
	private byte index = -1;

	/**
	 * Sets up an exchange: _type 2 to 5 becomes TYPE_BUY_CHANGE_2 to _5 (for example 5 + 6 = 11).
	 * It repeats initData's layout instead of calling it, because type 5 lowers the bottom edge by
	 * 67 px to make room for the cost-item row. A null body releases the picker instead.
	 */
	public void InitShopChange(final byte _type,
			final ItemExChangeInfoBody _changeitem, final Bitmap _icon) {
		try {
			if (_changeitem != null) {
				this.type = (byte) (_type + 6);
				changeItem = _changeitem;
				itemCode = _changeitem.itemBody.itemCode;
				itemName = _changeitem.itemBody.itemName;
				// The cost icon is loaded only when the exchange costs items; onDraw draws it for
				// type 5.
				if (_changeitem.costItemCount > 0) {
					icon = Tool.loadBitmap("item/"
							+ _changeitem.costItemBody.imageId + "_1.png");
				}
				maxNum = 99;
				if (botton == null) {
					botton = new Bitmap[2];
					botton[0] = Tool.loadBitmap("alert/6.png");
					botton[1] = Tool.loadBitmap("alert/7.png");
				}
				if (upDown == null) {
					upDown = new Bitmap[2];
					upDown[0] = Tool.loadBitmap("alert/up.png");
					upDown[1] = Tool.loadBitmap("alert/down.png");
				}
				uiW = 410;
				uiH = 270;
				uiL = (Data.VIEW_WIDTH - uiW) / 2;
				uiT = (Data.VIEW_HEIGHT - uiH) / 2;
				uiR = Data.VIEW_WIDTH - uiL;
				// For type 5 the frame grows downward only: uiB = VIEW_HEIGHT - uiT + 67, while
				// uiT stays centred.
				uiB = Data.VIEW_HEIGHT
						- uiT
						+ (type == TYPE_BUY_CHANGE_5 ? 67 : 0);
				title = "数量";
				num = 1;
				bottonIndex = -1;
				isUpdataFinish = true;
				isShow = true;
				isIcon = false;
				// Only the 2 and 3 exchange types set moneyName and maxValue; the others leave
				// them empty.
				moneyName = null;
				maxValue = 0;
				switch (type) {
				case TYPE_BUY_CHANGE_2:
					moneyName = Data.moneyTypeText[2];
					maxValue = GameInfo.getInstance().currentCharacter
							.getPropData(27);
					break;
				case TYPE_BUY_CHANGE_3:
					moneyName = Data.moneyTypeText[3];
					maxValue = GameInfo.getInstance().currentCharacter
							.getPropData(30);
					break;
				}
			} else {
				Release();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Premium-shop setup. The holdings value is also copied into the static yuanbao, which
	 * dealNumEvent compares with total_price before sending. initData then resets the count to 1
	 * and shows the picker; a null body releases it.
	 */
	public void InitShopSuper(final ItemSuperDataBody itemSuperDataBody) {
		if (itemSuperDataBody != null) {
			itemSuper = itemSuperDataBody;
			this.type = TYPE_BUY_SUPER;
			moneyName = Data.moneyTypeText[1];
			/** 最大持有某货币数量，仅用于显示 */
			maxValue = GameInfo.getInstance().currentCharacter
					.getPropData(25);
			yuanbao = maxValue;
			maxNum = 99;
			initData();
		} else {
			Release();
		}
	}

	/**
	 * Stores index before delegating, because the seven-argument Init leaves index untouched.
	 */
	public void Init(final byte _type, final String itemCode,
			final String itemName, final int moneyValue, final int maxValue,
			final String moneyName, final byte maxNum, final byte index) {
		this.index = index;
		Init(_type, itemCode, itemName, moneyValue, maxValue, moneyName, maxNum);
	}

	/**
	 * 初始化
	 * 
	 * @param _type
	 *            判断那种初始化
	 * @param itemCode
	 *            商品ID
	 * @param itemName
	 *            商品名称
	 * @param moneyValue
	 *            价格
	 * @param maxValue
	 *            最大持有货币数量
	 * @param moneyName
	 *            价格类型文
	 * @param maxNum
	 *            最大数量
	 */
	public void Init(final byte _type, final String itemCode,
			final String itemName, final int moneyValue, final int maxValue,
			final String moneyName, final byte maxNum) {
		try {
			this.type = _type;
			this.maxNum = maxNum;
			this.itemCode = itemCode;
			this.itemName = itemName;
			this.moneyValue = moneyValue;
			this.maxValue = maxValue;
			this.moneyName = moneyName;
			// initData resets num to 1, so the discard override below has to run after it.
			initData();
			switch (this.type) {
			/** 丢弃 */
			case TYPE_MISS:
				// Discarding starts at the full stack size instead of 1.
				this.num = this.maxNum;
				break;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化界面数据
	 */
	private void initData() {
		// Loads the button and arrow images only when they are absent, so they reload after each
		// Release. It centres a 410x270 frame, sets the count to 1 with no button marked, and
		// shows the picker.
		try {
			if (botton == null) {
				botton = new Bitmap[2];
				botton[0] = Tool.loadBitmap("alert/6.png");
				botton[1] = Tool.loadBitmap("alert/7.png");
			}
			if (upDown == null) {
				upDown = new Bitmap[2];
				upDown[0] = Tool.loadBitmap("alert/up.png");
				upDown[1] = Tool.loadBitmap("alert/down.png");
			}
			uiW = 410;
			uiH = 270;
			uiL = (Data.VIEW_WIDTH - uiW) / 2;
			uiT = (Data.VIEW_HEIGHT - uiH) / 2;
			uiR = Data.VIEW_WIDTH - uiL;

			// Mirrors uiT, so for a view height of 480 the frame runs from 105 to 375.
			uiB = Data.VIEW_HEIGHT - uiT;
			title = "数量";
			num = 1;
			bottonIndex = -1;
			isUpdataFinish = true;
			isShow = true;
			isIcon = false;
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Down and move only mark the button under the finger. On up the checks run in order: the
	 * count box opens the typing dialog; otherwise a marked button runs the action (left only) and
	 * releases; otherwise the arrow areas step the count, and if neither is hit the cost icon is
	 * tested. isBotton never clears a mark, so a button stays marked even if the finger slides off
	 * the strip.
	 */
	public void onTouchEvent(final MotionEvent event) {
		if (isShow) {
			try {
				final int x = (int) event.getX();
				final int y = (int) event.getY();
				final int keyType = event.getAction();
				switch (keyType) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					if (isBotton(x, y)) {
					}
					break;
				case MotionEvent.ACTION_UP:
					if (isDialog(x, y)) {
						showDialog();
					} else if (bottonIndex != -1) {
						if (bottonIndex == 0) {
							dealNumEvent();
						}
						Release();// 结束掉
					} else if (!isDown(x, y) && !isUp(x, y)) {
						if (isIcon(x, y)) {
						}
					}
					break;
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens item details for the exchange's cost item; it can match only after onDraw has drawn a
	 * type 5 icon, and the slack is added above the icon but not below it.
	 */
	private boolean isIcon(final int x, final int y) {
		if (isIcon && x > iconL - 10 && x < iconR + 10 && y > iconT - 10
				&& y < iconB) {
			Widget_ItemInfo.getInstance().Init(changeItem.costItemBody);
			return true;
		}
		return false;
	}

	// 点击显示输入框
	private boolean isDialog(final int x, final int y) {
		return x > dialogL && x < dialogR && y > dialogT && y < dialogB;
	}

	/**
	 * Area left of the count box inside the frame; each hit lowers the count by one and stops at
	 * 1.
	 */
	private boolean isDown(final int x, final int y) {
		if (x > uiL && x < dialogL && y > dialogT - 10 && y < dialogB + 10) {
			num = --num < 1 ? 1 : num;
			return true;
		}
		return false;
	}

	/** 点击上键判断 */
	private boolean isUp(final int x, final int y) {
		// Area right of the count box; each hit raises the count by one and stops at maxNum.
		if (x > dialogR && x < uiR && y > dialogT - 10 && y < dialogB + 10) {
			num = ++num > maxNum ? maxNum : num;
			return true;
		}
		return false;
	}

	/** 是否点击按钮 */
	private boolean isBotton(final int x, final int y) {
		// The strip is the bottom band of the frame, one button height plus 20 px tall.
		if (x > uiL && x < uiR && y > uiB - botton[0].getHeight() - 20
				&& y < uiB) {
			// Splits the full frame width into halves instead of testing the drawn button images:
			// with uiW 410, x - uiL = 300 gives 300 / 205 = 1 (right). A result of 2 at the far
			// right edge is clamped on the next line.
			bottonIndex = (byte) ((x - uiL) / (uiW >> 1));
			bottonIndex = bottonIndex > 1 ? 1 : bottonIndex;
			bottonIndex = !isUpdataFinish && bottonIndex == 0 ? -1
					: bottonIndex;
			return true;
		}
		return false;
	}

	/**
	 * 处理输入数量进行的操作
	 */
	private void dealNumEvent() {
		// Applies the count according to type; the first SendItemHandle argument 0, 1 or 2 matches
		// buy, sell or discard. The trade, mail and auction cases first lower the bag's current
		// item count locally, then pass the item and its image at index to the target widget, so
		// they depend on index set through the eight-argument Init.
		switch (type) {
		/** 购买 */
		case TYPE_BUY:
			ItemModel.getInstance().SendItemHandle((byte) 0,
					ItemModel.getInstance().shopID, itemCode, num);
			break;
		/** 出售 */
		case TYPE_DEBUY:
			ItemModel.getInstance().SendItemHandle((byte) 1,
					"", itemCode, num);
			break;
		/** 丢弃 */
		case TYPE_MISS:
			ItemModel.getInstance().SendItemHandle((byte) 2,
					"", itemCode, num);
			break;
		/** 交易添加 */
		case TYPE_JIAOYI_ADD:
			Widget_BagInfo.getInstance().currentItem.itempNum -= num;// 视觉效果
			Widget_Bargaining
					.getInstance()
					.addSelfItem(
							Widget_BagInfo.getInstance().currentItem,
							num,
							Widget_BagInfo.getInstance().imageBagListBody[index],
							index);
			break;
		/** 交易删除 */
		case TYPE_JIAOYI_REMOVE:
			// index is a position in the own trade list: the count goes back to the bag slot
			// stored in bagIndex, and the entry is removed once its dnum falls to 0 or below.
			Widget_BagInfo.getInstance().itemBagListBody[Widget_Bargaining
					.getInstance().itemRoleSelfListBody.elementAt(index).bagIndex].itempNum += num;
			Widget_Bargaining.getInstance().itemRoleSelfListBody
					.elementAt(index).dnum -= num;
			if (Widget_Bargaining.getInstance().itemRoleSelfListBody
					.elementAt(index).dnum <= 0) {
				Widget_Bargaining.getInstance().itemRoleSelfListBody
						.removeElementAt(index);
			}
			break;
		/** 邮件添加 */
		case TYPE_MAILADD:
			Widget_BagInfo.getInstance().currentItem.itempNum -= num;// 视觉效果
			Widget_MailInfo
					.getInstance()
					.addItem(Widget_BagInfo.getInstance().currentItem,
							num,
							Widget_BagInfo.getInstance().imageBagListBody[index]);
			break;
		// 寄卖
		case TYPE_AUCTIONADD:
			Widget_BagInfo.getInstance().currentItem.itempNum -= num;// 视觉效果
			Widget_Auction_Sell
					.getInstance()
					.addCurrentItem(Widget_BagInfo.getInstance().currentItem,
							Widget_BagInfo.getInstance().imageBagListBody[index],
							num);
			break;
		case TYPE_BUY_SUPER:
			// total_price is computed by onDraw, so it reflects the count shown in the last frame.
			if (yuanbao < total_price) {
				Widget_Alert
						.getInstance()
						.addInfo((byte) 2, "提示",
								"元宝不足！点击确定去充值...",
								new String[] { "确定", "取消" }, 12);
			} else {
				ItemModel
						.getInstance()
						.SendItemHandle((byte) 0,
								ItemModel.getInstance().shopID,
								itemSuper.itemId, num);
			}
			break;
		case TYPE_BUY_CHANGE_2:
		case TYPE_BUY_CHANGE_3:
		case TYPE_BUY_CHANGE_4:
		case TYPE_BUY_CHANGE_5:
			// Integer.valueOf throws on a non-numeric item ID; onTouchEvent catches the exception.
			ItemModel.getInstance().SendItemExHandler(
					ItemModel.getInstance().shopID,
					Integer.valueOf(changeItem.itemBody.itemID), num);
			break;
		}
	}

	/**
	 * Shared between onDraw, InitShopSuper and dealNumEvent for the premium-shop balance check.
	 */
	static int total_price = 0;
	static int yuanbao = 0;

	/**
	 * 绘制界面
	 * 
	 * @param g
	 *            画布
	 * @param paint
	 */
	public void onDraw(final Canvas g, final Paint paint) {
		// Paints from top to bottom: the title, the name, the total, the holdings line, both
		// buttons, the count box with its arrows and, for type 5, the cost-item row. It also
		// records the box and icon bounds and total_price that touch handling reads.
		if (isShow) {
			try {
				paint.setStyle(Paint.Style.FILL);
				paint.setTextSize(22);
				Widget_Common.getInstance().drawFrame(g, paint, uiL, uiT, uiR,
						uiB);
				Widget_Common.getInstance().drawLineW(g, paint, uiL + 4,
						uiT + 40, uiR - 4);
				Tool.getInstance().drawRectString(title, uiL, uiT,
						uiR - uiL, 42, g, paint, Color.WHITE, Color.BLACK, 0);// 绘制第一行文字
																				// (数量)
				paint.setStyle(Paint.Style.FILL);
				paint.setTextSize(18);
				String text = drawText[0];
				text += type == TYPE_BUY_SUPER ? itemSuper.itemName : itemName;

				Tool.getInstance().drawRectString(text, uiL + 30, uiT + 60,
						(int) paint.measureText(text), 20, g, paint,
						Color.WHITE, Color.BLACK, 0);// 绘制第一行
				Tool.getInstance().drawRectString(title, uiL, uiT + 90,
						uiR - uiL, 20, g, paint, Color.WHITE, Color.BLACK, 0);

				text = drawText[1];// 总计价格
				// Builds the total line: a costMoney of 20 with num 3 shows 60. Type 5 shows the
				// cost-item count times num instead, and the default case shows nothing when there
				// is no moneyName.
				switch (type) {
				case TYPE_BUY_CHANGE_2:
				case TYPE_BUY_CHANGE_3:
				case TYPE_BUY_CHANGE_4:
					text += changeItem.costMoney * num;
					break;
				case TYPE_BUY_CHANGE_5:
					text = drawText[2] + changeItem.costItemCount * num;
					break;
				case TYPE_BUY_SUPER:
					total_price = itemSuper.priceValue * num;
					text += total_price;
					break;
				default:
					text = moneyName != null && moneyName.length() > 0 ? text
							+ moneyValue * num
							: "";
					break;
				}
				Tool.getInstance().drawRectString(text, uiL + 30, uiT + 160,
						(int) paint.measureText(text), 20, g, paint,
						Color.WHITE, Color.BLACK, 0);// 绘制第二行

				paint.setTextSize(20);

				/** 绘制第三行文 */
				text = moneyName != null && moneyName.length() > 0 ? moneyName
						+ drawText[5] + maxValue : "";
				Tool.getInstance().drawRectString(text, uiL, uiB - 90,
						uiR - uiL, 20, g, paint, Color.YELLOW, Color.BLACK, 0);

				/** 绘制按钮 */
				g.drawBitmap(botton[bottonIndex == 0 ? 1 : 0], uiL + 30, uiB
						- botton[0].getHeight() - 20, paint);
				Tool.getInstance().drawRectString(drawText[3], uiL + 30,
						uiB - botton[0].getHeight() - 20,
						botton[0].getWidth(), botton[0].getHeight(), g, paint,
						Color.WHITE, Color.BLACK, 0);
				g.drawBitmap(botton[bottonIndex == 1 ? 1 : 0],
						(uiR - botton[0].getWidth()) - 30, uiB
								- botton[0].getHeight() - 20, paint);
				Tool.getInstance().drawRectString(drawText[4],
						(uiR - botton[0].getWidth()) - 30,
						uiB - botton[0].getHeight() - 20,
						botton[0].getWidth(), botton[0].getHeight(), g, paint,
						Color.WHITE, Color.BLACK, 0);
				// The count box spans the middle half of the frame: a width of 410 gives textWidth
				// 102, and dialogR mirrors dialogL across the view.
				int textWidth = (uiR - uiL) / 4;
				dialogL = uiL + textWidth;
				dialogT = uiT + 120;
				dialogR = Data.VIEW_WIDTH - dialogL;
				dialogB = dialogT + 34;// 创建输入框
				paint.setColor(Color.rgb(21, 35, 36));// 背景颜色和大小
				paint.setAlpha(200);
				g.drawRect(dialogL, dialogT, dialogR, dialogB, paint);
				paint.setAlpha(255);
				paint.setTextSize(18);
				Tool.getInstance().drawRectString(String.valueOf(num),
						dialogL, dialogT, dialogR - dialogL, dialogB - dialogT,
						g, paint, Color.WHITE, Color.BLACK, 0);// 绘制数量

				// Image 0 sits just left of the box and image 1 just right of it, inside the areas
				// that isDown and isUp test.
				g.drawBitmap(upDown[0], dialogL - upDown[0].getWidth(),
						dialogT, paint);
				g.drawBitmap(upDown[1], dialogR, dialogT, paint);
				// Setting isIcon here is what allows isIcon to react to taps.
				if (type == TYPE_BUY_CHANGE_5) {
					iconL = uiL + 30;
					iconT = uiT + 190;
					iconR = (iconL + 47);
					iconB = iconT + 47;
					g.drawBitmap(icon, iconL, iconT, paint);
					text = changeItem.costItemBody.itemName + " x"
							+ changeItem.costItemCount;
					Tool.getInstance().drawText(text, g, paint, iconL + 60,
							iconT + 30, Color.WHITE, Color.BLACK);
					isIcon = true;
				}
			} catch (final Exception e) {
				// Exceptions are logged only while the picker is shown.
				if (isShow) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Opens a non-cancelable system dialog built from the num layout, using
	 * NetGameActivity.instance as the context. On confirm it parses the typed text into num; text
	 * that does not parse is caught and leaves num unchanged.
	 */
	public void showDialog() {

		final LayoutInflater inflater = LayoutInflater
				.from(NetGameActivity.instance);
		final View myView = inflater.inflate(R.layout.num, null);// 创建视图对象
		final EditText text = (EditText) myView.findViewById(R.id.num);// 找到文本框

		final AlertDialog.Builder alert = new AlertDialog.Builder(
				NetGameActivity.instance);// 弹出
		alert.setTitle("请输入数量");// 设置提示
		alert.setView(myView);// 设置对话框显示的View对象
		alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int whichButton) {// 设置按钮
				try {
					if (whichButton == DialogInterface.BUTTON1) {
						final int _num = Integer.parseInt(text.getText()
								.toString());
						num = num >= 1 ? num > 99 ? (byte) 99 : num : 1;
						// Clamps the typed int before narrowing it to a byte: 150 with maxNum 99
						// gives 99, and 0 or a negative value gives 1.
						num = (byte) (_num > maxNum ? maxNum : _num < 1 ? 1 : _num);
					}
				} catch (final Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int whichButton) {
			}
		});
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * Hides the picker and drops the images, the exchange and premium bodies and the strings; the
	 * singleton stays, and the images reload on the next init.
	 */
	public void Release() {
		bottonIndex = -1;
		this.index = -1;
		isShow = false;
		isIcon = false;
		icon = null;
		botton = null;
		upDown = null;
		changeItem = null;
		itemSuper = null;
		title = null;
		itemCode = null;
		itemName = null;
	}

}
