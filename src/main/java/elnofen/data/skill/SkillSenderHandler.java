/*
 * Position, current frame, facing, per-tick logic and release that skill parts read from their
 * sender.
 */
package elnofen.data.skill;

public interface SkillSenderHandler {

	public short getRoleX();

	public short getRoleY();

	public int getCurrFrameIndex();

	public boolean getIsFilp();

	public void gameLogic();

	public void Release();
}
