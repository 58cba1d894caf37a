/*
 * Loads a scene file from assets and passes the ground tiles to GroundInfo. loadMapData first sets
 * the ground colour from the scene's bgColor. It then reads, in a fixed order, the image-name
 * table, draw positions, tile items, event objects, NPC objects, walls and finally the map grid.
 * InitData works out the map size from the grid and passes GroundInfo the low byte of each cell.
 * mapLoadFinish frees the large layers and keeps nDrawPos and the images; Release clears
 * everything, including the singleton.
 */
package elnofen.data.map.control;

import android.graphics.Bitmap;
import android.graphics.Color;

import elnofen.data.Data;
import elnofen.main.NetGameActivity;
import elnofen.model.SceneModel;
import elnofen.tool.Tool;

import java.io.DataInputStream;
import java.io.InputStream;

public class MapData {
	public static final String[] newRoleMapID = { "1-2", "1-4", "1-6", "1-8" };
	// 国家地图(城镇)
	public static final byte MAP_TYPE_NONE = 0;
	// 副本地图(刷怪、打Boss)
	public static final byte MAP_TYPE_FUBEN = 1;
	// 帮派地图
	public static final byte MAP_TYPE_BANGPAI = 2;
	// 切磋地图
	public static final byte MAP_TYPE_QIECUO = 3;
	// 竞技场地图
	public static final byte MAP_TYPE_JINGJICHANG = 4;
	// 通天塔
	public static final byte MAP_TYPE_TOWER = 10;
	// 个人副本
	public static final byte MAP_TYPE_HERO = 11;

	// 地图画刷
	public int[][] nMapData;
	// 地图贴图索引
	public short[][] nDrawPos;
	// 地图ID
	public String mapID;
	// 场景ID
	public String sceneID;
	// 地图名
	public String mapName;
	// 可视区域图块数
	final public short hTilesCount;
	final public short vTilesCount;
	// 地图图块数
	public int mapTilesH;
	public int mapTilesV;
	// 图片块宽
	final public byte tileW;
	// 图片块高
	final public byte tileH;
	// 事件层数据
	public short[][][] objItem;
	public String[] objItemName;
	// npc层数据
	public short[][][][] npcItem;
	/**
	 * 1 means a fight map and 0 a city map, as read by isMapFight and isMapCity; the constructor
	 * starts with 1.
	 */
	public byte sceneShowType;
	/**
	 * Index in the image table of "build.png", or -1 when the scene has none.
	 */
	public int antionIndex = -1;

	private static MapData instance = null;
	Bitmap[] image = null;

	public MapData() {
		tileW = 24;
		tileH = 24;
		hTilesCount =(short) (Data.VIEW_WIDTH / tileW);
		// Both counts divide by the 24 px tile size and drop the remainder, so a view 800 px wide
		// gives 33 columns.
		vTilesCount =(short) (Data.VIEW_HEIGHT / tileW);
		sceneShowType = 1;
	}

	public static MapData getInstance() {
		if (instance == null) {
			instance = new MapData();
		}
		return instance;
	}

	public boolean isMapFight() {
		return sceneShowType == 1;
	}
	public boolean isMapCity() {
		return sceneShowType == 0;
	}

	public boolean isMapFuben() {
		// The type comes from SceneModel's current scene body, not from any field of this object.
		return ((SceneModel.getInstance().sceneBody.mapType == MAP_TYPE_FUBEN));
	}

