/*
 * Mutable flags for the "more" panel, shared by PageContainer and RemoveOnEndListener.
 */
package cn.brarolor.publisher.module.htmlviewer.component.pagecontainer;

import java.util.List;

public final class PageState {
	boolean animating;
	boolean moreShown; //更多是否显示
	List moreItems = null;
	boolean locked = false;
}
