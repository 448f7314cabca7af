/*
 * Shows life-years-gained results for one analysis in a collapsible pane with two switchable
 * views: a scrollable graph panel and an expected-life-remaining table. Below the pane sits a
 * button that opens the health-benefit results table in a dialog and can export it as CSV.
 * loadData stores the analysis and results in fields, passes them to the three child panels, and
 * enables the graph view only when a mortality calculation method is set. If no view is open yet,
 * loadData opens one. Each of the pane's two toggle buttons shows or hides the table button and
 * notifies registered listeners. The second view and the export both read the stored fields, so
 * loadData must run before either is used.
 */
package zenlevio.ui.mainPanel.analysisView.result.lifeYearsGainedResults;

import zenlevio.ui.components.GlobalColorSettings;
import zenlevio.ui.components.GuiTools;
import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.advanced.demographics.ExpectedLifeRemainingTablePanel;
import zenlevio.ui.mainPanel.analysisView.results.ResultsPanel;
import zenlevio.ui.mainPanel.analysisView.results.healthBenefits.HealthBenefitsTableResultPanel;
import zenlevio.ui.mainPanel.analysisView.results.healthBenefits.LifeYearsGainedResultPanelForRegion;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEvent;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEventListener;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeProperty;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelOfOrigin;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

public class LifeYearsGainedResultsPanel extends ResultsPanel {

    private static final long serialVersionUID = 835760598041893172L;
    private LifeYearsGainedResultPanelForRegion lygResultPanel;
    private ZenleVioAnalysis analysis;
    private CalculationResult calculationResults;
    private MultiCollapsiblePane multiCollapsePane;
    private HealthBenefitsTableResultPanel tableResultsPanel;
    private BasicButton viewTableButton;
    /**
     * Created in the field initializer, which runs before the constructor body, so
     * initCollapsePane can already add it to the pane.
     */
    private ExpectedLifeRemainingTablePanel expectedLifeRemainingTablePanel = new ExpectedLifeRemainingTablePanel();

    /**
     * Listeners are notified in registration order; the list allows duplicates, so a listener
     * added twice is notified twice.
     */
    private List<SubPanelChangeEventListener> listenerList = new ArrayList<SubPanelChangeEventListener>();
    private boolean listenersActive = true;

    public LifeYearsGainedResultsPanel() {
        super();

        initComponents();

        // Starts with a single 0px row, and each insertRow at getRowCount() puts the new row in
        // front of it, so the 0px row always stays last. Trace: row count 1, insert gives rows
        // [grow, 0px], and the pane goes to row 2-1=1. Then 5px and pref give [grow, 5px, pref,
        // 0px], and the button goes to row 4-1=3.
        FormLayout layout = new FormLayout("fill:pref, 10px, fill:pref:grow", "0px");
        this.setLayout(layout);

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref:grow"));
        // The pane spans all three columns, so the 10px gap column has no effect on it.
        this.add(multiCollapsePane, CC.xyw(1, layout.getRowCount() - 1, 3));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        // The button panel spans all three columns and is centered horizontally, with its vertical
        // alignment left at the default.
        this.add(initButtonPanel(), CC.xyw(1, layout.getRowCount() - 1, 3, CC.CENTER, CC.DEFAULT));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
    }

    @Override
    public void resetModel() {
        // Only the graph and expected-life panels are reset here; tableResultsPanel keeps its data
        // until clearPanel.
        this.analysis = null;
        this.calculationResults = null;
        this.lygResultPanel.resetModel();
        this.expectedLifeRemainingTablePanel.resetModel();
    }

    private void initComponents() {
        this.tableResultsPanel = new HealthBenefitsTableResultPanel();
        this.lygResultPanel = new LifeYearsGainedResultPanelForRegion();
        this.lygResultPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);

