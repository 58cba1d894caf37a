/*
 * Row value object holding an index and four strings fixed at construction, plus a hit rectangle
 * that setRect can replace while the rest stays fixed.
 */
package elnofen.view.widget.treelist;

import android.graphics.Rect;

/**
 * 树形列表中的一行 (Node 为分组, Member 为组员). rect 为该行的点击区域, 绘制时刷新.
 */
public abstract class Element {
	/** 在 TreeList.Elements() 中的索引 */
	private int elenIndex = 0;
	private String strID = null;
	private String strName = null;
	private String strType = null;
	private String strPlan = null;
	private Rect rect = null;

	public Element() {
	}

	public Element(int index, String _strID, String _strName, String _strType, String _strPlan, Rect _rect) {
		elenIndex = index;
		strID = _strID;
		strName = _strName;
		strType = _strType;
		strPlan = _strPlan;
		rect = _rect;
	}

	/**
	 * Name-only rows keep index 0 and null ID, type and plan, so callers of those getters must
	 * allow for null.
	 */
	public Element(String _strName, Rect _rect) {
		strName = _strName;
		rect = _rect;
	}

	public int getElenIndex() {
		return elenIndex;
	}

	public String getStrID() {
		return strID;
	}

	public String getStrName() {
		return strName;
	}

	public String getStrType() {
		return strType;
	}

	public String getStrPlan() {
		return strPlan;
	}

	public Rect getRect() {
		return rect;
	}

	public void setRect(Rect _rect) {
		rect = _rect;
	}
}
