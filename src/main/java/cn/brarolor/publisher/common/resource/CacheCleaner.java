/*
 * Background thread that prunes the reader cache. With a keep pattern it deletes everything not
 * spared by FileUtil.deleteUnlessKept; with a null pattern it deletes every directory that holds a
 * 0000.bak marker.
 */
package cn.brarolor.publisher.common.resource;

import java.io.File;

final class CacheCleaner extends Thread {

	private final String pattern;
	private final File dir;

	CacheCleaner(String pattern, File dir) {
		this.pattern = pattern;
		this.dir = dir;
	}

	public final void run() {
		if (pattern != null) {
			FileUtil.deleteUnlessKept(pattern, "0000.bak", dir);
		} else {
			FileUtil.deleteMatching("0000.bak", dir);
		}
	}
}
