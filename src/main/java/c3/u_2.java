package c3;

/**
 * A drawable transition: started, stopped and, where it can, reversed.
 */
public abstract class u_2 {
    /** The int is the subclass's kind; the base has no use for it. */
    public u_2(int kind) {
    }

    public abstract void N();

    public abstract void O();

    /** Reverses a running transition; does nothing where it cannot reverse. */
    public void L() {
    }

    public boolean b() {
        return false;
    }
}
