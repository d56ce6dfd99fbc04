/*
 * Enumerates action codes; each constant stores a fixed integer, from 1 to 94, that getValue
 * returns.
 */
package cn.brarolor.publisher.common.resource;

public enum ActionType {

	ACTION_APP_START(1), ACTION_ARTICLE_READ(2), ACTION_90(90), ACTION_91(91), ACTION_92(92), ACTION_93(93), ACTION_94(94);

	int value;

	private ActionType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return this.value;
	}
}
