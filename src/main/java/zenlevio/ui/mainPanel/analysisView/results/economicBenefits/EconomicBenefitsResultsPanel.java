/*
 * Holds the economic benefit results. A right-opening collapsible pane carries a mortality graph
 * and a morbidity graph, each an EconomicBenefitsRegionResultPanel inside a scroll pane. Below it,
 * a button opens the results table in a dialog, and from there the results can be exported to a
 * chosen folder. loadData is the entry point: it keeps the analysis and result for that export,
 * feeds the table and both graphs, enables each graph's pane button only when its calculation
 * method is not NONE, and opens a graph if none is open. clearPanel leaves multiCollapsePane null,
 * and loadData dereferences it.
 */
package zenlevio.ui.mainPanel.analysisView.results.economicBenefits;

import zenlevio.ui.components.GlobalColorSettings;
import zenlevio.ui.components.GuiTools;
import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.results.ResultsPanel;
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
import org.jdesktop.swingx.ScrollableSizeHint;
import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.Region;
import org.who.zenlevio.model.enumerator.CalculationMethod;
import org.who.zenlevio.model.enumerator.Confidence;
import org.who.zenlevio.model.report.ReportCategory;
import org.who.zenlevio.model.report.ReportFactory;

public class EconomicBenefitsResultsPanel extends ResultsPanel {

	private static final long serialVersionUID = 1167445911862081916L;
	private MultiCollapsiblePane multiCollapsePane;

	private EconomicBenefitsTableResultPanel tableResultsPanel;
	private EconomicBenefitsRegionResultPanel morbidityEconomicRegionResultPanel;
	private EconomicBenefitsRegionResultPanel mortalityEconomicRegionResultPanel;

	private BasicButton viewTableButton;
	/**
	 * Set to false at the start of loadData and back to true at its end, so it is false during the
	 * programmatic doClick calls made there.
	 */
	boolean listenerActive = true;
	/**
	 * analysis and calculationResults hold the values from the last loadData for the export
	 * action. They are null after resetModel.
	 */
	private ZenleVioAnalysis analysis;
	private CalculationResult calculationResults;

	/**
	 * Creates a new instance of <code>EconomicBenefitsResultsPanel</code>.
	 * 
	 */
	public EconomicBenefitsResultsPanel() {

		super();

		// Must come before the layout code, because it creates multiCollapsePane, which is added
		// right below.
		initComponents();

		// Both the collapsible pane and the button panel span all three columns (xyw width 3).
		// Rows are added with the same insert-above-the-0px-placeholder pattern, so each new row
		// is getRowCount() - 1.
		FormLayout layout = new FormLayout("fill:pref, 10px, fill:pref:grow", "0px");
		this.setLayout(layout);

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref:grow"));
		this.add(multiCollapsePane, CC.xyw(1, layout.getRowCount() - 1, 3));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(initButtonPanel(), CC.xyw(1, layout.getRowCount() - 1, 3, CC.CENTER, CC.DEFAULT));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

	}

	private void initComponents() {

		tableResultsPanel = new EconomicBenefitsTableResultPanel();

		// true builds a morbidity graph panel. The mortality panel below gets false.
		morbidityEconomicRegionResultPanel = new EconomicBenefitsRegionResultPanel(true);

		// PREFERRED_STRETCH makes the panel fill the scroll pane's viewport when the viewport is
		// larger than the panel's preferred size, and scroll when it is smaller.
		morbidityEconomicRegionResultPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		morbidityEconomicRegionResultPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

		mortalityEconomicRegionResultPanel = new EconomicBenefitsRegionResultPanel(false);

		mortalityEconomicRegionResultPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		mortalityEconomicRegionResultPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

		initCollapsePane();

	}

	private void initCollapsePane() {

		multiCollapsePane = new MultiCollapsiblePane(JXCollapsiblePane.Direction.RIGHT);
		multiCollapsePane.setPreferredSize(new Dimension(580, 290));

		// loadData treats control 0 as mortality and control 1 as morbidity, which matches this
		// addPanel order. Reordering these calls means changing those indexes as well.
		multiCollapsePane.addPanel(Messages.getString("EconomicBenefitsPanel.CollapsePane.MortalityGraph"),
				GuiTools.createPanelWithScrollPane(mortalityEconomicRegionResultPanel));
		multiCollapsePane.addPanel(Messages.getString("EconomicBenefitsPanel.CollapsePane.MorbidityGraph"),
				GuiTools.createPanelWithScrollPane(morbidityEconomicRegionResultPanel));

	}

