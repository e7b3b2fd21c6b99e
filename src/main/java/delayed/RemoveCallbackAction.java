package delayed;

import androidx.appcompat.widget.j_2;

import delayed.b_2;

/**
 * Takes one argument and ignores it. Cancels pending runs of task posted on host.c.
 */
public final class RemoveCallbackAction extends v2.d_2 implements u2.l_2 {
    public final b_2 host;
    public final Runnable task;

    public RemoveCallbackAction(b_2 hostView, j_2 wrapped) {
        super(1);
        this.host = hostView;
        this.task = wrapped;
    }

    @Override
    public final Object c(Object p1) {
        this.host.c.removeCallbacks(this.task);
        return l2.f_2.a;
    }
}
