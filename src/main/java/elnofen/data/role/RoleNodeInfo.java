/*
 * Holds one path node in public, mutable fields. x and y also have setters, while face changes
 * only by direct field access.
 */
package elnofen.data.role;

/**
 * 行走路径上的一个节点: 目标坐标和到达该点时的朝向.
 */
public class RoleNodeInfo {
	public short x;
	public short y;
	public byte face;

	public RoleNodeInfo(short x, short y, byte face) {
		this.x = x;
		this.y = y;
		this.face = face;
	}

	public short getX() {
		return x;
	}

	public short getY() {
		return y;
	}

	public byte getFace() {
		return face;
	}

	public void setX(short x) {
		this.x = x;
	}

	public void setY(short y) {
		this.y = y;
	}
}
