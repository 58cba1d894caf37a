/*
 * Loads one binary sprite description from the app's assets into parallel arrays and draws its
 * animations on an Android Canvas. The constructor reads, in order, image names, modules
 * (rectangles cut from those images), frames (lists of placed modules plus two sets of four edge
 * values) and actions (sequences of frame indices with durations). Drawing maps an action and a
 * step in it to a frame through sequence_ID. It then draws each of that frame's modules clipped to
 * its own rectangle, with each module's flip bits combined with the sprite-wide flipX and flipY.
 * The int and boolean fields from frameId down are scratch values rewritten for every module
 * drawn.
 */
package elnofen.data.role;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

import elnofen.data.Data;
import elnofen.data.DebugConfig;
import elnofen.data.ImageManager;
import elnofen.main.NetGameActivity;
import elnofen.tool.Tool;

import java.io.DataInputStream;

public class XmlSprite {
	/**
	 * Loaded images, indexed by each module's image_ID; paintXmlSprite refills this from
	 * bitmapName when it is null.
	 */
	Bitmap[] bitMap = null;
	String[] bitmapName = null;
	/**
	 * Module tables, one entry per module: the image it comes from and its source rectangle x, y,
	 * width, height inside that image.
	 */
	byte[] image_ID = null;
	short[] module_X = null;
	short[] module_Y = null;
	short[] module_W = null;
	short[] module_H = null;
	/** 动作每帧图像的 跟节点 */
	short[] frame_AB = null;
	/** 动作每帧图像的 左节点 */
	short[] frame_AL = null;
	/** 动作每帧图像的 右节点 */
	short[] frame_AR = null;
	/** 动作每帧图像的 顶节点 */
	short[] frame_AT = null;
	/**
	 * Second set of per-frame edges, read in the same bottom, left, right, top order as the set
	 * above; XmlSpriteBody reports frame 0 of this set as the sprite's edges.
	 */
	short[] frame_CB = null;
	short[] frame_CL = null;
	short[] frame_CR = null;
	short[] frame_CT = null;
	/**
	 * Per-frame placement lists, indexed [frame][entry]: module index, flip bits (bit 0
	 * horizontal, bit 1 vertical) and offset from the draw position.
	 */
	short[] sprite_Size = null;
	short[][] sprite_ID = null;
	byte[][] sprite_Flag = null;
	short[][] sprite_X = null;
	short[][] sprite_Y = null;
	/**
	 * Action count; paintXmlSprite accepts action IDs 0 to action_Size - 1 only, and this stays 0
	 * when nothing was loaded or after ReleaseActcion.
	 */
	short action_Size = 0;
	/**
	 * Per-action sequences: frame indices into the frame tables, and a duration for each step.
	 */
	short[] sequence_Size = null;
	short[][] sequence_ID = null;
	short[][] sequence_Duration = null;
	short frameId;
	int flag;
	int imgID;
	int posX;
	int posY;
	int modID;
	int modX;
	int modY;
	int modW;
	int modH;
	boolean flipXs;
	boolean flipYs;
	boolean flipX ;
	boolean flipY ;

	int dgflag = 0;

