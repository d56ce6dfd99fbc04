/*
 * An empty final class with no members, so nothing in it is read or set.
 */
package cn.brarolor.publisher.common;

public final class ReservedIds {
}
