/*
 * String ids the core reads, grouped as date patterns, loading and dialog text, download and
 * update prompts, and database SQL. Each SQL statement is its own string resource, so the
 * statement text lives in resources rather than in code.
 */
package cn.brarolor.publisher.common;

import cn.brarolor.phoenixweekly.R;

/**
 * String resources the core classes read (date patterns, dialogs, the database SQL).
 */
public final class StringRes {
    /**
     * Two date pattern strings; whoever formats dates chooses between primary and secondary.
     */
    public static final int dateFormatPrimary = R.string.core_date_format_primary;
    public static final int dateFormatSecondary = R.string.core_date_format_secondary;
    public static final int loadingMessage = R.string.core_loading_message;
    public static final int dialogTitle = R.string.core_dialog_title;
    public static final int confirmButton = R.string.core_confirm_button;
    /**
     * Text for the download progress dialog and its cancel button, followed by the update prompt's
     * title, message and two choices.
     */
    public static final int downloadingTitle = R.string.core_downloading_title;
    public static final int cancelDownload = R.string.core_cancel_download;
    public static final int updateTitle = R.string.core_update_title;
    public static final int updateMessage = R.string.core_update_message;
    public static final int updateNow = R.string.core_update_now;
    public static final int updateLater = R.string.core_update_later;

    /**
     * Seven create statements, each a separate constant. A new statement needs both its own
     * R.string entry and a constant here.
     */
    public static final int createSql1 = R.string.core_create_sql1;
    public static final int createSql2 = R.string.core_create_sql2;
    public static final int createSql3 = R.string.core_create_sql3;
    public static final int createSql4 = R.string.core_create_sql4;
    public static final int createSql5 = R.string.core_create_sql5;
    public static final int createSql6 = R.string.core_create_sql6;
    public static final int createSql7 = R.string.core_create_sql7;
    /**
     * Three statements grouped under the v2 upgrade name.
     */
    public static final int upgradeV2Sql1 = R.string.core_upgrade_v2_sql1;
    public static final int upgradeV2Sql2 = R.string.core_upgrade_v2_sql2;
    public static final int upgradeV2Sql3 = R.string.core_upgrade_v2_sql3;
    /**
     * Twelve statements grouped under the v3 upgrade name, numbered 1 to 12 with no gaps.
     */
    public static final int upgradeV3Sql1 = R.string.core_upgrade_v3_sql1;
    public static final int upgradeV3Sql2 = R.string.core_upgrade_v3_sql2;
    public static final int upgradeV3Sql3 = R.string.core_upgrade_v3_sql3;
    public static final int upgradeV3Sql4 = R.string.core_upgrade_v3_sql4;
    public static final int upgradeV3Sql5 = R.string.core_upgrade_v3_sql5;
    public static final int upgradeV3Sql6 = R.string.core_upgrade_v3_sql6;
    public static final int upgradeV3Sql7 = R.string.core_upgrade_v3_sql7;
    public static final int upgradeV3Sql8 = R.string.core_upgrade_v3_sql8;
    public static final int upgradeV3Sql9 = R.string.core_upgrade_v3_sql9;
    public static final int upgradeV3Sql10 = R.string.core_upgrade_v3_sql10;
    public static final int upgradeV3Sql11 = R.string.core_upgrade_v3_sql11;
    public static final int upgradeV3Sql12 = R.string.core_upgrade_v3_sql12;
}
