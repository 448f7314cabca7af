/*
 * Produces chart item labels that show the sum of each dataset column over all rows, formatted
 * with the given NumberFormat. The constructor fills a column-index-to-total cache through init.
 * generateLabel calls init again, but init returns at once while the cache is non-empty, so values
 * added to the dataset later, or a different dataset passed in, do not change the labels.
 */
package zenlevio.ui.util.graph;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.data.category.CategoryDataset;

// Custom label generator for charts
public class BigIntegerTotalCategoryItemLabelGenerator extends StandardCategoryItemLabelGenerator
{

    private static final long serialVersionUID = -8008350109253224569L;

    Map<Integer, BigInteger> totals = new HashMap<Integer, BigInteger>();

    public BigIntegerTotalCategoryItemLabelGenerator(final CategoryDataset dataSet,
            final NumberFormat formatter)
    {
        super("", formatter); //$NON-NLS-1$
        init(dataSet);
    }

    protected void init(final CategoryDataset dataset)
    {
        if (!this.totals.isEmpty())
            return;
        final int hepsCount = dataset.getColumnCount();
        for (int series = 0; series < hepsCount; series++) // loop through
                                                           // series
        {
            for (int item = 0; item < dataset.getRowCount(); item++) // loop
                                                                     // through
                                                                     // items
            {
                this.totals.putIfAbsent(series, BigInteger.ZERO);
                // Each cell must be a non-null BigInteger, or the cast or add throws. With rows
                // holding 3 and 4 in column 0, the cache ends as {0=7}.
                this.totals.put(series,
                        this.totals.get(series).add((BigInteger) dataset.getValue(item, series)));

            }
        }

    }

    @Override
    public String generateLabel(final CategoryDataset dataset, final int series, final int item)
    {
        init(dataset);
        // item is the column index here, so every row in a column gets the same total.
        return getNumberFormat().format(this.totals.get(item));
    }

}
