package cn.brarolor.phoenixweekly.module.main.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one article row so a recycled row is rebound without searching its layout
 * again; ArticleListAdapter.buildViewHolder fills the fields.
 */
final class ArticleViewHolder {
    final ArticleListAdapter adapter;
    TextView titleView;
    TextView summaryView;
    ImageView coverView;
    TextView dateHeaderText;
    View dateHeaderView;

    ArticleViewHolder(ArticleListAdapter adapter) {
        this.adapter = adapter;
    }
}
