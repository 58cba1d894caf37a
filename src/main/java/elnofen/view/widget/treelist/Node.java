/*
 * A tree-list group holding child elements and an expanded flag, which TreeList.refreshList reads
 * to decide whether the members follow the node in the visible list. Changes made here do not
 * update that list, so call refreshList afterwards.
 */
package elnofen.view.widget.treelist;

import android.graphics.Rect;

import java.util.ArrayList;

public class Node extends Element {

	private ArrayList<Element> members = new ArrayList<Element>();
	private boolean expand = false;
	
	int nodeIndex = 0;
	
	public Node(int nodeIndex,String _strID,	String strName, String strType,String strPlan, Rect rect) {
		super(nodeIndex,_strID,strName,strType,strPlan, rect);
	
	}
	
	public Node(String _nodeName, Rect rect) {
		super(_nodeName,rect);
	}
	
	public void addMember(Member m) {
		members.add(m);
	}

	public void removeAllMember() {
		members.clear();
	}

	public void removeMember(Member m) {
		members.remove(m);
	}

	/**
	 * Returns the live list, so edits made through it change the node directly.
	 */
	public ArrayList<Element> getMembers() {
		return members;
	}

	public void setExpand(boolean b) {
		expand = b;
	}

	public boolean isExpanded() {
		return expand;
	}

}
