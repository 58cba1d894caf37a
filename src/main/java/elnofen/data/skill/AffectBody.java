/*
 * Holds the pending per-target effects of one skill hit and the effect units that decide when they
 * land, and applies them over repeated gameLogic ticks. Each tick drops finished units, then lets
 * each remaining unit apply pending effects, either when its animation reaches the affect frame or
 * when it has travelled past a target's X. An effect leaves the list once effectTempHp reports it
 * done. With no units left, everything pending is applied at once and gameLogic reports
 * completion.
 */
package elnofen.data.skill;

import java.util.Vector;

public class AffectBody {
	/** 技能效果列表 */
	public Vector<AffectInfo> affectInfoList = null;
	/** 效果施放列表 */
	private Vector<EffectEnemyHpHandler> effectEnemyList = null;

	public void addAffectInfo(AffectInfo info) {
		if (affectInfoList == null) {
			affectInfoList = new Vector<AffectInfo>();
		}
		affectInfoList.addElement(info);
	}

	/**
	 * 获取效果施放列表
	 * 
	 * @return
	 */
	public Vector<EffectEnemyHpHandler> getEffectEnemyList() {
		if (effectEnemyList == null) {
			effectEnemyList = new Vector<EffectEnemyHpHandler>();
		}
		return effectEnemyList;
	}

	public void addEffectEnemyBody(EffectEnemyHpHandler body) {
		getEffectEnemyList().addElement(body);
	}

	public boolean isFinish() {
		return affectInfoList == null || affectInfoList.size() == 0;
	}

	/**
	 * 效果
	 * 
	 * @param index
	 * @return
	 */
	public boolean effectEnemy(int index) {
		// Passes the number of units currently registered as the size argument.
		return affectInfoList.elementAt(index).effectTempHp(
				getEffectEnemyList().size());
	}

	public boolean gameLogic() {
		try {
			if (!isFinish()) {
				// Also reached after every unit has finished and been removed, so effects whose
				// unit ended early still land on the next tick.
				if (getEffectEnemyList().size() == 0) {
					for (int i = 0; i < affectInfoList.size(); i++) {
						affectInfoList.elementAt(i).effectTempHp(1);
					}
					affectInfoList.removeAllElements();
					return true;
				}
				int i = 0;
				while (i < getEffectEnemyList().size()) {
					EffectEnemyHpHandler affect = getEffectEnemyList()
							.elementAt(i);
					if (affect.isFinish()) {
						getEffectEnemyList().removeElementAt(i);
						// No i++ here because the removal shifts the next unit into slot i.
						continue;
					}
					// A unit whose finish type is neither 0 nor 1, such as the -1 from an
					// EffectUnit without a model, applies nothing on this pass.
					switch (affect.getFinishType()) {
					case 0:// 动画结束
						if (affect.isAffectTime()) {
							for (int j = 0; j < affectInfoList.size();) {
								if (effectEnemy(j)) {
									affectInfoList.removeElementAt(j);
								} else {
									j++;
								}
							}
						}
						break;
					case 1:// 移动
						for (int j = 0; j < affectInfoList.size();) {
							if (affect
									.isAffectDisOut(affectInfoList
											.elementAt(j).temp.getRoleX())) {
								if (effectEnemy(j)) {
									affectInfoList.removeElementAt(j);
								} else {
									j++;
								}
							} else {
								j++;
							}
						}
						break;
					}
					i++;
				}
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the remaining effects are forced through and the list is dropped,
			// so the skill still counts as finished.
			if (affectInfoList != null) {
				for (int i = 0; i < affectInfoList.size(); i++) {
					affectInfoList.elementAt(i).effectTempHp(1);
				}
				affectInfoList.removeAllElements();
				affectInfoList = null;
			}
			try {
				return true;
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return false;
	}

	public void Release() {
		if (effectEnemyList != null) {
			effectEnemyList.removeAllElements();
			effectEnemyList = null;
		}
		if (affectInfoList != null) {
			// The emptied list stays allocated, so isFinish reports true afterwards.
			affectInfoList.removeAllElements();

		}
	}

}
