/*
 * Shows economic benefit results as a table with grouped column headers, with a legend panel
 * beneath it. The constructor builds the layout and an empty table once. loadData then fills the
 * model for one confidence level and puts a fresh grouping header on the table. It sorts the
 * columns into mortality, morbidity and subtotal groups, applies one currency renderer to every
 * column and packs the widths. The grouping assumes column 0 sits before the endpoint columns, the
 * endpoint columns follow in the model's endpoint order, and the subtotal columns come last.
 */
package zenlevio.ui.mainPanel.analysisView.results.economicBenefits;

import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.results.ResultHepLabelPanel;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import net.gesundheitsforen.gui.components.controls.BasicTable;
import net.gesundheitsforen.gui.components.dataImport.TableHeadRenderer;
import net.gesundheitsforen.gui.components.groupedHeaderTable.ColumnGroup;
import net.gesundheitsforen.gui.components.groupedHeaderTable.GroupableTableHeader;
import net.gesundheitsforen.gui.components.renderers.NumberFormatTableCellRenderer;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;
import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.enumerator.Confidence;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;

/**
 * 
 * EconomicBenefitsTableResultPanel shows a table result panel for economic benefits
 * <ul>
 * <li>Relevant HEPs (as columns)
 * <li>Relevant Regions (as rows)
 * </ul>
 * 
 */

public class EconomicBenefitsTableResultPanel extends JXPanel {

	private static final long serialVersionUID = -261520278207116182L;
	private BasicTable table;
	private EconomicBenefitsTableModel tableModel;
	private ResultHepLabelPanel legendPanel;
	/**
	 * Set by loadData and read by getLabelForCurrentConfidence; it is null until the first load.
	 */
	private Confidence selectedConfidence;

	/**
	 * Default constructor
	 */
	public EconomicBenefitsTableResultPanel() {
		super(true);
		setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
		initComponents();
	}

	private void initComponents() {
		// Three columns put 5px margins around the content; the three rows hold the table, a 5px
		// gap and then the legend.
		final FormLayout layout = new FormLayout("5px,fill:pref,5px", "fill:pref,5px,fill:pref");
		setLayout(layout);

		tableModel = new EconomicBenefitsTableModel();
		legendPanel = new ResultHepLabelPanel();

		// The override makes the header that JTable builds during construction a
		// GroupableTableHeader over the table's own column model.
		table = new BasicTable(tableModel) {

			private static final long serialVersionUID = -2435317966280318038L;

			@Override
			protected JTableHeader createDefaultTableHeader() {
				return new GroupableTableHeader(columnModel);
			}

		};

		table.setColumnControlVisible(true);
		table.setBorder(BorderFactory.createEmptyBorder());
		table.setCellSelectionEnabled(true);
		table.setSortable(false);
		add(new JScrollPane(table), CC.xy(2, 1));
		add(legendPanel, CC.xy(2, 3));

	}

	/**
	 * Must not be called after clearPanel, which drops the table and model this method uses.
	 */
	public void loadData(final ZenleVioAnalysis analysis, final CalculationResult result, final Confidence confidence) {
		selectedConfidence = confidence;
		tableModel.loadResults(analysis, result, confidence, false);
		legendPanel.loadData(analysis, null, true, false, false, false);
		// A new header is installed on each load, and it must be in place before setColumnGroups,
		// which casts the current header to GroupableTableHeader.
		table.setTableHeader(new GroupableTableHeader(table.getColumnModel()));
		table.disableHidingFirstColumn(List.of(0));
		setColumnGroups();
		final JTableHeader anHeader = table.getTableHeader();
		anHeader.setDefaultRenderer(new TableHeadRenderer());

		// Renderers are set before packAll so that column widths are measured with the formatted
		// currency text.
		setTableCellRenderer();
		table.setHorizontalScrollEnabled(true);
		table.packAll();

		revalidate();
		repaint();

	}

