/*
 * Marker interface with no methods, implemented by BaseCenterControl.
 */
package cn.brarolor.module;

public interface ICenterControl {

}
