/*
 * Starts the Swing application: main sets the look and feel and schedules the window on the event
 * dispatch thread, start shows the header and a country dialog, and openAnalysis fills the window
 * with ten tabs for an analysis of the chosen country. Tab switches go through tabChanged, which
 * first commits table edits and calls updateModel on the input tab being left, then loads the new
 * tab: input tabs get the analysis, result tabs a new calculation from ProjectManager. The
 * analysis, the panel list and the selected index are shared by these methods, and tab positions
 * must match list positions.
 */
package zenlevio.ui;

import zenlevio.ui.components.GuiTools;
import zenlevio.ui.components.ZenleVioLookAndFeelSettings;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.HeaderPanel;
import zenlevio.ui.mainPanel.analysisView.AnalysisNavigationPanel;
import zenlevio.ui.mainPanel.analysisView.AnalysisNavigationPanel.AnalysisPanelType;
import zenlevio.ui.mainPanel.analysisView.advanced.CRF.CRFInputPanel;
import zenlevio.ui.mainPanel.analysisView.advanced.baselines.BaselinesInputPanel;
import zenlevio.ui.mainPanel.analysisView.advanced.demographics.DemographicVariableTablePanel;
import zenlevio.ui.mainPanel.analysisView.advanced.economic.EconomicDefaultsPanel;
import zenlevio.ui.mainPanel.analysisView.emissionReduction.EmissionReductionInputTab;
import zenlevio.ui.mainPanel.analysisView.results.EconomicBenefitsPanelSwitch;
import zenlevio.ui.mainPanel.analysisView.results.HealthBenefitsResultsPanelSwitch;
import zenlevio.ui.mainPanel.analysisView.results.LifeYearsGainedResultsPanelSwitch;
import zenlevio.ui.mainPanel.analysisView.results.reducedExposure.ReducedPopulationWeightedExposureTableResultPanel;
import zenlevio.ui.mainPanel.regionSelection.SingleCountrySelectionPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import net.gesundheitsforen.gui.components.controls.BasicButton;
import net.gesundheitsforen.gui.components.controls.SimpleDialog;

import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.enumerator.DemographicVariable;

/**
 * Starts CLIMAQ-H: the main window with the header, the country selection and the tabs of the analysis.
 */
public class ZenleVio {

    final JFrame frame = new JFrame("CLIMAQ-H");

    private final JTabbedPane tabs = new JTabbedPane();

    private List<AnalysisNavigationPanel> panels;

    private ZenleVioAnalysis analysis;

    /**
     * -1 means no tab has been shown yet, so the first tabChanged call writes nothing back.
     */
    private int selectedTab = -1;

    public static void main(String[] args) {
        // Set before any component is created, with the project's current locale.
        ZenleVioLookAndFeelSettings.setGeneralLookAndFeelSetting(ProjectManager.getInstance().getCurrentLocale());
        // invokeLater builds the window on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(() -> new ZenleVio().start());
    }

    void start() {
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(new HeaderPanel(), BorderLayout.NORTH);
        frame.setSize(1400, 900);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);

        BasicButton okButton = GuiTools.createOKButton();
        SimpleDialog dialog = new SimpleDialog(frame, Messages.getString("CountrySelectionPanel.BasicLabel.CountrySelection"), new BasicButton[]{okButton});
        SingleCountrySelectionPanel selectionPanel = new SingleCountrySelectionPanel(okButton);
        dialog.getContentPane().add(selectionPanel);
        dialog.pack();
        // open returns the button pressed; any other result, such as closing the dialog, counts as
        // cancel.
        BasicButton pressed = dialog.open();
        dialog.dispose();
        if (pressed != okButton) {
            frame.dispose();
            return;
        }
        openAnalysis(ProjectManager.getInstance().createAnalysis(selectionPanel.getSelectedCountry()));
    }

    /**
     * Shows the input and result panels of the analysis as tabs.
     */
    void openAnalysis(ZenleVioAnalysis analysis) {
        this.analysis = analysis;
        // Tabs are added in list order, so tab index i shows panels.get(i); tabChanged relies on
        // this. The first constructor argument is the order, one more than the index.
        panels = List.of(
                new EmissionReductionInputTab(1, Messages.getString("AnalysisView.Tab.EmissionReductions"), AnalysisPanelType.INPUT),
                new CRFInputPanel(2, Messages.getString("AnalysisView.Tab.HealthRiskFunctions"), AnalysisPanelType.INPUT),
                new DemographicVariableTablePanel(3, Messages.getString("AnalysisView.Tab.Population"), AnalysisPanelType.INPUT, DemographicVariable.Population),
                new DemographicVariableTablePanel(4, Messages.getString("AnalysisView.Tab.AllCauseMortality"), AnalysisPanelType.INPUT, DemographicVariable.AllCauseMortality),
                new BaselinesInputPanel(5, Messages.getString("AnalysisView.Tab.Baselines"), AnalysisPanelType.INPUT),
                new EconomicDefaultsPanel(6, Messages.getString("AnalysisView.Tab.Economics"), AnalysisPanelType.INPUT),
                new ReducedPopulationWeightedExposureTableResultPanel(7, Messages.getString("AnalysisView.Tab.ReducedExposure"), AnalysisPanelType.RESULT),
                new HealthBenefitsResultsPanelSwitch(8, Messages.getString("AnalysisView.Tab.HealthBenefits"), AnalysisPanelType.RESULT),
                new LifeYearsGainedResultsPanelSwitch(9, Messages.getString("AnalysisView.Tab.LifeYearsGained"), AnalysisPanelType.RESULT),
                new EconomicBenefitsPanelSwitch(10, Messages.getString("AnalysisView.Tab.EconomicBenefits"), AnalysisPanelType.RESULT));
        for (AnalysisNavigationPanel panel : panels) {
            tabs.addTab(panel.getTitle(), new JScrollPane(panel));
        }
        // Added after the tabs, so adding them fires no change; the explicit call below loads the
        // first tab instead.
        tabs.addChangeListener(e -> tabChanged());
        frame.add(tabs, BorderLayout.CENTER);
        frame.revalidate();
        // Loads the tab selected at this point, index 0, the emission reductions input.
        tabChanged();
    }

    private void tabChanged() {
        // Only input tabs write back; result tabs hold nothing to save.
        if (selectedTab >= 0 && panels.get(selectedTab).getPanelType() == AnalysisPanelType.INPUT) {
            // Editing must stop first, or the value still in a cell editor would not reach the
            // table model before updateModel reads it.
            stopCellEditing(panels.get(selectedTab));
            panels.get(selectedTab).updateModel();
        }
        selectedTab = tabs.getSelectedIndex();
        AnalysisNavigationPanel panel = panels.get(selectedTab);
        if (panel.getPanelType() == AnalysisPanelType.INPUT) {
            panel.loadAnalysis(analysis);
        } else {
            // The calculation runs anew on every switch to a result tab, on the event dispatch
            // thread, using the inputs written back just above.
            panel.loadData(analysis, ProjectManager.getInstance().calculate(analysis));
        }
    }

    /**
     * Commits a table edit that the user has not finished, so that it is not lost when the tab is left.
     */
    private static void stopCellEditing(Container container) {
        // Depth-first through all nested containers, such as the JScrollPane around each panel; a
        // JTable that is not editing is also searched, as a Container.
        for (Component component : container.getComponents()) {
            if (component instanceof JTable && ((JTable) component).isEditing()) {
                ((JTable) component).getCellEditor().stopCellEditing();
            } else if (component instanceof Container) {
                stopCellEditing((Container) component);
            }
        }
    }
}
