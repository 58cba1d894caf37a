/*
 * Lazily created singleton that caches role action and effect templates by ID, parsing each on
 * first request and returning the same shared instance afterwards. If parsing an EffectModel
 * throws, the template is never stored and the exception reaches the caller. RoleActionMoveModel
 * catches its own errors, so a partly parsed action template stays cached.
 */
package elnofen.data.skill;

import java.util.Hashtable;

/**
 * 模板管理器
 * 
 */
public class ModelFactory {
	/**
	 * 角色动作模板集合
	 */
	private Hashtable<String, RoleActionMoveModel> actionModelList = null;
	private Hashtable<String, EffectModel> effectModelList = null;

	private static ModelFactory instance = null;

	public static ModelFactory getInstance() {
		if (instance == null) {
			instance = new ModelFactory();
		}
		return instance;
	}

	private Hashtable<String, RoleActionMoveModel> getModelActionList() {
		if (actionModelList == null) {
			actionModelList = new Hashtable<String, RoleActionMoveModel>();
		}
		return actionModelList;
	}

	/**
	 * 获取角色动作模板
	 * 
	 * @param modelID
	 * @return
	 */
	public RoleActionMoveModel getModelAction(String modelID) {
		// Later requests for the same ID skip parsing, even when the first parse stopped partway.
		if (!getModelActionList().containsKey(modelID)) {
			createAction(modelID);
		}
		return getModelActionList().get(modelID);

	}

	/**
	 * 创建角色动作模板
	 * 
	 * @param modelID
	 */
	private void createAction(String modelID) {
		getModelActionList().put(modelID, new RoleActionMoveModel(modelID));
	}

	private Hashtable<String, EffectModel> getModelEffectList() {
		if (effectModelList == null) {
			effectModelList = new Hashtable<String, EffectModel>();
		}
		return effectModelList;
	}

	/*
	 * 获取效果模板
	 * 
	 * @param modelID
	 * 
	 * @return
	 */
	public EffectModel getModelEffect(String modelID) {
		if (!getModelEffectList().containsKey(modelID)) {
			createEffect(modelID);
		}
		return getModelEffectList().get(modelID);

	}

	/**
	 * 创建效果模板
	 * 
	 * @param modelID
	 */
	private void createEffect(String modelID) {
		getModelEffectList().put(modelID, new EffectModel(modelID));
	}
}
