/*
 * Timing contract that AffectBody polls to decide when pending effects reach targets.
 */
package elnofen.data.skill;

public interface EffectEnemyHpHandler {
	public boolean isAffectDisOut(short attX);

	public boolean isAffectTime();

	public byte getFinishType();

	public boolean isFinish();
}