	private JXPanel initButtonPanel() {

		viewTableButton = new BasicButton();
		viewTableButton.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
		viewTableButton.setText(Messages.getString("HealthBenefitsResultsPanel.Button.ViewTable"));
		viewTableButton.setUI(new GflButtonUI());
		viewTableButton.setForeground(GlobalColorSettings.WHO_BLUE);

		viewTableButton.setAction(new AbstractAction() {

			private static final long serialVersionUID = 1061158957352177765L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// The dialog offers Export and OK, and open() reports the choice as the button
				// that was pressed.
				BasicButton exportBtn = new BasicButton(Messages.getString("Global.Btn.Export"));
				exportBtn.setEnabled(false);

				SimpleDialog dialog = new SimpleDialog(getParent(),
						MessageFormat.format(Messages.getString("EconomicBenefitPanel.Separator.Title"),
								tableResultsPanel.getLabelForCurrentConfidence()),
						new BasicButton[] { exportBtn, new BasicButton(Messages.getString("Global.Btn.OK")) });

				// The same tableResultsPanel instance is placed in every new dialog, and it shows
				// whatever the last loadData gave it.
				dialog.getContentPane().add(tableResultsPanel);

				BasicButton retButton = dialog.open();
				// open() may return null, and only an explicit Export choice leads to the folder
				// chooser.
				if (retButton != null && retButton.equals(exportBtn)) {

					JFileChooser fc = new JFileChooser(System.getProperty("user.home")); //$NON-NLS-1$
					fc.setDialogTitle("Select exportfolder...");
					fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					fc.setApproveButtonText(Messages.getString("Global.Btn.Export"));

					// Nothing happens unless the user approves a directory; cancelling goes
					// straight on to dispose the dialog.
					if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {

						// doExport takes a list of report categories, and only the economic
						// benefit results are requested here.
						List<ReportCategory> list = new ArrayList<ReportCategory>();
						list.add(ReportCategory.ECONOMIC_BENEFIT_RESULTS);

						try {
							// The folder is stored as the last used export path before the export
							// runs, so it is kept even when the export then throws.
							ProjectManager.getInstance().getZenlevioConfig().setLastUsedExportFolderPath(fc.getSelectedFile().getAbsolutePath());

							File exportFile = fc.getSelectedFile();

							if (exportFile == null)
								return;

							// The chosen folder is the base for the export file, which gets a
							// report name built from the analysis and a .csv extension.
							exportFile = UITools.findNextFreeFileName(exportFile,
									ReportFactory.generateReportFileName(Messages.getString("EconomicBenefitsPanel.Export.Results"), analysis), ".csv");
							ProjectManager.getInstance().doExport(analysis, list, exportFile, calculationResults);

							DialogHelper.showInfoDialogWithOpenFileLink(null,
									Messages.getString("EconomicBenefitPanel.DlgHlp.ExportSuccess"), exportFile.getName(), exportFile);
						} catch (IllegalArgumentException e1) {
							// Both exception types are handled alike: the stack trace is printed
							// and an alert shows the exception message.
							e1.printStackTrace();
							DialogHelper.showAlertDialog(null, Messages.getString("EconomicBenefitPanel.DlgAlert.ExportFail"), e1.getMessage(),
									e1);
						} catch (IOException e1) {
							e1.printStackTrace();
							DialogHelper.showAlertDialog(null, Messages.getString("EconomicBenefitPanel.DlgAlert.ExportFail"), e1.getMessage(),
									e1);
						}
					}
				}

				// Disposes the table dialog once the export branch has finished or been skipped.
				dialog.dispose();

			}
		});

		// The button gets a fixed 100px column, followed by a 5px gap on its right.
		JXPanel result = new JXPanel(new FormLayout("fill:100px, 5px", "fill:pref"));
		result.add(viewTableButton, CC.xy(1, 1));

		return result;

	}

	@Override
	public void loadData(final ZenleVioAnalysis analysis, final CalculationResult calculationResults, final Region selectedRegion,
			final Confidence confidence, boolean resultsAsRates) {

		listenerActive = false;

		this.analysis = analysis;
		this.calculationResults = calculationResults;

		// The table panel receives only the confidence, while both graph panels also get the
		// region and the rates flag.
		tableResultsPanel.loadData(analysis, calculationResults, confidence);

		morbidityEconomicRegionResultPanel.setResult(analysis, calculationResults, selectedRegion, confidence, resultsAsRates);
		mortalityEconomicRegionResultPanel.setResult(analysis, calculationResults, selectedRegion, confidence, resultsAsRates);

		// A NONE calculation method disables that graph's pane button: morbidity is control 1, and
		// mortality is control 0 below.
		if (analysis.getCalcConfig().getCalculationMethodMorbidity().equals(CalculationMethod.NONE))
			((JButton) multiCollapsePane.getCollPaneControlList().get(1)).setEnabled(false);
		else
			((JButton) multiCollapsePane.getCollPaneControlList().get(1)).setEnabled(true);

		if (analysis.getCalcConfig().getCalculationMethodMortality().equals(CalculationMethod.NONE))
			((JButton) multiCollapsePane.getCollPaneControlList().get(0)).setEnabled(false);
		else
			((JButton) multiCollapsePane.getCollPaneControlList().get(0)).setEnabled(true);

		// Acts only when no pane is open. It opens the mortality graph, or the morbidity graph if
		// mortality is disabled, and opens nothing if both are disabled. A pane that is already
		// open stays open even if its button was just disabled.
		if (multiCollapsePane.getOpenedPanelButton() == null) {
			if (((JButton) multiCollapsePane.getCollPaneControlList().get(0)).isEnabled()) {
				((JButton) multiCollapsePane.getCollPaneControlList().get(0)).doClick();
			} else if (((JButton) multiCollapsePane.getCollPaneControlList().get(1)).isEnabled()) {
				((JButton) multiCollapsePane.getCollPaneControlList().get(1)).doClick();
			}
		}

		listenerActive = true;

	}

	@Override
	public void resetModel() {
		analysis = null;
		calculationResults = null;
		tableResultsPanel.resetModel();
	}

	@Override
	public void clearPanel() {
		resetModel();
		// Removes this panel's children and the pane's own children, then drops the pane
		// reference.
		this.removeAll();
		multiCollapsePane.removeAll();
		multiCollapsePane = null;

		tableResultsPanel.clearPanel();
	}

	/**
	 * Listener registration and firing are no-ops here, so this panel sends no sub-panel change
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

}
