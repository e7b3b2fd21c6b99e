package delayed;

import android.os.Handler;

/**
 * Holds the handler that a task was posted on.
 */
public final class b_2 {
    public final Handler c;

    public b_2(Handler handler) {
        this.c = handler;
    }
}
