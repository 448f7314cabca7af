/*
 * Shows a read-only grid of expected remaining life years, with one row per country of an analysis
 * and one column per single age, inside a scroll pane below a titled separator. The constructor
 * builds the model and table first and lays them out afterwards. loadAnalysis hands the analysis
 * to the model, which refills its rows, and then resizes the columns to fit the new content. All
 * age columns sit under one shared header group and are drawn with a number format taken from the
 * global formats. resetModel empties the rows through the model.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.demographics;

import zenlevio.ui.i18n.Messages;
import zenlevio.ui.util.cellEditors.EmptyCellEditor;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import net.gesundheitsforen.gui.components.controls.BasicTable;
import net.gesundheitsforen.gui.components.dataImport.TableHeadRenderer;
import net.gesundheitsforen.gui.components.groupedHeaderTable.ColumnGroup;
import net.gesundheitsforen.gui.components.groupedHeaderTable.GroupableTableHeader;
import net.gesundheitsforen.gui.components.renderers.NumberFormatTableCellRenderer;
import net.gesundheitsforen.gui.components.structure.BasicSeparator;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;

public class ExpectedLifeRemainingTablePanel extends JXPanel {

	private static final long serialVersionUID = -8024926723116899923L;

	/**
	 * The last analysis given to loadAnalysis; it is read only to pass it on to the model.
	 */
	private ZenleVioAnalysis analysis;

	private BasicSeparator title = new BasicSeparator(Messages.getString("DemographicsTab.CollapsePane.ExpectedLifeYearsRemaining"));;

	private BasicTable expectedLifeYearsRemainingTable;

	private ExpectedLifeYearsRemainingTableModel expectedLifeYearsRemainingTableModel;

	/**
	 * Create the panel
	 */
	public ExpectedLifeRemainingTablePanel() {
		super(true);

		setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);

		initComponents();

	}

	private void initComponents() {
		setBackground(Color.WHITE);
		// Seven columns and five rows of JGoodies specs, where the 5px entries are gaps. The title
		// goes in row 2 and the table panel in row 4, both spanning columns 2 to 6, and row 4
		// starts at 50px and grows to take spare height.
		setLayout(new FormLayout(
				"5px, fill:pref, 5px, fill:pref:grow, 5px, fill:pref, 5px",
				"5px, fill:pref, 5px, fill:50px:grow,20px"));
		/* Fill tables */
		generateTables();

		expectedLifeYearsRemainingTable.setHorizontalScrollEnabled(true);

		expectedLifeYearsRemainingTable.setPreferredScrollableViewportSize(getSize());

		JXPanel demographicsTablePanel = new JXPanel(new FormLayout("5px, fill:pref:grow, 5px", "fill:pref:grow"));
		demographicsTablePanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		demographicsTablePanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

		// The scroll pane lets the 122 columns reach past the visible width, scrolling only when
		// they do.
		demographicsTablePanel.add(
				new JScrollPane(expectedLifeYearsRemainingTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
						ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), CC.xy(2, 1));

		add(title, CC.xyw(2, 2, 5));
		add(demographicsTablePanel, CC.xyw(2, 4, 5));

	}

	/**
	 * Replaces all rows with the countries of the given analysis, and a null analysis leaves the
	 * table empty. packAll then sizes each column to the values just loaded.
	 */
	public void loadAnalysis(ZenleVioAnalysis analysis) {

		this.analysis = analysis;

		expectedLifeYearsRemainingTableModel.loadDemographicData(this.analysis);

		expectedLifeYearsRemainingTable.packAll();

	}

	private void generateTables() {
		/* Get table model */
		expectedLifeYearsRemainingTableModel = new ExpectedLifeYearsRemainingTableModel();

		/* Generate required table */

		expectedLifeYearsRemainingTable = new BasicTable(expectedLifeYearsRemainingTableModel, List.of(0)) {

			private static final long serialVersionUID = -3417725271807186700L;

			@Override
			protected JTableHeader createDefaultTableHeader() {
				return new GroupableTableHeader(columnModel);
			}

		};

		expectedLifeYearsRemainingTable.setDefaultEditor(Object.class, new EmptyCellEditor(new JTextField()));

		JTableHeader anHeader = expectedLifeYearsRemainingTable.getTableHeader();
		anHeader.setDefaultRenderer(new TableHeadRenderer());
		expectedLifeYearsRemainingTable.setColumnControlVisible(true);
		expectedLifeYearsRemainingTable.setBorder(BorderFactory.createEmptyBorder());
		expectedLifeYearsRemainingTable.setCellSelectionEnabled(true);
		expectedLifeYearsRemainingTable.setEditable(true);
		expectedLifeYearsRemainingTable.setSortable(false);

		// The model already holds every column when the table is built, so the age columns can be
		// fetched here by index.
		TableColumnModel columnModel = expectedLifeYearsRemainingTable.getColumnModel();

		/* Group columns */
		ColumnGroup ageGroupsCG = new ColumnGroup(Messages.getString("ExpectedLifeYearsTable.Header.ColumnGroup.Ages"));
		// The bounds are inclusive, so 121 columns, headed "0" to "120", go under the shared ages
		// group.
		for (int i = ExpectedLifeYearsRemainingTableModel.FIRST_AGE_GROUP_INDEX; i <= ExpectedLifeYearsRemainingTableModel.LAST_AGE_GROUP_INDEX; i++) {
			ageGroupsCG.add(columnModel.getColumn(i));
		}

		/* Update header */
		GroupableTableHeader header2030 = (GroupableTableHeader) expectedLifeYearsRemainingTable.getTableHeader();
		header2030.addColumnGroup(ageGroupsCG);

		/* Set rounding cell renderer */
		NumberFormatTableCellRenderer tableCellRenderer = new NumberFormatTableCellRenderer(
				ZenleVioNumberFormats.getInstance().getGlobalNumberFormat(1,
						false));
		for (int i = ExpectedLifeYearsRemainingTableModel.FIRST_AGE_GROUP_INDEX; i <= ExpectedLifeYearsRemainingTableModel.LAST_AGE_GROUP_INDEX; i++) {
			columnModel.getColumn(i).setCellRenderer(tableCellRenderer);
		}

		expectedLifeYearsRemainingTable.removeColumnSelectionInterval(
				ExpectedLifeYearsRemainingTableModel.FIRST_AGE_GROUP_INDEX,
				20);

	}

	public void resetModel() {

		expectedLifeYearsRemainingTableModel.resetModel();

	}

}
