/*
 * Static map holder; clearCache empties and releases the map, and does nothing when it is null.
 */
package cn.brarolor.publisher.common.resource;

import java.util.Map;

public final class PendingCache {

	private static Map cache;

	public static void clearCache() {
		if (cache != null) {
			cache.clear();
			cache = null;
		}
	}
}
