/*
 * Supplies objects through a no-argument function whose kind picks what is built. Kinds 0 and 2
 * return a new StateHolder, while kind 1 returns a GoBackend bound to the application's base
 * context. Each invoke builds a fresh object, so any sharing depends on the caller keeping the
 * first result.
 */
package app.control;

import android.content.Context;
import android.content.ContextWrapper;

import com.example.radarpro.App;
import com.wireguard.android.backend.GoBackend;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import runtime.KotlinIntrinsics;
import state.StateHolder;

public final class ServiceFactory extends Lambda implements Function0 {
    /**
     * One shared factory instance is kept per kind, so callers reuse these instead of constructing
     * their own.
     */
    public static final ServiceFactory defaultFactory = new ServiceFactory(0);
    public static final ServiceFactory fallbackFactory = new ServiceFactory(2);
    public static final ServiceFactory goBackendFactory = new ServiceFactory(1);
    public final int kind;

    public ServiceFactory(int kind) {
        super(0);
        this.kind = kind;
    }

    public final Object invoke() {
        StateHolder holder;
        int kind = this.kind;
        switch (kind) {
            case 0:
                // Both inner arms build the same StateHolder, so kinds 0 and 2 give identical
                // results.
                switch (kind) {
                    case 0:
                        holder = new StateHolder();
                        break;
                    default:
                        holder = new StateHolder();
                        break;
                }
                return holder;
            case 1:
                ContextWrapper app = App.instance;
                // Throws if App.instance has not been set by the time the backend is requested.
                KotlinIntrinsics.checkNotNull(app);
                Context baseContext = app.getBaseContext();
                return new GoBackend(baseContext);
            default:
                switch (kind) {
                    case 0:
                        holder = new StateHolder();
                        break;
                    default:
                        holder = new StateHolder();
                        break;
                }
                return holder;
        }
    }
}
