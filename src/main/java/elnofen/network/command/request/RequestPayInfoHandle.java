/*
 * Packs login address, game address, user name, role name and role ID as five length-prefixed
 * strings for request 3103. The role ID is sent as text here, not as an int.
 */
package elnofen.network.command.request;

import elnofen.network.command.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * 获取充值信息
 * 
 */
public class RequestPayInfoHandle extends RequestCommand {
    String loginAddr = null;// 登录地址
    String gameAddr = null;// 游戏地址
    String userName = null;// 用户名
    String roleName = null;// 角色名
    String roleId = null;// 角色id

    /**
     * The parameters share the field names, so each assignment needs "this.".
     */
    public RequestPayInfoHandle(String loginAddr, String gameAddr,
            String userName, String roleName, String roleId) {
        requestCommandID = 3103;
        this.loginAddr = loginAddr;
        this.gameAddr = gameAddr;
        this.userName = userName;
        this.roleName = roleName;
        this.roleId = roleId;
    }

    @Override
    public byte[] CreatBodyPack() throws Exception {
        byte[] getCmdData = null;
        ByteArrayOutputStream _baos = null;
        DataOutputStream _dos = null;
        try {
            _baos = new ByteArrayOutputStream();
            _dos = new DataOutputStream(_baos);
            // writeUTF throws if a string's encoded form exceeds 65535 bytes. That case, or a null
            // field, is caught below and yields a null body.
            _dos.writeUTF(loginAddr);
            _dos.writeUTF(gameAddr);
            _dos.writeUTF(userName);
            _dos.writeUTF(roleName);
            _dos.writeUTF(roleId);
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
