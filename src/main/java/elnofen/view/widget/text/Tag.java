package elnofen.view.widget.text;

/**
 * 一段同样式的文字: 相对 TextView 起点的位置, 文字, 以及样式
 * (color/fsize 为 TextView.setColor/setTextSize 的索引).
 */
public class Tag {
	public int x;
	public int y;
	public String text;
	public boolean isBlod;
	public boolean isUnderLine;
	public boolean isCenter;
	public int color;
	public int fsize;
}
