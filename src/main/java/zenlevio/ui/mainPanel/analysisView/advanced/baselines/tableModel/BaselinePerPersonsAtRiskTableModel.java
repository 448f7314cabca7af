/*
 * Backs a three-column baseline table: area name, baseline value and the percentage of the
 * population at risk. Rows are built from BaselineIncidenceWithPopulationAtRiskPercentage, whose
 * stored fraction is shown multiplied by PERCENTAGE_VALUE. getValues divides that column again
 * when it rebuilds one such baseline per country. The headers of the two value columns depend on
 * the health endpoint's incidence unit.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.baselines.tableModel;

import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.entities.baselines.BaselineIncidenceWithPopulationAtRiskPercentage;
import org.who.zenlevio.model.entities.demographics.AgeGroup;
import org.who.zenlevio.model.entities.demographics.QuinquennialAgeGroup;

public class BaselinePerPersonsAtRiskTableModel extends BaselineInputTableModel {
	private static final long serialVersionUID = 9053674591040373110L;

	public BaselinePerPersonsAtRiskTableModel(HealthEndpoint hep) {
		super(hep);
	}

	@Override
	protected boolean baselineIncidenceHasTheRightType(BaselineIncidence baselineIncidence) {
		return baselineIncidence instanceof BaselineIncidenceWithPopulationAtRiskPercentage;
	}

	@Override
	protected Object[] createRowValues(SingleCountryRegion country,
			BaselineIncidence baselineIncidence) {
		BaselineIncidenceWithPopulationAtRiskPercentage convertedBaselineIncidence =
				(BaselineIncidenceWithPopulationAtRiskPercentage) baselineIncidence;
		// The layout is fixed at name, baseline value, percentage; getValues reads columns 1 and 2
		// back in that order.
		Object[] rowValues = new Object[3];
		rowValues[0] = country.getDisplayName();
		rowValues[1] = convertedBaselineIncidence.getBaselineValue();
		// Converts the fraction to a percentage: 0.08 at risk is shown as 8.
		rowValues[2] = PERCENTAGE_VALUE * convertedBaselineIncidence
				.getPercentageOfPopulationpAtRisk();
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
		// Row i belongs to countries.get(i), the order loadBaselines used; countries is null after
		// a reset, so this needs a prior load with baseline values.
		for (SingleCountryRegion country : countries) {
			// Column 2 is divided by PERCENTAGE_VALUE, turning a displayed 8 back into 0.08, while
			// column 1 is passed on unchanged.
			BaselineIncidenceWithPopulationAtRiskPercentage baselineIncidence =
					new BaselineIncidenceWithPopulationAtRiskPercentage(hep.getIncidenceUnit(),
							Double.valueOf(dataVector.elementAt(i).elementAt(1).toString()),
							Double.valueOf(dataVector.elementAt(i).elementAt(2).toString())
									/ PERCENTAGE_VALUE);

			result.put(country, baselineIncidence);
			i++;
		}

		return result;
	}

	@Override
	protected String[] generateColumnHeaders() {

		List<QuinquennialAgeGroup> consideredAgeGroups = hep.getRelevantAgeGroups();
		consideredAgeGroups.sort(Comparator.comparing(AgeGroup::getMinAge));

		List<String> result = new ArrayList<String>();
		result.add(Messages.getString("BaselinesInput.Header.AreaName"));
		// The cohort's short name is inserted into the percentage header for every unit.
		AgeGroup ageGroup = hep.getAffectedAgeCohort().getAgeGroup();

		String ageString = ageGroup.getShortName();

		// Asthmatic children and employed persons get their own header pairs; every other unit
		// uses the generic cases and population-at-risk headers.
		switch (hep.getIncidenceUnit()) {
		case PerAsthmaticChild:
			result.add(Messages.getString(
					"BaselinePerPersonsAtRiskTableModel.Header.SevereAsthmaAttacks"));
			result.add(MessageFormat.format(Messages.getString(
					"BaselinePerPersonsAtRiskTableModel.Header.PercentageOfAsthmaticChildren"),
					ageString));

			break;
		case PerEmployedPerson:
			result.add(
					Messages.getString("BaselinePerPersonsAtRiskTableModel.Header.LostWorkDays"));
			result.add(MessageFormat.format(Messages.getString(
					"BaselinePerPersonsAtRiskTableModel.Header.LaborParticiparionRate"), ageString));
			break;
		default:
			result.add(Messages.getString("BaselinePerPersonsAtRiskTableModel.Header.NrOfCases"));
			result.add(MessageFormat.format(Messages.getString(
					"BaselinePerPersonsAtRiskTableModel.Header.PercentageOfPopulationAtRisk"),
					ageString));

			break;
		}

		return result.toArray(String[]::new);
	}

	@Override
	protected Object[] createDefaultRow(SingleCountryRegion country) {
		// Same width as createRowValues, with both values set to zero.
		Object[] rowValues = new Object[3];
		rowValues[0] = country.getDisplayName();
		rowValues[1] = Double.valueOf(0.0);
		rowValues[2] = Double.valueOf(0.0);

		return rowValues;
	}
}
