/*
 * Shows and edits the loaded analysis's baseline incidence values, one health endpoint at a time.
 * A combo box lists the analysis's health endpoints. Each selection first saves the current table
 * into the analysis's baseline store via updateModel, then swaps in a new table built for the
 * chosen endpoint. The import and reset buttons write values for the selected endpoint straight
 * into that store and then reload the table from it. loadAnalysis sets the analysis that the
 * listener and buttons read, and the listenerActive flag keeps programmatic changes to the combo
 * box from rebuilding the table.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.baselines;

import zenlevio.ui.components.GuiTools;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.AnalysisNavigationPanel;
import zenlevio.ui.mainPanel.analysisView.advanced.baselines.tablePanel.BaselineInputTablePanel;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;

import net.gesundheitsforen.gui.components.controls.BasicButton;
import net.gesundheitsforen.gui.components.controls.BasicComboBox;
import net.gesundheitsforen.gui.components.controls.BasicIcon;
import net.gesundheitsforen.gui.components.controls.BasicLabel;
import net.gesundheitsforen.gui.components.controls.GflButtonUI;
import net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings;
import net.gesundheitsforen.gui.components.globalSettings.GlobalFontSettings;
import net.gesundheitsforen.gui.components.util.DialogHelper;

import org.jdesktop.swingx.JXPanel;
import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.helpers.CountryAndHealthEndpoint;

public class BaselinesInputPanel extends AnalysisNavigationPanel {

    private static final long serialVersionUID = 9207927174520241559L;

    private BasicComboBox<HealthEndpoint> healthEndpointComboBox;

    private BasicButton importButton;
    private BasicButton resetToDefaultsButton;

    /**
     * Flag that suppresses the combo box listener while its model is being changed programmatically.
     */
    private boolean listenerActive = true;

    /**
     * Set by loadAnalysis and read by the combo listener and both buttons; resetModel leaves it in
     * place.
     */
    private ZenleVioAnalysis analysis;

    /**
     * Table for the endpoint now shown; null before the first selection and after resetModel.
     */
    private BaselineInputTablePanel baselineInputTablePanel;

    public BaselinesInputPanel(int order,
                               String title,
                               AnalysisPanelType type) {
        super(order, title, type);
        initComponents();
        // Three columns with 10px margins, and every child goes in the growing middle column. The
        // single 0px row stays last, because every insert below goes in front of it.
        FormLayout layout = new FormLayout("10px, fill:pref:grow, 10px", "0px");
        setLayout(layout);

        // Inserting at index getRowCount() puts the new row just before the trailing 0px row, so
        // the new row's index is getRowCount() - 1; the first insert gives rows [fill:pref, 0px]
        // and the selection panel lands in row 1.
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        add(createHealthEndPointSelectionPanel(), CC.xy(2, layout.getRowCount() - 1));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        add(createButtonPanel(), CC.xy(2, layout.getRowCount() - 1));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
        // Traced through the inserts, this 500px row ends up as row 5, which is the slot the combo
        // listener fills with CC.xy(2, 5); adding or removing a row above it means changing that
        // index too.
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:500px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px:grow"));
    }

    private void initComponents() {
        healthEndpointComboBox = new BasicComboBox<HealthEndpoint>();
        healthEndpointComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (listenerActive) {
                    listenerActive = false;
                    if (baselineInputTablePanel != null) {
                        // Saves the old table's edits before it is discarded. updateModel takes
                        // the endpoint from the table, not from the combo box, so the values go
                        // under the previously shown endpoint even though the selection has
                        // already changed.
                        updateModel();
                        remove(baselineInputTablePanel);
                        revalidate();
                        baselineInputTablePanel = null;
                    }
                    // The new table is built for the selected endpoint and the analysis's
                    // demographic values, then filled from the analysis, which now includes the
                    // values just saved.
                    baselineInputTablePanel =
                            BaselineInputTablePanel.generateNewBaselineInputTablePanel((HealthEndpoint) healthEndpointComboBox.getSelectedItem(), analysis.getDemographicValues());

                    baselineInputTablePanel.loadAnalysis(analysis);
                    add(baselineInputTablePanel, CC.xy(2, 5));
                    revalidate();
                    repaint();
                    listenerActive = true;
                }
            }
        });

        importButton = new BasicButton();
        importButton.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
        importButton.setText(GuiTools.cutText(Messages.getString("BaselinesInputPanel.Button.ImportFromFile"), 25));
        importButton.setIcon(BasicIcon.create("img/folder_out48x48.png").scaleTo(20, 20).changeIconColor(GlobalColorSettings.WHO_BLUE));
        importButton.setUI(new GflButtonUI());
        importButton.setForeground(Color.DARK_GRAY);
        importButton.setAction(new AbstractAction() {

            private static final long serialVersionUID = -2288255518754130330L;

            @Override
            public void actionPerformed(ActionEvent e) {

                // An IOException shows an alert and ends the action, and a null result also ends
                // it; in both cases the analysis is left unchanged.
                Map<SingleCountryRegion, BaselineIncidence> importedValues = null;
                try {
                    importedValues = baselineInputTablePanel.inputDataFile(BaselinesInputPanel.this);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    DialogHelper.showAlertDialog(BaselinesInputPanel.this,
                                                 Messages.getString("AirQualityDataInputTab.AlertDlg.UnexpectErr"),
                                                 ex.getMessage(),
                                                 ex);
                    return;
                }

                if (importedValues == null) {
                    return;
                }

                // Each imported country is stored under that country paired with the endpoint
                // selected in the combo box, and the table is then reloaded from the analysis so
                // it shows what was stored.
                for (SingleCountryRegion country : importedValues.keySet()) {
                    analysis.getCalcConfig().getBaselineValues().putBaseline(new CountryAndHealthEndpoint(country,
                            (HealthEndpoint) healthEndpointComboBox.getSelectedItem()),
                                                                             importedValues.get(country));
                }

                baselineInputTablePanel.loadAnalysis(analysis);
            }
        });

        resetToDefaultsButton = new BasicButton();
        resetToDefaultsButton.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
        resetToDefaultsButton.setText(GuiTools.cutText(Messages.getString("BaselinesInputPanel.Button.ResetToDefaults"), 25));
        resetToDefaultsButton.setIcon(BasicIcon.create("img/convert24x24.png").scaleTo(20, 20).changeIconColor(GlobalColorSettings.WHO_BLUE));
        resetToDefaultsButton.setUI(new GflButtonUI());
        resetToDefaultsButton.setForeground(Color.DARK_GRAY);
        resetToDefaultsButton.setAction(new AbstractAction() {

            private static final long serialVersionUID = -2288255518754130330L;

            @Override
            public void actionPerformed(ActionEvent e) {

                // Defaults are fetched for the analysis's considered countries and only the
                // selected endpoint; pairs missing from the returned map keep their current
                // values, since only its keys are written.
                Map<CountryAndHealthEndpoint, BaselineIncidence> defaults =
                        ProjectManager.getInstance().getDefaultBaselinesForCountriesAndHealtheEndpoints(analysis.getConsideredRegionsForAnalysis().getCountries(), List.of((HealthEndpoint) healthEndpointComboBox.getSelectedItem()));

                for (CountryAndHealthEndpoint countryAndHealthEndPoint : defaults.keySet()) {
                    analysis.getCalcConfig().getBaselineValues().putBaseline(countryAndHealthEndPoint, defaults.get(countryAndHealthEndPoint));
                }

                baselineInputTablePanel.loadAnalysis(analysis);
            }
        });
    }

    private JXPanel createHealthEndPointSelectionPanel() {
        // The label takes its natural width, then comes a 10px gap, then the combo box fills the
        // rest of the width.
        JXPanel result = new JXPanel(new FormLayout("fill:pref, 10px, fill:pref:grow", "pref"));

        result.add(new BasicLabel(Messages.getString("BaselinesInputPanel.Label.HealthEndpoint")), CC.xy(1, 1));
        result.add(healthEndpointComboBox, CC.xy(3, 1));
        return result;
    }

    private JXPanel createButtonPanel() {
        // The growing first column pushes both buttons to the right edge, 5px apart.
        JXPanel result = new JXPanel(new FormLayout("5px:grow, fill:pref, 5px, fill:pref", "pref"));

        result.add(importButton, CC.xy(2, 1));
        result.add(resetToDefaultsButton, CC.xy(4, 1));

        return result;
    }

    @Override
    public void resetModel() {
        listenerActive = false;

        if (baselineInputTablePanel != null) {
            remove(baselineInputTablePanel);
            revalidate();
            baselineInputTablePanel = null;
        }

        healthEndpointComboBox.removeAllItems();

        listenerActive = true;

    }

    @Override
    @Deprecated
    public void loadData(ZenleVioAnalysis analysis, CalculationResult result) {
        // intentionally empty
    }

    @Override
    public void loadAnalysis(ZenleVioAnalysis analysis) {
        resetModel();

        if (analysis == null) {
            return;
        }

        this.analysis = analysis;

        List<HealthEndpoint> heps = analysis.getCalcConfig().getHeps().stream().sorted(Comparator.comparing(HealthEndpoint::getOrder)).collect(Collectors.toList());

        listenerActive = false;

        for (HealthEndpoint healthEndpoint : heps) {
            healthEndpointComboBox.addItem(healthEndpoint);
        }
        listenerActive = true;
        healthEndpointComboBox.setSelectedIndex(0);
    }

    @Override
    public void updateModel() {

        if (healthEndpointComboBox.getSelectedItem() == null) {
            return;
        }

        if (baselineInputTablePanel == null) {
            return;
        }

        if (baselineInputTablePanel.getBaselineIncidences() == null) {
            return;
        }

        Map<SingleCountryRegion, BaselineIncidence> baselines = baselineInputTablePanel.getBaselineIncidences();

        HealthEndpoint hep = baselineInputTablePanel.getHealthEndPoint();

        for (SingleCountryRegion country : baselines.keySet()) {
            analysis.getCalcConfig().getBaselineValues().putBaseline(new CountryAndHealthEndpoint(country, hep), baselines.get(country));
        }
    }

}
