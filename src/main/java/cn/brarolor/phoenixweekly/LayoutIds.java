/*
 * Maps short field names to generated R.layout identifiers for the launcher, main and article list
 * screens, the search bar and category rows.
 */
package cn.brarolor.phoenixweekly;

/**
 * Layouts of the launcher, home and article list screens.
 */
public final class LayoutIds {
    public static final int articleListActivity = R.layout.pw_article_list_activity;
    public static final int mainActivity = R.layout.pw_main_activity;
    public static final int launcherActivity = R.layout.pw_launcher_activity;
    public static final int searchBar = R.layout.pw_search_bar;
    public static final int categoryItem = R.layout.pw_category_item;
}
