/*
 * Adapts a one-argument function to a LiveData observer. Each change is passed unchanged to the
 * StateCoroutine given at construction. Both branch values forward the same way, so branch only
 * tells instances apart.
 */
package app.control;

import androidx.lifecycle.Observer;

import com.example.radarpro.MainActivity;

import kotlin.jvm.functions.Function1;
import runtime.KotlinIntrinsics;

public final class FunctionObserver implements Observer {
    public final int branch;
    public final Function1 callback;

    public FunctionObserver(StateCoroutine stateCoroutine, int mode) {
        this.branch = mode;
        this.callback = stateCoroutine;
    }

    public final void onChanged(Object obj) {
        switch (this.branch) {
            case 0: {
                Function1 function = this.callback;
                int marker = MainActivity.CLASS_MARKER;
                // A null callback throws here before anything is invoked.
                KotlinIntrinsics.checkNotNullParameter(function, "$tmp0");
                function.invoke(obj);
                return;
            }
            default: {
                Function1 function = this.callback;
                int marker = MainActivity.CLASS_MARKER;
                KotlinIntrinsics.checkNotNullParameter(function, "$tmp0");
                function.invoke(obj);
                return;
            }
        }
    }
}
