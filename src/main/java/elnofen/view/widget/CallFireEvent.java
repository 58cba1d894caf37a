package elnofen.view.widget;

/**
 * 滚动条选中某一项后回调.
 */
public interface CallFireEvent {
	/** @param index 选中项的索引 */
	public void dealFireButton(int index);
}
