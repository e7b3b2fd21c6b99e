/*
 * Posts two delayed tasks on one main-looper handler and invokes RemoveCallbackAction, which
 * ignores its argument and returns Unit. The test checks that only the task it was given is taken
 * out.
 */
package delayed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.time.Duration;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoveCallbackActionTest {
    @Test
    public void cancelsOnlyItsTaskOnTheHostsHandler() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Java lambdas cannot assign captured locals, so each task records its run in an array
        // slot.
        boolean[] ran = new boolean[2];
        Runnable task = () -> ran[0] = true;
        handler.postDelayed(task, 100);
        handler.postDelayed(() -> ran[1] = true, 100);
        assertSame(Unit.INSTANCE, new RemoveCallbackAction(new HandlerHolder(handler), task).invoke("ignored"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertArrayEquals(new boolean[]{false, true}, ran);
    }
}
