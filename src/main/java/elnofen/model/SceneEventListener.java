package elnofen.model;

/**
 * 模型收到服务器返回后通知场景: 只带命令号的用 callResponseEvent,
 * 带结果类型和提示文字的用 callTypeEvent.
 */
public interface SceneEventListener {
	/** @param cmdId 返回命令号, 如 61102 */
	public void callResponseEvent(int cmdId);

	/**
	 * @param type 结果类型 (0 为成功)
	 * @param info 提示文字
	 */
	public void callTypeEvent(byte type, String info);
}
