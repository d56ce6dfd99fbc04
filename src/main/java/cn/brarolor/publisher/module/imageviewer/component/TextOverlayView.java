/*
 * Draws an optional bitmap in a given rectangle and flows text around it. The wrapping happens
 * during measurement: onMeasure breaks the text into TextLine entries with x and baseline
 * positions. Text runs at full width above the image, then in the gaps to its left and right, then
 * at full width below it. onDraw only paints the bitmap and the stored lines. setImage and setText
 * request a layout, so the lines are rebuilt before the next draw.
 */
package cn.brarolor.publisher.module.imageviewer.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;

/**
 * 绘制文本的视图
 *
 */
public final class TextOverlayView extends View {
    /**
     * The rectangle the bitmap is drawn into, which is also the obstacle the text flows around.
     */
    private final Rect bounds;
    private Bitmap bitmap;
    /**
     * Only location[1] is written, holding the text block height; location[0] stays 0 and is added
     * to the measured width.
     */
    private final int[] location;
    /**
     * Rebuilt only when the text is non-empty; onDraw paints whatever the list holds.
     */
    private ArrayList lines;
    private final Paint paint;
    private String text;
    /**
     * Gap kept between the image and the text; all zeros until applyDefaultPadding is called.
     */
    private final Rect padding;
    private int densityDpi;
    private final Rect textBounds;

    public TextOverlayView(Context context) {
        super(context);
        padding = new Rect();
        bounds = new Rect();
        textBounds = new Rect();
        densityDpi = DisplayMetrics.DENSITY_DEFAULT;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        location = new int[2];

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // densityDpi is used to size a bitmap whose bounds arrive without a size.
        densityDpi = metrics.densityDpi;

        lines = new ArrayList();

        // Text size is in pixels, as Paint takes it.
        paint.setTextSize(14);
        paint.setColor(0xffff0000);
    }

    /**
     * 设置字体的颜色为黑色
     */
    public final void useBlackText() {
        paint.setColor(0xff000000);
    }

    /**
     * 设置字体的大小
     *
     * @param textSize 字体大小
     */
    public final void setTextSize(int textSize) {
        paint.setTextSize(textSize);
    }

    /**
     * 设置背景的ad图片
     *
     * @param bitmap 位图
     * @param bounds 绘制该位图的区域
     */
    public final void setImage(Bitmap bitmap, Rect bounds) {
        this.bitmap = bitmap;
        // A null bounds keeps the previous rectangle.
        if (bounds != null)
            this.bounds.set(bounds);

        if (this.bitmap != null) {
            // Bounds with right and bottom both 0 give only a position, and the rectangle is sized
            // to the bitmap scaled for the screen density. For example, a 100x50 bitmap at (20,30)
            // with matching density gives (20,30,120,80).
            if (bounds != null && (bounds.right == 0) && (bounds.bottom == 0)) {
                Rect rect = this.bounds;
                rect.set(rect.left, rect.top, rect.left
                        + this.bitmap.getScaledWidth(this.densityDpi),
                        rect.top + this.bitmap.getScaledHeight(this.densityDpi));
            }
        } else {
            // Without a bitmap the rectangle is emptied and nothing is drawn behind the text.
            this.bounds.setEmpty();
        }

        this.requestLayout();
        this.invalidate();
    }

    /**
     * 设置并绘制文字
     *
     * @param text 要绘制的文字
     */
    public final void setText(String text) {
        this.text = text;
        this.requestLayout();
        this.invalidate();
    }

    /**
     * 设置内边距为10
     */
    public final void applyDefaultPadding() {
        this.padding.set(10, 10, 10, 10);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // A null source rect draws the whole bitmap, scaled into bounds.
            canvas.drawBitmap(bitmap, null, bounds, null);
        }

