/*
 * Wraps one estimate input, a low and a high bound held in a ConfidenceInputPanel, and turns its
 * edits into a SubPanelChangeEvent that asks listeners to update the calculation. An edit is
 * passed on only while the input is valid and listenerActive is true. setParameters clears that
 * flag while it writes values, so loading values does not come back as a user edit.
 * getCostDistributionParameters reads the two bounds back, or returns null when the input is
 * invalid.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.economic;

import zenlevio.ui.components.ConfidenceInputPanel;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.listener.AnalysisChangeEvent;
import zenlevio.ui.listener.AnalysisChangeListener;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEvent;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEventListener;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeProperty;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelEventEmitter;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelOfOrigin;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.util.ArrayList;
import java.util.List;

import net.gesundheitsforen.gui.components.controls.BasicLabel;

import org.jdesktop.swingx.JXPanel;
import org.who.zenlevio.model.calculation.configuration.economic.CostDistributionParameters;

public class EconomicCostDistributionInputPanel extends JXPanel implements SubPanelEventEmitter {

	private static final long serialVersionUID = -5736963551296739252L;

	private ConfidenceInputPanel confidenceInputPanel = new ConfidenceInputPanel(true, true, true, 100.0,
			true, 0,
			Messages.getString("TriangularDistributionInputPanel.Label.MinEstimate"),
			Messages.getString("TriangularDistributionInputPanel.Label.MaxEstimate"));

	/**
	 * A gate shared by the inner listener and fireChangeEvent; it is false only while
	 * setParameters runs.
	 */
	private boolean listenerActive = true;

	private List<SubPanelChangeEventListener> listners = new ArrayList<>();

	/**
	 * Create the panel
	 */
	public EconomicCostDistributionInputPanel() {
		super(true);

		initComponents();

		// The layout starts with a single 0px row. insertRow at getRowCount() inserts before that
		// row, so after both inserts the rows are fill:pref, 5px, 0px. At that point getRowCount()
		// - 1 equals 1, which is the row just added for the label and the input.
		FormLayout layout = new FormLayout("200px, 10px, pref:grow", "0px");
		setLayout(layout);
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		add(new BasicLabel(Messages.getString("TriangularDistributionInputPanel.Label.Estimate")),
				CC.xy(1, layout.getRowCount() - 1));
		add(confidenceInputPanel, CC.xy(3, layout.getRowCount() - 1));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

	}

	private void initComponents() {

		confidenceInputPanel.addChangeListener(new AnalysisChangeListener() {

			@Override
			public void analysisChanged(AnalysisChangeEvent changeEvent) {
				// Invalid input is dropped here, so listeners are asked to recalculate only when
				// getCostDistributionParameters would return a value rather than null.
				if (listenerActive && confidenceInputPanel.isInputValid()) {
					fireChangeEvent(new SubPanelChangeEvent(SubPanelOfOrigin.TriangularDistributionPanel,
							SubPanelChangeProperty.UpdateCalculation));
				}
			}
		});

	}

	public void setParameters(CostDistributionParameters costDistributionParameters) throws IllegalArgumentException {

		// Setting the values below triggers the input panel's listener, and with the flag off no
		// event reaches subscribers.
		listenerActive = false;

		confidenceInputPanel.setValueLow(costDistributionParameters.getLowerValue());
		confidenceInputPanel.setValueHigh(costDistributionParameters.getUpperValue());

		listenerActive = true;

	}

	public CostDistributionParameters getCostDistributionParameters() {
		// A null result signals invalid input, so callers must check for it before use.
		if (!isConfigValid()) {
			return null;
		}
		return new CostDistributionParameters(confidenceInputPanel.getValue().getConfidenceLow(),
				confidenceInputPanel.getValue().getConfidenceHigh());
	}

	public boolean isConfigValid() {
		return confidenceInputPanel.isInputValid();
	}

	/**
	 * Add event listener to listners list
	 * 
	 * @param listener
	 */
	@Override
	public void addEventListener(SubPanelChangeEventListener listener) {
		listners.add(listener);
	}

	/**
	 * Remove event listener from listners list
	 * 
	 * @param listener
	 */
	@Override
	public void removeEventListener(SubPanelChangeEventListener listener) {
		listners.remove(listener);
	}

	/**
	 * Forward event to listeners in listners list
	 * 
	 * @param changeEvent
	 */
	@Override
	public void fireChangeEvent(SubPanelChangeEvent changeEvent) {
		// Listeners are called on the calling thread in the order they were added, and a listener
		// added twice is called twice.
		if (listenerActive) {
			for (SubPanelChangeEventListener listener : listners) {
				listener.subPanelPropertyChanged(changeEvent);
			}
		}
	}

}
