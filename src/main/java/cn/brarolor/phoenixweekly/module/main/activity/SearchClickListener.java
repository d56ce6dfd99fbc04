/*
 * Right top-bar button that drives search. The first click only inflates the search bar into its
 * container and wires the input and close button. Later clicks show the bar if it is hidden, or
 * run the typed query when it is showing. Every click clears exitOnBack, so the back button stays
 * inactive until the search is closed.
 */
package cn.brarolor.phoenixweekly.module.main.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.brarolor.phoenixweekly.Ids;
import cn.brarolor.phoenixweekly.LayoutIds;
import cn.brarolor.phoenixweekly.StringResIds;
import cn.brarolor.publisher.common.resource.UiUtil;

final class SearchClickListener implements View.OnClickListener
{
  final ArticleListActivity activity;

  SearchClickListener(final ArticleListActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(final View view)
  {
    activity.exitOnBack = false;

    if (activity.searchBar == null)
    {
      activity.searchBar = activity.getLayoutInflater().inflate(LayoutIds.searchBar, null);

      RelativeLayout layout = (RelativeLayout) activity.findViewById(Ids.searchContainer);
      layout.addView(activity.searchBar);
      activity.searchInput = ((EditText) activity.findViewById(Ids.searchInput));
      
      
      View btnClose = activity.findViewById(Ids.searchCloseButton);
      if(btnClose != null){
    	  btnClose.setOnClickListener(new ClearSearchClickListener(activity));
      }
      
      

    }else{

    	if(activity.searchBar.isShown()){
    		  // Offline, only a toast is shown and the search state is left unchanged.
    		  if(UiUtil.isOnline()){
    		       String query = activity.searchInput.getText().toString();
    	            activity.hideKeyboard();

    	            // Every branch resets offset so the loader begins at 0. An empty query turns
    	            // search mode off, so the loader fetches the plain category list instead.
    	            if (activity.searching)
    	            {
    	              activity.offset = -activity.pageSize;
    	            }
    	            if (query.equals(""))
    	            {
    	              activity.offset = -activity.pageSize;
    	              activity.searching = false;
    	            }
    	            else
    	            {
    	              activity.offset = -activity.pageSize;
    	              activity.searching = true;
    	            }

    	            // Stored even when empty; ClearSearchClickListener then treats the blank query
    	            // as no active search.
    	            activity.searchQuery = query;

    	            UiUtil.showProgress(activity);

    	            new ArticleListLoader(activity).start();
    		  }else{
    			  
    			 UiUtil.showToast(activity,StringResIds.noNetworkMessage);
    		  }
    	
    	}else{
    		activity.searchBar.setVisibility(View.VISIBLE);
    	}
       
      
      
    }

    
  }
}