	/**
	 * Leaves every table null when strSpriteName is null or when both arguments are "0". Parse
	 * errors are logged and swallowed, so the object is still built with whatever tables were
	 * filled before the failure, and InitAction is then skipped; only an error from close in the
	 * finally block escapes.
	 */
	public XmlSprite(String strUrl, String strSpriteName) throws Exception {
		DataInputStream dis = null;
		if (strSpriteName != null) {
			try {
				try {
					if (strUrl.equalsIgnoreCase("0") && strSpriteName.equalsIgnoreCase("0")) {
						return;
					}
					// The check looks for "dat" anywhere in the name, not only as a suffix: "hero"
					// becomes "hero.dat", while a name such as "datx" is left unchanged.
					if (strSpriteName.lastIndexOf("dat") == -1) {
						strSpriteName += ".dat";
					}
					dis = new DataInputStream(Tool.readAssets(NetGameActivity.instance, strUrl + "/" + strSpriteName));
					if (dis == null) {
						return;
					}
					byte imgSize = 0;
					int i = 0;
					imgSize = dis.readByte();
					// All remaining tables are read only when the image count is positive; with
					// zero or a negative count the rest of the stream is left unread and
					// InitAction still runs.
					if (imgSize > 0) {
						if (bitMap != null) {
							int bsize = bitMap.length;
							for (int bi = 0; bi < bsize; bi++) {
								bitMap[bi] = null;
							}
							bitMap = null;
						}
						bitMap = new Bitmap[imgSize];
						bitmapName = new String[imgSize];
						while (i < imgSize) {
							String strMsg = dis.readUTF();
							// Keeps only the part after the last backslash, so "a\b\c.png" becomes
							// "c.png", which is then looked up under strUrl.
							strMsg = strMsg.substring(strMsg.lastIndexOf('\\') + 1);
							bitmapName[i] = strUrl + "/" + strMsg;
							bitMap[i] = ImageManager.getInstance().getXmlSpriteImage(bitmapName[i]);
							i++;// 读取图片名字
						}
						i = 0;
						// Modules: a byte image index, then x, y, width and height as shorts.
						short module_Size = dis.readShort();
						if (module_Size > 0) {
							image_ID = new byte[module_Size];
							module_X = new short[module_Size];
							module_Y = new short[module_Size];
							module_W = new short[module_Size];
							module_H = new short[module_Size];
							while (i < module_Size) {
								image_ID[i] = dis.readByte();
								module_X[i] = dis.readShort();
								module_Y[i] = dis.readShort();
								module_W[i] = dis.readShort();
								module_H[i] = dis.readShort();
								i++;
							}
						}
						i = 0;
						// Frames: eight edge shorts, a placement count, then for each placement a
						// short module index, a byte flag and short x and y offsets.
						short frame_Size = dis.readShort();
						if (frame_Size > 0) {
							frame_AB = new short[frame_Size];
							frame_AL = new short[frame_Size];
							frame_AR = new short[frame_Size];
							frame_AT = new short[frame_Size];
							frame_CB = new short[frame_Size];
							frame_CL = new short[frame_Size];
							frame_CR = new short[frame_Size];
							frame_CT = new short[frame_Size];
							sprite_Size = new short[frame_Size];
							sprite_ID = new short[frame_Size][];
							sprite_Flag = new byte[frame_Size][];
							sprite_X = new short[frame_Size][];
							sprite_Y = new short[frame_Size][];
							while (i < frame_Size) {
								frame_AB[i] = dis.readShort();
								frame_AL[i] = dis.readShort();
								frame_AR[i] = dis.readShort();
								frame_AT[i] = dis.readShort();
								frame_CB[i] = dis.readShort();
								frame_CL[i] = dis.readShort();
								frame_CR[i] = dis.readShort();
								frame_CT[i] = dis.readShort();
								sprite_Size[i] = dis.readShort();
								sprite_ID[i] = new short[sprite_Size[i]];
								sprite_Flag[i] = new byte[sprite_Size[i]];
								sprite_X[i] = new short[sprite_Size[i]];
								sprite_Y[i] = new short[sprite_Size[i]];
								int oi = 0;
								while (oi < sprite_Size[i]) {
									sprite_ID[i][oi] = dis.readShort();
									sprite_Flag[i][oi] = dis.readByte();
									sprite_X[i][oi] = dis.readShort();
									sprite_Y[i][oi] = dis.readShort();

									oi++;
								}
								i++;
							}
						}
						i = 0;
						// Actions: a step count, then a frame index and duration pair for each
						// step.
						action_Size = dis.readShort();
						if (action_Size > 0) {
							sequence_Size = new short[action_Size];
							sequence_ID = new short[action_Size][];
							sequence_Duration = new short[action_Size][];
							while (i < action_Size) {
								sequence_Size[i] = dis.readShort();
								sequence_ID[i] = new short[sequence_Size[i]];
								sequence_Duration[i] = new short[sequence_Size[i]];
								int oi = 0;
								while (oi < sequence_Size[i]) {
									sequence_ID[i][oi] = dis.readShort();
									sequence_Duration[i][oi] = dis.readShort();
									oi++;
								}
								i++;
							}
						}
					}
					// Runs only after a complete parse; an override in a subclass runs before that
					// subclass's own field initializers.
					InitAction();
				} catch (Exception ex) {
					DebugConfig.DEBUG("资源：" + strSpriteName + " 异常 - " + ex.toString());
					ex.printStackTrace();
					return;
				}
			} finally {
				if (dis != null) {
					dis.close();
				}
			}
		}
	}

	/**
	 * 
	 * 这个方法需要 抽象方法初始化.
	 */
	public void InitAction() {

	}

