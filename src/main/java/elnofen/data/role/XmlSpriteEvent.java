package elnofen.data.role;

/**
 * 精灵动作播放完一遍 (帧索引回到开头) 时通知持有者.
 */
public interface XmlSpriteEvent {
	public void notifyActionFinish();
}
