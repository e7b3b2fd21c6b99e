package delayed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Takes one argument and ignores it. Cancels pending runs of task posted on host.handler.
 */
public final class RemoveCallbackAction extends Lambda implements Function1 {
    public final HandlerHolder host;
    public final Runnable task;

    public RemoveCallbackAction(HandlerHolder host, Runnable wrapped) {
        super(1);
        this.host = host;
        this.task = wrapped;
    }

    @Override
    public final Object invoke(Object p1) {
        this.host.handler.removeCallbacks(this.task);
        return Unit.INSTANCE;
    }
}
