/*
 * Declares the contract for results panels: a double-buffered panel that can reset its model, load
 * one calculation result for a region and confidence level, and clear itself, while also acting as
 * a sub-panel event emitter.
 */
package zenlevio.ui.mainPanel.analysisView.results;

import zenlevio.ui.util.subPanelChangeEvents.SubPanelEventEmitter;

import org.jdesktop.swingx.JXPanel;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.Region;
import org.who.zenlevio.model.enumerator.Confidence;

public abstract class ResultsPanel extends JXPanel implements SubPanelEventEmitter {

	private static final long serialVersionUID = 821934351101050741L;
	
	
	public ResultsPanel() {
		super(true);
	}
	
	
	public abstract void resetModel();
	
	
	public abstract void loadData(ZenleVioAnalysis analysis, CalculationResult resultSet, Region region, Confidence confidence, boolean statisticsSelected);
	
	
	public abstract void clearPanel();

}
