/*
 * Shows the life years gained for one region as a graph with a summary box below it holding the
 * central, lower and upper values. The constructor builds the layout once. loadData passes the
 * analysis result to the graph and fills the three labels, converting to a rate per 100,000 people
 * when asked. resetModel blanks the graph and labels, and the listener hooks do nothing.
 */
package zenlevio.ui.mainPanel.analysisView.results.healthBenefits;

import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.results.ResultsPanel;
import zenlevio.ui.mainPanel.analysisView.results.graphs.LifeYearsGainedGraphPanel;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEvent;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEventListener;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import net.gesundheitsforen.gui.components.controls.BasicLabel;
import net.gesundheitsforen.gui.components.globalSettings.GlobalFontSettings;

import org.jdesktop.swingx.JXPanel;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.Region;
import org.who.zenlevio.model.enumerator.Confidence;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;
import org.who.zenlevio.model.helpers.ConfidenceValue;

public class LifeYearsGainedResultPanelForRegion extends ResultsPanel {
    private static final long serialVersionUID = -4630215149467081321L;

    /**
     * Graph is created with the panel and placed above the summary box; loadData hands it the same
     * arguments this panel receives.
     */
    private LifeYearsGainedGraphPanel lygGraphPanel = new LifeYearsGainedGraphPanel();
    private JXPanel lygSummaryPanel;

    /**
     * The three value labels are created once and only have their text changed by loadData and
     * resetModel.
     */
    private BasicLabel lowConfidenceLYGLabel = new BasicLabel();
    private BasicLabel meanConfidenceLYGLabel = new BasicLabel();
    private BasicLabel upperConfidenceLYGLabel = new BasicLabel();
    
    /**
     * Shared integer format, so every life-years value is shown as a whole number in the global
     * number style.
     */
    private final static NumberFormat numberFormat = ZenleVioNumberFormats.getInstance().getGlobalNumberFormatInteger();

    
    public LifeYearsGainedResultPanelForRegion() {
        initComponents();
    }

    /**
     * The outer 0px:grow columns split the spare width, keeping the content in column 2 centred.
     * Each insertRow at getRowCount() goes in before the trailing 0px row, so getRowCount() - 1 is
     * the row just added. Example: graph row 1, 5px row 2, summary row 3, 5px:grow filler row 4,
     * original 0px row 5.
     */
    private void initComponents() {
        FormLayout layout = new FormLayout(
                "0px:grow, fill:pref:grow, 0px:grow",
                "0px");
        setLayout(layout);

        // The summary panel must exist before it is added to the layout further down.
        this.initLYGSummaryPanel();

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        add(this.lygGraphPanel, CC.xy(2, layout.getRowCount() - 1));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        add(this.lygSummaryPanel, CC.xy(2, layout.getRowCount() - 1));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px:grow"));
    }

    private void initLYGSummaryPanel() {

        // Labels sit in columns 2, 6 and 10 and values in the fixed 100px columns 4, 8 and 12,
        // with 5px:grow spacers sharing any extra width.
        FormLayout layout = new FormLayout("5px:grow, fill:pref, 5px, fill:100px, 5px:grow, fill:pref, 5px, fill:100px, 5px:grow, fill:pref, 5px, fill:100px, 5px:grow", "0px");
        lygSummaryPanel = new JXPanel(layout);

        /*
         * Border
         */
        TitledBorder titleBorder = BorderFactory.createTitledBorder(Messages.getString("LifeYearsGainedResultPanelForRegion.Border.AggregatedResults")); //$NON-NLS-1$
        titleBorder.setTitleFont(GlobalFontSettings.tahomaBold12);
        // This starting border is replaced on every loadData so that its title matches the
        // absolute or rate mode.
        lygSummaryPanel.setBorder(titleBorder);

       

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        
        // The central value comes first in the row, followed by the lower and upper bounds.
        this.lygSummaryPanel.add(new BasicLabel(Messages.getString("LifeYearsGainedResultPanelForRegion.Label.Middle")), CC.xy(2, layout.getRowCount() -1));
        this.lygSummaryPanel.add(this.meanConfidenceLYGLabel, CC.xy(4, layout.getRowCount() -1));
        
        this.lygSummaryPanel.add(new BasicLabel(Messages.getString("LifeYearsGainedResultPanelForRegion.Label.Lower")), CC.xy(6, layout.getRowCount() -1));
        this.lygSummaryPanel.add(this.lowConfidenceLYGLabel, CC.xy(8, layout.getRowCount() -1));
        
        this.lygSummaryPanel.add(new BasicLabel(Messages.getString("LifeYearsGainedResultPanelForRegion.Label.Upper")), CC.xy(10, layout.getRowCount() -1));
        this.lygSummaryPanel.add(this.upperConfidenceLYGLabel, CC.xy(12, layout.getRowCount() -1));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
    }