	/**
	 * Drops every table reference and zeroes action_Size, which makes paintXmlSprite return at
	 * once afterwards; the bitmaps are only unreferenced here, not recycled.
	 */
	public void ReleaseActcion() {
		try {
			if (bitMap != null) {
				int bsize = bitMap.length;
				for (int bi = bsize - 1; bi >= 0; bi--) {
					bitMap[bi] = null;
				}
				bitMap = null;
			}
			bitmapName = null;
			if (image_ID != null) {
				image_ID = null;
			}
			if (module_X != null) {
				module_X = null;
			}
			if (module_Y != null) {
				module_Y = null;
			}
			if (module_W != null) {
				module_W = null;
			}
			if (module_H != null) {
				module_H = null;
			}
			/** 动作每帧图像的 跟节点 */
			if (frame_AB != null) {
				frame_AB = null;
			}
			/** 动作每帧图像的 左节点 */
			if (frame_AL != null) {
				frame_AL = null;
			}
			/** 动作每帧图像的 右节点 */
			if (frame_AR != null) {
				frame_AR = null;
			}
			/** 动作每帧图像的 顶节点 */
			if (frame_AT != null) {
				frame_AT = null;
			}
			if (frame_CB != null) {
				frame_CB = null;
			}
			if (frame_CL != null) {
				frame_CL = null;
			}
			if (frame_CR != null) {
				frame_CR = null;
			}

			if (frame_CT != null) {
				frame_CT = null;
			}
			if (sprite_Size != null) {
				sprite_Size = null;
			}
			if (sprite_ID != null) {
				sprite_ID = null;
			}
			if (sprite_Flag != null) {
				sprite_Flag = null;
			}
			if (sprite_X != null) {
				sprite_X = null;
			}
			if (sprite_Y != null) {
				sprite_Y = null;
			}
			action_Size = 0;
			if (sequence_Size != null) {
				sequence_Size = null;
			}
			if (sequence_ID != null) {
				sequence_ID = null;
			}
			if (sequence_Duration != null) {
				sequence_Duration = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 取得 动作动画帧数.
	 * 
	 * @param action
	 *            动作ID
	 * @return 帧数, 未加载时为 -1
	 */
	public int getCountFrameofAction(int action) {
		return sequence_Size == null ? -1 : sequence_Size[action];
	}

	/**
	 * 取得动作 某帧 时长.
	 * 
	 * @param action
	 *            动作ID
	 * @param frameNumber
	 *            动画帧数
	 * @return
	 */
	public int getFrameDuration(int action, int frameNumber) {
		// Both indices must be in range, and actions must have been loaded, since
		// sequence_Duration is otherwise null.
		return sequence_Duration[action][frameNumber];
	}

	/**
	 * 获取顶节点.
	 * 
	 * @return 顶节点的位置
	 */
	public short getBlockAT(byte frame) {
		// Indexed by a frame's position in the frame tables, not by a step of an action;
		// sequence_ID maps steps to these indices.
		return frame_AT[frame];
	}

	/**
	 * 获取左节点.
	 * 
	 * @return 左节点的位置
	 */
	public short getBlockAL(byte frame) {
		return frame_AL[frame];
	}

	/**
	 * 获取右节点.
	 * 
	 * @return 右节点的位置
	 */
	public short getBlockAR(byte frame) {
		return frame_AR[frame];
	}

	/**
	 * 获取底节点.
	 * 
	 * @return 底节点的位置
	 */
	public short getBlockAB(byte frame) {
		return frame_AB[frame];
	}

	/**
	 * 获取顶节点.
	 * 
	 * @return 顶节点的位置
	 */
	public short getBlockCT(byte frame) {
		return frame_CT[frame];
	}

	/**
	 * 获取左节点.
	 * 
	 * @return 左节点的位置
	 */
	public short getBlockCL(byte frame) {
		return frame_CL[frame];
	}

	/**
	 * 获取右节点.
	 * 
	 * @return 右节点的位置
	 */
	public short getBlockCR(byte frame) {
		return frame_CR[frame];
	}

	/**
	 * 获取底节点.
	 * 
	 * @return 底节点的位置
	 */
	public short getBlockCB(byte frame) {
		return frame_CB[frame];
	}

	/**
	 * 设置 左右镜像显示
	 * 
	 * @param _flipX
	 */
	public void setFlipX(boolean _flipX) {
		// Applied to every module of the next drawn frame; XmlSpriteBody sets it before each draw.
		flipX = _flipX;
	}

	/**
	 * 设置 上下镜像显示
	 * 
	 * @param _flipY
	 */
	public void setFlipY(boolean _flipY) {
		flipY = _flipY;
	}

	/**
	 * @param Canvas
	 *            g 画布对象
	 * @param Paint
	 *            paint 画笔对象
	 * @param posx
	 *            屏幕 x 坐标点
	 * @param posy
	 *            屏幕 y 坐标点
	 * @param actionID 动画动作 id
	 * @param frame 当前动作动画的 帧数
	 * @param pingbi
	 *            true 时不绘制
	 */
	public void paintXmlSprite(Canvas g, Paint paint, int posx, int posy, int actionID, int frame, boolean pingbi) {

		// Example: with action_Size 4, IDs 0 to 3 draw, while 4 or -1 return at once.
		if (actionID < 0 || actionID > (action_Size - 1)) {
			return;
		}
		// When the bitmaps were dropped, this call only reloads them by name and draws nothing;
		// drawing resumes on the next call.
		if (bitMap == null) {
			bitMap = new Bitmap[bitmapName.length];
			for (int i = 0; i < bitMap.length; i++) {
				bitMap[i] = ImageManager.getInstance().getXmlSpriteImage(bitmapName[i]);
			}
		} else if (!pingbi) {
			drawFrameOfAction(g, paint, bitMap, posx, posy, flipX, flipY, actionID, frame);
		}
	}

	/**
	 * 绘制某动作某帧的动画
	 * 
	 * @param g
	 * @param paint
	 * @param image
	 * @param screenX
	 * @param screenY
	 * @param flipX
	 * @param flipY
	 * @param actionId
	 * @param index
	 */
	void drawFrameOfAction(Canvas g, Paint paint, Bitmap[] image, int screenX, int screenY, boolean flipX,
			boolean flipY, int actionId, int index) {
		if (sequence_ID != null) {
			// index is a step within the action; frameId is the frame that step shows.
			frameId = sequence_ID[actionId][index];
			int c = sprite_Size[frameId];
			for (int i = 0; i < c; i++) {
				flag = sprite_Flag[frameId][i];
				modID = sprite_ID[frameId][i];
				imgID = image_ID[modID];
				modX = module_X[modID];
				modY = module_Y[modID];
				modW = module_W[modID];
				modH = module_H[modID];
				// A module's own flip bit toggles the sprite-wide flip, so flag 1 with flipX true
				// draws that module unflipped.
				flipXs = ((flag & 1) != 0) ^ flipX;
				flipYs = ((flag & 2) != 0) ^ flipY;
				posX = screenX;
				posY = screenY;

				// The offset is mirrored about the draw position, and a flipped module is then
				// shifted back by its width. Example: screenX 100, offset 10, width 20: unflipped
				// it spans 110 to 130; with flipX it gets 100 - 10 = 90, minus 20 = 70, spanning
				// 70 to 90, the mirror image.
				if (flipX) {
					posX -= sprite_X[frameId][i];
				} else {
					posX += sprite_X[frameId][i];
				}
				if (flipY) {
					posY -= sprite_Y[frameId][i];
				} else {
					posY += sprite_Y[frameId][i];
				}
				posX -= (flipXs ? modW : 0);
				posY -= (flipYs ? modH : 0);
				dgflag = trans(flipXs, flipYs);
				// REPLACE clipping to the module rectangle lets the whole image be drawn at posX -
				// modX, posY - modY so that only this module's area shows; any clip the caller had
				// set is discarded.
				g.clipRect(posX, posY, posX + modW, posY + modH, Region.Op.REPLACE);
				if (dgflag == 0) {
					g.drawBitmap(image[imgID], posX - modX, posY - modY, paint);
				} else {
					Tool.getInstance().drawRegion(g, image[imgID], modX, modY, modW, modH, dgflag, posX, posY, paint);
				}
				// Resets the clip to the full view so later drawing is not confined to the last
				// module.
				g.clipRect(0, 0, Data.VIEW_WIDTH, Data.VIEW_HEIGHT, Region.Op.REPLACE);
			}
		}
	}

	/**
	 * Each array holds x, y, width, height starting at the given offset. The test is strict
	 * overlap: x1 must lie in (x2 - w1, x2 + w2), and likewise for y, so rectangles that only
	 * touch edges do not collide; e.g. x1 0, w1 10, x2 10 gives 0 > 0, which is false.
	 */
	public boolean collideRect(int[] cr, int cba, int[] cr2, int ctj) {
		if (cr[cba] > cr2[ctj] - cr[cba + 2] && cr[cba] < cr2[ctj] + cr2[ctj + 2] && cr[cba + 1] > cr2[ctj + 1] - cr[cba + 3]
				&& cr[cba + 1] < cr2[ctj + 1] + cr2[ctj + 3]) {
			return true;
		}
		return false;
	}

	/** 镜像标志转换为绘制变换: 0 不变, 2 水平镜像, 1 垂直镜像, 3 旋转180 */
	int trans(boolean flipXs, boolean flipYs) {
		return !flipXs && !flipYs ? 0 : flipXs && !flipYs ? 2 : !flipXs && flipYs ? 1 : 3;
	}
}
