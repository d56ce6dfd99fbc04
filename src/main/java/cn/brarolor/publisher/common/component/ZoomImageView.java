/*
 * Shows a bitmap through a base matrix followed by a supplementary matrix that holds all zoom and
 * pan; translate and zoomTo change only the latter and push the product to the view. Fit scales
 * come from caller-set view and content sizes, so setContentSize, which both constructors call,
 * must precede matrix use. Animations run as runnables posted to the handler, sharing the last
 * offsets and the flinging and animating flags; a new one is ignored while animating is set.
 */
package cn.brarolor.publisher.common.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.brarolor.publisher.BrarolorApp;

/**
 * ImageView that supports zooming and panning. View size and content size can
 * be assigned manually.
 */
@SuppressLint("ViewConstructor")
public class ZoomImageView extends ImageView
{

	/** bitmap drawn on the image. */
	protected Bitmap bitmap = null;
	int lastX = -1, lastY = -1;
	private float[] matrixValues;

	// Backup for calculating Fling action
	float lastTransX = 0;
	float lastTransY = 0;
	/**
	 * Distance already scrolled by the running AxisScrollRunnable, reset to zero by smoothScrollY.
	 */
	float lastScrollY = 0;
	/** maximum stretching image. */
	float maxScale = 2;
	/** cached minimum stretching. */
	float cachedMinScale;
	/** handles all zoom/pan ops. */
	protected Handler handler = new Handler();
	/** demands a smooth flinging action, when it comes into effect. */
	boolean flinging;
	/** indicates when a zoom/pan op is in action. */
	boolean animating;

	/** matrices that make up the image matrix. */
	protected Matrix baseMatrix;
	protected Matrix suppMatrix;
	/**
	 * Buffer returned by getDisplayMatrix; each call overwrites it, so the result must not be held
	 * across calls.
	 */
	private Matrix tempMatrix;
	private int contentWidth, contentHeight;
	private int viewWidth, viewHeight;
	/**
	 * minScale fits all content inside the view (smaller ratio); maxFitScale fills the view on
	 * both axes (larger ratio).
	 */
	private float minScale, maxFitScale;
	private boolean noUpscale;
	private boolean fillScreen;
	private boolean alignRight; // is the image supposed to be right-aligned

	/**
	 * Creates the matrix on first use and otherwise resets it to identity, so repeated
	 * setContentSize calls reuse the objects.
	 */
	private static Matrix ensureMatrix(Matrix matrix)
	{
		if (matrix == null)
		{
			matrix = new Matrix();
		}
		else
		{
			matrix.reset();
		}
		return matrix;
	}

	private Matrix getDisplayMatrix()
	{
		tempMatrix.set(baseMatrix);
		tempMatrix.postConcat(suppMatrix);
		return tempMatrix;
	}

	/**
	 * The third and fourth RectF values are the scaled width and height, not edge coordinates:
	 * content 1000x800 at scale 0.5 with translation (-100, 20) gives (-100, 20, 500, 400).
	 */
	public final RectF getDisplayRect()
	{
		float[] tempValues = new float[9];
		getImageMatrix().getValues(tempValues);
		float width = contentWidth * this.getCurrentScale();
		float left = tempValues[Matrix.MTRANS_X];
		float height = contentHeight * this.getCurrentScale();
		float top = tempValues[Matrix.MTRANS_Y];
		return new RectF(left, top, width, height);
	}

	/**
	 * Reads only the supplementary matrix's x scale, so base matrix scaling is excluded; as side
	 * effects it refreshes cachedMinScale and raises maxScale to at least maxFitScale, never
	 * lowering it.
	 */
	public final float getCurrentScale()
	{
		suppMatrix.getValues(matrixValues);
		cachedMinScale = minScale;
		maxScale = Math.max(maxScale, maxFitScale);
		return matrixValues[Matrix.MSCALE_X];
	}

	protected void onMatrixChanged()
	{
	}

	public final float getMaxFitScale()
	{
		return this.maxFitScale;
	}

	public final float getMaxScale()
	{
		return this.maxScale;
	}

