/*
 * Holds two fixed arrays of attribute resource ids, seven in the bar set and one in the title set,
 * each listed in ascending order.
 */
package cn.brarolor.publisher.common;

//属性值
public final class StyleableAttrs {
    public static final int[] barAttrs = new int[] {
            2130771968,
            2130771969,
            2130771971,
            2130771972,
            2130771973,
            2130771974,
            2130771975,
    };
    public static final int[] titleAttrs = new int[] {
            2130771970,
    };
}
