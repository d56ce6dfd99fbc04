/*
 * Moves the pager to the index clicked in the loader's gallery bottom bar; the pager's change
 * listener then does the per-page updates.
 */
package cn.brarolor.publisher.module.htmlviewer.activity;

final class PageLoaderForwarder implements cn.brarolor.publisher.common.loader.GalleryClickListener{

    final PageContentActivity activity;

    PageLoaderForwarder(PageContentActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public final void onItemClick(int index) {
        activity.pager.setCurrentItem(index);
    }
}
