/*
 * Holds an auto-walk route parsed from the stream and a cursor over its waypoints.
 * DealAutoWalkBodyData resets the cursor and reads a type, a name and the count-prefixed waypoint
 * list. Callers then read the current point with getWalk, advance it with upIndex and test for the
 * end with checkNextFinish.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

/** 自动寻路 **/
public class SceneAutoWalkRespBody {
	/**
	 * Cursor into pathInfo; a byte, so it counts up to 127 before wrapping.
	 */
	private byte index;

	public SceneAutoWalkRespBody() {

	}

	public byte getIndex() {
		return index;
	}

	public void upIndex() {
		index++;
	}

	// 处理小包
	public void DealAutoWalkBodyData(DataInputStream dis) {
		try {
			// The cursor resets before reading, so a reused object starts again from the first
			// waypoint.
			index = 0;
			type = dis.readByte();
			autoName = dis.readUTF();
			pathInfo = null;
			byte num = dis.readByte();
			if (num > 0) {
				pathInfo = new SceneAutoWalkPathRespBody[num];
				for (int i = 0; i < num; i++) {
					pathInfo[i] = new SceneAutoWalkPathRespBody();
					pathInfo[i].DealAutoWalkPathBodyData(dis);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SceneAutoWalkPathRespBody getWalk() {
		// Indexes pathInfo directly, so callers should confirm checkNextFinish is false first,
		// which keeps index below the array length.
		return pathInfo[index] != null ? pathInfo[index] : null;
	}

	/**
	 * 判断是否走完了
	 * 
	 * @return true是走完,false没走完
	 */
	public boolean checkNextFinish() {
		// Finished when there is no route or the cursor equals the length. For example, with 3
		// waypoints, index is 3 after three upIndex calls, and this returns true.
		if (pathInfo == null || pathInfo.length <= 0 || index == pathInfo.length) {
			return true;
		}
		return false;
	}

	/** 类型 **/
	public byte type = 0;
	/** autowalk名字 **/
	public String autoName = null;
	/** 坐标列表 **/
	public SceneAutoWalkPathRespBody[] pathInfo = null;
}
