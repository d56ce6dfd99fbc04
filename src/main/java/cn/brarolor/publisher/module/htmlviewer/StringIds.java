package cn.brarolor.publisher.module.htmlviewer;

/**
 * 所有字符串ID在这里定义。
 *
 */
public final class StringIds {
    public final static int stringId = 0x7f060000;
}
