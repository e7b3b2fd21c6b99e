package animation;

/**
 * A drawable transition: started, stopped and, where it can, reversed.
 */
public abstract class Transition {
    /** The int is the subclass's kind; the base has no use for it. */
    public Transition(int kind) {
    }

    public abstract void start();

    public abstract void stop();

    /** Reverses a running transition; does nothing where it cannot reverse. */
    public void reverse() {
    }

    public boolean canReverse() {
        return false;
    }
}
