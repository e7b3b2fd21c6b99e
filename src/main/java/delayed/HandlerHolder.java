package delayed;

import android.os.Handler;

/**
 * Holds the handler that a task was posted on.
 */
public final class HandlerHolder {
    public final Handler handler;

    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }
}
