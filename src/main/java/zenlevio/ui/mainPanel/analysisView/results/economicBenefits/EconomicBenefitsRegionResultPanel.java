/*
 * Shows one region's economic benefit graph above a bordered strip of three captioned values:
 * price value year, discount rate and cost distribution type. The constructor creates the graph
 * panel first and then places it and the label strip in a centred column. setResult passes its
 * arguments to the graph panel and fills the three value labels from the analysis's economic
 * calculation configuration. The value labels stay empty until setResult is called.
 */
package zenlevio.ui.mainPanel.analysisView.results.economicBenefits;

import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.results.graphs.GraphPanelEconomicBenefitsForRegion;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.gesundheitsforen.gui.components.controls.BasicLabel;
import net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings;
import net.gesundheitsforen.gui.components.globalSettings.GlobalFontSettings;

import org.jdesktop.swingx.JXPanel;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.Region;
import org.who.zenlevio.model.enumerator.Confidence;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;

public class EconomicBenefitsRegionResultPanel extends JXPanel {

	private static final long serialVersionUID = 5704957283367549159L;
	private GraphPanelEconomicBenefitsForRegion graphPanelEconomicBenefitsForRegion;

	private BasicLabel yearLabel = new BasicLabel();
	private BasicLabel discountLabel = new BasicLabel();
	private BasicLabel distributionLabel = new BasicLabel();
	/**
	 * Set once in the constructor and only handed on to the graph panel, so the same class serves
	 * both the morbidity and the mortality view.
	 */
	private final boolean morbidityHeps;

	/**
	 * Creates a new instance of <code>EconomicBenefitsRegionResultPanel</code>.
	 * 
	 */
	public EconomicBenefitsRegionResultPanel(boolean morbidityHeps) {

		super();

		this.morbidityHeps = morbidityHeps;
		// Must run before the layout is filled, because graphPanelEconomicBenefitsForRegion is
		// null until initComponents creates it and it is added just below.
		initComponents();

		// The middle column holds all content, and the two growing 5px columns share the spare
		// width, which centres it. The single 0px row is a placeholder that new rows are inserted
		// above.
		FormLayout layout = new FormLayout("fill:5px:grow, fill:pref, fill:5px:grow", "0px");
		setLayout(layout);

		// Inserting at getRowCount() puts the new row before the last row. With one placeholder
		// row, the new row becomes row 1 and the placeholder moves to row 2, so getRowCount() - 1
		// addresses the row just added.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		add(graphPanelEconomicBenefitsForRegion, CC.xy(2, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));

		// After the spacer and this row are inserted above the placeholder, getRowCount() is 4 and
		// the label strip goes in row 3, centred both ways.
		this.add(createLabelPanel(), CC.xy(2, layout.getRowCount() - 1, CC.CENTER, CC.CENTER));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

	}

	private void initComponents() {

		graphPanelEconomicBenefitsForRegion = new GraphPanelEconomicBenefitsForRegion(morbidityHeps);

	}

	private JPanel createLabelPanel() {
		// Captions sit in columns 2, 6 and 10, and their values sit in columns 4, 8 and 12. The
		// 5px gaps separate each caption from its value, and the 50px gaps separate the pairs.
		FormLayout layout = new FormLayout(
				"5px, fill:pref, 5px, fill:pref, 50px,fill:pref, 5px, fill:pref, 50px,fill:pref, 5px, fill:pref, fill:5px", "0px");
		JXPanel result = new JXPanel(layout);

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		result.add(new BasicLabel(Messages.getString("EconomicBenefitsAuxiliaryPanel.Label.MoneyPriceYear"), GlobalFontSettings.tahomaBold12),
				CC.xy(2, layout.getRowCount() - 1));
		result.add(yearLabel, CC.xy(4, layout.getRowCount() - 1));

		result.add(new BasicLabel(Messages.getString("EconomicBenefitsAuxiliaryPanel.Label.DiscountRate"), GlobalFontSettings.tahomaBold12),
				CC.xy(6, layout.getRowCount() - 1));
		result.add(discountLabel, CC.xy(8, layout.getRowCount() - 1));

		result.add(new BasicLabel(Messages.getString("EconomicBenefitsAuxiliaryPanel.Label.DistributionType"), GlobalFontSettings.tahomaBold12),
				CC.xy(10, layout.getRowCount() - 1));
		result.add(distributionLabel, CC.xy(12, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		result.setBorder(BorderFactory.createLineBorder(GlobalColorSettings.GRAY_THEME_BUTTONGREY1));

		return result;
	}

	public void setResult(final ZenleVioAnalysis analysis, final CalculationResult calculationResult, final Region selectedRegion,
			final Confidence confidence, boolean resultsAsRates) {

		graphPanelEconomicBenefitsForRegion.setResult(analysis, calculationResult, selectedRegion, confidence, resultsAsRates);

		// The price year is shown as plain String.valueOf text, without the number formats used
		// for the rate.
		yearLabel.setText(String.valueOf(analysis.getEconomicCalculationConfiguration().getPriceValueYear()));
		// Uses the shared application-wide percentage format, so the rate reads like other
		// percentages in the program.
		discountLabel.setText(ZenleVioNumberFormats.getInstance().getGlobalNumberFormatPercentage()
				.format(analysis.getEconomicCalculationConfiguration().getDiscountRate()));
		// The distribution type is shown through its own toString(), not through a Messages
		// lookup.
		distributionLabel
				.setText(analysis.getEconomicCalculationConfiguration().getEconomicCostDistributionType().toString());

	}
}
