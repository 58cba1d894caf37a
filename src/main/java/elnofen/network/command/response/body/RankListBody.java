/*
 * Reads one ranking entry: int role id, family id string, then four data strings in order. On a
 * read error the remaining fields keep their defaults of -1 or null.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

public class RankListBody {

	public RankListBody() {

	}

	// 处理数据
	public void DealRankList(DataInputStream dis) {
		try {
			roleID = dis.readInt(); // 角色id
			factionID = dis.readUTF(); // 家族id
			data1 = dis.readUTF();
			data2 = dis.readUTF();
			data3 = dis.readUTF();
			data4 = dis.readUTF(); // 特殊数据，只在仙侣中有用，表示情侣id

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public int roleID = -1;
	public String factionID = null;
	public String data1 = null;
	public String data2 = null;
	public String data3 = null;
    public String data4 = null;// 特殊数据，只在仙侣中有用，表示情侣id
}
