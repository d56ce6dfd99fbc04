/*
 * A Runnable that checks for the page file once a fetch is over and reports its URL, or null if
 * the file is missing. It reports what is on disk, so a copy already present counts even when the
 * fetch failed.
 */
package cn.brarolor.publisher.common.loader;

import cn.brarolor.publisher.common.resource.FileUtil;

import java.io.File;

/**
 * Run when a publication's page files have been fetched (or could not be): tells the listener the
 * page at destPath is ready, with its file URL, or null when the page file is not there.
 */
public class PageDownloadCallback implements Runnable {

	private final HtmlLoader loader;
	private final String destPath;
	private final HtmlLoadListener listener;

	public PageDownloadCallback(HtmlLoader loader, String destPath, HtmlLoadListener listener) {
		this.loader = loader;
		this.destPath = destPath;
		this.listener = listener;
	}

	@Override
	public void run() {
		// The path is destPath, a separator and the HTML name from HtmlLoader.getHtmlName.
		File page = FileUtil.resolveFile(destPath + File.separator + HtmlLoader.getHtmlName(), null);
		listener.onHtmlLoaded(page.exists() ? "file://" + page.getAbsolutePath() : null);
	}
}
