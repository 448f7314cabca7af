/*
 * Shows the health benefit results of an analysis as two collapsible graph panes, mortality and
 * morbidity, above a button that opens the per-region table in a dialog with an export option.
 * loadData keeps the analysis and results for the export action and passes them to the table panel
 * and both graphs. It then enables each pane's toggle button only when the analysis sets a
 * calculation method for that outcome, and opens the first enabled pane if none is open. After
 * clearPanel the child fields are null, so loadData must not be called again.
 */
package zenlevio.ui.mainPanel.analysisView.results.healthBenefits;

import zenlevio.ui.components.GlobalColorSettings;
import zenlevio.ui.components.GuiTools;
import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.results.ResultsPanel;
import zenlevio.ui.mainPanel.analysisView.results.graphs.GraphPanelHealthBenefitsForRegion;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEvent;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEventListener;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;

import net.gesundheitsforen.gui.components.controls.BasicButton;
import net.gesundheitsforen.gui.components.controls.GflButtonUI;
import net.gesundheitsforen.gui.components.controls.MultiCollapsiblePane;
import net.gesundheitsforen.gui.components.controls.SimpleDialog;
import net.gesundheitsforen.gui.components.globalSettings.GlobalFontSettings;
import net.gesundheitsforen.gui.components.util.DialogHelper;
import net.gesundheitsforen.gui.components.util.UITools;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXPanel;
import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.Region;
import org.who.zenlevio.model.enumerator.CalculationMethod;
import org.who.zenlevio.model.enumerator.Confidence;
import org.who.zenlevio.model.report.ReportCategory;
import org.who.zenlevio.model.report.ReportFactory;

public class HealthBenefitsResultsPanel extends ResultsPanel {

	private static final long serialVersionUID = 1167445911862081916L;

	/**
	 * Its control list is indexed by the order of addPanel calls: index 0 is the mortality pane
	 * and index 1 the morbidity pane, and loadData relies on that.
	 */
	private MultiCollapsiblePane multiCollapsePane;
	private HealthBenefitsTableResultPanel tableResultsPanel;
	private GraphPanelHealthBenefitsForRegion graphPanelMortality;
	private GraphPanelHealthBenefitsForRegion graphPanelMorbidity;
	private BasicButton viewTableButton;

	/**
	 * The analysis and results from the last loadData, read by the export action; both are null
	 * after resetModel.
	 */
	private ZenleVioAnalysis analysis;
	private CalculationResult calculationResults;

	public HealthBenefitsResultsPanel() {

		// Must run before the layout code below, which adds the already built collapse pane.
		initComponents();


		// The single 0px row stays last: each insertRow at getRowCount() inserts before it. From
		// one row, inserting at 1 gives grow,0px and the pane goes into row 1; the later inserts
		// give grow,5px,pref,5px,0px with the buttons in row 3.
		FormLayout layout = new FormLayout("fill:pref, 10px, fill:pref:grow",
				"0px");
		setLayout(layout);


		//Collpase Pane
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref:grow"));
		// Spans all three columns, so the pane takes the full width.
		add(multiCollapsePane, CC.xyw(1, layout.getRowCount() - 1, 3));

		//Button Panel
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// The button panel is centred horizontally across the three columns.
		add(initButtonPanel(), CC.xyw(1, layout.getRowCount() - 1, 3, CC.CENTER, CC.DEFAULT));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

	}

