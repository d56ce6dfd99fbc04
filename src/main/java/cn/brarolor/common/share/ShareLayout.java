package cn.brarolor.common.share;

import cn.brarolor.phoenixweekly.R;

/**
 * 分享布局资源
 *
 */
public final class ShareLayout {

    /**
     * 分享布局资源
     */
    public static final int layoutId = R.layout.share_choose;

}
