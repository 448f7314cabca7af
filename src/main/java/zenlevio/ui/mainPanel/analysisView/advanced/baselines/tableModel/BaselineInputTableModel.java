/*
 * Provides the common Swing table model for baseline input, with the country or region name in
 * column 0 and Double values in all other columns. Each subclass supplies the headers, the row
 * built from a stored baseline, a default row, a type check, and getValues to turn rows back into
 * baselines. loadBaselines fills one row per country in the order of the countries list, which
 * getValues relies on, and setValueAt filters what can be written to a cell.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.baselines.tableModel;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.table.DefaultTableModel;

import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;

public abstract class BaselineInputTableModel extends DefaultTableModel {
	private static final long serialVersionUID = -5881925118443434644L;
	public static final int COUNTRY_REGION_COLUMN_INDEX = 0;
	/**
	 * Factor between stored fractions and displayed percentages, e.g. 0.25 is shown as 25.
	 */
	protected static final int PERCENTAGE_VALUE = 100;
	/**
	 * Row order matches this list; it is null before a load and after resetModel.
	 */
	public List<SingleCountryRegion> countries;

	public HealthEndpoint hep;

	protected final Logger logger = Logger.getLogger(this.getClass().getName());

	public BaselineInputTableModel(HealthEndpoint hep) {
		if (hep == null) {
			// Rejected first because generateColumnHeaders, called next, reads hep.
			throw new NullPointerException();
		}
		this.hep = hep;
		// Calls a subclass hook during construction, before subclass fields are initialized, so
		// implementations may rely only on hep.
		setColumnIdentifiers(generateColumnHeaders());
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == COUNTRY_REGION_COLUMN_INDEX) {
			return String.class;
		}
		// setValueAt relies on this to decide which values it stores.
		return Double.class;
	}

	/**
	 * Fills the model with the baselines of the given analysis. Countries
	 * without baselines of the expected type get a default row.
	 * 
	 * @param analysis
	 *            the analysis to load the baselines from
	 */
	public void loadBaselines(ZenleVioAnalysis analysis) {
		removeAllRows();
		// the order of this list is the row order used in getValues()
		countries = analysis == null ? null
				: analysis.getConsideredRegionsForAnalysis().getCountries();

		// without baseline values the model is reset
		if (analysis == null || analysis.getCalcConfig() == null
				|| analysis.getCalcConfig().getBaselineValues() == null) {
			resetModel();
		} else {
			for (SingleCountryRegion country : countries) {
				BaselineIncidence baselines =
						analysis.getCalcConfig().getBaselineIncidenceForCountryAndHealthEndpoint(
								country, hep);
				// A null baseline also fails this instanceof-based check and so receives a default
				// row.
				if (!baselineIncidenceHasTheRightType(baselines)) {
					logger.warning(String.format(
							"Baselines for %s and %s are extending an unexpected BaselineIncidence class. Possibly no default values were found.",
							country.getISOCode(), hep.getName()));
				}

				if (baselineIncidenceHasTheRightType(baselines)) {
					addRow(createRowValues(country, baselines));
				} else {
					addRow(createDefaultRow(country));
				}
			}
		}
	}

	protected abstract Object[] createDefaultRow(SingleCountryRegion country);

	protected abstract boolean baselineIncidenceHasTheRightType(BaselineIncidence baselineIncidence);

	protected abstract Object[] createRowValues(SingleCountryRegion country,
			BaselineIncidence baselineIncidence);

	/**
	 * Obtains the current values of the model
	 */
	public abstract Map<SingleCountryRegion, BaselineIncidence> getValues();

	/**
	 * Reset all model's values
	 */
	public void resetModel() {
		countries = null;
		removeAllRows();
	}

	private void removeAllRows() {
		// Removing from the last row down keeps the indices of the rows still to be removed valid.
		for (int i = this.getRowCount() - 1; i >= 0; i--) {
			removeRow(i);
		}
	}

	public void resetData() {
		for (int i = this.getRowCount() - 1; i >= 0; i--) {
			// j > 0 skips the name column; every other cell, derived ones included, is set to 0.
			for (int j = this.getColumnCount() - 1; j > 0; j--) {
				setValueAt(Double.valueOf(0), i, j);
			}
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column != COUNTRY_REGION_COLUMN_INDEX;
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		if (aValue == null) {
			return;
		}

		// Only an exact class match is stored, so an Integer written to a Double column is dropped
		// silently, just like null.
		if (aValue.getClass().equals(getColumnClass(column))) {
			super.setValueAt(aValue, row, column);
		} else if (aValue.getClass().equals(String.class)
				&& getColumnClass(column).equals(Double.class)) {
			// A String such as "12.5" is parsed to 12.5; text that is not a number makes
			// Double.valueOf throw NumberFormatException.
			super.setValueAt(Double.valueOf((String) aValue), row, column);
		}
	}

	protected abstract String[] generateColumnHeaders();
}
