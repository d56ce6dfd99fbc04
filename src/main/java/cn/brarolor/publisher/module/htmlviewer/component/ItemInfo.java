/*
 * Mutable holder for an item, its position, offset, widthFactor and scrolling flag.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

final class ItemInfo {
    Object item;
    boolean scrolling;
    int position;
    float offset;
    float widthFactor;
}
