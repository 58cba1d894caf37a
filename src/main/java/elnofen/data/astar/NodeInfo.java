/*
 * A grid node that links to its parent; release() recursively clears the whole parent chain.
 */
package elnofen.data.astar;

public class NodeInfo {
	public int x;
	public int y;
	public NodeInfo fatherNode;

	public NodeInfo(int x, int y, NodeInfo fatherNode) {
		this.x = x;
		this.y = y;
		this.fatherNode = fatherNode;
	}

	public void release() {
		if (fatherNode != null) {
			fatherNode.release();
			fatherNode = null;
		}
	}
}
