/*
 * View ids used on the launcher, home and article list screens.
 */
package cn.brarolor.phoenixweekly;

/**
 * View ids of the launcher, home and article list screens.
 */
public final class Ids {
    public static final int articleList = R.id.pw_article_list;
    public static final int loadingMore = R.id.pw_loading_more;
    public static final int searchContainer = R.id.pw_search_container;
    public static final int searchInput = R.id.pw_search_input;
    public static final int searchCloseButton = R.id.pw_search_close;
    public static final int scrollView = R.id.pw_scroll_view;
    public static final int topBannerContainer = R.id.pw_top_banner_container;
    public static final int headerImage = R.id.pw_header_image;
    /**
     * Unlike most ids here, these two use no pw_ prefix.
     */
    public static final int launcherLayout = R.id.launcher_layout;
    /**
     * articleItem maps to the article_cover id, so code using it refers to the cover view of an
     * article row.
     */
    public static final int articleItem = R.id.article_cover;
}
