package cn.brarolor.publisher.module.htmlviewer;

/**
 * 布局ID在这里定义。
 *
 */
public final class LayoutIds {
    public final static int fontListLayout = 0x7f040005;
    public final static int fontItemLayout = 0x7f040006;
}
