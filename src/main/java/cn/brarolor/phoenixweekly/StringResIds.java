/*
 * Message string ids. The STATUS_ constants cover share outcomes, and the rest cover list labels
 * and the offline notice.
 */
package cn.brarolor.phoenixweekly;

/**
 * Messages (string): share results (WXEntryActivity) and the main screens' messages.
 */
public final class StringResIds {
    public static final int STATUS_SUCCESS = R.string.share_success;
    public static final int STATUS_FAILED = R.string.share_failed;
    public static final int STATUS_CANCEL = R.string.share_cancelled;
    public static final int STATUS_DENIED = R.string.share_denied;

    public static final int coverStory = R.string.pw_cover_story;
    public static final int today = R.string.pw_today;
    public static final int yesterday = R.string.pw_yesterday;
    /**
     * noNetwork and noNetworkMessage both point at the same pw_no_network resource.
     */
    public static final int noNetwork = R.string.pw_no_network;
    public static final int noNetworkMessage = R.string.pw_no_network;
}
