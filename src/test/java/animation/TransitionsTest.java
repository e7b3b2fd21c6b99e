/*
 * Checks frame-animation transitions and the animatable adapter under Robolectric, with the
 * choreographer paused so frames advance only as frameAfter idles the main looper. The drawable
 * holds three frames lasting 100, 200 and 300 ms. frameAfter times add up across calls, so each
 * assertion reads the frame at the running total. compatVector inflates an appcompat animated
 * vector so the adapter can also run with kind 1.
 */
package animation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.Xml;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class TransitionsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh drawable and frames.
     */
    private final AnimationDrawable drawable = new AnimationDrawable();
    private final ColorDrawable[] frames = {new ColorDrawable(), new ColorDrawable(), new ColorDrawable()};

    public TransitionsTest() {
        // Frames then come only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        for (int i = 0; i < 3; i++) {
            drawable.addFrame(frames[i], 100 * (i + 1));
        }
    }

    /** Lets the given time pass, then gives the index of the frame shown. */
    private int frameAfter(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // indexOf gives -1 when the current drawable is none of the three frames.
        return Arrays.asList(frames).indexOf(drawable.getCurrent());
    }

    /** create() gives SDK 24+ the platform drawable, animated only on a render thread. */
    private static AnimatedVectorDrawableCompat compatVector() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Constructor<AnimatedVectorDrawableCompat> constructor =
                AnimatedVectorDrawableCompat.class.getDeclaredConstructor(Context.class);
        // The constructor is not public, hence setAccessible.
        constructor.setAccessible(true);
        AnimatedVectorDrawableCompat vector = constructor.newInstance(context);
        Resources res = context.getResources();
        XmlResourceParser parser = res.getXml(androidx.appcompat.R.drawable.btn_radio_off_to_on_mtrl_animation);
        // The loop skips to the first start tag, since inflate reads from the root element.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        vector.inflate(res, parser, Xml.asAttributeSet(parser), null);
        return vector;
    }

    @Test
    public void framesPlayForwardEachForItsOwnDuration() {
        FrameAnimationTransition transition = new FrameAnimationTransition(drawable, false, true);
        // The duration is 100 + 200 + 300 ms.
        assertEquals(600, transition.animator.getDuration());
        assertTrue(transition.canReverse());
        transition.start();
        assertEquals(0, frameAfter(50));
        // Running totals of 50, 250, 500 and 900 ms fall in frame 0 (0-100), frame 1 (100-300),
        // frame 2 (300-600) and past the end, where the last frame stays.
        assertEquals(1, frameAfter(200));
        assertEquals(2, frameAfter(250));
        assertEquals(2, frameAfter(400));
    }

    @Test
    public void reversedFramesPlayBackFromTheLast() {
        FrameAnimationTransition transition = new FrameAnimationTransition(drawable, true, false);
        assertFalse(transition.canReverse());
        transition.start();
        // Reversed, the frames last 300, 200 and 100 ms. Totals of 50, 450 and 750 land in frame
        // 2, frame 1 (300-500) and past the end, where frame 0 stays.
        assertEquals(2, frameAfter(50));
        assertEquals(1, frameAfter(400));
        assertEquals(0, frameAfter(300));
    }

    @Test
    public void stopHoldsTheFrameAndReversePlaysBackFromTheEnd() {
        FrameAnimationTransition transition = new FrameAnimationTransition(drawable, false, false);
        transition.start();
        assertEquals(0, frameAfter(50));
        assertEquals(1, frameAfter(200));
        transition.stop();
        // After stop, 400 more ms still leave frame 1 showing.
        assertEquals(1, frameAfter(400));
        transition.reverse();
        assertEquals(2, frameAfter(50));
        // After reverse, the last frame shows at 50 ms, and 800 ms later play has reached frame 0.
        assertEquals(0, frameAfter(800));
    }

    @Test
    public void adapterStartsAndStopsEitherAnimatable() throws Exception {
        AnimatableAdapter plain = new AnimatableAdapter(drawable, 0);
        plain.start();
        assertTrue(drawable.isRunning());
        plain.stop();
        assertFalse(drawable.isRunning());
        AnimatedVectorDrawableCompat vector = compatVector();
        AnimatableAdapter compat = new AnimatableAdapter(vector, 1);
        compat.start();
        assertTrue(vector.isRunning());
        compat.stop();
        assertFalse(vector.isRunning());
        // Kind 1 over the plain AnimationDrawable is expected to throw ClassCastException.
        assertThrows(ClassCastException.class, () -> new AnimatableAdapter(drawable, 1).start());
    }
}
