package cn.brarolor.publisher.common.loader;

/**
 * Told when a page asked of an {@link HtmlLoader} is ready.
 */
public interface HtmlLoadListener {

	/**
	 * @param url the URL the page's WebView loads, or null when the page could not be had
	 */
	void onHtmlLoaded(String url);
}
