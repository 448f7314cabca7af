/*
 * Table model of health benefit values with one row per region: column 0 holds the region name and
 * each further column one health endpoint. loadResults copies and sorts the analysis's endpoints
 * (morbidity first, then by age group), rebuilds the columns from that order and fills each cell
 * with the value for the chosen confidence. The sorted list is exposed through getHealthEndpoints,
 * so column i matches endpoint i-1.
 */
package zenlevio.ui.mainPanel.analysisView.results.healthBenefits;

import zenlevio.ui.i18n.Messages;
import zenlevio.ui.interfaces.ResultTableModelInterface;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.Region;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.enumerator.Confidence;
import org.who.zenlevio.model.helpers.ConfidenceValue;

public class HealthBenefitsTableModel extends DefaultTableModel implements ResultTableModelInterface {

	/**
	 * The serial version UID
	 */
	private static final long serialVersionUID = -5721257795174888000L;

	/**
	 * The hep List
	 */
	private List<HealthEndpoint> healthEndpoints;

	public HealthBenefitsTableModel() {
		// This one-column header is replaced by initColumnIdentifiers on every load.
		super(new String[] { Messages.getString("EmissionReductionTable.Header.AreaName") }, 0); //$NON-NLS-1$
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Column 0 holds region names; every endpoint column holds Double values.
		if (columnIndex == 0) {
			return String.class;
		}
		return Double.class;
	}

	@Override
	public void loadResults(ZenleVioAnalysis analysis, CalculationResult results, Confidence confidence,
			boolean resultsAsRates) {
		resetModel();
		// Copied so that sorting does not reorder the analysis's own endpoint list; a null
		// analysis gives an empty list.
		healthEndpoints = analysis == null ? new ArrayList<>() : new ArrayList<>(analysis.getCalcConfig().getHeps());

		healthEndpoints.sort(new Comparator<HealthEndpoint>() {

			@Override
			public int compare(HealthEndpoint o1, HealthEndpoint o2) {
				// Endpoints of the same kind are ordered by age group; for mixed kinds the
				// morbidity endpoint comes first. For example [mortality A, morbidity B] sorts to
				// [morbidity B, mortality A].
				if ((o1.isMorbidityHEP() && o2.isMorbidityHEP())
						|| (!o1.isMorbidityHEP() && !o2.isMorbidityHEP())) {
					return o1.getAffectedAgeCohort().getAgeGroup().compareTo(o2.getAffectedAgeCohort().getAgeGroup());
				} else {
					if (o1.isMorbidityHEP()) {
						return -1;
					} else {
						return 1;
					}
				}
			}
		});

		// Columns are built before rows so that each row's length matches the header. If results
		// are null, resetModel then also clears the list and the columns, leaving an empty table.
		initColumnIdentifiers();
		if (analysis == null || results == null) {
			resetModel();
		} else {
			for (Region regions : analysis.getConsideredRegionsForAnalysis().getRegions(false)) {

				Map<HealthEndpoint, ConfidenceValue> healthBenefitsForRegion = results.getHealthBenefitResults()
						.getHealthBenefitResultsForRegion(regions, resultsAsRates);

				final Object[] rowValues = new Object[healthEndpoints.size() + 1];
				rowValues[0] = regions.getDisplayName();

				int i = 1;
				for (HealthEndpoint hep : healthEndpoints) {
					// Fills the row in the sorted endpoint order, so cell i belongs to endpoint
					// i-1 and header i.
					rowValues[i] = healthBenefitsForRegion.get(hep).getConfidenceValue(confidence);
					i++;
				}
				addRow(rowValues);
			}
		}
	}

	@Override
	public void resetModel() {
		healthEndpoints = new ArrayList<>();
		// Rows are removed from the end so that the remaining indices do not shift.
		for (int i = getRowCount() - 1; i >= 0; i--) {
			removeRow(i);
		}
		setColumnIdentifiers(new Object[0]);

	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * Header names follow the sorted endpoint order, with a region column first.
	 */
	private void initColumnIdentifiers() {
		final String[] columnIdentifiers = new String[healthEndpoints.size() + 1];
		columnIdentifiers[0] = Messages.getString("HealthBenefitsTableModel.Header.AreaName");
		int i = 1;
		for (HealthEndpoint hep : healthEndpoints) {
			columnIdentifiers[i] = hep.getShortName();
			i++;
		}
		setColumnIdentifiers(columnIdentifiers);
	}

	/**
	 * Gets the health endpoints.
	 *
	 * @return the health endpoints
	 */
	public List<HealthEndpoint> getHealthEndpoints() {
		return healthEndpoints;
	}

}
