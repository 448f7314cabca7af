/*
 * Backs a two-column baseline table holding the area name and the share of the population at risk,
 * in percent. Rows come from PercentageOfPopulationAtRiskBaselineIncidence values, whose fraction
 * is multiplied by PERCENTAGE_VALUE for display. getValues divides by it again when it builds one
 * such baseline per country.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.baselines.tableModel;

import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.entities.baselines.PercentageOfPopulationAtRiskBaselineIncidence;
import org.who.zenlevio.model.entities.demographics.AgeGroup;

public class PercentagePopAtRiskTableModel extends BaselineInputTableModel {
	private static final long serialVersionUID = 1876504141878886800L;

	public PercentagePopAtRiskTableModel(HealthEndpoint hep) {
		super(hep);
	}

	@Override
	protected Object[] createDefaultRow(SingleCountryRegion country) {
		// Default row for countries without a baseline of this type: a share of 0 percent.
		Object[] result = new Object[2];
		result[0] = country.getDisplayName();
		result[1] = Double.valueOf(0.0);
		return result;
	}

	@Override
	protected boolean baselineIncidenceHasTheRightType(BaselineIncidence baselineIncidence) {
		return baselineIncidence instanceof PercentageOfPopulationAtRiskBaselineIncidence;
	}

	@Override
	protected Object[] createRowValues(SingleCountryRegion country,
			BaselineIncidence baselineIncidence) {
		PercentageOfPopulationAtRiskBaselineIncidence simpleBaselineIncidence =
				(PercentageOfPopulationAtRiskBaselineIncidence) baselineIncidence;
		Object[] rowValues = new Object[2];
		rowValues[0] = country.getDisplayName();
		// For example, a stored 0.15 is shown as 15.
		rowValues[1] = PERCENTAGE_VALUE * simpleBaselineIncidence.getPercentageOfPopulationpAtRisk();

		return rowValues;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * zenlevio.ui.mainPanel.analysisView.advanced.baselines.tableModel.
	 * BaselineInputTableModel#getValues()
	 */
	@Override
	public Map<SingleCountryRegion, BaselineIncidence> getValues() {
		Map<SingleCountryRegion, BaselineIncidence> result =
				new HashMap<SingleCountryRegion, BaselineIncidence>();

		int i = 0;
		// Rows and countries share the order set by loadBaselines; a displayed 15 is stored back
		// as 0.15.
		for (SingleCountryRegion country : countries) {
			PercentageOfPopulationAtRiskBaselineIncidence baselineIncidence =
					new PercentageOfPopulationAtRiskBaselineIncidence(hep.getIncidenceUnit(),
							Double.valueOf(dataVector.elementAt(i).elementAt(1).toString())
									/ PERCENTAGE_VALUE);
			result.put(country, baselineIncidence);
			i++;
		}
		return result;
	}

	@Override
	protected String[] generateColumnHeaders() {
		List<String> result = new ArrayList<String>();
		result.add(Messages.getString("BaselinesInput.Header.AreaName"));
		AgeGroup ageGroup = hep.getAffectedAgeCohort().getAgeGroup();
		String ageString = ageGroup.getShortName();

		// Only the chronic bronchitis unit has its own header; all other units share the generic
		// share header, and both are filled with the cohort's short name.
		switch (hep.getIncidenceUnit()) {
		case PerChildWithChronicBronchitis:
			result.add(MessageFormat.format(
					Messages.getString("BaselinesInput.Header.ChronicBronchitisShare"), ageString));
			break;

		default:
			result.add(MessageFormat
					.format(Messages.getString("BaselinesInput.Header.ShareOfPopAtRisk"), ageString));
			break;
		}

		return result.toArray(String[]::new);
	}
}
