package delayed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import delayed.b_2;

/**
 * Takes one argument and ignores it. Cancels pending runs of task posted on host.c.
 */
public final class RemoveCallbackAction extends Lambda implements Function1 {
    public final b_2 host;
    public final Runnable task;

    public RemoveCallbackAction(b_2 hostView, Runnable wrapped) {
        super(1);
        this.host = hostView;
        this.task = wrapped;
    }

    @Override
    public final Object invoke(Object p1) {
        this.host.c.removeCallbacks(this.task);
        return Unit.INSTANCE;
    }
}
