package zenlevio.ui.mainPanel.analysisView;

import org.jdesktop.swingx.JXPanel;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;

/**
 * A panel shown as one tab of the analysis: an input panel, which edits the analysis, or a result panel, which
 * shows the calculation result.
 */
public abstract class AnalysisNavigationPanel extends JXPanel {

    private static final long serialVersionUID = 4178250335209871723L;

    public enum AnalysisPanelType {
        INPUT, RESULT
    }

    private final int order;

    private final String title;

    private final AnalysisPanelType panelType;

    protected AnalysisNavigationPanel(int order, String title, AnalysisPanelType type) {
        this.order = order;
        this.title = title;
        this.panelType = type;
    }

    /**
     * @return the position of the panel among the tabs
     */
    public int getOrder() {
        return order;
    }

    /**
     * @return the tab title
     */
    public String getTitle() {
        return title;
    }

    public AnalysisPanelType getPanelType() {
        return panelType;
    }

    /**
     * Clears the panel.
     */
    public abstract void resetModel();

    /**
     * Shows the inputs of the given analysis.
     */
    public abstract void loadAnalysis(ZenleVioAnalysis analysis);

    /**
     * Shows the given calculation result of the analysis.
     */
    public abstract void loadData(ZenleVioAnalysis analysis, CalculationResult result);

    /**
     * Writes the panel's inputs into the analysis.
     */
    public abstract void updateModel();
}
