/*
 * Builds bitmaps by drawing onto RGB_565 canvases. mergeBitmaps lays several bitmaps out on a
 * grid, with every cell as wide as the widest input and as tall as the tallest. createIssueCover
 * tiles a background resource across a cover and can draw a dark title band with the issue's
 * publication name and number, using one static Paint created on first use. recycleAll frees each
 * bitmap held as a value in a map.
 */
package cn.brarolor.publisher.common.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.pojo.Issue;

import java.util.Map;

/**
 * Bitmap工具类。
 */
public final class BitmapUtil {

    /**
     * 拼接多张图片为一张图片。
     *
     * @param columns 列数。
     * @param bitmaps 图片数组。
     *
     * @return Bitmap
     */
    public static Bitmap mergeBitmaps(int columns, Bitmap... bitmaps) {        
        if (bitmaps == null || bitmaps.length == 0) {
            throw new IllegalArgumentException("Wrong parameters: columns must > 0 and bitmaps.length must > 0.");
        }
                
        // Null entries are skipped here, and smaller bitmaps leave blank space at the right and
        // bottom of their cell. For example, inputs of 100x200 and 150x120 give 150x200 cells.
        int maxWidth = 0;
        int maxHeight = 0;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null) {
                continue;
            }
            
            if (maxWidth <= bitmap.getWidth()) {
                maxWidth = bitmap.getWidth();
            }
            if (maxHeight <= bitmap.getHeight()) {
                maxHeight = bitmap.getHeight();
            }
        }
        
        // If every entry is null or has zero size, the result is null.
        if (maxWidth <= 0 || maxHeight <= 0) {
            return null;
        }
        
        int rows;
        // One or two bitmaps always go in a single row, and columns is replaced by their count.
        // Otherwise rows is the count divided by columns, rounded up (5 bitmaps in 2 columns give
        // 3 rows), and columns is used as passed.
        if (2 >= bitmaps.length) {
            rows = 1;
            columns = bitmaps.length;
        } else {
            if (bitmaps.length % columns == 0) {
                rows = bitmaps.length / columns;
            } else {
                rows = bitmaps.length / columns + 1;
            }
        }
        
        // The canvas is columns cells wide and rows cells tall, so 5 bitmaps in 2 columns with
        // 150x200 cells give a 300x600 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(columns * maxWidth, rows * maxHeight, Bitmap.Config.RGB_565);
        
        index_out:
        for (int row = 0; row < rows; row++)  {
            for (int col = 0; col < columns; col++)  {
                // Cells fill left to right, then top to bottom. The labelled break leaves both
                // loops once the index passes the last bitmap, and null entries leave their cell
                // blank.
                int index = row * columns + col;
                if (index >= bitmaps.length) {
                    break index_out;
                }                
                
                Bitmap bm = bitmaps[index];
                if (bm == null) {
                    continue;
                }
                
                PointF pointF = new PointF(col * maxWidth, row * maxHeight);
                if (bitmap == null || bm == null) {
                    bitmap = null;
                    continue;
                }
    
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(bm, pointF.x, pointF.y, null);
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
            }
        }
        
        return bitmap;
    }
    
    private static Paint paint;
    
    /**
     * 生成期刊封面，带有"背面"图花及封面标题文字。
     *
     * @param issue     期刊。
     * @param width     封面宽。
     * @param height    封面高。
     * @param backResId 背面图片ID。
     * @param showTitle 是否显兹刊名和期号。
     *
     * @return Bitmap
     */
    public static Bitmap createIssueCover(Issue issue, int width, int height, 
            int backResId, boolean showTitle) {
        Bitmap backBitmap = BitmapFactory.decodeResource(BrarolorApp.appContext.getResources(), backResId);
        
        // Tile counts round up so the grid covers the whole cover. For example, a width of 480
        // with a 100-pixel tile gives 5 columns, and the last column is clipped at the edge.
        int columns = (int) Math.ceil(width * 1.0 / backBitmap.getWidth());
        int rows = (int) Math.ceil(height * 1.0 / backBitmap.getHeight());
        
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                canvas.drawBitmap(backBitmap, col * backBitmap.getWidth(), 
                        row * backBitmap.getHeight(), null);
            }
        }

        // The shared paint gets its right alignment once; color and text size are set again on
        // every call before each drawing step.
        if (showTitle && issue != null) {
            if (paint == null) {
                paint = new Paint();
                paint.setTextAlign(Paint.Align.RIGHT);
            }

            // The band spans 20% to 40% of the height across the full width, and the text is
            // right-aligned at 90% of the width. For a 500-pixel-high cover the band runs from 100
            // to 200, the 40-pixel name sits on baseline 160, and the 20-pixel issue number sits
            // on baseline 190.
            float rectHeight = height * 0.20f;
            paint.setColor(0xFF202022);
            RectF rectF = new RectF(0, rectHeight, width, rectHeight + rectHeight);
            canvas.drawRect(rectF, paint);
            
            paint.setColor(0xFF9FA2A7);
            paint.setTextSize(0.4f * rectHeight);
            canvas.drawText(issue.getPublicationName(), width * 0.9f, 
                    rectHeight + rectHeight - 0.4f * rectHeight, paint);
            
            paint.setColor(0xFF57585C);
            paint.setTextSize(0.2f * rectHeight);
            canvas.drawText(issue.getIssueNumber(), width * 0.9f, 
                    rectHeight + rectHeight - 0.1f * rectHeight, paint);              
        }
        
        return bitmap;
    }
    
    /**
     * Every non-null value must be a Bitmap, and ones already recycled are skipped. The map is not
     * cleared, so it still holds the recycled bitmaps.
     */
    public static void recycleAll(Map map) {
        if (map == null) {
            return;
        }
        
        for (Object key : map.keySet()) {
            if (map.get(key) != null && !((Bitmap) map.get(key)).isRecycled()) {
                ((Bitmap) map.get(key)).recycle();
            }
        }
    }
}
