/*
 * Orders ItemInfo objects by ascending position; any other element type throws ClassCastException.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

import java.util.Comparator;

final class ItemInfoComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        return ((ItemInfo) lhs).position - ((ItemInfo) rhs).position;
    }
}
