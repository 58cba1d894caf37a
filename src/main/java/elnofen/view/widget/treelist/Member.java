/*
 * A tree-list entry that can carry a scene auto-walk response and keeps its own rect field, which
 * getRect and setRect read and write. With the other two constructors the rect goes to Element, so
 * getRect returns null until setRect is called.
 */
package elnofen.view.widget.treelist;

import android.graphics.Rect;

import elnofen.network.command.response.body.SceneAutoWalkRespBody;

public class Member extends Element{
	
	SceneAutoWalkRespBody respBody = null;
	
	
	Rect rect = null;
	
	public Member(int meneIndex, String _strID, String strName, String strType,String strPlan, Rect rect) {
		super(meneIndex,_strID,strName,strType,strPlan,rect);
	}

	public Member(SceneAutoWalkRespBody _sceneAutoWalkRespBody,Rect _rect){
		respBody = _sceneAutoWalkRespBody;
		rect = _rect;
	}
	
	public Member(String _rolename, Rect rect) {
		super(_rolename, rect);
	}
	
	public SceneAutoWalkRespBody getRespBody() {
		return respBody;
	}
	public void setRespBody(SceneAutoWalkRespBody respBody) {
		this.respBody = respBody;
	}
	
	@Override
	public Rect getRect() {
		return rect;
	}
	@Override
	public void setRect(Rect rect) {
		this.rect = rect;
	}

}
