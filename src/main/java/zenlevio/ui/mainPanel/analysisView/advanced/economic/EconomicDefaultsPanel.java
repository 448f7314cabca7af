/*
 * Edits the economic calculation configuration of an analysis: a percentage discount rate, the
 * cost distribution type, the distribution parameters for each country and unit cost type pair,
 * and a price level ratio table, plus a preview of the resulting unit cost. loadAnalysis binds the
 * panel to an analysis and fills every control. Until it runs, the listenerActive flag is false,
 * so the control listeners and outgoing events do nothing. User edits pass through updateModel
 * into the analysis configuration, which then recalculates unit costs, and updatePreviewFromModel
 * reads the calculated cost back out. Programmatic updates clear listenerActive around control
 * changes, so the action events those changes raise are not treated as user input.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.economic;

import zenlevio.ui.HelpTextManager;
import zenlevio.ui.components.GuiTools;
import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.AnalysisNavigationPanel;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEvent;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEventListener;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeProperty;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelEventEmitter;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelOfOrigin;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;

import net.gesundheitsforen.gui.components.controls.BasicButton;
import net.gesundheitsforen.gui.components.controls.BasicComboBox;
import net.gesundheitsforen.gui.components.controls.BasicIcon;
import net.gesundheitsforen.gui.components.controls.BasicLabel;
import net.gesundheitsforen.gui.components.controls.GflButtonUI;
import net.gesundheitsforen.gui.components.controls.LabelWithToolTip;
import net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings;
import net.gesundheitsforen.gui.components.globalSettings.GlobalFontSettings;
import net.gesundheitsforen.gui.components.structure.BasicSeparator;
import net.gesundheitsforen.gui.components.textfield.TextFieldChangeEvent;
import net.gesundheitsforen.gui.components.textfield.TextFieldChangeListener;
import net.gesundheitsforen.gui.components.textfield.TextFieldFactory;
import net.gesundheitsforen.gui.components.textfield.ValidatingTextField;
import net.gesundheitsforen.gui.components.textfield.validation.ValidatorBuilder;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTaskPane;
import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.model.UnitHealthCosts.UnitHealthCostType;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.configuration.CalculationConfigurationFactory;
import org.who.zenlevio.model.calculation.configuration.EconomicCalculationConfiguration;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.Region;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.enumerator.AnalysisType;
import org.who.zenlevio.model.enumerator.EconomicCostDistributionType;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;
import org.who.zenlevio.model.helpers.ConfidenceBigDecimal;
import org.who.zenlevio.util.HealthEndpointComparator;

/**
 * Acts as an event source for parent listeners, which receive reset notices, and as a listener on
 * its own distribution parameter input panel, whose UpdateCalculation events trigger a model
 * write.
 */
public class EconomicDefaultsPanel extends AnalysisNavigationPanel implements SubPanelEventEmitter, SubPanelChangeEventListener {

    private static final long serialVersionUID = -8337732264934127562L;
    private ValidatingTextField<Double> discountTextField;
    private ZenleVioAnalysis analysis;
    private BasicComboBox<SingleCountryRegion> countryComboBox;
    private BasicLabel regionLabel;
    private BasicComboBox<UnitHealthCostType> unitCostTypeComboBox;
    private BasicComboBox<EconomicCostDistributionType> costDistributionComboBox;
    /**
     * loadAnalysis sets its title so that it includes the target year of analysis.
     */
    private BasicSeparator regionParametersSeparator = new BasicSeparator();
    private BasicButton resetAllButton;
    private BasicButton resetSingleButton;
    /**
     * Collapsible pane that holds the price level ratio table; loadAnalysis collapses it again
     * each time an analysis is loaded.
     */
    private JXTaskPane priceLevelRatioTaskPane = new JXTaskPane(Messages.getString("EconomicsDefaultsPanel.TaskPane.PriceLevelRatio.Title"));
    private EconomicCostDistributionInputPanel unitCostDistributionParameterPanel = new EconomicCostDistributionInputPanel();
    /**
     * Matches the 200px label column of this panel's FormLayout and is passed to the preview
     * panel, so the preview labels line up with the labels above them.
     */
    protected static final String LABEL_COLUMN_WIDTH = "200px";
    private BasicSeparator unitCostPreviewSeparator = new BasicSeparator(Messages.getString("EconomicsDefaultsPanel.Separator.ExposureCosts"));
    private UnitCostPreviewPanel unitCostsPreviewPanel = new UnitCostPreviewPanel(LABEL_COLUMN_WIDTH);
    private PriceLevelRatioTableInputPanel plrTablePanel = new PriceLevelRatioTableInputPanel();
    /**
     * Re-entrancy guard shared by every handler here: while it is false, the combo box and text
     * field handlers skip their work and fireChangeEvent sends nothing. initComponents sets it
     * false, and it becomes true again at the end of loadAnalysis, a reset, or a combo box
     * handler.
     */
    private boolean listenerActive = true;
    /**
     * Receivers of fireChangeEvent; the list keeps duplicates, so a listener added twice is called
     * twice.
     */
    private List<SubPanelChangeEventListener> listners = new ArrayList<>();

