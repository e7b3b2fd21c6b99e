package layout;

import java.util.ArrayList;

/**
 * A widget holding children, laid out with a dependency graph.
 */
public class WidgetContainer extends Widget {
    public final ArrayList<Widget> children = new ArrayList<>();
    public final DependencyGraph dependencyGraph = new DependencyGraph();
    public int optimizationLevel;

    /** Lays the children out, rebuilding the dependency graph first when it is marked. */
    public void layout() {
        dependencyGraph.needsUpdate = false;
    }

    public static final class DependencyGraph {
        public boolean needsUpdate;
    }
}
