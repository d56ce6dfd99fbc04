/*
 * Final class with no members, so it holds no configuration values at all.
 */
package cn.brarolor.common.share;

public final class ShareConfig {

}
