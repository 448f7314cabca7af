/*
 * Shows one demographic variable for each country of the loaded analysis across quinquennial
 * age-group columns, lets the user edit it or import it from a file, and keeps each row's
 * aggregated values current. Edits and imports both go through the table model. A table model
 * listener reacts to updates in the age-group columns by recomputing the aggregates of the touched
 * rows, and the listenerActive flag keeps that recomputation and bulk loading from setting it off
 * again. loadAnalysis must run before an import, since the import maps lines onto the loaded
 * analysis' countries.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.demographics;

import zenlevio.ui.components.GuiTools;
import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.AnalysisNavigationPanel;
import zenlevio.ui.util.cellEditors.PositiveDoubleCellEditor;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEvent;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEventListener;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeProperty;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;

import net.gesundheitsforen.gui.components.controls.BasicButton;
import net.gesundheitsforen.gui.components.controls.BasicIcon;
import net.gesundheitsforen.gui.components.controls.BasicTable;
import net.gesundheitsforen.gui.components.controls.GflButtonUI;
import net.gesundheitsforen.gui.components.controls.SimpleDialog;
import net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings;
import net.gesundheitsforen.gui.components.globalSettings.GlobalFontSettings;
import net.gesundheitsforen.gui.components.renderers.NumberFormatTableCellRenderer;
import net.gesundheitsforen.gui.components.util.DialogHelper;

import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.enumerator.DemographicVariable;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;

/**
 * Table of one demographic variable (population or all-cause mortality) per quinquennial age group.
 */
public class DemographicVariableTablePanel extends AnalysisNavigationPanel implements SubPanelChangeEventListener {

    private static final long serialVersionUID = -1745287707012519452L;

    /**
     * Matches an age group once its whitespace is removed: a lower bound of one or two digits,
     * followed either by a dash and an upper bound or by a plus sign, as in 0-4, 20-24 or 95+.
     * Group 1 holds the lower bound.
     */
    private static final Pattern AGE_GROUP_PATTERN = Pattern.compile("(\\d{1,2})(?:-\\d{1,3}|\\+)");

    private final DemographicVariable demographicVariable;

    private final DemographicVariableQuinquennialTableModel tableModel;

    private ZenleVioAnalysis analysis;

    /**
     * This flag is false while aggregates are recomputed or an analysis is loaded, so model
     * updates fired in the meantime do not start another recomputation.
     */
    private boolean listenerActive = true;

    public DemographicVariableTablePanel(int order, String title, AnalysisPanelType type, DemographicVariable demographicVariable) {
        super(order, title, type);
        this.demographicVariable = demographicVariable;
        this.tableModel = new DemographicVariableQuinquennialTableModel(demographicVariable);
        // The panel hears the model's sub-panel events, which subPanelPropertyChanged turns into
        // info dialogs.
        tableModel.addEventListener(this);
        tableModel.addTableModelListener(e -> {
            // Only UPDATE events whose column lies in the age-group range count. Events covering
            // all columns carry column -1 and are skipped, as are inserts and deletes.
            if (listenerActive && e.getType() == TableModelEvent.UPDATE && e.getColumn() >= DemographicVariableQuinquennialTableModel.FIRST_AGE_GROUP_INDEX
                    && e.getColumn() <= DemographicVariableQuinquennialTableModel.LAST_AGE_GROUP_INDEX) {
                listenerActive = false;
                // Each row from the event's first row to its last gets its aggregates recomputed.
                for (int i = e.getFirstRow(); i <= e.getLastRow(); i++) {
                    tableModel.calculateAggregatedValuesForRow(i);
                }
                listenerActive = true;
            }
        });
        initComponents();
    }

    private void initComponents() {
        setLayout(new FormLayout("10px, fill:200px:grow, 10px", "10px, fill:pref, 5px, fill:200px:grow, 10px"));

        BasicTable table = new BasicTable(tableModel, List.of(0));
        table.setSortable(false);
        table.setHorizontalScrollEnabled(true);
        table.setDefaultEditor(Double.class, new PositiveDoubleCellEditor(new JTextField()) {

            private static final long serialVersionUID = 2871953526413021436L;

            @Override
            public Object getCellEditorValue() {
                // The parent editor yields the typed text; converting it here hands the model a
                // Double, which matches the Double column class.
                return Double.valueOf((String) super.getCellEditorValue());
            }
        });
        table.setDefaultRenderer(Double.class, new NumberFormatTableCellRenderer(ZenleVioNumberFormats.getInstance().getGlobalNumberFormatInteger()));

        BasicButton importButton = new BasicButton();
        importButton.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
        importButton.setText(GuiTools.cutText(Messages.getString("DemographicsTab.Button.ImportFromFile"), 25));
        importButton.setIcon(BasicIcon.create("img/folder_out48x48.png").scaleTo(20, 20).changeIconColor(GlobalColorSettings.WHO_BLUE));
        importButton.setUI(new GflButtonUI());
        importButton.setForeground(Color.DARK_GRAY);
        importButton.setAction(new AbstractAction() {

            private static final long serialVersionUID = 6232071873356400478L;

            @Override
            public void actionPerformed(ActionEvent e) {
                importFromFile();
            }
        });

        add(importButton, CC.xy(2, 2, CC.RIGHT, CC.DEFAULT));
        add(new JScrollPane(table), CC.xy(2, 4));
    }

