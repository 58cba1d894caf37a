/*
 * Reads one auto-walk waypoint as map id, scene id and short target x and y. SceneAutoWalkRespBody
 * keeps an array of these and steps through it.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

/** 自动寻路路径点 **/
public class SceneAutoWalkPathRespBody {

	public SceneAutoWalkPathRespBody() {
	}

	// 处理数据
	public void DealAutoWalkPathBodyData(DataInputStream dis) {
		try {
			mapID = dis.readUTF();
			sceneID = dis.readUTF();
			toX = dis.readShort();
			toY = dis.readShort();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 场景编号 **/
	public String mapID;
	/** 场景分区编号 **/
	public String sceneID;
	/** 格式x **/
	public short toX;
	/** 格式y **/
	public short toY;

}
