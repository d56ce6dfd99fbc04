/*
 * Builds a grid of category cells from PhoenixArticleResult items. Each cell is inflated as a
 * square of itemWidth and filled with the category name, the description and a default cover. Each
 * cell is wired to open that category's article list. Binding an item starts a CoverImageThread,
 * which loads the real cover in the background. The inflater and the weak activity reference are
 * set in initDimensions, so createItemView depends on that having run first.
 */
package cn.brarolor.phoenixweekly.module.main.component;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brarolor.phoenixweekly.DrawableIds;
import cn.brarolor.phoenixweekly.LayoutIds;
import cn.brarolor.phoenixweekly.ViewIds;
import cn.brarolor.phoenixweekly.common.GridItemLayout;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;

import java.lang.ref.WeakReference;

public final class ArticleResultItemLayout extends GridItemLayout {
    protected WeakReference activityRef;
    protected LayoutInflater inflater;

    public ArticleResultItemLayout(Context context) {
        super(context);
    }

    @Override
    public final View createItemView(Object obj) {
        PhoenixArticleResult item = (PhoenixArticleResult) obj;
        View itemView = inflater.inflate(LayoutIds.categoryItem, null);
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));
        // The view id is the category id, which matches the message code the cover thread sends
        // for this category.
        itemView.setId(item.getCategoryId());
        TextView name = (TextView) itemView.findViewById(ViewIds.categoryName);
        name.setText(item.getCategoryName());
        TextView description = (TextView) itemView.findViewById(ViewIds.categoryDescription);
        description.setText(item.getDescription());
        ImageView icon = (ImageView) itemView.findViewById(ViewIds.categoryIcon);
        icon.setImageResource(DrawableIds.defaultCover);
        View clickTarget = itemView.findViewById(ViewIds.categoryClickArea);
        // The click area is brought to the front so it sits above the other children and receives
        // the taps.
        clickTarget.bringToFront();
        clickTarget.setOnClickListener(new CategoryClickListener(this ,item));
        return itemView;
    }

    @Override
    protected final void initDimensions(Context context) {
        super.initDimensions(context);
        activityRef = new WeakReference((Activity) context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected final int getItemLayoutId() {
        return ViewIds.gridContainer;
    }

    @Override
    protected final void onItemBound(Object item) {
        PhoenixArticleResult result = (PhoenixArticleResult) item;
        CoverImageThread thread = new CoverImageThread(this ,result);
        thread.start();
    }
}
