/*
 * Holds the table data for expected remaining life years. Column 0 carries a country display name,
 * and columns 1 to 121 hold the values for ages 0 to 120, typed as Double. loadDemographicData
 * clears the rows and then adds one row per country in the analysis's considered regions.
 * resetModel clears all rows, and resetData sets every value to zero but keeps the names. The
 * model reports no cell as editable.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.demographics;

import zenlevio.ui.i18n.Messages;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.countries.SingleCountryRegion;

public class ExpectedLifeYearsRemainingTableModel extends DefaultTableModel {

	private static final long serialVersionUID = -5721257795174888000L;

	private ZenleVioAnalysis analysis;

	public static final int COUNTRY_REGION_COLUMN_INDEX = 0;
	public static final int FIRST_AGE_GROUP_INDEX = 1;
	/**
	 * This is both the last column index and the number of age columns, since the ages start at
	 * column 1.
	 */
	public static final int LAST_AGE_GROUP_INDEX = 121;

	public ExpectedLifeYearsRemainingTableModel() {

		super(generateColumnHeaders(), 0);

	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {

		if (columnIndex == 0)
			return String.class;
		return Double.class;
	}

	public void loadDemographicData(ZenleVioAnalysis analysis) {

		resetModel();

		this.analysis = analysis;

		/* Populate table */
		if (this.analysis != null) {
			List<SingleCountryRegion> countries = this.analysis.getConsideredRegionsForAnalysis().getCountries();

			for (SingleCountryRegion country : countries) {
				// There are 122 slots: the name plus 121 ages. Each country's list must hold at
				// least 121 entries, or get throws IndexOutOfBoundsException. Entry i goes to
				// column i + 1, so entry 0 lands under the header "0".
				Object[] rowValues = new Object[LAST_AGE_GROUP_INDEX + 1];

				rowValues[COUNTRY_REGION_COLUMN_INDEX] = country.getDisplayName();

				for (int i = 0; i < LAST_AGE_GROUP_INDEX; i++) {
					rowValues[i + 1] = country.getExpectedLifeYearsRemaining().get(i);
				}
				this.addRow(rowValues);

			}
		} else {
			resetModel();
		}

	}

	public void resetModel() {
		this.analysis = null;
		// Rows are removed from the end so that the indices still waiting to be removed stay
		// valid.
		for (int i = getRowCount() - 1; i >= 0; i--) {
			removeRow(i);
		}

	}

	public void resetData() {

		for (int i = getRowCount() - 1; i >= 0; i--) {
			// The loop stops at j = 1, which leaves the names in column 0 untouched.
			for (int j = getColumnCount() - 1; j > 0; j--) {

				setValueAt(0d, i, j);
			}
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;

	}

	private static String[] generateColumnHeaders() {
		List<String> result = new ArrayList<>();

		/* Add region id */
		result.add(Messages.getString("DemographicsTable.Header.AreaName"));

		/* Add age group column headers */
		for (int i = 0; i < LAST_AGE_GROUP_INDEX; i++) {
			// The header text is the age itself, which is one less than the column index.
			result.add(String.valueOf(i));

		}

		return result.toArray(new String[0]);
	}

}
