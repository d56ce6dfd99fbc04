/*
 * Declares an empty public marker interface with no members.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

public interface PagerMarker {
}
