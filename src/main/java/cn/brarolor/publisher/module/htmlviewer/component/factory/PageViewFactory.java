/*
 * Supplies PageContainer views to the pool: createView builds one, bindView loads the PageRequest
 * passed as param into it, and destroyView calls its onDestroy.
 */
package cn.brarolor.publisher.module.htmlviewer.component.factory;

import android.content.Context;
import android.view.View;

import cn.brarolor.publisher.common.component.pool.PooledViewAdapter;
import cn.brarolor.publisher.module.htmlviewer.component.pagecontainer.PageContainer;
import cn.brarolor.publisher.module.htmlviewer.component.pagecontainer.PageRequest;

import java.lang.ref.WeakReference;

public final class PageViewFactory extends PooledViewAdapter {

	private WeakReference contextRef;

	public PageViewFactory(Context context) {
		contextRef = new WeakReference(context);
	}

	public final void destroyView(View view) {
		((PageContainer) view).onDestroy();
	}

	@Override
	protected final void bindView(View view, Object param) {
		((PageContainer) view).loadPage((PageRequest) param);
	}

	@Override
	protected final View createView() {
		Context context = (Context) contextRef.get();
		// Only a weak reference to the context is held, so once it has been collected no view is
		// built and null is returned.
		return context != null ? new PageContainer(context) : null;
	}
}
