package measure;

/**
 * What a measurer is asked (behaviors, dimensions, strategy) and what it answers (measured size
 * and baseline, and whether the solver must run again).
 */
public final class MeasureState {
    public int horizontalBehavior;
    public int verticalBehavior;
    public int horizontalDimension;
    public int verticalDimension;
    public int measureStrategy;
    public int measuredWidth;
    public int measuredHeight;
    public boolean measuredHasBaseline;
    public int measuredBaseline;
    public boolean needsSolverPass;
}
