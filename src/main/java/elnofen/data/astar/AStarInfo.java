/*
 * Finds a four-direction path on a tile grid by breadth-first search and returns it as a string of
 * pixel waypoints. searchPath converts pixel coordinates to 24 px tiles. searchTilePath expands
 * nodes from a first-in first-out list, trying the directions in a random order for each node.
 * changeLine then walks parent links back from the goal to build the output. Search state lives in
 * shared static and instance fields, so calls must not overlap.
 */
package elnofen.data.astar;

import elnofen.data.skill.SkillUnitManager;

import java.util.Random;
import java.util.Vector;

public class AStarInfo {

	/**
	 * A single value marks both blocked cells and visited ones. Cells are set to it as they are
	 * queued, so each tile is queued at most once.
	 */
	private static final int closeData = 1;
	/**
	 * Step offsets as {dx, dy}, indexed by face: 0 up, 1 left, 2 down, 3 right. changeLine writes
	 * the same codes.
	 */
	private static final int pos[][] = new int[][] { { 0, -1 }, { -1, 0 },
			{ 0, 1 }, { 1, 0 } };
	private static Vector<NodeInfo> currentNodeList;
	private Random random = null;

	private static AStarInfo instance = null;

	private static Vector<String> changePathList;

	public static AStarInfo getInstance() {
		if (instance == null) {
			instance = new AStarInfo();
		}
		return instance;
	}

	/**
	 * Pixel remainder of the start point inside its tile; it is added back to every waypoint so
	 * the path keeps the caller's offset within a tile.
	 */
	int offx = 0;
	int offy = 0;

	// 地图格子大小为 24 像素
	public String searchPath(short[][] mapData, int starPosX, int startPosY,
			int destPosX, int destPosY) {
		// Example: a start of (53, 77) gives tile (2, 3) with offsets (5, 5).
		offx = starPosX % 24;
		offy = startPosY % 24;
		return searchTilePath(mapData, starPosX / 24, startPosY / 24,
				destPosX / 24, destPosY / 24);
	}

	public String searchTilePath(short[][] mapData, int starPosX,
			int startPosY, int destPosX, int destPosY) {
		// Returns null both when start and goal are the same tile and when no path exists.
		if (starPosX == destPosX && startPosY == destPosY) {
			return null;
		}

		// The grid is copied as data[y][x] (row-major), so marking visited cells leaves mapData
		// untouched. Any value other than 1 counts as walkable.
		int[][] data = new int[mapData.length][mapData[0].length];
		for (int y = 0; y < data.length; y++) {
			for (int x = 0; x < data[y].length; x++) {
				data[y][x] = mapData[y][x];
			}
		}

		NodeInfo currentNode = null;
		currentNodeList = new Vector<NodeInfo>();
		currentNodeList.addElement(new NodeInfo(starPosX, startPosY, null));
		data[startPosY][starPosX] = closeData;

		boolean isFind = false;

		faceList = new byte[4];
		face = new byte[4];
		if (random == null) {
			random = new Random();
		}
		while (!isFind) {
			if (currentNodeList.size() > 0) {
				// Taking the oldest node first makes the search breadth-first, so the first time
				// the goal is reached the path has the fewest steps.
				currentNode = currentNodeList.elementAt(0);
				currentNodeList.removeElement(currentNode);

				isFind = checkIsDest(currentNode, destPosX, destPosY);

				if (isFind) {
					String line = changeLine(currentNode);
					releaseNodeInfo(currentNode);
					releaseVector(currentNodeList);
					return line;
				}
				// Shuffles the four directions so that equally short paths are chosen at random.
				resetFaceList();

				for (byte i = 0; i < 4; i++) {
					boolean isAssess = false;
					switch (faceList[i]) {
					case 0:
						// The bounds checks keep each neighbour inside the grid before addOpenList
						// indexes it.
						if (currentNode.y > 0) {
							isAssess = true;
						}
						break;
					// 左
					case 1:
						if (currentNode.x > 0) {
							isAssess = true;
						}
						break;
					// 后

					case 2:
						if (currentNode.y < data.length - 1) {
							isAssess = true;
						}
						break;
					// 右

					case 3:
						if (currentNode.x < data[0].length - 1) {
							isAssess = true;
						}
						break;
					}
					if (isAssess) {
						addOpenList(data, currentNode, faceList[i]);
					}
				}
			} else {
				break;
			}
		}
		releaseNodeInfo(currentNode);
		releaseVector(currentNodeList);
		return null;
	}

