/*
 * Builds the three-byte body of request command 2601 from a type, a page number and a row count,
 * written in that order by CreatBodyPack.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class RequestShopSuperGetList extends RequestCommand {

	byte type;
	byte currPage;
	byte pageRow;

	public RequestShopSuperGetList(byte _type, byte _currPage, byte _pageRow) {
		requestCommandID = 2601;
		type = _type;
		currPage = _currPage;
		pageRow = _pageRow;
	}

	@Override
	public byte[] CreatBodyPack() throws Exception {
		byte[] getCmdData = null;
		ByteArrayOutputStream _baos = null;
		DataOutputStream _dos = null;
		try {
			_baos = new ByteArrayOutputStream();
			_dos = new DataOutputStream(_baos);

			_dos.writeByte(type);
			// Each value is one byte, so the parameter types limit page and row count to
			// -128..127; type 1, page 2 and 10 rows give {0x01, 0x02, 0x0A}.
			_dos.writeByte(currPage);
			_dos.writeByte(pageRow);

			getCmdData = _baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (_dos != null) {
				_dos.close();
			}

			if (_baos != null) {
				_baos.close();
			}
		}
		return getCmdData;
	}

}