    private void importFromFile() {
        DemographicVariableImportDialogPanel importPanel = new DemographicVariableImportDialogPanel(demographicVariable);
        BasicButton okButton = GuiTools.createOKButton();
        SimpleDialog dialog = new SimpleDialog(this, Messages.getString("DemographicsTab.ImportDialog.Title"),
                new BasicButton[]{okButton, new BasicButton(Messages.getString("Global.Btn.Cancel"))});
        dialog.getContentPane().add(importPanel);
        dialog.pack();
        // open returns the pressed button, and any result other than OK ends the import before a
        // file is read.
        BasicButton pressed = dialog.open();
        dialog.dispose();
        if (pressed != okButton) {
            return;
        }
        List<Object[]> rows;
        try {
            rows = importPanel.parseSelectedFile(DemographicVariableImportDialogPanel.columnDataTypes);
        } catch (IOException ex) {
            DialogHelper.showAlertDialog(this, Messages.getString("AirQualityDataInputTab.AlertDlg.UnexpectErr"), ex.getMessage(), ex);
            return;
        }
        // remembers the folder of the file for the next import
        importPanel.getSelectedFile();
        // This needs a loaded analysis, and a country's position in this list is taken as its
        // table row.
        List<SingleCountryRegion> countries = analysis.getConsideredRegionsForAnalysis().getCountries();
        int ignoredLines = 0;
        for (Object[] row : rows) {
            int rowIndex = -1;
            // Country codes are compared ignoring case; a null code or a code with no match leaves
            // rowIndex at -1.
            for (int i = 0; row[0] != null && i < countries.size(); i++) {
                if (countries.get(i).getISOCode().equalsIgnoreCase((String) row[0])) {
                    rowIndex = i;
                }
            }
            Matcher matcher = AGE_GROUP_PATTERN.matcher(row[1] == null ? "" : ((String) row[1]).replaceAll("\\s+", ""));
            // An age group that does not match gives -1, which then fails the multiple-of-5 test
            // below, so the line is ignored.
            int minAge = matcher.matches() ? Integer.parseInt(matcher.group(1)) : -1;
            // A line is ignored if the country is unknown, if the lower bound is not a multiple of
            // 5 (for example 12-16) or is above 95, or if the value is missing or negative.
            if (rowIndex < 0 || minAge % 5 != 0 || minAge > 95 || row[2] == null || (Double) row[2] < 0) {
                ignoredLines++;
                continue;
            }
            // Lower bound divided by 5 picks the age-group column: 20-24 lands 4 columns past
            // FIRST_AGE_GROUP_INDEX, and 95+ lands 19 past it. Any update event this fires for the
            // column reaches the listener above, which recomputes that row's aggregates.
            tableModel.setValueAt(row[2], rowIndex, minAge / 5 + DemographicVariableQuinquennialTableModel.FIRST_AGE_GROUP_INDEX);
        }
        // The user is told how many lines were skipped; lines already applied stay applied.
        if (ignoredLines > 0) {
            DialogHelper.showInfoDialog(this, MessageFormat.format(Messages.getString("DemographicsTab.Import.IgnoredLines"), ignoredLines));
        }
    }

    @Override
    public void subPanelPropertyChanged(SubPanelChangeEvent event) {
        // Only ShowInfoDialog events are handled, and the event subject fills in the message.
        if (event.getChangeProperty().equals(SubPanelChangeProperty.ShowInfoDialog)) {
            DialogHelper.showInfoDialog(this, MessageFormat.format(Messages.getString("DemographicsTab.Info.LoweredBaselines"), event.getSubject()));
        }
    }

    @Override
    public void loadAnalysis(ZenleVioAnalysis analysis) {
        this.analysis = analysis;
        // The listener is off during the load, so loading many cells does not trigger a
        // recomputation on each update; it is turned back on afterwards.
        listenerActive = false;
        tableModel.loadDemographicData(analysis);
        listenerActive = true;
    }

    @Override
    public void updateModel() {
        // Without a loaded analysis there is nothing to write back.
        if (analysis != null) {
            tableModel.updateModel();
        }
    }

    @Override
    public void resetModel() {
        // Dropping the analysis makes later updateModel calls do nothing until loadAnalysis runs
        // again.
        analysis = null;
        tableModel.resetModel();
    }

    @Override
    public void loadData(ZenleVioAnalysis analysis, CalculationResult result) {
        // input panel, shows no results
    }
}
