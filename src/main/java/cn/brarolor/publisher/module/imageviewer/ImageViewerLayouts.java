/*
 * Names the image viewer's layouts, each read from the app's R.layout.
 */
package cn.brarolor.publisher.module.imageviewer;

import cn.brarolor.phoenixweekly.R;

public final class ImageViewerLayouts {
    public static final int readerLayout = R.layout.iv_reader;
    /**
     * Holds the same layout as readerLayout, so both reader styles inflate one view tree.
     */
    public static final int readerEnjoyLayout = R.layout.iv_reader;
    public static final int wordReaderLayout = R.layout.iv_word_reader;
    public static final int popupLayout = R.layout.iv_size_popup;
    public static final int adPanel = R.layout.iv_ad_panel;
}
