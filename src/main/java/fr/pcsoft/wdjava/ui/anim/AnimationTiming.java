/*
 * Holds a fixed offset and duration. A zero duration becomes DEFAULT_DURATION, and any other
 * duration is clamped to MIN_DURATION..MAX_DURATION.
 */
package fr.pcsoft.wdjava.ui.anim;

public class AnimationTiming implements TimingSpec {
	private int duration = DEFAULT_DURATION;
	private int offset = NO_OFFSET;

	public AnimationTiming(int pOffset, int pDuration)
	{
		duration = clampDuration(pDuration == 0 ? DEFAULT_DURATION : pDuration);
		offset = pOffset;
	}

	/**
	 * Zero is returned unchanged. 10 becomes 20, 9000 becomes 5000, and negatives become 20.
	 */
	public static final int clampDuration(int pDuration)
	{
		if (pDuration != 0)
		{
			if (pDuration < MIN_DURATION)
			{
				pDuration = MIN_DURATION;
			} 
			else if (pDuration > MAX_DURATION)
			{
				pDuration = MAX_DURATION;
			}
		}
		return pDuration;
	}

	/**
	 * Nothing to reset, since offset and duration never change after construction.
	 */
	@Override
	public void reset() {
	}

	@Override
	public int getOffset() {
		return offset;
	}

	@Override
	public int getDuration() {
		return duration;
	}
}