	private void initComponents() {

		// construct components
		tableResultsPanel = new HealthBenefitsTableResultPanel();
		try {
			graphPanelMortality = new GraphPanelHealthBenefitsForRegion(false);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		try {
			graphPanelMorbidity = new GraphPanelHealthBenefitsForRegion(true);

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		initCollapsePane();
	}

	private void initCollapsePane() {

		multiCollapsePane = new MultiCollapsiblePane(JXCollapsiblePane.Direction.RIGHT);
		multiCollapsePane.setPreferredSize(new Dimension(580, 290));

		// Mortality is added first so that it gets control index 0; swapping these calls would
		// swap the buttons that loadData enables.
		multiCollapsePane.addPanel(Messages.getString("HealthBenefitsPanel.CollapsePane.MortalityGraph"),
				GuiTools.createPanelWithScrollPane(graphPanelMortality));

		multiCollapsePane.addPanel(Messages.getString("HealthBenefitsPanel.CollapsePane.MorbidityGraph"),
				GuiTools.createPanelWithScrollPane(graphPanelMorbidity));

	}

	/**
	 * Inits the button panel.
	 *
	 * @return the JX panel
	 */
	private JXPanel initButtonPanel() {
		viewTableButton = new BasicButton();
		viewTableButton.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
		viewTableButton.setText(Messages.getString("HealthBenefitsResultsPanel.Button.ViewTable")); //$NON-NLS-1$
		viewTableButton.setUI(new GflButtonUI());
		viewTableButton.setForeground(GlobalColorSettings.WHO_BLUE);
		viewTableButton.setAction(new AbstractAction() {

			private static final long serialVersionUID = 1061158957352177765L;

			@Override
			public void actionPerformed(ActionEvent e) {

				BasicButton exportBtn = new BasicButton(Messages.getString("Global.Btn.Export")); //$NON-NLS-1$
				exportBtn.setEnabled(false);

				// The title uses the rates header or the counts header, depending on the table
				// panel's last load, and fills in the label of its current confidence; the same
				// table panel instance becomes the dialog content each time.
				SimpleDialog dialog = new SimpleDialog(getParent(),
						MessageFormat.format(
								tableResultsPanel.isResultsAsRates() ? Messages
										.getString("HealthBenefitsResultsPanel.PanelHeader.ViewTable.AsRates")
										: Messages
										.getString("HealthBenefitsResultsPanel.PanelHeader.ViewTable"),
										tableResultsPanel.getLabelForCurrentConfidence()),
										new BasicButton[] { exportBtn,
												new BasicButton(Messages.getString("Global.Btn.OK")) });

				dialog.getContentPane().add(tableResultsPanel);
				// The returned button, which may be null, decides whether an export follows; any
				// other choice just closes the dialog.
				BasicButton retButton = dialog.open();

				if (retButton != null && retButton.equals(exportBtn)) {

					// Starts in the user's home directory and allows only folders, because the
					// file name is generated below.
					JFileChooser fc = new JFileChooser(System.getProperty("user.home")); //$NON-NLS-1$
					fc.setDialogTitle("Select exportfolder..."); //$NON-NLS-1$
					fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					fc.setApproveButtonText(Messages.getString("Global.Btn.Export")); //$NON-NLS-1$

					int retFcDlg = fc.showOpenDialog(null);

					if (retFcDlg == JFileChooser.APPROVE_OPTION) {
						// The export covers only the health benefit results category.
						List<ReportCategory> list = new ArrayList<ReportCategory>();
						list.add(ReportCategory.HEALTH_BENEFIT_RESULTS);

						try {
							ProjectManager.getInstance().getZenlevioConfig()
							.setLastUsedExportFolderPath(fc.getSelectedFile().getAbsolutePath());

							File exportFile = fc.getSelectedFile();

							if (exportFile == null) {
								return;
							}

							// Builds the target file inside the chosen folder from the generated
							// report name and the .csv extension.
							exportFile = UITools
									.findNextFreeFileName(exportFile,
											ReportFactory.generateReportFileName(
													Messages.getString("HealthBenefitsPanel.Export.Results"), //$NON-NLS-1$
													analysis), ".csv"); //$NON-NLS-1$
							// Exports the analysis and results stored by the last loadData, not
							// values read again from the table.
							ProjectManager.getInstance().doExport(analysis, list, exportFile, calculationResults);
							DialogHelper.showInfoDialogWithOpenFileLink(null,
									Messages.getString("HealthBenefitsPanel.DlgHlp.ExportSuccess"), exportFile.getName(), //$NON-NLS-1$
									exportFile);
						} catch (IllegalArgumentException e1) {
							// Both failure types print the trace and show an alert with the
							// exception message.
							e1.printStackTrace();
							DialogHelper.showAlertDialog(null,
									Messages.getString("HealthBenefitsPanel.DlgAlert.ExportFail"), e1.getMessage(), e1); //$NON-NLS-1$
						} catch (IOException e1) {
							e1.printStackTrace();
							DialogHelper.showAlertDialog(null,
									Messages.getString("HealthBenefitsPanel.DlgAlert.ExportFail"), e1.getMessage(), e1); //$NON-NLS-1$
						}
					}
				}
				dialog.dispose();
			}
		});

		// The button sits in a fixed 100px column followed by a 5px gap.
		JXPanel result = new JXPanel(new FormLayout("fill:100px, 5px", "fill:pref"));
		result.add(viewTableButton, CC.xy(1, 1));

		return result;

	}

	@Override
	public void loadData(ZenleVioAnalysis analysis, CalculationResult calculationResults, Region selectedRegion,
			Confidence confidence, boolean resultsAsRates) {
		// Kept for the export action in the table dialog.
		this.analysis = analysis;
		this.calculationResults = calculationResults;

		tableResultsPanel.loadData(analysis, calculationResults, confidence, resultsAsRates);

		graphPanelMortality.setResult(analysis, calculationResults, selectedRegion, confidence, resultsAsRates);
		graphPanelMorbidity.setResult(analysis, calculationResults, selectedRegion, confidence, resultsAsRates);

		// The morbidity toggle (index 1) is disabled when the analysis sets no morbidity
		// calculation method.
		if (analysis.getCalcConfig().getCalculationMethodMorbidity().equals(CalculationMethod.NONE)) {
			((JButton) multiCollapsePane.getCollPaneControlList().get(1)).setEnabled(false);
		} else {
			((JButton) multiCollapsePane.getCollPaneControlList().get(1)).setEnabled(true);
		}

		// The mortality toggle (index 0) is disabled the same way for mortality.
		if (analysis.getCalcConfig().getCalculationMethodMortality().equals(CalculationMethod.NONE)) {
			((JButton) multiCollapsePane.getCollPaneControlList().get(0)).setEnabled(false);
		} else {
			((JButton) multiCollapsePane.getCollPaneControlList().get(0)).setEnabled(true);
		}

		// Opens a pane only if none is open yet, preferring mortality. With mortality NONE and
		// morbidity set, index 1 is clicked; with both NONE, nothing opens.
		if (multiCollapsePane.getOpenedPanelButton() == null) {
			if (((JButton) multiCollapsePane.getCollPaneControlList().get(0)).isEnabled()) {
				((JButton) multiCollapsePane.getCollPaneControlList().get(0)).doClick();
			} else if (((JButton) multiCollapsePane.getCollPaneControlList().get(1)).isEnabled()) {
				((JButton) multiCollapsePane.getCollPaneControlList().get(1)).doClick();
			}
		}
	}

	@Override
	public void resetModel() {
		// Clears the stored references and each child's model but keeps the components, so
		// loadData can be called again.
		analysis = null;
		calculationResults = null;
		tableResultsPanel.resetModel();
		graphPanelMortality.resetModel();
		graphPanelMorbidity.resetModel();
	}

	/**
	 * The three event methods are empty, so this panel neither registers listeners nor sends
	 * events.
	 */
	@Override
	public void addEventListener(SubPanelChangeEventListener listener) {

	}

	@Override
	public void removeEventListener(SubPanelChangeEventListener listener) {

	}

	@Override
	public void fireChangeEvent(SubPanelChangeEvent changeEvent) {

	}

	@Override
	public void clearPanel() {
		// Tears the panel down: it clears the models, removes children and nulls the child fields.
		resetModel();
		this.removeAll();
		multiCollapsePane.removeAll();
		multiCollapsePane = null;
		tableResultsPanel.clearPanel();
		graphPanelMorbidity.removeAll();
		graphPanelMorbidity = null;
		graphPanelMortality.removeAll();
		graphPanelMortality = null;

	}
}
