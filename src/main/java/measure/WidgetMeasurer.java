package measure;

import layout.Widget;

/**
 * Measures a widget, writing the result into the state.
 */
public interface WidgetMeasurer {
    void measure(Widget widget, MeasureState state);
}
