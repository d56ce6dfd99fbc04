/*
 * Package-private final wrapper that keeps one fixed reference to a ShareChooseActivity.
 */
package cn.brarolor.common.share.activity;

/**
 * 分享活动持有者
 *
 */
final class ShareActivityHolder {

    final ShareChooseActivity activity;

    ShareActivityHolder(ShareChooseActivity activity) {
        super();
        this.activity = activity;
    }

}
