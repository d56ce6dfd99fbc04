/*
 * Holds two animation resource ids as literal int constants.
 */
package cn.brarolor.publisher.module.htmlviewer;

/**
 * 动画ID在这里定义。
 *
 */
public final class AnimIds {
    public final static int backEnter = 0x7f040005;
    public final static int backExit = 0x7f040006;
}
