/*
 * Delayed task that moves the article list's selection to the row after the given position, but
 * only if the activity is still open and its list exists. Unlike the handlers, it holds the
 * activity strongly until it runs.
 */
package cn.brarolor.phoenixweekly.module.main.activity;

final class ScrollToPositionTask implements Runnable {
    private final int position;
    private final ArticleListActivity activity;
    ScrollToPositionTask(ArticleListHandler articleListHandler, ArticleListActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity != null && !activity.isFinishing()){
            if(activity.listView != null){
                activity.listView.setSelection(position+1);
            }
        }
    }
}
