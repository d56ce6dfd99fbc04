/*
 * Statistic event kinds, each bound to a fixed integer code from 1 to 7.
 */
package cn.brarolor.publisher.common.resource;

public enum StatType {
	INSTALL(1), START(2), AD_PV(3), ARTICAL_PV(4), ISSUE_PV(5), ADD_ITEM(6), READ_ITEM(7);

	int value;

	private StatType(int value) {
		this.value = value;
	}
}
