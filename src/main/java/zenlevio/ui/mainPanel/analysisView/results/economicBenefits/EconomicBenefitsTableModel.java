/*
 * Table model for regional economic benefits. It has one row per considered region, with an area
 * name column, one column per health endpoint, a morbidity subtotal, a mortality subtotal and a
 * regional total. loadResults clears the model, copies and sorts the analysis's endpoints,
 * rebuilds the headers from that order and fills each row in the same order, so values line up
 * with their headers. Every cell is read-only; column 0 is a String and all other columns are
 * BigDecimal.
 */
package zenlevio.ui.mainPanel.analysisView.results.economicBenefits;

import zenlevio.ui.i18n.Messages;
import zenlevio.ui.interfaces.ResultTableModelInterface;

import java.math.BigDecimal;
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
import org.who.zenlevio.model.helpers.ConfidenceBigDecimal;

public class EconomicBenefitsTableModel extends DefaultTableModel implements ResultTableModelInterface {

	private static final long serialVersionUID = -5721257795174888000L;
	private List<HealthEndpoint> healthEndpoints;
	/**
	 * The 4 extra columns are the area name, the two subtotals and the total; for example, 3
	 * endpoints give 7 columns. Both flags start true and nothing in this class changes them, so
	 * both subtotal columns are always added.
	 */
	private int addedColumns = 4;
	private boolean morbidityHepsUsed = true;
	private boolean mortalityHepsUsed = true;

	public EconomicBenefitsTableModel() {

		// Starts with a single header and no rows; loadResults replaces the columns.
		super(new String[] { Messages.getString("EmissionReductionTable.Header.AreaName") }, 0);

	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == 0) {
			return String.class;
		} else {
			return BigDecimal.class;
		}
	}

	@Override
	public void loadResults(ZenleVioAnalysis analysis, CalculationResult results, Confidence confidence, boolean resultsAsRates) {

		// Clearing rows and columns first means a reload never mixes old rows or headers with new
		// ones.
		resetModel();

		// Sorting works on a copy, so the analysis's own endpoint list keeps its order. A null
		// analysis gives an empty list.
		healthEndpoints = analysis == null ? new ArrayList<>() : new ArrayList<>(analysis.getCalcConfig().getHeps());

		// morbidity endpoints first, then by age group
		healthEndpoints.sort(new Comparator<HealthEndpoint>() {

			@Override
			public int compare(HealthEndpoint o1, HealthEndpoint o2) {

				// Two endpoints of the same kind are ordered by age group. Otherwise the morbidity
				// endpoint comes first: a morbidity one against a mortality one returns -1, and
				// the reverse returns 1.
				if ((o1.isMorbidityHEP() && o2.isMorbidityHEP()) || (!o1.isMorbidityHEP() && !o2.isMorbidityHEP())) {
					return o1.getAffectedAgeCohort().getAgeGroup().compareTo(o2.getAffectedAgeCohort().getAgeGroup());
				} else if (o1.isMorbidityHEP()) {
					return -1;
				}

				return 1;
			}
		});

		initColumnIdentifiers();

		if (analysis != null && results != null) {
			for (Region region : analysis.getConsideredRegionsForAnalysis().getRegions(false)) {

				Map<HealthEndpoint, ConfidenceBigDecimal> economicBenefitsForRegion = results.getEconomicBenefitResults()
						.getBenefitsForRegion(region, false);

				Object[] rowValues = new Object[healthEndpoints.size() + addedColumns];

				rowValues[0] = region.getDisplayName();
				int i = 1;

				BigDecimal subTotalMortality = BigDecimal.ZERO;
				BigDecimal subTotalMorbidity = BigDecimal.ZERO;

				for (HealthEndpoint hep : healthEndpoints) {

					// Every sorted endpoint needs an entry in the region's map, because a missing
					// one makes get return null and the call on it throws NullPointerException.
					BigDecimal benefitForRegionAndHep = economicBenefitsForRegion.get(hep).getConfidanceItem(confidence);
					rowValues[i] = benefitForRegionAndHep;

					if (hep.isMorbidityHEP()) {
						subTotalMorbidity = subTotalMorbidity.add(benefitForRegionAndHep);
					} else if (!hep.isMorbidityHEP()) {
						subTotalMortality = subTotalMortality.add(benefitForRegionAndHep);
					}

					i++;
				}

				// The subtotals follow the endpoint values, in the same order as the headers. With
				// 3 endpoints, the values fill indexes 1 to 3, the morbidity subtotal goes to 4,
				// the mortality subtotal to 5 and the total to 6.
				if (this.morbidityHepsUsed) {
					rowValues[i] = subTotalMorbidity;
					i++;
				}

				if (this.mortalityHepsUsed) {
					rowValues[i] = subTotalMortality;
					i++;
				}

				// The total is read from the results for the chosen confidence, not summed from
				// this row.
				rowValues[i] = results.getEconomicBenefitResults().getTotalBenefitsForRegion(region).getConfidanceItem(confidence);

				addRow(rowValues);
			}
		} else {
			// When either input is null, this second reset also removes the headers set by
			// initColumnIdentifiers, leaving no columns, no rows and healthEndpoints null.
			resetModel();
		}
	}

	@Override
	public void resetModel() {

		this.healthEndpoints = null;

		// Rows are removed from last to first, so the remaining rows' indexes don't shift during
		// the loop.
		for (int i = this.getRowCount() - 1; i >= 0; i--) {
			removeRow(i);
		}

		// Setting an empty identifier array removes every column.
		this.setColumnIdentifiers(new Object[] {});
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	private void initColumnIdentifiers() {

		// Sized the same way as rowValues in loadResults, so each header matches one value slot.
		String[] columnIdentifiers = new String[healthEndpoints.size() + addedColumns];

		columnIdentifiers[0] = Messages.getString("EconomicBenefitsTableModel.Header.AreaName");

		int i = 1;

		for (HealthEndpoint hep : healthEndpoints) {
			columnIdentifiers[i] = hep.getShortName();
			i++;
		}

		if (morbidityHepsUsed) {
			columnIdentifiers[i] = Messages.getString("EconomicBenefitsTableModel.Header.SubTotal.Morbidity");
			i++;
		}

		if (mortalityHepsUsed) {
			columnIdentifiers[i] = Messages.getString("EconomicBenefitsTableModel.Header.SubTotal.Mortality");
			i++;
		}

		columnIdentifiers[i] = Messages.getString("EconomicBenefitsTableModel.Header.TotalRegionalBenefit");

		this.setColumnIdentifiers(columnIdentifiers);
	}

	/**
	 * Returns the sorted copy, which is null before loadResults runs or after resetModel.
	 */
	public List<HealthEndpoint> getHealthEndpoints() {
		return healthEndpoints;
	}

	public boolean getMortalityHepsUsed() {
		return mortalityHepsUsed;
	}

	public boolean getMorbidityHepsUsed() {
		return morbidityHepsUsed;
	}
}
