/*
 * Backs a two-column baseline table with the area name and a single baseline value per country,
 * copied unchanged from and back into SimpleBaselineIncidence. The header of the value column
 * describes the health endpoint's incidence unit and, where relevant, its affected age cohort.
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
import org.who.zenlevio.model.entities.baselines.SimpleBaselineIncidence;
import org.who.zenlevio.model.entities.demographics.AgeGroup;
import org.who.zenlevio.model.entities.demographics.QuinquennialAgeGroup;
import org.who.zenlevio.model.enumerator.AgeCohort;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;

public class SimpleBaselineTableModel extends BaselineInputTableModel {
	private static final long serialVersionUID = 2674896465706993081L;

	public SimpleBaselineTableModel(HealthEndpoint hep) {
		super(hep);
	}

	@Override
	protected boolean baselineIncidenceHasTheRightType(BaselineIncidence baselineIncidence) {
		return baselineIncidence instanceof SimpleBaselineIncidence;
	}

	@Override
	protected Object[] createRowValues(SingleCountryRegion country,
			BaselineIncidence baselineIncidence) {
		SimpleBaselineIncidence simpleBaselineIncidence =
				(SimpleBaselineIncidence) baselineIncidence;
		Object[] rowValues = new Object[2];
		rowValues[0] = country.getDisplayName();
		// Unlike in the percentage models, the value is shown without scaling.
		rowValues[1] = simpleBaselineIncidence.getBaselineValue();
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
		// Row i belongs to countries.get(i) as filled by loadBaselines; column 1 is parsed from
		// its string form, so a non-numeric cell throws NumberFormatException.
		for (SingleCountryRegion country : countries) {
			SimpleBaselineIncidence baselineIncidence =
					new SimpleBaselineIncidence(hep.getIncidenceUnit(),
							Double.valueOf(dataVector.elementAt(i).elementAt(1).toString()));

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
		AgeGroup ageGroup = hep.getAffectedAgeCohort().getAgeGroup();

		String ageString = ageGroup.getShortName();

		// The header follows the numeric unit: 0 gives plain yearly cases, and 1 gives yearly
		// cases or, for a cohort other than all ages, cases per person with the age short name.
		switch (hep.getIncidenceUnit().getUnit()) {
		case 0:
			result.add(Messages.getString("SimpleBaselineTableModel.Header.YearlyCases"));
			break;
		case 1:
			if (hep.getAffectedAgeCohort().equals(AgeCohort.ALL_AGES)) {
				result.add(Messages.getString("SimpleBaselineTableModel.Header.YearlyCases"));
			} else {
				result.add(MessageFormat.format(Messages.getString(
						"SimpleBaselineTableModel.Header.YearlyCasesPerPerson"), ageString));
			}
			break;

		default:
			// Any other unit is printed with the global grouped number format and placed in the
			// header, together with the age short name unless the cohort is all ages.
			String incidenceNumber =
					ZenleVioNumberFormats.getInstance().getGlobalNumberFormatGrouped()
							.format(hep.getIncidenceUnit().getUnit());
			if (hep.getAffectedAgeCohort().equals(AgeCohort.ALL_AGES)) {
				result.add(MessageFormat.format(
						Messages.getString("SimpleBaselineTableModel.Header.Other.AllAges"),
						incidenceNumber));
			} else {
				result.add(MessageFormat.format(
						Messages.getString("SimpleBaselineTableModel.Header.Other"),
						incidenceNumber, ageString));
			}

			break;
		}
		return result.toArray(String[]::new);
	}

	@Override
	protected Object[] createDefaultRow(SingleCountryRegion country) {
		// Default row with a zero baseline, used when no SimpleBaselineIncidence exists for the
		// country.
		Object[] rowValues = new Object[2];
		rowValues[0] = country.getDisplayName();
		rowValues[1] = Double.valueOf(0.0);

		return rowValues;
	}
}
