/*
 * View ids inside category tiles and the list's loading and empty states. GridItemLayout's refresh
 * handler looks up categoryIcon inside a tile to set its cover.
 */
package cn.brarolor.phoenixweekly;

/**
 * View ids of the category tiles and the article list screen.
 */
public final class ViewIds {
    public static final int categoryName = R.id.pw_category_name;
    public static final int categoryDescription = R.id.pw_category_description;
    public static final int categoryIcon = R.id.pw_category_icon;
    public static final int categoryClickArea = R.id.pw_category_click_area;
    public static final int loadingView = R.id.pw_loading_view;
    public static final int emptyView = R.id.pw_empty_view;
    public static final int gridContainer = R.id.pw_grid_container;
}
