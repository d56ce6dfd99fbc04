/*
 * Declares no fields or methods, so it carries no state or behaviour.
 */
package cn.brarolor.publisher.module.htmlviewer;

public final class HtmlViewerHelper {
}
