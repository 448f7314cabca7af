/*
 * Edits beta-based relative-risk parameters for each health endpoint of an analysis. A combo box
 * lists the endpoints, a MethodInputPanelRelativeRisks sub-panel shows the selected endpoint's
 * parameters, and two buttons reset either the selected endpoint or all of them through
 * ProjectManager. loadAnalysis must run first, since every other path reads the analysis field.
 * When the selection changes, the sub-panel's inputs are saved into the configuration's parameter
 * map under the endpoint shown before, and then the new endpoint is loaded. The listenerActive
 * flag keeps programmatic changes to the combo box from triggering these saves and reloads.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.CRF.partials;

import zenlevio.ui.components.GuiTools;
import zenlevio.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractAction;

import net.gesundheitsforen.gui.components.controls.BasicButton;
import net.gesundheitsforen.gui.components.controls.BasicComboBox;
import net.gesundheitsforen.gui.components.controls.BasicIcon;
import net.gesundheitsforen.gui.components.controls.BasicLabel;
import net.gesundheitsforen.gui.components.controls.GflButtonUI;
import net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings;
import net.gesundheitsforen.gui.components.globalSettings.GlobalFontSettings;

import org.jdesktop.swingx.JXPanel;
import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.configuration.CalculationConfiguration;
import org.who.zenlevio.model.entities.BetaBasedCalculationParameters;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.enumerator.CalculationMethod;

public class MethodInputPanelBetaBased extends JXPanel{

	private static final long serialVersionUID = 43283360895454838L;
	private ZenleVioAnalysis analysis;
	private BasicComboBox<HealthEndpoint> healthEndPointComboBox;
	private MethodInputPanelRelativeRisks inputPanelRelativeRisks;

	/**
	 * The endpoint whose values the sub-panel currently shows; updateModel uses it as the map key,
	 * so it must lag one step behind the combo box's selection.
	 */
	private HealthEndpoint selectedHep;
	/**
	 * While false, combo events and button actions are ignored; it is turned off around clearing
	 * and filling the combo box.
	 */
	private boolean listenerActive;

	public MethodInputPanelBetaBased() {
		super(true);

		//Main Layout
		FormLayout layout=new FormLayout("5px, 100px, 10px, fill:pref:grow, 5px","0px");
		setLayout(layout);

		//Create components
		initComponents();

		//Health Endpoint
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref:grow"));
		add(new BasicLabel( Messages.getString("MethodInputPanelBetaBased.HealthEndpoint")), CC.xy(2, layout.getRowCount()-1));
		add(healthEndPointComboBox, CC.xy(4, layout.getRowCount()-1));

		//Risk Parameters
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref:grow"));
		add(inputPanelRelativeRisks, CC.xyw(2,layout.getRowCount()-1, 3));

		//Buttons
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref:grow"));
		add(createButtonsPanel(), CC.xyw(2,layout.getRowCount()-1,3,CC.RIGHT,CC.DEFAULT));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

	}

	private void initComponents(){
		healthEndPointComboBox = new BasicComboBox<HealthEndpoint>();
		healthEndPointComboBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// When this fires, selectedHep still holds the previously shown endpoint, so
				// updateModel saves the old inputs before updatePanelComponentContent moves
				// selectedHep to the new selection.
				if(listenerActive){
					if(selectedHep!=null){
						//Auto save
						updateModel();
					}
					updatePanelComponentContent();
				}
			}
		});
		inputPanelRelativeRisks= new MethodInputPanelRelativeRisks();
	}

	public void loadAnalysis(ZenleVioAnalysis analysis) {
		// Clears any earlier analysis first, so a null argument leaves the panel empty.
		resetModel();
		if(analysis==null)return;
		this.analysis=analysis;

		// Disable listeners while filling the combo box
		listenerActive=false;

		// add health endpoints
		List<HealthEndpoint> sortedHeps = analysis.getCalcConfig().getHepsWithCalculationMethod(CalculationMethod.CalculationMethodGroup.HRAPIE,true);
		for(HealthEndpoint hep:sortedHeps){
			healthEndPointComboBox.addItem(hep);
		}

		// Re-enabled before the content update; selectedHep is still null at this point, so
		// nothing is auto-saved.
		listenerActive=true;

		// add configuration
		updatePanelComponentContent();
	}
	
	public boolean isConfigValid(){
		return inputPanelRelativeRisks.isConfigValid();
	}

	private void updatePanelComponentContent() {

		// Returns silently when nothing is selected, for example when the list is empty.
		selectedHep=getSelectedHealthEndPoint();
		if(selectedHep==null)return;

		CalculationConfiguration calcConfig=analysis.getCalcConfig();
		// Expects the map to hold parameters for every listed endpoint, because calcParams is
		// dereferenced below without a check.
		BetaBasedCalculationParameters calcParams = calcConfig.getCalculationParametersMap().get(selectedHep);

		double cutOff=selectedHep.getCutOff();

		// Set inputs
		inputPanelRelativeRisks.setInputs(selectedHep, calcConfig.getCalculationMethod(selectedHep.isMorbidityHEP()),
				calcParams.getRelativeRisk(), calcParams.getBetaValue(calcConfig.getCalculationMethod(selectedHep.isMorbidityHEP()),cutOff), cutOff, calcParams.getStepSize());
	}

	private void resetModel() {
		selectedHep=null;
		analysis=null;
		listenerActive=false;
		healthEndPointComboBox.removeAllItems();
		inputPanelRelativeRisks.resetModel();
		listenerActive=true;
	}


	public HealthEndpoint getSelectedHealthEndPoint(){
		if(healthEndPointComboBox==null || healthEndPointComboBox.getSelectedIndex()==-1)return null;
		return healthEndPointComboBox.getItemAt(healthEndPointComboBox.getSelectedIndex());
	}

	/**
	 * If the sub-panel is invalid, nothing is written and the edits are dropped, and a selection
	 * change still goes on to load the next endpoint.
	 */
	public void updateModel() {
		if(!isConfigValid())return;

		analysis.getCalcConfig().getCalculationParametersMap().put(selectedHep,inputPanelRelativeRisks.getBetaBasedInputs());

	}

	private JXPanel createButtonsPanel(){

		// The growing first column pushes both 200px buttons to the right edge.
		JXPanel result = new JXPanel(new FormLayout("0px:grow, 200px, 10px, 200px", "fill:default"));

		result.add(createResetCurrentSelectionButton(), CC.xy(2, 1));
		result.add(createResetAllButtion(), CC.xy(4, 1));

		return result;
	}

	private BasicButton createResetCurrentSelectionButton(){

		BasicButton result = new BasicButton();
		result.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
		result.setText(GuiTools.cutText(Messages.getString("MethodInputPanelBetaBased.Button.ResetSelection"), 25));
		result.setIcon(BasicIcon.create("img/convert24x24.png").scaleTo(20, 20).changeIconColor(GlobalColorSettings.WHO_BLUE));
		result.setUI(new GflButtonUI());
		result.setForeground(Color.DARK_GRAY);
		result.setAction(new AbstractAction() {

			private static final long serialVersionUID = 3878709624498873502L;

			public void actionPerformed(ActionEvent e) {
				// Current edits are not saved first; the reload after the reset overwrites the
				// sub-panel with the reset values.
				if(listenerActive){
					HealthEndpoint selectedHealthEndpoint = (HealthEndpoint) healthEndPointComboBox.getSelectedItem();
					if(selectedHealthEndpoint == null) return;
					ProjectManager.getInstance().resetBetaBasedRelativeRisk(analysis,selectedHealthEndpoint);
					updatePanelComponentContent();
				}
			}
		});

		return result;
	}

	private BasicButton createResetAllButtion(){

		BasicButton result = new BasicButton();
		result.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
		result.setText(GuiTools.cutText(Messages.getString("MethodInputPanelBetaBased.Button.Reset"), 25));
		result.setIcon(BasicIcon.create("img/convert24x24.png").scaleTo(20, 20).changeIconColor(GlobalColorSettings.WHO_BLUE));
		result.setUI(new GflButtonUI());
		result.setForeground(Color.DARK_GRAY);
		result.setAction(new AbstractAction() {

			private static final long serialVersionUID = 3878709624498873502L;

			public void actionPerformed(ActionEvent e) {
				if(listenerActive){
					// Only the selected endpoint's values are redisplayed afterwards; the others
					// are read from the map when they are selected.
					ProjectManager.getInstance().resetBetaBasedRelativeRisks(analysis);	
					updatePanelComponentContent();
				}
			}
		});

		return result;
	}
	
}
