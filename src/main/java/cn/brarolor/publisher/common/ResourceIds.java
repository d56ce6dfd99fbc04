/*
 * Holds one layout resource id, assigned once in a static initializer.
 */
package cn.brarolor.publisher.common;

public final class ResourceIds {
    public static final int layoutResId;

    static {
        layoutResId = 2131427331;
    }
}
