/*
 * Declares an empty final class with no fields or methods.
 */
package cn.brarolor.publisher.module.imageviewer;

public final class ImageViewerExtras {
}
