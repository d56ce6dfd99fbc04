/*
 * Animates a ZoomImageView's zoom linearly for 200 ms around a fixed focus point, reposting itself
 * on the owner's handler each frame and clearing both owner flags when done.
 */
package cn.brarolor.publisher.common.component;

final class ScaleRunnable implements Runnable
{
	ScaleRunnable(ZoomImageView owner, long startTime, float startScale,
			float scaleDelta, float focusX, float focusY, float targetScale)
	{
		this.owner = owner;
		this.duration = 200;
		this.startTime = startTime;
		this.startScale = startScale;
		this.scaleDelta = scaleDelta;
		this.focusX = focusX;
		this.focusY = focusY;
		this.targetScale = targetScale;
	}

	public final void run()
	{
		long now = System.currentTimeMillis();
		float currentTime = Math.min(this.duration, now - this.startTime);
		// scaleDelta is per millisecond; from 1 to 2 it is 0.005, so 100 ms gives 1.5.
		float newScale = this.startScale + (scaleDelta * currentTime);
		if (currentTime < duration)
		{

			owner.zoomTo(newScale, focusX, focusY);
			owner.handler.post(this);
		}
		else
		{
			// The last frame zooms to targetScale itself so the end scale is exact.
			owner.zoomTo(targetScale, focusX, focusY);
			owner.flinging = false;
			owner.animating = false;
		}

	}

	private final float duration;

	private final float startScale;

	final ZoomImageView owner;
	private final long startTime;

	private final float scaleDelta;
	private final float focusX;
	private final float focusY;

	private final float targetScale;
}
