/*
 * Drives a fling of a ZoomImageView over a given duration, reposting itself on the owner's handler
 * each frame and translating by the change in the offsets ArcMath.computeArc yields for the
 * elapsed time.
 */
package cn.brarolor.publisher.common.component;

import cn.brarolor.publisher.common.resource.ArcMath;

final class FlingRunnable implements Runnable
{
	FlingRunnable(ZoomImageView owner, float duration, long startTime,
			float distanceX, float distanceY)
	{
		this.owner = owner;
		this.duration = duration;
		this.startTime = startTime;
		this.distanceX = distanceX;
		this.distanceY = distanceY;
	}

	public final void run()
	{
		long now = System.currentTimeMillis();
		float currentTime = Math.min(this.duration, now
				- this.startTime);

		float newX = ArcMath.computeArc(currentTime,
				distanceX, duration), newY = ArcMath.computeArc(
				currentTime, distanceY, duration);
		// Deltas are taken against offsets stored on the owner, which flingFrom resets to zero
		// before posting.
		float deltaX = newX - this.owner.lastTransX;
		float deltaY = newY - this.owner.lastTransY;
		this.owner.translate(deltaX, deltaY);
		this.owner.lastTransX = newX;
		this.owner.lastTransY = newY;

		// A zero elapsed time keeps the first frame alive; afterwards a frame with no movement, a
		// cleared flinging flag or the full duration ends it.
		if (currentTime == 0
				|| ((Math.abs(deltaX) + Math.abs(deltaY) > 0)
				&& this.owner.flinging && currentTime < duration))
		{
			this.owner.handler.post(this);
		}
		else
		{
			this.owner.animating = false;
		}
	}

	private final float duration;

	final ZoomImageView owner;
	private final long startTime;
	private final float distanceX;
	private final float distanceY;
}
