/*
 * Reads one player title entry as four UTF strings: title, type, creation time and info. A read
 * error is printed, and the rest stay unchanged.
 */
package elnofen.network.command.response.body;

import java.io.DataInputStream;

/**	玩家称号
 * */
public class RoleTitleListBody {

	public RoleTitleListBody() {

	}

	// 处理数据
	public void DealBodyData(DataInputStream dis) {
		
		try {
			
			title = dis.readUTF();//title
			type = dis.readUTF();//类型
			createTime = dis.readUTF();
			info = dis.readUTF();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String title;
	public String type;
	public String createTime;
	public String info;
}
