/*
 * Called on a skill unit when it becomes the current stage or step.
 */
package elnofen.data.skill;

public interface UnitInitHandler {
	public void init();
}
