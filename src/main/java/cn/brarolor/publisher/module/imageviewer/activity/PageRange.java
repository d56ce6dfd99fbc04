/*
 * Holds both radii as mutable statics, so a change here reaches all code that reads them.
 */
package cn.brarolor.publisher.module.imageviewer.activity;

/**
 * How far from the current position page bitmaps are loaded (primary) and kept (secondary); the
 * same radius of 1 as PagePreloadThread.
 */
final class PageRange {
	static int primary = 1;
	static int secondary = 1;
}
