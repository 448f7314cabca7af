/*
 * Panel showing the health benefit table above an endpoint label panel. loadData stores the
 * confidence and rate flag, loads the model and sets a new grouped header. It then puts each
 * endpoint column under a mortality or morbidity group and gives every column one number renderer.
 * getLabelForCurrentConfidence and isResultsAsRates report the last load and feed the title of the
 * results dialog.
 */
package zenlevio.ui.mainPanel.analysisView.results.healthBenefits;

import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.results.ResultHepLabelPanel;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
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
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.enumerator.Confidence;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;

/**
 * The Class HealthBenefitsTableResultPanel.
 */
public class HealthBenefitsTableResultPanel extends JXPanel {

	private static final long serialVersionUID = -261520278207116182L;

	/** The table. */
	private BasicTable table;

	/** The table model. */
	private HealthBenefitsTableModel tableModel;

	/** The health endpoint label panel. */
	private ResultHepLabelPanel taskPane;

	/**
	 * Null until loadData runs, so getLabelForCurrentConfidence must not be called before that,
	 * because a switch on null throws.
	 */
	private Confidence selectedConfidence;
	private boolean resultsAsRates;

	/**
	 * Instantiates a new health benefits table result panel.
	 */
	public HealthBenefitsTableResultPanel() {
		super(true);
		setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
		initComponents();
	}

	/**
	 * Inits the components.
	 */
	private void initComponents() {
		setBackground(Color.WHITE);
		FormLayout layout = new FormLayout("5px,fill:pref,5px", //$NON-NLS-1$
				"fill:pref,5px,fill:pref"); //$NON-NLS-1$
		setLayout(layout);
		tableModel = new HealthBenefitsTableModel();
		taskPane = new ResultHepLabelPanel();
		// Overrides header creation so that the table's header is always a GroupableTableHeader,
		// which setColumnGroups casts to.
		table = new BasicTable(tableModel) {

			/**
			 * serial version UID
			 */
			private static final long serialVersionUID = -2435317966280318038L;

			@Override
			protected JTableHeader createDefaultTableHeader() {
				return new GroupableTableHeader(columnModel);
			}
		};
		table.setColumnControlVisible(true);
		table.setBorder(BorderFactory.createEmptyBorder());
		table.setCellSelectionEnabled(true);
		// Sorting is off, so columns stay in the order of the model's endpoint list.
		table.setSortable(false);
		this.add(new JScrollPane(table), CC.xy(2, 1));
		this.add(taskPane, CC.xy(2, 3));
	}

	/**
	 * Loads data.
	 *
	 * @param analysis
	 *            the analysis
	 * @param result
	 *            the result
	 * @param confidence
	 *            the confidence
	 * @param resultsAsRates
	 *            the results as rates
	 */
	public void loadData(ZenleVioAnalysis analysis, CalculationResult result, Confidence confidence,
			boolean resultsAsRates) {
		selectedConfidence = confidence;
		this.resultsAsRates = resultsAsRates;

		tableModel.loadResults(analysis, result, confidence, resultsAsRates);
		taskPane.loadData(analysis, null, true, false, false, false);

		// A new grouped header is set on every load, and setColumnGroups adds the groups for the
		// current columns to it.
		table.setTableHeader(new GroupableTableHeader(table.getColumnModel()));

		setColumnGroups();

		// Set Header
		final JTableHeader anHeader = table.getTableHeader();
		// The header renderer is set after the header is replaced, because it belongs to the
		// header object.
		anHeader.setDefaultRenderer(new TableHeadRenderer());

		// set cell renderer
		setTableCellRenderer();
		this.revalidate();
		this.repaint();
	}

	private void setColumnGroups() {
		// groups

		TableColumnModel cm = table.getColumnModel();
		ColumnGroup mortalityColumnGroup = new ColumnGroup(Messages.getString("HealthBenefitsTableResultPanel.Header.Mortality"));
		ColumnGroup morbidityColumnGroup = new ColumnGroup(Messages.getString("HealthBenefitsTableResultPanel.Header.Morbidity"));

		List<HealthEndpoint> heps = tableModel.getHealthEndpoints();
		// Starts at 1 to skip the region column; this depends on the model's endpoint list
		// matching its column order. For endpoints [morbidity A, mortality B], column 1 joins the
		// morbidity group and column 2 the mortality group.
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

		// The cast holds because loadData has just set a GroupableTableHeader.
		GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();
		header.addColumnGroup(mortalityColumnGroup);
		header.addColumnGroup(morbidityColumnGroup);
	}

	/**
	 * Sets the table cell renderer.
	 */
	private void setTableCellRenderer() {

		TableColumnModel m = table.getColumnModel();
		// set cell renderer
		NumberFormatTableCellRenderer renderer = new NumberFormatTableCellRenderer(
				resultsAsRates ? ZenleVioNumberFormats.getInstance().getGlobalNumberFormat(1, 2, true)
						: ZenleVioNumberFormats.getInstance().getGlobalNumberFormatInteger());
		renderer.setHorizontalAlignment(SwingConstants.RIGHT);
		// The renderer is also set on column 0, so the region names pass through it too.
		for (int i = 0; i < table.getColumnCount(); i++) {
			m.getColumn(i).setCellRenderer(renderer);
		}
	}

	/**
	 * Reset model.
	 */
	public void resetModel() {
		// Empties the model's rows, columns and endpoint list but keeps the table.
		tableModel.resetModel();
	}

	/**
	 * Clear panel.
	 */
	public void clearPanel() {
		resetModel();
		// After this the panel has no table or model, so loadData and resetModel would fail.
		table = null;
		tableModel = null;
		this.removeAll();
	}

	/**
	 * Gets the label for current confidence.
	 *
	 * @return the label for current confidence
	 */
	public String getLabelForCurrentConfidence() {
		switch (selectedConfidence) {
		case LOW:
			return Messages.getString("HealthBenefitsResultsPanelSwitch.BtnTxt.LowerConfidence");
		case MEAN:
			return Messages.getString("HealthBenefitsResultsPanelSwitch.BtnTxt.MeanConfidence");
		case HIGH:
			return Messages.getString("HealthBenefitsResultsPanelSwitch.BtnTxt.UpperConfidence");
		}
		// Reached only if the confidence matches none of the three cases.
		return null;
	}

	/**
	 * Checks if is results as rates.
	 *
	 * @return true, if is results as rates
	 */
	public boolean isResultsAsRates() {
		return resultsAsRates;
	}
}