    @Override
    public void resetModel() {
        this.lygGraphPanel.resetModel();
        
        this.meanConfidenceLYGLabel.setText(""); //$NON-NLS-1$
        this.lowConfidenceLYGLabel.setText(""); //$NON-NLS-1$
        this.upperConfidenceLYGLabel.setText(""); //$NON-NLS-1$
    }

    @Override
    public void loadData(ZenleVioAnalysis analysis,
                         CalculationResult calculationResult,
                         Region selectedRegion,
                         Confidence confidence,
                         boolean resultsAsRates) {
        
        this.lygSummaryPanel.setBorder(createTitledBorderForSummaryPanel(resultsAsRates));
        
        this.lygGraphPanel.setResult(analysis, calculationResult, selectedRegion, confidence, resultsAsRates);

        ConfidenceValue lifeYearsGained = calculationResult.getHealthBenefitResults().getLifeYearsGained(selectedRegion);
        
        if (resultsAsRates) {
            // Scales all three values to a rate per 100,000 of the 2030 population. Example: 500
            // life years in a population of 2,000,000 gives a factor of 0.05 and a rate of 25. A
            // population of zero gives an infinite factor under double division.
            lifeYearsGained = ConfidenceValue.multiplyByConstant(lifeYearsGained, 100000d / selectedRegion.getDemographics2030().getAllPop());
        }
        
        // getValue is the central estimate, and the low and high fields give the confidence
        // bounds.
        this.meanConfidenceLYGLabel.setText(numberFormat.format(lifeYearsGained.getValue()));
        this.lowConfidenceLYGLabel.setText(numberFormat.format(lifeYearsGained.getConfidenceLow()));
        this.upperConfidenceLYGLabel.setText(numberFormat.format(lifeYearsGained.getConfidenceHigh()));
    }

    /**
     * Chooses between the rate and absolute title texts, both in the same bold font as the initial
     * border.
     */
    private TitledBorder createTitledBorderForSummaryPanel(boolean resultsAsRates) {
        TitledBorder titleBorder = null;
        if (resultsAsRates) {
            titleBorder = BorderFactory.createTitledBorder(Messages.getString("LifeYearsGainedResultPanelForRegion.Border.AggregatedResultsAsRates")); //$NON-NLS-1$
        } else {
            titleBorder = BorderFactory.createTitledBorder(Messages.getString("LifeYearsGainedResultPanelForRegion.Border.AggregatedResults")); //$NON-NLS-1$
        }
        titleBorder.setTitleFont(GlobalFontSettings.tahomaBold12);
        
        return titleBorder;
    }


    @Override
    public void clearPanel() {
        // Removes every child component from the graph panel and from the summary box.
        this.lygGraphPanel.removeAll();
        
        this.lygSummaryPanel.removeAll();
    }


    @Override
    public void addEventListener(SubPanelChangeEventListener listener) {
        
    }


    @Override
    public void removeEventListener(SubPanelChangeEventListener listener) {
        
    }


    @Override
    public void fireChangeEvent(SubPanelChangeEvent changeEvent) {
        
    }
}
