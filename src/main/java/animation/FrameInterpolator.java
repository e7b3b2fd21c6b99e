package animation;

import android.animation.TimeInterpolator;
import android.graphics.drawable.AnimationDrawable;

/**
 * Maps the time of an animation of the drawable's currentIndex to its frames, each shown for its
 * own duration, taken from the last frame back when reversed.
 */
public final class FrameInterpolator implements TimeInterpolator {
    private final int[] frameTimes;
    /** Total duration of the frames, in milliseconds. */
    public final int totalDuration;

    public FrameInterpolator(AnimationDrawable drawable, boolean reversed) {
        int frames = drawable.getNumberOfFrames();
        frameTimes = new int[frames];
        int total = 0;
        for (int i = 0; i < frames; i++) {
            frameTimes[i] = drawable.getDuration(reversed ? frames - i - 1 : i);
            total += frameTimes[i];
        }
        this.totalDuration = total;
    }

    @Override
    public float getInterpolation(float input) {
        int last = frameTimes.length - 1;
        float remaining = input * totalDuration;
        int played = 0;
        while (played < last && remaining >= frameTimes[played]) {
            remaining -= frameTimes[played++];
        }
        // The animated index moves by the whole frames of the fraction, truncated toward its start
        // either way: aim at the middle of a step, never past the last frame.
        return Math.min(played + 0.5f, last) / Math.max(last, 1);
    }
}
