/*
 * Keeps the top-level elements and a flattened visible list derived from them. Adding or removing
 * nodes rebuilds the visible list, but expanding a node or changing its members needs an explicit
 * refreshList. Until the first refresh dynamicList is null, so getElementSize returns 0, and
 * getSelectedElement indices must stay below that size.
 */
package elnofen.view.widget.treelist;

import java.util.ArrayList;

public class TreeList {
	private ArrayList<Element> elements = new ArrayList<Element>();
	private ArrayList<Element> dynamicList = null;

	public ArrayList<Element> DynamicList() {
		return dynamicList;
	}

	public ArrayList<Element> Elements() {
		return elements;
	}

	public TreeList() {
	}

	public void addNode(Node n) {
		elements.add(n);
		refreshList();
	}

	public void removeNode(Node n) {
		elements.remove(n);
		refreshList();
	}

	public void removeAllNode() {
		elements.clear();
		refreshList();
	}

	public int getElementSize() {
		return dynamicList == null ? 0 : dynamicList.size();
	}

	public Element getSelectedElement(int index) {
		return dynamicList.get(index);
	}

	// rebuilds the visible list: each node, followed by its members when expanded
	public synchronized void refreshList() {
		if (elements.size() == 0)
			dynamicList = new ArrayList<Element>();
		else {
			ArrayList<Element> tempList = new ArrayList<Element>();
			for (int i = 0; i < elements.size(); i++) {
				Element e = elements.get(i);
				if (e instanceof Node) {
					ArrayList<Element> memberList = ((Node) e).getMembers();
					// An expanded node with no members is added alone, just like a collapsed one;
					// e.g. A (expanded, with a1 and a2) then B (collapsed) gives [A, a1, a2, B].
					if (((Node) e).isExpanded() && memberList.size() > 0) {
						tempList.add((Node) e);
						for (int j = 0; j < memberList.size(); j++) {
							tempList.add(memberList.get(j));
						}
					} else {
						tempList.add((Node) e);
					}
				} else {
					tempList.add(e);
				}
			}
			dynamicList = tempList;
		}
	}

}