	/**
	 * Example with endpoints [mortality A, morbidity B] and both kinds used: A's column 1 joins
	 * the mortality group and B's column 2 the morbidity group. columnIndex ends at 3, so column 3
	 * becomes the first subtotal and column 4 the second. With only mortality used, its subtotal
	 * lands on column 3.
	 */
	private void setColumnGroups() {

		final TableColumnModel columnModel = table.getColumnModel();

		final ColumnGroup mortalityColumnGroup = new ColumnGroup(
				Messages.getString("HealthBenefitsTableResultPanel.Header.Mortality")); //$NON-NLS-1$
		final ColumnGroup morbidityColumnGroup = new ColumnGroup(
				Messages.getString("HealthBenefitsTableResultPanel.Header.Morbidity")); //$NON-NLS-1$
		final ColumnGroup subTotalColumnGroup = new ColumnGroup(Messages.getString("EconomicBenefitsTableModel.Header.SubTotal")); //$NON-NLS-1$

		final List<HealthEndpoint> heps = tableModel.getHealthEndpoints();
		// Column 0 holds no endpoint, so the endpoint columns start at 1.
		int columnIndex = 1;

		for (final HealthEndpoint healthEndpoint : heps) {
			final boolean currentIsMorbidity = healthEndpoint.isMorbidityHEP();

			if (currentIsMorbidity) {
				morbidityColumnGroup.add(columnModel.getColumn(columnIndex));
			} else {
				mortalityColumnGroup.add(columnModel.getColumn(columnIndex));
			}
			columnIndex++;
		}

		// the subtotal columns follow directly after the HEP columns
		if (tableModel.getMorbidityHepsUsed()) {
			subTotalColumnGroup.add(columnModel.getColumn(columnIndex));
		}

		// When both subtotals exist the morbidity one comes first, so the mortality subtotal sits
		// one column further right.
		if (tableModel.getMortalityHepsUsed()) {
			if (tableModel.getMorbidityHepsUsed()) {
				columnIndex++;
			}
			subTotalColumnGroup.add(columnModel.getColumn(columnIndex));
		}

		final GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();
		// The mortality and morbidity groups are added even when empty; the subtotal group is
		// added only when at least one kind of endpoint is used.
		header.addColumnGroup(mortalityColumnGroup);
		header.addColumnGroup(morbidityColumnGroup);
		if (tableModel.getMorbidityHepsUsed() || tableModel.getMortalityHepsUsed()) {
			header.addColumnGroup(subTotalColumnGroup);
		}
	}

	private void setTableCellRenderer() {
		final TableColumnModel columnModel = table.getColumnModel();

		// One renderer instance serves every column, column 0 included, and formats with zero
		// fraction digits in the configured start currency.
		final NumberFormatTableCellRenderer renderer = new NumberFormatTableCellRenderer(ZenleVioNumberFormats.getInstance()
				.getGlobalNumberFormatWithCurrency(0, true, ProjectManager.getInstance().getZenlevioConfig().getStartCurrency(), false));
		renderer.setHorizontalAlignment(SwingConstants.RIGHT);
		for (int i = 0; i < table.getColumnCount(); i++) {
			columnModel.getColumn(i).setCellRenderer(renderer);
		}
	}

	/**
	 * resets the table model
	 */
	public void resetModel() {
		tableModel.resetModel();

	}

	/**
	 * removes all objects from panel
	 */
	public void clearPanel() {
		resetModel();
		table = null;
		tableModel = null;
		this.removeAll();
	}

	public String getLabelForCurrentConfidence() {
		// Before the first loadData selectedConfidence is null and this switch throws a
		// NullPointerException; any constant not listed gives null.
		switch (selectedConfidence) {
		case LOW:
			return Messages.getString("EconomicBenefitsResultsPanelSwitch.BtnTxt.LowerConfidence"); //$NON-NLS-1$
		case MEAN:
			return Messages.getString("EconomicBenefitsResultsPanelSwitch.BtnTxt.MeanConfidence"); //$NON-NLS-1$
		case HIGH:
			return Messages.getString("EconomicBenefitsResultsPanelSwitch.BtnTxt.UpperConfidence"); //$NON-NLS-1$
		default:
			return null;
		}
	}

}
