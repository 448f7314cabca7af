/*
 * Category dataset whose internal value table is swapped by reflection for one built with the
 * sortRowKeys flag, so row keys can be kept sorted.
 */
package zenlevio.ui.util.graph;

import java.lang.reflect.Field;
import java.util.logging.Logger;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.jfree.data.DefaultKeyedValues2D;
import org.jfree.data.category.DefaultCategoryDataset;

public class CustomDefaultCategoryDataSet extends DefaultCategoryDataset
{

    private static final long serialVersionUID = -5973784395996344328L;

    private final Logger logger = Logger.getLogger(getClass().getName());

    public CustomDefaultCategoryDataSet(final boolean sortRowKeys)
    {
        final DefaultKeyedValues2D data =
                new DefaultKeyedValues2D(sortRowKeys);

        try
        {
            // getSuperclass is taken from the runtime class, so the private data field is found
            // only when this exact class is built; on any failure the error is logged and the
            // table the superclass made stays in use.
            final Field f = getClass().getSuperclass().getDeclaredField("data"); //$NON-NLS-1$
            FieldUtils.writeField(f, this, data, true);
        } catch (final Exception e)
        {
            e.printStackTrace();
            this.logger.warning(e.getMessage());
        }
    }

}