    public EconomicDefaultsPanel(
            int order,
            String title,
            AnalysisPanelType type) {
        super(order, title, type);

        initComponents();

        // Seven columns: outer padding, the 200px label column, a gap, a 100px field column, a
        // growing gap, a 150px column and right padding. A control that spans 3 columns from
        // column 4 covers columns 4 to 6. The layout starts with a single 0px row, which stays
        // last.
        FormLayout layout = new FormLayout("10px,200px, 10px, 100px, 5px:grow, 150px, 10px", "0px");
        this.setLayout(layout);
        // Add panel padding
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));

        // Global Parameter
        this.add(new BasicSeparator(Messages.getString("EconomicsDefaultsPanel.Separator.Title")), CC.xyw(1, layout.getRowCount() - 1, 7));

        // DISCOUNT
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        this.add(new BasicLabel(Messages.getString("EconomicsDefaultsPanel.Label.Discount")), CC.xy(2, layout.getRowCount() - 1));
        this.add(discountTextField.getComponent(), CC.xy(4, layout.getRowCount() - 1));

        // COST DISTRIBUTION TYPE
        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));

        // The label is centred vertically in its row, and its tooltip shows the help text
        // registered under the CostDistributionInfoText key.
        this.add(new LabelWithToolTip(Messages.getString("EconomicsDefaultsPanel.Label.CostDistributionType"), HelpTextManager.getInstance().getHelpText(
                "CostDistributionInfoText")), CC.xy(2, layout.getRowCount() - 1, CC.DEFAULT, CC.CENTER));
        this.add(costDistributionComboBox, CC.xyw(4, layout.getRowCount() - 1, 3));

        // CURRENCY
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        this.add(new BasicLabel(Messages.getString("EconomicsDefaultPanel.Label.Currency")), CC.xy(2, layout.getRowCount() - 1));
        // Read once at construction from the project configuration; loadAnalysis does not refresh
        // it.
        this.add(new BasicLabel(ProjectManager.getInstance().getZenlevioConfig().getStartCurrency().getDisplayName()), CC.xyw(4, layout.getRowCount() - 1, 3));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        this.add(regionParametersSeparator, CC.xyw(1, layout.getRowCount() - 1, 7));

        // REGIONS
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        // For single-country analyses, loadAnalysis hides the country combo box next to this label
        // and writes the region name into the label instead.
        this.add(regionLabel, CC.xy(2, layout.getRowCount() - 1));
        this.add(countryComboBox, CC.xyw(4, layout.getRowCount() - 1, 3));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        this.add(new BasicLabel(Messages.getString("EconomicsDefaultsPanel.Label.UnitCost")), CC.xy(2, layout.getRowCount() - 1));
        this.add(unitCostTypeComboBox, CC.xyw(4, layout.getRowCount() - 1, 3));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        // Spans columns 2 to 6, so the parameter editor lines up with the labels on the left and
        // with the right edge of the combo boxes.
        this.add(unitCostDistributionParameterPanel, CC.xyw(2, layout.getRowCount() - 1, 5));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        this.add(createButtonPanel(), CC.xyw(2, layout.getRowCount() - 1, 5));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        this.add(unitCostPreviewSeparator, CC.xyw(1, layout.getRowCount() - 1, 7));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        this.add(unitCostsPreviewPanel, CC.xyw(1, layout.getRowCount() - 1, 7));

        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        this.add(priceLevelRatioTaskPane, CC.xyw(1, layout.getRowCount() - 1, 7));

        // Bottom padding, placed before the trailing 0px row.
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

    }

    private void initComponents() {
        // Registered first, so edits in the parameter panel reach subPanelPropertyChanged.
        unitCostDistributionParameterPanel.addEventListener(this);

        // Stays false until loadAnalysis finishes, because the handlers below dereference
        // analysis, which is still null at this point.
        listenerActive = false;

        // Accepts a percentage from 0 to 100 with up to four fraction digits. The field is
        // mandatory, so an empty field makes isConfigValid fail and blocks model writes.
        discountTextField = TextFieldFactory.create(ValidatorBuilder.doubleNumber().minimum(0.0).maximum(100.0)
                .format(ZenleVioNumberFormats.getInstance().getGlobalNumberFormat(0, 4, false)).mandatory());
        discountTextField.addChangeListener(new TextFieldChangeListener<Double>() {

            @Override
            public void validationChanged(TextFieldChangeEvent<Double> event) {

            }

            @Override
            public void textChangedByUser(TextFieldChangeEvent<Double> event) {
                // Writes the whole panel state into the configuration and refreshes the preview;
                // updateModel itself skips the write when any input is invalid.
                if (listenerActive) {
                    updateModel();
                    updatePreviewFromModel();
                }

            }

            @Override
            public void textChanged(TextFieldChangeEvent<Double> event) {

            }
        });

        ProjectManager.getInstance().getZenlevioConfig().getTargetYearOfAnalysis();
        ProjectManager.getInstance().getZenlevioConfig().getStartYearOfAnalysis();

        initPLRTaskPane();
        initComboBoxes();

        // Default text; loadAnalysis appends the region name for single-country analyses.
        regionLabel = new BasicLabel(Messages.getString("CRFInputTab.Label.Region"));
    }

    private void initComboBoxes() {
        countryComboBox = new BasicComboBox<>();
        // Switching country only reads: the stored parameters for the new country and the current
        // unit cost type are pushed into the parameter panel.
        countryComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (listenerActive) {
                    // Cleared during the update, so action events raised by the nested calls are
                    // ignored and no change event leaves the panel.
                    listenerActive = false;
                    updateParameters();
                    updatePreviewFromModel();
                    listenerActive = true;
                }

            }

        });
        unitCostTypeComboBox = new BasicComboBox<>();
        // Performs the same read-only refresh as the country box, keyed by the newly selected unit
        // cost type.
        unitCostTypeComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                if (listenerActive) {
                    listenerActive = false;
                    updateParameters();
                    updatePreviewFromModel();
                    listenerActive = true;
                }

            }
        });
        costDistributionComboBox = new BasicComboBox<>();
        costDistributionComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (listenerActive) {
                    listenerActive = false;

                    // Acts only when the choice differs from the stored type, so reselecting the
                    // current type causes no recalculation.
                    if (!((EconomicCostDistributionType) costDistributionComboBox.getSelectedItem()).equals(analysis.getEconomicCalculationConfiguration()
                            .getEconomicCostDistributionType())) {
                        analysis.getEconomicCalculationConfiguration().setEconomicCostDistributionType(
                                (EconomicCostDistributionType) costDistributionComboBox.getSelectedItem());
                        // The configuration holds one distribution type, so after a change the
                        // unit costs are recalculated for every considered country and for the
                        // unit cost types of the analysis's health endpoints, not just for the
                        // visible pair.
                        analysis.getEconomicCalculationConfiguration().recalculateUnitCosts(analysis.getConsideredRegionsForAnalysis().getCountries(),
                                ProjectManager.getInstance().getUnitHealthCostTypesForHealthEndpoints(analysis.getCalcConfig().getHeps()));

                        updatePreviewFromModel();
                    }
                    listenerActive = true;
                }
            }
        });

        // Filled while listenerActive is still false, so the action event raised when the first
        // item becomes selected is ignored and never reaches the null analysis.
        for (EconomicCostDistributionType economicCostDistType : EconomicCostDistributionType.values())
            costDistributionComboBox.addItem(economicCostDistType);

    }

    private void initPLRTaskPane() {
        priceLevelRatioTaskPane.setFont(GlobalFontSettings.tahomaPlain12);
        priceLevelRatioTaskPane.add(plrTablePanel);
    }

    private JXPanel createButtonPanel() {
        // Column 1 grows and absorbs the spare width, which pushes both 200px buttons to the right
        // edge; the per-selection reset sits in column 2 and the reset-all button in column 4.
        final FormLayout layout = new FormLayout("fill:50px:grow, fill:200px, 5px, fill:200px",

                "fill:default, 5px,fill:pref");

        final JXPanel result = new JXPanel(layout);

        resetAllButton = new BasicButton();
        resetAllButton.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
        // Long translations are shortened by GuiTools.cutText with a limit of 25, so the caption
        // fits the fixed-width column.
        resetAllButton.setText(GuiTools.cutText(Messages.getString("EconomicsDefaultsPanel.Button.ResetAllValues"), 25));
        resetAllButton.setIcon(BasicIcon.create("img/convert24x24.png").scaleTo(20, 20)
                .changeIconColor(GlobalColorSettings.WHO_BLUE));
        resetAllButton.setUI(new GflButtonUI());
        resetAllButton.setForeground(Color.DARK_GRAY);
        resetAllButton.setAction(new AbstractAction() {
            private static final long serialVersionUID = -6978899753276364451L;

            @Override
            public void actionPerformed(ActionEvent e) {
                resetAll();
            }
        });

        resetSingleButton = new BasicButton();
        resetSingleButton.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
        resetSingleButton.setText(GuiTools.cutText(Messages.getString("EconomicsDefaultsPanel.Button.ResetSingleValue"), 25));
        resetSingleButton.setIcon(BasicIcon.create("img/convert24x24.png").scaleTo(20, 20)
                .changeIconColor(GlobalColorSettings.WHO_BLUE));
        resetSingleButton.setUI(new GflButtonUI());
        resetSingleButton.setForeground(Color.DARK_GRAY);
        resetSingleButton.setAction(new AbstractAction() {
            private static final long serialVersionUID = -6978899753276364451L;

            @Override
            public void actionPerformed(ActionEvent e) {
                resetCurrentSelection();
            }
        });
        result.add(resetAllButton, CC.xy(4, 1));
        result.add(resetSingleButton, CC.xy(2, 1));

        return result;
    }

    /**
     * Restores the whole economic configuration to defaults, keeping only the cost distribution
     * type and the current selections. The ResetUnitCosts event goes out first, while
     * listenerActive is still true, and resetModel then resets the price level ratio table; both
     * steps happen even when the guard below skips the configuration reset.
     */
    private void resetAll() {
        fireChangeEvent(new SubPanelChangeEvent(SubPanelOfOrigin.AdvancedEconomicPanel, SubPanelChangeProperty.ResetUnitCosts));
        resetModel();

        SingleCountryRegion selectedCountry = (SingleCountryRegion) countryComboBox.getSelectedItem();
        UnitHealthCostType selectedUnitCostType = (UnitHealthCostType) unitCostTypeComboBox.getSelectedItem();
        EconomicCostDistributionType costDistributionType = (EconomicCostDistributionType) costDistributionComboBox.getSelectedItem();

        if (analysis != null && selectedCountry != null && selectedUnitCostType != null && costDistributionType != null) {
            listenerActive = false;
            // Replaces the configuration object with a factory default built for the chosen
            // distribution type, the analysis's health endpoints and its considered countries;
            // loadAnalysis then refills every control from it.
            analysis.getCalcConfig().setEconomicCalculationConfiguration(
                    CalculationConfigurationFactory.generateDefaultEconomicCalculationConfiguration((EconomicCostDistributionType) costDistributionComboBox
                            .getSelectedItem(), analysis.getCalcConfig().getHeps(), analysis.getConsideredRegionsForAnalysis().getCountries()));

            loadAnalysis(analysis);
            // loadAnalysis selects index 0 in both combo boxes, so the previous selections are
            // restored afterwards. The flag is set to true first, so those setSelectedItem calls
            // fire the combo listeners, which load the parameters and preview of the restored
            // pair.
            listenerActive = true;
            countryComboBox.setSelectedItem(selectedCountry);
            unitCostTypeComboBox.setSelectedItem(selectedUnitCostType);
        }
    }

    /**
     * Resets only the parameters of the selected country and unit cost type through
     * ProjectManager, then reloads and reselects the same pair, as resetAll does.
     */
    private void resetCurrentSelection() {

        SingleCountryRegion selectedCountry = (SingleCountryRegion) countryComboBox.getSelectedItem();
        UnitHealthCostType selectedUnitCostType = (UnitHealthCostType) unitCostTypeComboBox.getSelectedItem();
        EconomicCostDistributionType costDistributionType = (EconomicCostDistributionType) costDistributionComboBox.getSelectedItem();

        if (analysis != null && selectedCountry != null && selectedUnitCostType != null && costDistributionType != null) {
            listenerActive = false;
            ProjectManager.getInstance().resetUnitCostParameters(analysis, selectedCountry, selectedUnitCostType);

            loadAnalysis(analysis);
            listenerActive = true;
            countryComboBox.setSelectedItem(selectedCountry);
            unitCostTypeComboBox.setSelectedItem(selectedUnitCostType);
        }
    }

    /**
     * Binds the panel to an analysis and refills every control from its configuration with the
     * guard cleared, so none of the selection changes below write to the model. Both combo boxes
     * end on their first entry, and updateParameters then shows the parameters and preview for
     * that pair.
     */
    @Override
    public void loadAnalysis(ZenleVioAnalysis analysis) {
        this.analysis = analysis;
        listenerActive = false;

        regionParametersSeparator.setTitle(MessageFormat.format(
                Messages.getString("EconomicsDefaultsPanel.Separator.RegionParameters"),
                String.valueOf(ProjectManager.getInstance().getZenlevioConfig().getTargetYearOfAnalysis())));

        // A single-country analysis hides the country combo box and names the first region in the
        // label instead. The combo box still receives the country list below, so lookups based on
        // the selection keep working.
        if (analysis.getAnalysisType().equals(AnalysisType.SINGLE_COUNTRY)) {
            countryComboBox.setVisible(false);
            regionLabel.setText(Messages.getString("CRFInputTab.Label.Region") + " "
                    + analysis.getConsideredRegionsForAnalysis().getRegions(false).get(0).toString());

        }
        else {
            countryComboBox.setVisible(true);
            regionLabel.setText(Messages.getString("CRFInputTab.Label.Region"));
        }

        // The model stores the discount as a fraction and the field shows a percentage: 0.03 is
        // shown as 3.0.
        discountTextField.setValue(analysis.getEconomicCalculationConfiguration().getDiscountRate() * 100.0);
        plrTablePanel.loadAnalysis(analysis);
        priceLevelRatioTaskPane.setCollapsed(true);
        priceLevelRatioTaskPane.setVisible(true);
        costDistributionComboBox.setSelectedItem(analysis.getEconomicCalculationConfiguration().getEconomicCostDistributionType());

        List<SingleCountryRegion> countries = analysis.getConsideredRegionsForAnalysis().getCountries();
        // Rebuilds the model from the considered countries on each load, replacing the entries of
        // any analysis loaded before.
        countryComboBox.setModel(new DefaultComboBoxModel<>(countries.toArray(new SingleCountryRegion[countries.size()])));
        countryComboBox.setSelectedIndex(0);

        // Must run before setSelectedIndex(0) on the unit cost combo box, so that index 0 refers
        // to this analysis's types.
        updateHealthEndPointCB(analysis);
        unitCostTypeComboBox.setSelectedIndex(0);
        updateParameters();

        listenerActive = true;

    }

    /**
     * Pushes the stored parameters of the selected country and unit cost type into the editor and
     * refreshes the preview; it only reads the configuration.
     */
    private void updateParameters() {
        // set model for selected Country and healthEndPoint
        unitCostDistributionParameterPanel.setParameters(analysis.getEconomicCalculationConfiguration().getCostDistributionParameters(
                (SingleCountryRegion) countryComboBox.getSelectedItem(),
                (UnitHealthCostType) unitCostTypeComboBox.getSelectedItem()));

        updatePreviewFromModel();
    }

    private void updateHealthEndPointCB(ZenleVioAnalysis analysis) {
        // Copies the configured unit cost types into an array in the collection's iteration order,
        // which becomes the combo box order; loadAnalysis then selects the first entry.
        List<UnitHealthCostType> unitHealthCostTypes = analysis.getCalcConfig().getUnitHealthCostTypes().stream()
                .collect(Collectors.toList());

        UnitHealthCostType[] unitCostArray = new UnitHealthCostType[unitHealthCostTypes.size()];

        for (int i = 0; i < unitHealthCostTypes.size(); i++) {
            unitCostArray[i] = unitHealthCostTypes.get(i);
        }
        unitCostTypeComboBox.setModel(new DefaultComboBoxModel<>(unitCostArray));
    }

    /**
     * Writes the visible state back only when isConfigValid passes, so a half-typed or
     * out-of-range discount leaves the configuration untouched.
     */
    @Override
    public void updateModel() {
        if (isConfigValid()) {
            EconomicCalculationConfiguration economicCalcConfig = analysis.getEconomicCalculationConfiguration();
            // Converts the percentage to a fraction: an input of 3.5 is stored as 0.035.
            economicCalcConfig.setDiscountRate(discountTextField.parseText() / 100.0);
            economicCalcConfig.setEconomicCostDistributionType((EconomicCostDistributionType) costDistributionComboBox.getSelectedItem());
            // The editor's parameters are stored only under the currently selected pair; all other
            // pairs keep their values.
            economicCalcConfig.setCostDistrubutionParameters(unitCostDistributionParameterPanel.getCostDistributionParameters(),
                    (SingleCountryRegion) countryComboBox.getSelectedItem(), (UnitHealthCostType) unitCostTypeComboBox.getSelectedItem());

            // Recalculates unit costs for all considered countries and for the unit cost types of
            // the health endpoints, sorted with HealthEndpointComparator and de-duplicated.
            // distinct keeps the first occurrence, so the list follows endpoint order.
            economicCalcConfig.recalculateUnitCosts(analysis.getConsideredRegionsForAnalysis().getCountries(), analysis.getCalcConfig()
                    .getHeps().stream().sorted(new HealthEndpointComparator()).map(HealthEndpoint::getUnitCostType).distinct()
                    .collect(Collectors.toList()));
            // The price level ratio table writes its own values last.
            plrTablePanel.updateModel();
        }
    }

    @Override
    public void resetModel() {
        plrTablePanel.resetModel();

    }

    @Override
    public void loadData(ZenleVioAnalysis analysis, CalculationResult result) {

    }

    @Override
    public void addEventListener(SubPanelChangeEventListener listener) {
        listners.add(listener);

    }

    @Override
    public void removeEventListener(SubPanelChangeEventListener listener) {
        listners.remove(listener);
    }

    @Override
    public void fireChangeEvent(SubPanelChangeEvent changeEvent) {
        if (listenerActive) {
            for (SubPanelChangeEventListener listener : listners) {
                listener.subPanelPropertyChanged(changeEvent);
            }
        }

    }

    @Override
    public void subPanelPropertyChanged(SubPanelChangeEvent subPanelChangeEvent) {
        // Only UpdateCalculation events cause a model write and a preview refresh; other
        // properties are ignored.
        if (subPanelChangeEvent.getChangeProperty().equals(SubPanelChangeProperty.UpdateCalculation)) {
            updateModel();
            updatePreviewFromModel();
        }

    }

    /**
     * Returns true only when the discount field is valid, each combo box has a selected item of
     * its expected type, and the parameter editor reports valid input. instanceof also rejects a
     * null selection, so an empty combo box makes the whole panel invalid.
     */
    public boolean isConfigValid() {
        if (!discountTextField.isInputValid())
            return false;
        if (countryComboBox.getSelectedIndex() != -1 && countryComboBox.getSelectedItem() instanceof SingleCountryRegion) {
            if (unitCostTypeComboBox.getSelectedIndex() != -1 && unitCostTypeComboBox.getSelectedItem() instanceof UnitHealthCostType) {
                if (costDistributionComboBox.getSelectedIndex() != -1
                        && costDistributionComboBox.getSelectedItem() instanceof EconomicCostDistributionType) {
                    if (unitCostDistributionParameterPanel != null)
                        return unitCostDistributionParameterPanel.isConfigValid();
                    else
                        return false;
                }
                else
                    return false;
            }
            else
                return false;
        }
        else
            return false;
    }

    private void updatePreviewFromModel() {
        if (isConfigValid()) {
            // The year is formatted with no fraction digits.
            NumberFormat nf = ZenleVioNumberFormats.getInstance().getGlobalNumberFormat(0, false);
            int year = analysis.getEconomicCalculationConfiguration().getPriceValueYear();
            // The separator title carries the price value year of the configuration.
            unitCostPreviewSeparator.setTitle(MessageFormat.format(Messages.getString("EconomicsDefaultsPanel.Separator.ExposureCosts"), nf.format(year)));

            // Reads the cost produced by the last recalculateUnitCosts for the selected pair; the
            // preview shows the low bound, the value and the high bound.
            ConfidenceBigDecimal costConfidenceValue = analysis.getEconomicCalculationConfiguration().getCalculatedUnitCost(
                    (SingleCountryRegion) countryComboBox.getSelectedItem(), (UnitHealthCostType) unitCostTypeComboBox.getSelectedItem());

            unitCostsPreviewPanel.setValues(costConfidenceValue.getConfidenceLow(), costConfidenceValue.getValue(),
                    costConfidenceValue.getConfidenceHigh());
        }
        else {
            // Invalid input clears the preview instead of leaving an outdated cost on screen.
            unitCostsPreviewPanel.resetValues();
        }

    }

}
