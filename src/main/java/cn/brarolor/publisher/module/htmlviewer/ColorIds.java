/*
 * Holds one color resource id as a literal int constant.
 */
package cn.brarolor.publisher.module.htmlviewer;

/**
 * 所有颜色ID在这里定义。
 *
 */
public final class ColorIds {
    public final static int moreTitle = 0x7f060000;
}