	private byte[] face = null;
	private byte[] faceList = null;

	private byte faceLength = 0;

	private void resetFaceList() {
		faceLength = 4;
		for (byte i = 0; i < faceLength; i++) {
			face[i] = i;
		}
		for (int j = 0; j < faceLength; j++) {
			// Picks one of the faceLength - j remaining directions and closes the gap by shifting
			// later entries left, which builds a random ordering of 0..3 in faceList.
			byte tempFace = (byte) (Math.abs(random.nextInt()) % (faceLength - j));
			faceList[j] = face[tempFace];
			for (int i = tempFace; i < faceLength - j - 1; i++) {
				face[i] = face[i + 1];
			}
		}
	}

	private boolean isBlock(int data) {
		return data == 1;
	}

	private boolean checkIsDest(NodeInfo node, int destPosX, int destPosY) {
		return node.x == destPosX && node.y == destPosY;
	}

	private String changeLine(NodeInfo currentNode) {
		if (currentNode != null) {
			changePathList = new Vector<String>();
			byte face = 0;
			NodeInfo temp = currentNode;
			// Stops at the start node, whose father is null, so the start tile itself is not part
			// of the output.
			while (temp != null && temp.fatherNode != null) {
				// face is the direction moved from the father into this tile. Example: father (2,
				// 3) to tile (3, 3) gives face 3, and with offsets (5, 5) the entry holds 77, 77
				// and 3, joined by SkillUnitManager.splitString[1].
				if (temp.x > temp.fatherNode.x) {
					face = 3;
				} else if (temp.x < temp.fatherNode.x) {
					face = 1;
				} else if (temp.y > temp.fatherNode.y) {
					face = 2;
				} else if (temp.y < temp.fatherNode.y) {
					face = 0;
				}
				changePathList.addElement(String.valueOf(temp.x
						* 24 + offx)
						+ SkillUnitManager.splitString[1]
						+ String.valueOf(temp.y
								* 24 + offy)
						+ SkillUnitManager.splitString[1]
						+ String.valueOf(face));
				temp = temp.fatherNode;
			}
			// Releasing clears the parent chain, so the nodes no longer reference each other.
			releaseNodeInfo(currentNode);
			int count = changePathList.size();
			StringBuffer sb = new StringBuffer();
			// Entries were collected goal-first; reading them backwards puts them in walking
			// order. Each entry, including the last, is followed by
			// SkillUnitManager.splitString[0].
			for (int i = 0; i < count; i++) {
				sb
						.append(String
								.valueOf(changePathList
										.elementAt(count - 1 - i))
								+ SkillUnitManager.splitString[0]);
			}
			changePathList.removeAllElements();
			changePathList = null;
			return sb.toString();
		}
		return null;
	}

	private void releaseNodeInfo(NodeInfo currentNode) {
		if (currentNode != null) {
			currentNode.release();
		}
	}

	private void releaseVector(Vector<NodeInfo> currentNodeList) {
		if (currentNodeList != null) {
			int count = currentNodeList.size();
			for (int i = 0; i < count; i++) {
				if (currentNodeList.elementAt(i) != null) {
					currentNodeList.elementAt(i).release();
				}
			}
			currentNodeList.removeAllElements();
		}
	}

	private void addOpenList(int[][] data, NodeInfo node, byte face) {
		try {
			// A visited or blocked neighbour is skipped; any other neighbour is queued with node
			// as its father and closed immediately.
			if (!isBlock(data[node.y + pos[face][1]][node.x + pos[face][0]])) {
				currentNodeList.addElement(new NodeInfo(node.x + pos[face][0],
						node.y + pos[face][1], node));
				data[node.y + pos[face][1]][node.x + pos[face][0]] = closeData;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