	public void loadMapData(String mapid, String sceneID, byte sceneShowType) {
		InputStream ins = null;
		try {
			// Reset before reading, so a missing or failed file leaves -1.
			antionIndex = -1;
			this.sceneShowType = sceneShowType;

			ins = Tool.getInstance()
					.readAssets(NetGameActivity.instance,
							"map/" + sceneID + ".scns");
			{
				if (ins != null) {
					DataInputStream dis = null;
					dis = new DataInputStream(ins);

					// bgColor must be "r,g,b" with exactly three decimal parts, for example
					// "10,20,30"; other shapes fall back to black, and a non-numeric part throws,
					// which stops the whole load in the outer catch.
					String strcolor = SceneModel.getInstance().sceneBody.bgColor;
					String[] sColor = strcolor.split(",");
					if (sColor != null && sColor.length == 3) {
						GroundInfo.getGroundInfo().setColorType(
								Color.rgb(Integer.valueOf(sColor[0]),
										Integer.valueOf(sColor[1]),
										Integer.valueOf(sColor[2])));
					} else {
						GroundInfo.getGroundInfo().setColorType(
								Color.BLACK);
					}
					if (dis != null) {
						// Header values are read only to move past them; every later field depends
						// on reading in exactly this order.
						dis.readUTF();
						dis.readInt();
						String[] im_idx = new String[dis.readShort()];
						image = new Bitmap[im_idx.length];

						int tempLen = im_idx.length;
						for (int i = 0; i < tempLen; ++i) {
							im_idx[i] = dis.readUTF();
							// The build sheet's slot is recorded, but its bitmap is left null.
							if (im_idx[i].equals("build.png")) {
								antionIndex = i;
								continue;
							}
							// 以 n 或 g 开头的图档不加载
							if (im_idx[i].charAt(0) == 'n'
									|| im_idx[i].charAt(0) == 'g') {
								continue;
							}
							image[i] = Tool.loadBitmap("map/" + im_idx[i]);

						}
						int tempX = dis.readShort();
						int tempY = dis.readShort();
						nDrawPos = null;
						// A tempX by tempY table of shorts; getImageIndex reads column 0 of a row
						// as an image index.
						nDrawPos = new short[tempX][tempY];
						for (int i = 0, nLen = tempX; i < nLen; i++) {
							for (int j = 0, nLenJ = tempY; j < nLenJ; j++) {
								nDrawPos[i][j] = dis.readShort();
							}
						}

						short nMapItem[] = new short[tempX = dis.readShort()];
						for (int i = 0, nLen = tempX; i < nLen; ++i) {
							nMapItem[i] = dis.readShort();
						}

						tempX = dis.readShort();
						objItem = null;
						// Each event object has an int type, a name, an entry count, and for each
						// entry its own length followed by that many shorts.
						objItem = new short[tempX][][];
						int objItemType[] = new int[tempX];
						objItemName = null;
						objItemName = new String[tempX];
						for (int i = 0, nLen = tempX; i < nLen; ++i) {
							objItemType[i] = dis.readInt();
							objItemName[i] = dis.readUTF();
							int tX = 0;
							objItem[i] = new short[tX = dis.readShort()][];
							for (int j = 0, nLenJ = tX; j < nLenJ; ++j) {
								int tY = 0;
								objItem[i][j] = new short[tY = dis.readShort()];
								for (int k = 0, nLenK = tY; k < nLenK; ++k) {
									objItem[i][j][k] = dis.readShort();
								}
							}
						}
						tempX = dis.readShort();
						npcItem = null;
						// The NPC layer has one more nesting level than the event layer; its names
						// and types live only in local arrays passed to InitData.
						npcItem = new short[tempX][][][];
						int npcItemType[] = new int[tempX];
						String npcItemName[] = new String[tempX];

						for (int i = 0, nLen = tempX; i < nLen; ++i) {
							npcItemType[i] = dis.readInt();
							npcItemName[i] = dis.readUTF();
							int tX = 0;
							npcItem[i] = new short[tX = dis.readShort()][][];
							for (int j = 0, nLenJ = tX; j < nLenJ; ++j) {
								int tY = 0;
								npcItem[i][j] = new short[tY = dis.readShort()][];
								for (int k = 0, nLenK = tY; k < nLenK; ++k) {
									int tZ = 0;
									npcItem[i][j][k] = new short[tZ = dis
											.readShort()];
									for (int l = 0, nLenL = tZ; l < nLenL; ++l) {
										npcItem[i][j][k][l] = dis.readShort();
									}

								}

							}
						}
						// Each wall record is a short cut to a byte plus a name; these must still
						// be read to reach the grid that follows.
						byte[] nWall = new byte[tempX = dis.readShort()];
						String[] strWall = new String[tempX];
						for (int i = 0, nLen = tempX; i < nLen; ++i) {
							nWall[i] = (byte) dis.readShort();
							strWall[i] = dis.readUTF();
						}

						nMapData = null;
						// Rows are read first, then columns, and each cell is an int.
						nMapData = new int[tempX = dis.readShort()][tempY = dis
								.readShort()];
						for (int i = 0, nLen = tempX; i < nLen; ++i) {
							for (int j = 0, nLenJ = tempY; j < nLenJ; ++j) {
								nMapData[i][j] = dis.readInt();
							}
						}
						InitData(image, nDrawPos, nMapData, nMapItem, objItem,
								npcItem, npcItemName, npcItemType, objItemType);

						if (dis != null) {
							dis.close();
						}
					}
					if (ins != null) {
						ins.close();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Runs even when parsing throws partway; fields assigned before the failure keep the
			// new arrays.
			if (ins != null) {
				try {
					ins.close();
				} catch (Exception e) {
				}
			}
		}

	}

	public void InitData(Bitmap nImages[], short nDrawPos[][],
			int nMapData[][], short nMapItem[], short[][][] objItemPos,
			short nNpcItem[][][][], String npcItemName[], int nNpcItemType[],
			int nObjItemType[]) {
		// Width is the column count of row 0 and height the row count; a grid of 50 rows by 80
		// columns gives mapTilesH 80, mapTilesV 50 and a map 1920 px wide.
		this.mapTilesH =(short) nMapData[0].length;
		this.mapTilesV = (short)nMapData.length;
		GroundInfo.getGroundInfo().setTileData(nMapItem);

		short mapdata[][] = new short[nMapData.length][nMapData[0].length];
		for (int i = 0; i < mapdata.length; i++) {
			for (int j = 0; j < mapdata[i].length; j++) {
				// Only the low 8 bits reach GroundInfo, so a cell of 0x1234 becomes 0x34, or 52.
				mapdata[i][j] = (short) (nMapData[i][j] & 0xff);
			}
		}
		GroundInfo.getGroundInfo().setMapData(mapdata);

	}

	public int getImageIndex(int drawPos) {
		return (int) nDrawPos[drawPos][0];
	}

	public int getMapWidth() {
		return mapTilesH * 24;
	}

	public int getMapHeight() {
		return mapTilesV * 24;
	}

	/**
	 * Called after loading to drop the layers that are no longer needed; nDrawPos, image and the
	 * tile counts stay for drawing and sizing.
	 */
	public void mapLoadFinish() {
		objItemName = null;
		objItem = null;
		npcItem = null;
		nMapData = null;
	}

	public void Release() {
		if (image != null) {
			for (int i = 0; i < image.length; i++) {
				image[i] = null;
			}
		}
		image = null;
		nDrawPos = null;
		objItem = null;
		npcItem = null;
		nMapData = null;
		mapName = null;
		instance = null;
	}
}
