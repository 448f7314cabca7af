/*
 * Navigation panel that shows the reduced-exposure table for an analysis. The constructor places
 * an empty table in a scroll pane. Each loadData removes that scroll pane and picks a table model
 * by analysis type. It then builds a new table with grouped column headings, loads the results at
 * mean confidence and resizes the columns. tableModel is only assigned in loadData, so resetModel
 * needs an earlier loadData call.
 */
package zenlevio.ui.mainPanel.analysisView.results.reducedExposure;

import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.AnalysisNavigationPanel;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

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

import org.jdesktop.swingx.ScrollableSizeHint;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.enumerator.AnalysisType;
import org.who.zenlevio.model.enumerator.Confidence;
import org.who.zenlevio.model.enumerator.PollutantConcentrationUnit;

public class ReducedPopulationWeightedExposureTableResultPanel extends AnalysisNavigationPanel {
    private static final long serialVersionUID = -8864668070861540003L;
    private BasicTable emissionReductionTable;
    private ReducedExposureResultTableModel tableModel;
    private JScrollPane emissionTableScrollPane;

    public ReducedPopulationWeightedExposureTableResultPanel(int order, String title, AnalysisPanelType type) {
        super(order, title, type);
        initComponents();
    }

    private void initComponents() {
        // Lets the panel stretch to fill the viewport height instead of keeping only its preferred
        // height.
        this.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
        this.setBackground(Color.WHITE);

        FormLayout formLayout = new FormLayout("5px, fill:pref:grow, 5px",
                "0px");

        setLayout(formLayout);

        this.emissionReductionTable = new BasicTable();
        this.emissionReductionTable.setSortable(false);

        this.emissionTableScrollPane = new JScrollPane(this.emissionReductionTable);

        // The row goes in before the trailing 0px row, giving table row 1, a 5px gap row 2 and the
        // 0px row 3. loadData depends on this order.
        formLayout.insertRow(formLayout.getRowCount(), RowSpec.decode("fill:pref:grow"));
        add(this.emissionTableScrollPane, CC.xy(2, formLayout.getRowCount() - 1));

        formLayout.insertRow(formLayout.getRowCount(), RowSpec.decode("5px"));
    }

    @Override
    public void loadAnalysis(ZenleVioAnalysis analysis) {

    }

    @Override
    public void loadData(ZenleVioAnalysis analysis,
                         CalculationResult result) {
        this.loadAnalysis(analysis);

        // Without removing it, the old and new scroll panes would share the same layout cell.
        if (this.emissionTableScrollPane != null) {
            remove(this.emissionTableScrollPane);
        }

     // Create table model depending on the analysis type
        if (analysis.getAnalysisType().equals(AnalysisType.SINGLE_COUNTRY)) { // Data grouped by regions
            // A single-country analysis lists the regions within the country in six columns, and
            // other analyses list countries in seven.
            this.tableModel = new SingleRegionReducedExposuseTableModel();
        } else {
            this.tableModel = new MultipleRegionReducedExposureTableModel();
        }
        
        
        // The header factory is overridden so the table gets a GroupableTableHeader, which makes
        // the cast below valid and allows group headings over columns.
        this.emissionReductionTable = new BasicTable(this.tableModel, List.of(0)) {
            private static final long serialVersionUID = 8395690916482141441L;

            protected JTableHeader createDefaultTableHeader() {
                return new GroupableTableHeader(columnModel);
            }
        };

        this.emissionReductionTable.setSortable(false);
        TableColumnModel cm = this.emissionReductionTable.getColumnModel();

        /*
         * Emission reduction
         */
        ColumnGroup emissionColumnGroup = new ColumnGroup(Messages.getString("EmissionReductionTable.Header.EmissionReduction")); //$NON-NLS-1$
        // Columns 1 to 4 are the pollutant reductions in both models, shown under one shared
        // heading.
        emissionColumnGroup.add(cm.getColumn(1));
        emissionColumnGroup.add(cm.getColumn(2));
        emissionColumnGroup.add(cm.getColumn(3));
        emissionColumnGroup.add(cm.getColumn(4));

        GroupableTableHeader header = (GroupableTableHeader) this.emissionReductionTable.getTableHeader();
        header.addColumnGroup(emissionColumnGroup);

        
        // Only the multi-country model has columns 5 and 6, the national and total PM2.5 changes.
        // The six-column single-country model has no column 6, so this group must be skipped for
        // it.
        if (!analysis.getAnalysisType().equals(AnalysisType.SINGLE_COUNTRY)) {
            /*
             * PM concentration change
             */
            ColumnGroup concentrationChangeGroup = new ColumnGroup(MessageFormat.format(Messages.getString("EmissionReductionTable.Header.EmissionReduction.pm"), //$NON-NLS-1$
                                                                                        PollutantConcentrationUnit.MGM3.getHtmlString()));
            concentrationChangeGroup.add(cm.getColumn(5));
            concentrationChangeGroup.add(cm.getColumn(6));
            header.addColumnGroup(concentrationChangeGroup);
        }
        
        JTableHeader anHeader = this.emissionReductionTable.getTableHeader();
        anHeader.setDefaultRenderer(new TableHeadRenderer());
        // Shows the control for choosing which columns are visible.
        this.emissionReductionTable.setColumnControlVisible(true);

        this.emissionReductionTable.setBorder(BorderFactory.createEmptyBorder());
        this.emissionReductionTable.setCellSelectionEnabled(true);
        this.emissionReductionTable.setFillsViewportHeight(true);

        // After initComponents the layout has three rows, so getRowCount() - 2 is row 1, the cell
        // the old scroll pane occupied.
        this.emissionTableScrollPane = new JScrollPane(this.emissionReductionTable);

     // Add results to table and update column widths
        add(this.emissionTableScrollPane, CC.xy(2, ((FormLayout) this.getLayout()).getRowCount() - 2));
        // Every load uses mean confidence. Rows must be loaded before packAll so that the column
        // widths fit the content.
        this.tableModel.loadResults(analysis, result, Confidence.MEAN);
        this.emissionReductionTable.packAll();
        // A new component was added, so the layout has to be recalculated and the panel repainted.
        this.revalidate();
        this.repaint();
        
    }

    @Override
    public void resetModel() {
        this.tableModel.resetModel();
    }

    @Override
    public void updateModel() {

    }

}
