/*
 * Displays three unit cost figures, low, central and high, as right-aligned text beside their
 * captions in a three-row grid. Callers push values with setValues, where any null shows as an
 * empty field, and clear all three with resetValues. The panel keeps no values of its own beyond
 * the label texts.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.economic;

import zenlevio.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.SwingConstants;

import net.gesundheitsforen.gui.components.controls.BasicLabel;

import org.jdesktop.swingx.JXPanel;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;

/**
 * Shows the lower, central and upper unit cost of the selected country and unit cost type.
 */
public class UnitCostPreviewPanel extends JXPanel {

    private static final long serialVersionUID = 2981643097732569027L;

    private final BasicLabel lowValueLabel = new BasicLabel();
    private final BasicLabel meanValueLabel = new BasicLabel();
    private final BasicLabel highValueLabel = new BasicLabel();

    /**
     * @param labelColumnWidth the FormLayout width of the label column, to line up with the surrounding panel
     */
    public UnitCostPreviewPanel(String labelColumnWidth) {
        super(true);
        // The caller's width is spliced into the column spec, so it must be valid FormLayout
        // syntax such as 150px. The value column is fixed at 100px, and the last column takes the
        // spare width.
        setLayout(new FormLayout("10px, " + labelColumnWidth + ", 10px, 100px, 5px:grow", "fill:pref, 5px, fill:pref, 5px, fill:pref"));

        add(new BasicLabel(Messages.getString("UnitCostPreviewPanel.Label.Low")), CC.xy(2, 1));
        add(lowValueLabel, CC.xy(4, 1));
        add(new BasicLabel(Messages.getString("UnitCostPreviewPanel.Label.Central")), CC.xy(2, 3));
        add(meanValueLabel, CC.xy(4, 3));
        add(new BasicLabel(Messages.getString("UnitCostPreviewPanel.Label.High")), CC.xy(2, 5));
        add(highValueLabel, CC.xy(4, 5));

        lowValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        meanValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        highValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * Shows the given unit costs.
     */
    public void setValues(BigDecimal low, BigDecimal mean, BigDecimal high) {
        // Each value is formatted on its own and a null clears just that label, so a partial set,
        // such as only the central cost, is allowed.
        NumberFormat nf = ZenleVioNumberFormats.getInstance().getGlobalNumberFormat(0, true);
        lowValueLabel.setText(low == null ? "" : nf.format(low));
        meanValueLabel.setText(mean == null ? "" : nf.format(mean));
        highValueLabel.setText(high == null ? "" : nf.format(high));
    }

    /**
     * Clears the shown unit costs.
     */
    public void resetValues() {
        // This gives the same result as setValues(null, null, null).
        lowValueLabel.setText("");
        meanValueLabel.setText("");
        highValueLabel.setText("");
    }
}
