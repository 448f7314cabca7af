/*
 * Identifies a chart series by an integer order and a display label, so series sort by order while
 * the legend shows the label via toString.
 */
package zenlevio.ui.util.graph;

import java.util.Objects;

/**
 * Row key of a chart series: sorted by its order, shown with its label in the legend.
 */
public class SeriesKey implements Comparable<SeriesKey> {

    private final int order;

    private final String label;

    public SeriesKey(int order, String label) {
        this.order = order;
        this.label = label;
    }

    @Override
    public int compareTo(SeriesKey other) {
        // Only order is compared, so keys (2, "A") and (2, "B") compare as 0 even though equals
        // returns false for them.
        return Integer.compare(order, other.order);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SeriesKey)) {
            return false;
        }
        SeriesKey other = (SeriesKey) obj;
        return order == other.order && Objects.equals(label, other.label);
    }

    @Override
    public int hashCode() {
        // The hash uses the same two fields as equals, so equal keys always hash alike.
        return Objects.hash(order, label);
    }

    @Override
    public String toString() {
        return label;
    }
}
