package elnofen.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.telephony.SmsManager;

import com.galmevex.sms.SMSActivity;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import elnofen.data.Data;
import elnofen.main.NetGameActivity;

/**
 * 公用工具: 读取 assets 资源, 在 Canvas 上绘制文字/图片/矩形, 文字换行, 颜色与时间文字, 短信.
 * 绘制方法只临时改动 Paint 的样式和字号, 返回前恢复, 不改动调用者设置的颜色.
 */
public class Tool {
	private static Tool instance = null;

	private final Random random = new Random();
	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();
	private final RectF rectF = new RectF();

	/** 物品品质颜色 (灵器 宝器 道器 仙器 神器), 与聊天物品链接 "/c品质" 在 TextView 中的颜色一致 */
	private static final int[] qualityColor = { Color.WHITE, Color.GREEN, Color.rgb(0xbb, 0x14, 0xf2),
			Color.rgb(0xf4, 0x05, 0x05), Color.rgb(0xd3, 0xa8, 0x09) };

	private Tool() {
	}

	public static Tool getInstance() {
		if (instance == null) {
			instance = new Tool();
		}
		return instance;
	}

	// *****************************资源*****************************

	/**
	 * 从 assets 读取图片, 如 "alert/6.png". 文件不存在或无法解码时返回 null.
	 */
	public static Bitmap loadBitmap(String path) {
		InputStream in = readAssets(NetGameActivity.instance, path);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 打开 assets 中的文件, 如 "map/1.scns". 文件不存在时返回 null. 流由调用者关闭.
	 */
	public static InputStream readAssets(Context context, String path) {
		if (context == null || path == null) {
			return null;
		}
		try {
			return context.getAssets().open(path);
		} catch (Exception e) {
			return null;
		}
	}

	// *****************************文字*****************************

	/**
	 * 带描边的文字. x 为左边, y 为基线.
	 * 
	 * @param color 文字颜色
	 * @param borderColor 描边颜色, 透明或与文字同色时不描边
	 */
	public void drawText(String str, Canvas g, Paint paint, int x, int y, int color, int borderColor) {
		drawBorderText(str, g, paint, x, y, color, borderColor, 2f);
	}

	/**
	 * 地图上 (人物, 传送点) 的文字, 描边比 drawText 粗, 在复杂背景上也能看清. x 为左边, y 为基线.
	 */
	public void drawOverText(String str, Canvas g, Paint paint, int x, int y, int color, int borderColor) {
		drawBorderText(str, g, paint, x, y, color, borderColor, 3f);
	}

	private void drawBorderText(String str, Canvas g, Paint paint, float x, float y, int color, int borderColor,
			float borderWidth) {
		if (str == null || str.length() == 0) {
			return;
		}
		int oldColor = paint.getColor();
		Paint.Style oldStyle = paint.getStyle();
		float oldWidth = paint.getStrokeWidth();
		Paint.Join oldJoin = paint.getStrokeJoin();
		if (Color.alpha(borderColor) != 0 && borderColor != color) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(borderWidth);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setColor(borderColor);
			g.drawText(str, x, y, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		g.drawText(str, x, y, paint);
		paint.setColor(oldColor);
		paint.setStyle(oldStyle);
		paint.setStrokeWidth(oldWidth);
		paint.setStrokeJoin(oldJoin);
	}

	/**
	 * 文字在矩形内水平, 垂直居中, 带描边. 文字中的 '\n' 另起一行, 整段居中.
	 * 
	 * @param type 对齐方式, 调用处都为 0 (居中)
	 */
	public void drawRectString(String str, int x, int y, int w, int h, Canvas g, Paint paint, int color,
			int borderColor, int type) {
		drawStringInRect(str, x, y, w, h, g, paint, true, color, borderColor);
	}

	/**
	 * 用 paint 当前颜色, 不描边, 文字在矩形内居中.
	 */
	public void drawRectString(String str, int x, int y, int w, int h, Canvas g, Paint paint, int type) {
		drawStringInRect(str, x, y, w, h, g, paint, false, 0, 0);
	}

	public void drawRectString(String str, Rect rect, Canvas g, Paint paint, int type) {
		drawStringInRect(str, rect.left, rect.top, rect.width(), rect.height(), g, paint, false, 0, 0);
	}

	private void drawStringInRect(String str, int x, int y, int w, int h, Canvas g, Paint paint, boolean isBorder,
			int color, int borderColor) {
		if (str == null || str.length() == 0) {
			return;
		}
		String[] lines = str.split("\n");
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineH = fm.descent - fm.ascent;
		float top = y + (h - lineH * lines.length) / 2;
		for (int i = 0; i < lines.length; i++) {
			float lineX = x + (w - paint.measureText(lines[i])) / 2;
			float baseY = top + lineH * i - fm.ascent;
			if (isBorder) {
				drawBorderText(lines[i], g, paint, lineX, baseY, color, borderColor, 2f);
			} else {
				g.drawText(lines[i], lineX, baseY, paint);
			}
		}
	}

	/**
	 * 在 (x, y) 画按钮图片, 文字居中在按钮上.
	 * 
	 * @param textSize 文字字号, 0 时用 paint 当前字号
	 */
	public void drawRectBitmapString(Bitmap bitmap, String str, int x, int y, Canvas g, Paint paint, int color,
			int borderColor, int textSize) {
		if (bitmap == null) {
			return;
		}
		g.drawBitmap(bitmap, x, y, paint);
		if (str == null || str.length() == 0) {
			return;
		}
		float oldSize = paint.getTextSize();
		if (textSize > 0) {
			paint.setTextSize(textSize);
		}
		drawStringInRect(str, x, y, bitmap.getWidth(), bitmap.getHeight(), g, paint, true, color, borderColor);
		paint.setTextSize(oldSize);
	}

	/**
	 * 按 paint 当前字号把文字断成宽度不超过 maxWidth 的若干行; '\n' 处强制换行. text 为 null 时返回空数组.
	 */
	public String[] StringFormat(String text, int maxWidth, Paint paint) {
		if (text == null) {
			return new String[0];
		}
		Vector<String> lines = new Vector<String>();
		String[] paragraphs = text.split("\n", -1);
		for (int i = 0; i < paragraphs.length; i++) {
			String para = paragraphs[i];
			if (para.length() == 0) {
				lines.addElement("");
				continue;
			}
			int start = 0;
			int len = para.length();
			while (start < len) {
				int count = paint.breakText(para, start, len, true, maxWidth, null);
				// 一个字都放不下时也至少取一个字, 避免死循环
				if (count <= 0) {
					count = 1;
				}
				lines.addElement(para.substring(start, start + count));
				start += count;
			}
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	// *****************************图片*****************************

	/**
	 * 画图片的一块区域 (sx, sy, w, h) 到 (x, y) 左上角, transform 为 J2ME Sprite 的变换码 (Data.TRANS_*).
	 * 由 X6Canvas.drawRegion 完成矩阵变换和裁剪; X6Canvas 用自己的编号, 这里先换算. paint 不参与绘制.
	 */
	public void drawRegion(Canvas g, Bitmap image, int sx, int sy, int w, int h, int transform, int x, int y,
			Paint paint) {
		if (image == null) {
			return;
		}
		int trans;
		switch (transform) {
		case Data.TRANS_MIRROR:
			trans = X6Canvas.TRANS_MIRROR;
			break;
		case Data.TRANS_MIRROR_ROT180:
			trans = X6Canvas.TRANS_MIRROR_ROT180;
			break;
		case Data.TRANS_ROT180:
			trans = X6Canvas.TRANS_ROT180;
			break;
		case Data.TRANS_MIRROR_ROT270:
			trans = X6Canvas.TRANS_MIRROR_ROT270;
			break;
		case Data.TRANS_ROT90:
			trans = X6Canvas.TRANS_ROT90;
			break;
		case Data.TRANS_ROT270:
			trans = X6Canvas.TRANS_ROT270;
			break;
		case Data.TRANS_MIRROR_ROT90:
			trans = X6Canvas.TRANS_MIRROR_ROT90;
			break;
		default:
			trans = X6Canvas.TRANS_NONE;
			break;
		}
		X6Canvas.drawRegion(g, image, sx, sy, w, h, trans, x, y, X6Canvas.LEFT_TOP);
	}

	/**
	 * 画图片中第 row 行, 第 index 列的格子 (cellW x cellH) 到 (x, y).
	 */
	public void cuteImage(Canvas g, Paint paint, Bitmap image, int x, int y, int cellW, int cellH, int index,
			int row) {
		if (image == null) {
			return;
		}
		srcRect.set(index * cellW, row * cellH, (index + 1) * cellW, (row + 1) * cellH);
		dstRect.set(x, y, x + cellW, y + cellH);
		g.drawBitmap(image, srcRect, dstRect, paint);
	}

	/**
	 * 用数字图 (横排 "0123456789" 十格) 画非负整数, (x, y) 为左上角.
	 */
	public void drawNumImage(Canvas g, Paint paint, Bitmap image, int value, int x, int y) {
		if (image == null) {
			return;
		}
		drawNumString(g, paint, image, String.valueOf(Math.abs(value)), Data.NUMBER_RELATIVE_STRING, x, y);
	}

	/**
	 * 用带符号的数字图 (横排 "0123456789+-" 十二格) 画 "+值" 或 "-值", 以 x 为水平中心, y 为上边.
	 */
	public void drawNumImageSym(Canvas g, Paint paint, Bitmap image, int value, int x, int y) {
		if (image == null) {
			return;
		}
		String str = (value < 0 ? "-" : "+") + Math.abs(value);
		int cellW = image.getWidth() / Data.NUMBER_RELATIVE_STRING_T.length();
		drawNumString(g, paint, image, str, Data.NUMBER_RELATIVE_STRING_T, x - cellW * str.length() / 2, y);
	}

	private void drawNumString(Canvas g, Paint paint, Bitmap image, String str, String chars, int x, int y) {
		int cellW = image.getWidth() / chars.length();
		int cellH = image.getHeight();
		for (int i = 0; i < str.length(); i++) {
			int index = chars.indexOf(str.charAt(i));
			if (index >= 0) {
				cuteImage(g, paint, image, x + i * cellW, y, cellW, cellH, index, 0);
			}
		}
	}

	// *****************************矩形*****************************

	/** 用 paint 当前颜色填充矩形, w/h 为宽高 */
	public void fillRect(Canvas g, Paint paint, int x, int y, int w, int h) {
		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		g.drawRect(x, y, x + w, y + h, paint);
		paint.setStyle(oldStyle);
	}

	/** 用 paint 当前颜色画矩形边框, w/h 为宽高 */
	public void drawRect(Canvas g, Paint paint, int x, int y, int w, int h) {
		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		g.drawRect(x, y, x + w, y + h, paint);
		paint.setStyle(oldStyle);
	}

	/** 用 paint 当前颜色填充圆角矩形, w/h 为宽高, rx/ry 为圆角半径 */
	public void fillRoundRect(Canvas g, Paint paint, int x, int y, int w, int h, int rx, int ry) {
		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		rectF.set(x, y, x + w, y + h);
		g.drawRoundRect(rectF, rx, ry, paint);
		paint.setStyle(oldStyle);
	}

	/** 用 paint 当前颜色画圆角矩形边框, w/h 为宽高, rx/ry 为圆角半径 */
	public void drawRoundRect(Canvas g, Paint paint, int x, int y, int w, int h, int rx, int ry) {
		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		rectF.set(x, y, x + w, y + h);
		g.drawRoundRect(rectF, rx, ry, paint);
		paint.setStyle(oldStyle);
	}

	// *****************************颜色*****************************

	/** 物品品质颜色, 品质 0..4 对应 Data.quality; 超出范围为白色 */
	public int getItemColor(int quality) {
		if (quality < 0 || quality >= qualityColor.length) {
			return Color.WHITE;
		}
		return qualityColor[quality];
	}

	/**
	 * 套装名称颜色 (Data.suitName[suitType][suitLevel]).
	 * suitType 1 为品质套装, 用该品质的颜色; suitType 0 为强化套装 (低级/高级/终极), 从绿色起依次升高.
	 */
	public int getItemColor(int suitType, int suitLevel) {
		return getItemColor(suitType == 0 ? suitLevel + 1 : suitLevel);
	}

	/**
	 * 属性数值颜色: 按 value 占上限 maxValue 的比例取品质色, 达到上限为最高品质色.
	 * 
	 * @param kind 0 基础属性, 1 附加属性 (同一色阶)
	 */
	public int getItemColor(int kind, int value, int maxValue) {
		if (maxValue <= 0) {
			return Color.WHITE;
		}
		long percent = (long) value * 100 / maxValue;
		if (percent >= 100) {
			return qualityColor[4];
		} else if (percent >= 80) {
			return qualityColor[3];
		} else if (percent >= 60) {
			return qualityColor[2];
		} else if (percent >= 30) {
			return qualityColor[1];
		}
		return qualityColor[0];
	}

	/** 角色名字颜色, 按罪恶值: 0 及以下白色, 1..99 橙色, 100 及以上红色 */
	public static int getPKColor(int pkValue) {
		if (pkValue <= 0) {
			return Color.WHITE;
		} else if (pkValue < 100) {
			return Color.rgb(0xff, 0x99, 0x00);
		}
		return Color.RED;
	}

	// *****************************其他*****************************

	/** @return [min, max) 内的随机整数; max 不大于 min 时返回 min */
	public int getRandomNum(int min, int max) {
		if (max <= min) {
			return min;
		}
		return min + random.nextInt(max - min);
	}

	/**
	 * 剩余时间文字, 如 "1天3小时", "2小时5分", "12分". 不足一分钟按一分钟算, 已到时为 "0分".
	 */
	public String getTimeText(long time) {
		if (time <= 0) {
			return "0分";
		}
		long minutes = (time + 59999) / 60000;
		long day = minutes / (24 * 60);
		long hour = minutes % (24 * 60) / 60;
		long minute = minutes % 60;
		if (day > 0) {
			return day + "天" + hour + "小时";
		} else if (hour > 0) {
			return hour + "小时" + minute + "分";
		}
		return minute + "分";
	}

	/**
	 * 倒计时文字 "分:秒", 满一小时为 "时:分:秒", 如 90 秒为 "01:30".
	 */
	public String getLastTime(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		int hour = seconds / 3600;
		int minute = seconds % 3600 / 60;
		int second = seconds % 60;
		StringBuilder sb = new StringBuilder();
		if (hour > 0) {
			sb.append(hour).append(':');
		}
		if (minute < 10) {
			sb.append('0');
		}
		sb.append(minute).append(':');
		if (second < 10) {
			sb.append('0');
		}
		sb.append(second);
		return sb.toString();
	}

	/**
	 * 注册或首次登录成功后, 以帐号名为内容向短信计费号码 (SMSActivity.SendAddress) 发一条短信.
	 * 发送失败 (如没有短信权限) 只打印异常.
	 */
	public void sendSMS(Context context, String userName) {
		if (context == null || userName == null || userName.length() == 0) {
			return;
		}
		try {
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(SMSActivity.SendAddress, SMSActivity.SCenterAddress, userName, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
