package solver;

/**
 * A solver variable with its goal strength at each of the nine strength levels.
 */
public class Variable {
    public final float[] strengthVector = new float[9];
}