	public final void stopFling()
	{
		this.flinging = false;
	}

	public final float getCachedMinScale()
	{
		return this.cachedMinScale;
	}

	public final float getMinScale()
	{
		return this.minScale;
	}

	/**
	 * tracks the back key so that its release can reset the zoom.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			event.startTracking();
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/** zooms back to 1 around the centre when the tracked back key is released. */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean result = false;
		// At scale 1 or below the release falls through to the superclass, so back keeps its usual
		// behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
				&& !event.isCanceled() && getCurrentScale() > 1.0f)
		{
			zoomTo(1.0f, getWidth() / 2.0f, getHeight() / 2.0f);
			result = true;
		}
		else
		{
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	public final void translate(float dx, float dy)
	{
		// Post-translation moves in view pixels after the current zoom, so the step size does not
		// depend on scale.
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getDisplayMatrix());
		onMatrixChanged();
	}

	/** compares the display rect's left edge against half of its right edge. */
	public final boolean isLeftEdgeVisible()
	{
		RectF bounds = getDisplayRect();
		// bounds.right holds the scaled width here, so with width 600 a left of -200 returns true
		// (above -300) and -400 returns false.
		return bounds.left > -bounds.right / 2;
	}

	public final void setContentWidth(int contentWidth)
	{
		this.contentWidth = contentWidth;
	}

	public final void setViewSize(int width, int height)
	{
		this.viewWidth = width;
		this.viewHeight = height;
	}

	public final void setFillScreen(boolean fillScreen)
	{
		this.fillScreen = fillScreen;
	}

	public final int getContentWidth()
	{
		return contentWidth;
	}

	public final int getContentHeight()
	{
		return contentHeight;
	}

	public final void flingFrom(float velocityX, float velocityY,
			float duration)
	{
		// velocityX and velocityY are passed to FlingRunnable's distance parameters.
		if (!animating)
		{
			animating = true;
			flinging = true;
			lastTransX = 0;
			lastTransY = 0;
			long startTime = System.currentTimeMillis();
			handler.post(new FlingRunnable(this, duration, startTime,
					velocityX, velocityY));
		}
	}

	public final void smoothScrollY(float distY)
	{
		if (!animating)
		{
			animating = true;
			flinging = true;
			lastScrollY = 0;
			long startTime = System.currentTimeMillis();
			// Speed is distY per 200 ms, matching AxisScrollRunnable's fixed duration, so the full
			// distance is covered when it ends.
			handler.post(new AxisScrollRunnable(this, startTime, distY / 200));
		}
	}

	public final void animateZoomTo(float targetScale, float px, float py)
	{
		if (!animating)
		{
			animating = true;
			flinging = true;
			float zoomStep = (targetScale - getCurrentScale()) / 200;
			float startScale = getCurrentScale();
			long now = System.currentTimeMillis();

			handler.post(new ScaleRunnable(this, now, startScale, zoomStep,
					px, py, targetScale));
		}
	}

	public final void zoomTo(float targetScale, float px, float py)
	{
		// The factor is relative to the current supplementary scale: going from 1.5 to 3 scales by
		// 2 around (px, py).
		float factor = targetScale / getCurrentScale();
		suppMatrix.postScale(factor, factor, px, py);
		setImageMatrix(getDisplayMatrix());
		if (bitmap != null)
		{

			// This code centralise the image both vertical and horizontal.

			Matrix displayMatrix = getDisplayMatrix();
			RectF rect = new RectF(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			displayMatrix.mapRect(rect);

			float height = rect.height();
			float width = rect.width();
			float deltaX = 0, deltaY = 0;
			final int viewHeight = getHeight();

			// Content shorter than the view is centred: height 500 in an 800 view with top 100
			// moves by 150 - 100 = 50; taller content is pulled so no gap shows at top or bottom.
			if (height < viewHeight)
			{
				deltaY = (viewHeight - height) / 2 - rect.top;
			}
			else if (rect.top > 0)
			{
				deltaY = -rect.top;
			}
			else if (rect.bottom < viewHeight)
			{
				deltaY = getHeight() - rect.bottom;
			}

			final int viewWidth = getWidth();

			if (width < viewWidth)
			{
				deltaX = (viewWidth - width) / 2 - rect.left;
			}
			else if (rect.left > 0)
			{
				deltaX = -rect.left;
			}
			else if (rect.right < viewWidth)
			{
				deltaX = viewWidth - rect.right;
			}

			translate(deltaX, deltaY);
			setImageMatrix(getDisplayMatrix());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ImageView#setImageBitmap(android.graphics.Bitmap)
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap)
	{
		super.setImageBitmap(bitmap);
		this.bitmap = bitmap;
		// View 1080x1920 and content 540x1280 give ratios 2 and 1.5, so minScale 1.5 and
		// maxFitScale 2; noUpscale caps minScale at 1.
		float widthRatio = (float) viewWidth
				/ (float) contentWidth;
		float heightRatio = (float) viewHeight
				/ (float) contentHeight;

		minScale = Math.min(widthRatio, heightRatio);

		if (minScale > 1f && noUpscale)
		{
			minScale = 1f;
		}

		maxFitScale = Math.max(widthRatio, heightRatio);

		// In publisher portrait mode both scales are the height ratio, so content is fitted to the
		// view height.
		if (BrarolorApp.isPublisher() && !BrarolorApp.isLandscape)
		{
			minScale = maxFitScale = heightRatio;
		}

		final boolean fixedLayout = isFixedLayout();

		// A fixed layout zooms around the top-left corner, otherwise around the view centre.
		float focusX = fixedLayout ? 0 : (float) viewWidth / 2, focusY = fixedLayout ? 0
				: (float) viewHeight / 2;
		float scale = fillScreen ? maxFitScale : minScale;

		if (scale > 1f && noUpscale)
		{
			scale = 1f;
		}

		zoomTo(scale, focusX, focusY);

		if (!isFixedLayout())
		{
			float realWidth = contentWidth * getCurrentScale(), realHeight = contentHeight
					* getCurrentScale();
			float hDiff = viewWidth - realWidth, vDiff = viewHeight - realHeight;
			RectF rect = getDisplayRect();
			float tX, tY;
			// center horizontally
			tX = hDiff / 2 - rect.left;
			// center vertically
			tY = vDiff / 2 - rect.top;
			translate(tX, tY);
			setImageMatrix(getDisplayMatrix());
		}
		
		// The shift is scaled width minus view width; content 540 at scale 2 in a 1080 view needs
		// no shift.
		if(!BrarolorApp.isLandscape && alignRight)
		{
			// align the right edge of the scaled content with the view
			translate(-(this.getCurrentScale()*contentWidth-viewWidth), 0);
		}
	}

	protected boolean isFixedLayout()
	{
		return !BrarolorApp.isLandscape && BrarolorApp.isPublisher();
	}

	public final void setContentHeight(int contentHeight)
	{
		this.contentHeight = contentHeight;
	}

	public final void setContentSize(int width, int height)
	{
		this.contentHeight = height;
		this.contentWidth = width;

		setScaleType(ScaleType.MATRIX);
		suppMatrix = ensureMatrix(suppMatrix);
		baseMatrix = ensureMatrix(baseMatrix);
		tempMatrix = ensureMatrix(tempMatrix);
		matrixValues = new float[9];
	}

	public final void setNoUpscale(boolean noUpscale)
	{
		this.noUpscale = noUpscale;
	}
	
	/**
	 * Content size starts at 0x0, so a caller must set it before setImageBitmap computes ratios.
	 */
	public ZoomImageView(Context context, boolean alignRight)
	{
		super(context);
		this.alignRight = alignRight;
		setViewSize(BrarolorApp.displayMetrics.widthPixels,
				BrarolorApp.displayMetrics.heightPixels);
		setContentSize(0, 0);
	}
	
	public ZoomImageView(Context context, int width, int height)
	{
		super(context);
		setViewSize(BrarolorApp.displayMetrics.widthPixels,
				BrarolorApp.displayMetrics.heightPixels);
		setContentSize(width, height);
	}
}
