/*
 * Holds one laid-out line of text and its drawing position, produced when TextOverlayView measures
 * and read when it draws.
 */
package cn.brarolor.publisher.module.imageviewer.component;

/**
 * 一行文本实现
 *
 */
final class TextLine {
    final TextOverlayView owner;

    TextLine(TextOverlayView owner) {
        this.owner = owner;
    }

    String text;

    int x;
    /**
     * y is the baseline passed to drawText; x is the left edge.
     */
    int y;

    @Override
    public final String toString() {
        return "TextLine [text=" + text + ", x=" + x + ", y=" + y + "]";
    }
}
