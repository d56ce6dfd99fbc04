/*
 * Updates an article list screen from loader messages while holding the activity only through a
 * weak reference, so a pending message does not keep a closed screen alive. Each message first
 * dismisses the shared progress indicator and is then dropped if the activity is gone or
 * finishing. Message 3 shows the list and either replaces or appends articles. Message 2 shows the
 * empty view and clears the adapter. Message 4 only hides the loading view.
 */
package cn.brarolor.phoenixweekly.module.main.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.brarolor.phoenixweekly.ViewIds;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticle;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.lang.ref.WeakReference;
import java.util.List;

final class ArticleListHandler extends Handler {
	
	private WeakReference activityRef;
	
	public ArticleListHandler(ArticleListActivity articleListActivity) {
		activityRef = new WeakReference(articleListActivity);
	}
	
    @Override
    public final void handleMessage(Message msg) {
    	boolean found = false;
    	ArticleListActivity activity = (ArticleListActivity) activityRef.get();
    	// This runs before the activity check, so the progress indicator is closed even when the
    	// message is then ignored.
    	UiUtil.dismissProgress();
    	if(activity == null || activity.isFinishing()){
    		return;
    	}
        switch (msg.what) {
        case 3:
			int position = 0;
	        activity.listView.setVisibility(View.VISIBLE);
	        activity.findViewById(ViewIds.emptyView).setVisibility(View.GONE);
	        if(activity.adapter != null){
				// An arg1 of 1 means a full reload from activity.articles; any other value means
				// msg.obj holds a list of new articles to append.
				if(msg.arg1==1) {//adapter fill data
				    activity.listView.setSelection(0);
					if(activity.articles != null){
					    
					    // After this loop, position is the index of the article whose id equals
					    // currentArticleId, and -1 means there is no article to find. Example: ids
					    // 5, 8, 12 with a current id of 12 give position 2.
					    if(activity.currentArticleId != -1) {
		                    for (PhoenixArticle article : activity.articles) {
		                        if(article.getId() == activity.currentArticleId) {
		                            found = true;
		                            break;
		                        }
		                        position++;
		                    }
		                }
					    
						activity.adapter.setArticles(activity.articles);
					}// adapter setdata
				} else {
					for (Object article : (List) msg.obj) {
						activity.adapter.addArticle((PhoenixArticle) article);
					}
				}
				activity.adapter.notifyDataSetChanged();
                // A match at index 0 needs no jump, because the selection was already set to the
                // top above.
                if(found && position > 0) {
                    activity.handler.postDelayed(new ScrollToPositionTask(this ,activity, position), 200);
                }
			}
	        activity.findViewById(ViewIds.loadingView).setVisibility(View.GONE);
			break;
		case 2:
		    if(activity.adapter != null) {
		        
		        activity.findViewById(ViewIds.emptyView).setVisibility(View.VISIBLE);
		        activity.listView.setVisibility(View.GONE);
		        activity.adapter.setArticles(null);
		        activity.adapter.notifyDataSetChanged();
		    }
			break;
		case 4:
		    activity.findViewById(ViewIds.loadingView).setVisibility(View.GONE);
			break;
		default:
			break;
		}
        
    }
}