        for (int i = 0, count = this.lines.size(); i < count; i++) {
            TextLine line = (TextLine) this.lines.get(i);
            canvas.drawText(line.text, line.x, line.y, this.paint);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The starting size is the image rectangle's width and height, without its left and top
        // offset.
        int width = bounds.width();
        int height = bounds.height();
        if (this.text != null && this.text.length() > 0) {
            this.lines.clear();
            // Available line width: the parent's size under EXACTLY or AT_MOST, or
            // Integer.MAX_VALUE when unspecified.
            int contentWidth = resolveSize(Integer.MAX_VALUE, widthMeasureSpec);
            Paint paint = this.paint;
            String string = this.text;

            FontMetrics fontMetrics = this.paint.getFontMetrics();
            // Line height covers the font's full extent from top to bottom.
            int lineHeight = (int) (fontMetrics.bottom - fontMetrics.top);

            Rect drawnBounds = new Rect(this.bounds);
            string = string.replaceAll("\t", "");
            int textLen = string.length();
            int drawnTextWidth = 0;
            // index 1 means the next piece starts a line whose width must be worked out. newLine 1
            // means an emitted line advances drawnTextHeight. newLine 0 marks a left-of-image
            // piece that shares its row with the right-hand piece that follows.
            int index = 1;
            int from = 0;
            int measuredSize = 0;
            int lineWidth = contentWidth; // 当前行可用的宽度
            int newLine = 1;
            int drawnTextHeight = 0;

            // The end index grows one character at a time and the prefix from..measuredSize is
            // measured. A line is emitted when the prefix no longer fits or ends in a newline; the
            // emitted text stops one character short, and that character starts the next line.
            while (from < textLen) {
                measuredSize++;
                if (measuredSize != textLen) {
                    paint.getTextBounds(string, from, measuredSize, this.textBounds);

                    if (index != 0) {
                        // While the space above the image, minus the top padding, still holds
                        // another line below drawnTextHeight, the line uses the full content width
                        // from x 0.
                        if ((drawnBounds.top - this.padding.top) >= lineHeight
                                + drawnTextHeight) {
                            drawnTextWidth = 0;
                            lineWidth = contentWidth;
                            index = 0;
                            newLine = 1;
                        } else {
                            int drawEndY = this.padding.bottom + drawnBounds.bottom; // 图片区域（含内边距）的下边界
                            lineWidth = drawnBounds.left - this.padding.left; // 图片左边的空间
                            int paddingRightWidth = contentWidth - drawnBounds.right
                                    - this.padding.right; // 右边预留的空间

                            // Beside the image, the left gap is used first when this row has not
                            // started there and the text fits. Otherwise the right gap is used,
                            // starting after the image and its padding. When neither fits, the
                            // text drops to drawEndY at full width, or, once below the image,
                            // simply wraps at full width.
                            if (newLine != 0 && drawEndY >= drawnTextHeight && lineWidth >= this.textBounds.width()) {
                                newLine = 0;
                                index = 0;
                                drawnTextWidth = 0;
                            } else {
                                if (drawEndY >= drawnTextHeight && paddingRightWidth >= this.textBounds.width()) {
                                    drawnTextWidth = drawnBounds.right + this.padding.right;
                                    lineWidth = paddingRightWidth;
                                } else if (drawnTextHeight < drawEndY) {
                                    lineWidth = contentWidth;
                                    drawnTextWidth = 0;
                                    drawnTextHeight = drawEndY;
                                } else {
                                    drawnTextWidth = 0;
                                    lineWidth = contentWidth;
                                }

                                index = 0;
                                newLine = 1;
                            }
                        }
                    }

                    String drawText = string.substring(from, measuredSize - 1);
                    boolean containsNewLine = false;
                    int drawTextLen = drawText.length();
                    // A piece of at least two characters that ends in a newline is emitted early
                    // and advances two line heights, which leaves a blank line.
                    if (drawTextLen >= 2
                            && drawText.lastIndexOf("\n") == drawTextLen - 1) {
                        containsNewLine = true;
                        drawText = drawText.replace("\n", "");
                    }

                    if (!containsNewLine && this.textBounds.width() <= lineWidth) {
                        continue;
                    }

                    index = 1;

                    TextLine line = new TextLine(this);
                    line.text = drawText;
                    line.x = drawnTextWidth;
                    // The baseline sits one line height below the current top.
                    line.y = drawnTextHeight + lineHeight;
                    this.lines.add(line);

                    if (containsNewLine) {
                        drawnTextHeight += lineHeight * 2;
                    } else if (newLine != 0) {
                        drawnTextHeight += lineHeight;
                    }

                    from = measuredSize - 1;
                    continue;
                }

                // Reached when measuredSize equals textLen: the rest of the text, including its
                // last character, becomes the final line.
                if (from <= textLen - 1) { // 循环的最后一行
                    if (newLine != 0) {
                        drawnTextHeight += lineHeight;
                    }

                    TextLine line = new TextLine(this);
                    line.text = string.substring(from, measuredSize);
                    line.x = drawnTextWidth;
                    line.y = drawnTextHeight;
                    this.lines.add(line);
                }
                break;
            }

            // The text height gets one more line added. The width stays the image width because
            // location[0] is 0, and the height becomes the larger of the image height and the text
            // height.
            location[1] = drawnTextHeight + lineHeight;
            int w = location[0] + width;
            int h = location[1];
            width = w;
            height = (height >= h) ? height : h;
        }

        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        // resolveSize fits both sizes to the parent's measure specs.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }
}
