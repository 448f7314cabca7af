/*
 * Displays health-benefit results from HealthBenefitsTableModel as a table whose headers group
 * columns under mortality and morbidity, with a label panel below it. loadData fills the model and
 * the label panel, then rebuilds the header, the column groups and the cell renderers in that
 * order. The confidence saved by loadData later supplies getLabelForCurrentConfidence.
 */
package zenlevio.ui.mainPanel.analysisView.result.lifeYearsGainedResults;

import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.results.ResultHepLabelPanel;
import zenlevio.ui.mainPanel.analysisView.results.healthBenefits.HealthBenefitsTableModel;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import net.gesundheitsforen.gui.components.controls.BasicTable;
import net.gesundheitsforen.gui.components.dataImport.TableHeadRenderer;
import net.gesundheitsforen.gui.components.groupedHeaderTable.ColumnGroup;
import net.gesundheitsforen.gui.components.groupedHeaderTable.GroupableTableHeader;
import net.gesundheitsforen.gui.components.renderers.NumberFormatTableCellRenderer;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.enumerator.Confidence;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;

/**
 * Ergebnis Panel für Lebenszeitgewinn von mehreren Regionen (ausgabe als Tabelle)
 *
 */
@Deprecated
public class LifeYearsGainedTableResultPanel extends JXPanel {

    private static final long serialVersionUID = 3509291590017737233L;
    private BasicTable table;
    private HealthBenefitsTableModel tableModel;
    private ResultHepLabelPanel taskPane;
    private Confidence selectedConfidence;

    public LifeYearsGainedTableResultPanel() {
        super(true);

        setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
        setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

        initComponents();
    }

    private void initComponents() {
        this.setBackground(Color.WHITE);
        // Two 5px margin columns around the content; the rows hold the table, a 5px gap and the
        // label panel.
        FormLayout layout = new FormLayout("5px,fill:pref,5px",
                "fill:pref,5px,fill:pref");
        this.setLayout(layout);

        tableModel = new HealthBenefitsTableModel();
        taskPane = new ResultHepLabelPanel();
        table = new BasicTable(tableModel) {

            private static final long serialVersionUID = -2435317966280318038L;

            @Override
            protected JTableHeader createDefaultTableHeader() {
                // Returns a GroupableTableHeader so that multi-column group headings can be drawn
                // above the columns.
                return new GroupableTableHeader(columnModel);
            }
        };
        table.setColumnControlVisible(true);
        table.setBorder(BorderFactory.createEmptyBorder());
        table.setCellSelectionEnabled(true);
        table.setSortable(false);

        this.add(new JScrollPane(table), CC.xy(2, 1));
        this.add(taskPane, CC.xy(2, 3));
    }

    public void loadData(ZenleVioAnalysis analysis, CalculationResult calculationResults, Confidence confidence, boolean resultsAsRates) {
        this.selectedConfidence = confidence;
        // The model is always loaded with false as its last argument, whatever resultsAsRates
        // holds.
        this.tableModel.loadResults(analysis, calculationResults, confidence, false);
        this.taskPane.loadData(analysis, null, true, false, false, false);

        // A fresh header is set on each load so groups from an earlier load do not pile up. It
        // must be set before setColumnGroups, which casts the header to GroupableTableHeader.
        table.setTableHeader(new GroupableTableHeader(table.getColumnModel()));
        setColumnGroups();
        JTableHeader anHeader = table.getTableHeader();
        anHeader.setDefaultRenderer(new TableHeadRenderer());

        setTableCellRenderer();

        revalidate();
        repaint();
    }

    private void setColumnGroups() {
        TableColumnModel cm = this.table.getColumnModel();

        ColumnGroup mortalityColumnGroup = new ColumnGroup(Messages.getString("HealthBenefitsTableResultPanel.Header.Mortality"));
        ColumnGroup morbidityColumnGroup = new ColumnGroup(Messages.getString("HealthBenefitsTableResultPanel.Header.Morbidity"));

        List<HealthEndpoint> heps = tableModel.getHealthEndpoints();

        // Column 0 belongs to no group, so endpoint i maps to column i+1. This assumes the model
        // orders its columns like getHealthEndpoints. Example: endpoints [mortality, morbidity]
        // put column 1 under mortality and column 2 under morbidity.
        int columnIndex = 1;
        for (HealthEndpoint healthEndpoint : heps) {
            boolean currentIsMorbidity = healthEndpoint.isMorbidityHEP();
            if (currentIsMorbidity) {
                morbidityColumnGroup.add(cm.getColumn(columnIndex));
            } else {
                mortalityColumnGroup.add(cm.getColumn(columnIndex));
            }

            columnIndex++;
        }

        GroupableTableHeader header = (GroupableTableHeader) this.table.getTableHeader();
        header.addColumnGroup(mortalityColumnGroup);
        header.addColumnGroup(morbidityColumnGroup);
    }

    private void setTableCellRenderer() {
        TableColumnModel m = this.table.getColumnModel();

        // One integer-format renderer is shared by every column, including column 0.
        NumberFormatTableCellRenderer renderer = new NumberFormatTableCellRenderer(
                ZenleVioNumberFormats.getInstance().getGlobalNumberFormatInteger());

        for (int i = 0; i < this.table.getColumnCount(); i++) {
            m.getColumn(i).setCellRenderer(renderer);
        }
    }

    public void resetModel() {
        this.tableModel.resetModel();
    }

    public void clearPanel() {
        resetModel();
        // After this call the table and model are gone, so loadData must not be called on this
        // panel again.
        table = null;
        tableModel = null;
        removeAll();
    }

    public String getLabelForCurrentConfidence() {
        // selectedConfidence must have been set by loadData, since switching on null throws. Any
        // value other than LOW, MEAN or HIGH returns null.
        switch (selectedConfidence) {
        case LOW:
            return Messages.getString("HealthBenefitsResultsPanelSwitch.BtnTxt.LowerConfidence");
        case MEAN:
            return Messages.getString("HealthBenefitsResultsPanelSwitch.BtnTxt.MeanConfidence");
        case HIGH:
            return Messages.getString("HealthBenefitsResultsPanelSwitch.BtnTxt.UpperConfidence");
        default:
            return null;
        }
    }
}
