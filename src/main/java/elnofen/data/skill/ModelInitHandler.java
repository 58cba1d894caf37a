package elnofen.data.skill;

/**
 * 模板内容
 * 
 */
public interface ModelInitHandler {
	/**
	 * 解析模板
	 * 
	 * @param modelID
	 */
	public void praseModel(String modelID);
}