        initCollapsePane();
    }

    private void initCollapsePane() {
        // Panels are added in order, so control index 0 is the graph and index 1 is the
        // expected-life table; the listeners and loadData rely on these indices.
        multiCollapsePane = new MultiCollapsiblePane(JXCollapsiblePane.Direction.RIGHT);
        multiCollapsePane.setPreferredSize(new Dimension(580, 290));

        multiCollapsePane.addPanel(Messages
                .getString("HealthBenefitsPanel.CollapsePane.LYGGraph"), GuiTools
                        .createPanelWithScrollPane(lygResultPanel));
        multiCollapsePane.addPanel(
                Messages.getString("DemographicsTab.CollapsePane.ExpectedLifeYearsRemaining"),
                expectedLifeRemainingTablePanel);

        ((JButton) multiCollapsePane.getCollPaneControlList().get(0))
        .addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Acts only when the button reports not selected at the moment its action fires.
                // The table button is shown again because it belongs to the graph view.
                if (!((BasicButton) e.getSource()).isSelected()) {
                    if (viewTableButton != null) {
                        viewTableButton.setVisible(true);
                    }
                    fireChangeEvent(new SubPanelChangeEvent(
                            SubPanelOfOrigin.LifeYearsGainedResultPanel,
                            SubPanelChangeProperty.ResultPanelSwitchViewButtons));
                }
            }
        });

        ((JButton) multiCollapsePane.getCollPaneControlList().get(1))
        .addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Before the expected-life view reloads, expected life years are recalculated for
                // every considered region so the table shows current values. This needs analysis
                // to be non-null, so loadData must have run first.
                if (!((BasicButton) e.getSource()).isSelected()) {
                    updateModel();
                    expectedLifeRemainingTablePanel.loadAnalysis(analysis);
                    if (viewTableButton != null) {
                        // Hidden because the results table has no meaning next to the
                        // expected-life view; listeners get a hide event instead of a switch
                        // event.
                        viewTableButton.setVisible(false);
                    }
                    fireChangeEvent(new SubPanelChangeEvent(
                            SubPanelOfOrigin.LifeYearsGainedResultPanel,
                            SubPanelChangeProperty.ResultPanelSwitchHideButtons));
                }
            }
        });
    }

    @Override
    public void loadData(ZenleVioAnalysis analysis, CalculationResult calculationResults,
            Region selectedRegion, Confidence confidence, boolean asRate) {
        // Kept for the export action and for reloading the expected-life view when it is opened.
        this.analysis = analysis;
        this.calculationResults = calculationResults;

        this.tableResultsPanel.loadData(analysis, calculationResults, confidence, asRate);
        this.lygResultPanel.loadData(analysis, calculationResults, selectedRegion, confidence,
                asRate);

        this.expectedLifeRemainingTablePanel.loadAnalysis(analysis);

        // Calls equals on the returned method, so the config must supply a non-null mortality
        // method. Only NONE disables the graph button.
        if (analysis.getCalcConfig().getCalculationMethodMortality().equals(CalculationMethod.NONE)) {
            ((JButton) multiCollapsePane.getCollPaneControlList().get(0)).setEnabled(false);
        } else {
            ((JButton) multiCollapsePane.getCollPaneControlList().get(0)).setEnabled(true);
        }

        // Runs only when no view is open, so a view the user already chose is kept across reloads.
        // doClick fires the listeners above as a user click would. Example: with mortality NONE
        // the graph button is disabled, so the expected-life view opens, the table button is
        // hidden and a hide event is sent.
        if (multiCollapsePane.getOpenedPanelButton() == null) {
            if (((JButton) multiCollapsePane.getCollPaneControlList().get(0)).isEnabled()) {
                ((JButton) multiCollapsePane.getCollPaneControlList().get(0)).doClick();
            } else {
                ((JButton) multiCollapsePane.getCollPaneControlList().get(1)).doClick();
            }
        }
    }

    public void updateModel() {
        // Recalculates each region returned by getRegions(false); the result lives in the regions
        // themselves, not in this panel.
        for (Region region : analysis.getConsideredRegionsForAnalysis().getRegions(false)) {
            region.recalculateExpectedLifeYears();
        }
    }

    @Override
    public void clearPanel() {
        // Runs first while the child panels still exist, because resetModel calls into
        // lygResultPanel and expectedLifeRemainingTablePanel, which are set to null below.
        this.resetModel();

        this.removeAll();
        this.multiCollapsePane.removeAll();
        this.multiCollapsePane = null;
        this.expectedLifeRemainingTablePanel.removeAll();
        this.expectedLifeRemainingTablePanel = null;

        // The table panel is only cleared and keeps its field; the other two children lose their
        // references.
        this.tableResultsPanel.clearPanel();
        this.lygResultPanel.removeAll();
        this.lygResultPanel = null;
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

                // The export button starts disabled. The export branch runs only when the dialog
                // returns this same button instance.
                BasicButton exportBtn = new BasicButton(Messages.getString("Global.Btn.Export"));
                exportBtn.setEnabled(false);
                // The title uses the rates wording when the table panel shows rates, and the
                // current confidence label is filled into the message.
                SimpleDialog dialog = new SimpleDialog(getParent(),
                        MessageFormat.format(tableResultsPanel.isResultsAsRates() ? Messages
                                .getString("HealthBenefitsResultsPanel.PanelHeader.ViewTable.AsRates")
                                : Messages.getString("HealthBenefitsResultsPanel.PanelHeader.ViewTable"),
                                tableResultsPanel.getLabelForCurrentConfidence()),
                                new BasicButton[] { exportBtn, new BasicButton(
                                        Messages.getString("Global.Btn.OK")) });
                // The same tableResultsPanel instance is placed into each new dialog, so it shows
                // the data from the last loadData.
                dialog.getContentPane().add(tableResultsPanel);
                BasicButton retButton = dialog.open();

                if (retButton != null && retButton.equals(exportBtn)) {

                    // Starts in the user's home directory and lets the user pick only a folder;
                    // the file name is built below.
                    JFileChooser fc = new JFileChooser(System.getProperty("user.home"));
                    fc.setDialogTitle("Select exportfolder...");
                    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    fc.setApproveButtonText(Messages.getString("Global.Btn.Export"));
                    if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                        List<ReportCategory> list = new ArrayList<ReportCategory>();
                        list.add(ReportCategory.HEALTH_BENEFIT_RESULTS);
                        try {
                            // Records the chosen folder as the last used export folder before the
                            // export runs.
                            ProjectManager.getInstance().getZenlevioConfig()
                            .setLastUsedExportFolderPath(fc.getSelectedFile().getAbsolutePath());

                            File exportFile = fc.getSelectedFile();
                            if (exportFile == null) {
                                return;
                            }

                            // Derives the target inside the chosen folder from the generated
                            // report file name and the .csv extension, using
                            // UITools.findNextFreeFileName.
                            exportFile = UITools
                                    .findNextFreeFileName(
                                            exportFile,
                                            ReportFactory
                                            .generateReportFileName(
                                                    Messages.getString("HealthBenefitsPanel.Export.Results"),
                                                    analysis), ".csv");

                            // Exports only the HEALTH_BENEFIT_RESULTS category, using the analysis
                            // and results stored by loadData.
                            ProjectManager.getInstance().doExport(
                                    analysis,
                                    list,
                                    exportFile,
                                    calculationResults);

                            DialogHelper
                            .showInfoDialogWithOpenFileLink(
                                    null,
                                    Messages.getString("HealthBenefitsPanel.DlgHlp.ExportSuccess"),
                                    exportFile.getName(), exportFile);
                        } catch (IllegalArgumentException e1) {
                            // Both exception types are handled the same way: a stack trace plus an
                            // alert dialog that shows the exception message.
                            e1.printStackTrace();
                            DialogHelper
                            .showAlertDialog(
                                    null,
                                    Messages.getString("HealthBenefitsPanel.DlgAlert.ExportFail"),
                                    e1.getMessage(), e1);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                            DialogHelper
                            .showAlertDialog(
                                    null,
                                    Messages.getString("HealthBenefitsPanel.DlgAlert.ExportFail"),
                                    e1.getMessage(), e1);
                        }
                    }
                }

                // Reached after the export, after a cancelled chooser, or after OK or closing the
                // dialog.
                dialog.dispose();
            }
        });

        // A fixed 100px column holds the button, followed by a 5px trailing gap.
        JXPanel result = new JXPanel(new FormLayout("fill:100px, 5px", "fill:pref"));
        result.add(viewTableButton, CC.xy(1, 1));

        return result;
    }

    @Override
    public void addEventListener(SubPanelChangeEventListener listener) {
        listenerList.add(listener);
    }

    @Override
    public void removeEventListener(SubPanelChangeEventListener listener) {
        listenerList.remove(listener);
    }

    @Override
    public void fireChangeEvent(SubPanelChangeEvent changeEvent) {
        // listenersActive is never changed in this class, so every event reaches all registered
        // listeners.
        if (listenersActive) {
            for (SubPanelChangeEventListener subPanelChangeEventListener : listenerList) {
                subPanelChangeEventListener.subPanelPropertyChanged(changeEvent);
            }
        }
    }
}
