/*
 * Backs an editable Swing table of age-group-specific baseline values, one row per country. Each
 * row has one column per relevant age group, followed by a total column and a rate per 100,000
 * column. The constructor sorts the health endpoint's age groups by minimum age and stores each
 * country's population in the affected age cohort; the base class then fills rows through
 * createRowValues or createDefaultRow. checkValue caps a cell at the all-cause deaths of its age
 * group and calculateAggregatedValuesForRow refreshes the two derived columns of a row. getValues
 * turns the rows back into one AgeGroupSpecificBaselineIncidence per country, and capping is
 * reported to registered listeners as a ShowInfoDialog event.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.baselines.tableModel;

import zenlevio.ui.i18n.Messages;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEvent;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEventListener;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeProperty;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelEventEmitter;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelOfOrigin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.AgeGroupSpecificBaselineIncidence;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.entities.demographics.AgeGroup;
import org.who.zenlevio.model.entities.demographics.DemographicValuesForRegion;
import org.who.zenlevio.model.entities.demographics.QuinquennialAgeGroup;

public class AgeGroupSpecificBaselineInputTableModel extends BaselineInputTableModel
		implements SubPanelEventEmitter {
	private static final long serialVersionUID = -5721257795174888000L;
	/**
	 * Sorted by minimum age in the constructor; this order fixes the column order used by
	 * createRowValues, createDefaultRow, getValues and checkValue, where column j holds age group
	 * j-1.
	 */
	public final List<QuinquennialAgeGroup> relevantAgeGroups;
	/**
	 * Population of the affected age cohort per country, used as the divisor of the per-100,000
	 * rate; every country shown in the table must be a key here, otherwise the rate calculation
	 * unboxes null.
	 */
	public final Map<SingleCountryRegion, Integer> relevantPopulationPerCountry;

	private List<SubPanelChangeEventListener> listners = new ArrayList<SubPanelChangeEventListener>();

	private boolean listenerActive = true;

	public AgeGroupSpecificBaselineInputTableModel(HealthEndpoint hep,
			Map<SingleCountryRegion, DemographicValuesForRegion> demographicValues) {
		// super(hep) already calls generateColumnHeaders before relevantAgeGroups is assigned, so
		// that method cannot use this field and has to fetch and sort its own list.
		super(hep);
		relevantAgeGroups = hep.getRelevantAgeGroups();
		relevantAgeGroups.sort(Comparator.comparing(AgeGroup::getMinAge));
		AgeGroup ageGroup = hep.getAffectedAgeCohort().getAgeGroup();

		relevantPopulationPerCountry = new HashMap<>();
		// One entry per key of demographicValues, each holding the population between the cohort's
		// minimum and maximum age.
		for (SingleCountryRegion country : demographicValues.keySet()) {
			relevantPopulationPerCountry.put(country, demographicValues
					.get(country).getPopulation(ageGroup.getMinAge(), ageGroup.getMaxAge()));
		}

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

		// Row i of dataVector belongs to countries.get(i), because loadBaselines filled both in
		// the same order; countries is null unless a load with baseline values has happened.
		int i = 0;
		for (SingleCountryRegion country : countries) {
			Map<QuinquennialAgeGroup, Double> auxMap =
					new HashMap<QuinquennialAgeGroup, Double>();
			// Column 0 holds the area name, so age group values start at column 1; going through
			// toString and Double.valueOf also accepts String cells.
			int j = 1;
			for (QuinquennialAgeGroup quinquennialAgeGroup : relevantAgeGroups) {
				auxMap.put(quinquennialAgeGroup,
						Double.valueOf(dataVector.elementAt(i).elementAt(j).toString()));
				j++;
			}
			i++;
			AgeGroupSpecificBaselineIncidence baselineIncidence =
					new AgeGroupSpecificBaselineIncidence(hep.getIncidenceUnit());
			baselineIncidence.setBaselinePerAgeGroup(auxMap);
			result.put(country, baselineIncidence);
		}

		return result;
	}

	@Override
	protected boolean baselineIncidenceHasTheRightType(BaselineIncidence baselineIncidence) {
		return baselineIncidence instanceof AgeGroupSpecificBaselineIncidence;
	}

	@Override
	protected Object[] createRowValues(SingleCountryRegion country,
			BaselineIncidence baselineIncidence) {
		AgeGroupSpecificBaselineIncidence ageGroupSpecificBaselines =
				(AgeGroupSpecificBaselineIncidence) baselineIncidence;
		// Layout is name, one value per age group, total, then rate per 100,000; with 4 age groups
		// the row has 7 cells.
		Object[] rowValues = new Object[relevantAgeGroups.size() + 3];
		rowValues[0] = country.getDisplayName();
		int index = 1;
		double aggregatedValue = 0;
		for (QuinquennialAgeGroup quinquennialAgeGroup : relevantAgeGroups) {
			rowValues[index] = ageGroupSpecificBaselines.getBaselineIncidence(quinquennialAgeGroup);
			aggregatedValue += ageGroupSpecificBaselines.getBaselineIncidence(quinquennialAgeGroup);
			index++;
		}
		rowValues[index] = aggregatedValue;
		index++;
		// Rate = total / population * 100000, e.g. 500 deaths in a population of 2,000,000 gives
		// 25. The division is done in double, so a zero population yields Infinity or NaN instead
		// of an exception.
		rowValues[index] =
				(aggregatedValue / (relevantPopulationPerCountry.get(country).intValue()))
						* 100000;

		return rowValues;
	}

	@Override
	protected String[] generateColumnHeaders() {
		List<QuinquennialAgeGroup> consideredAgeGroups = hep.getRelevantAgeGroups();
		consideredAgeGroups.sort(Comparator.comparing(AgeGroup::getMinAge));

		List<String> result = new ArrayList<String>();
		result.add(Messages.getString("BaselinesInput.Header.AreaName"));
		for (QuinquennialAgeGroup quinquennialAgeGroup : consideredAgeGroups) {
			result.add(quinquennialAgeGroup.getShortName());
		}

		// These last two headers are the derived columns that isCellEditable locks and
		// calculateAggregatedValuesForRow writes.
		result.add(Messages.getString("BaselinesInput.Header.TotalMortality"));
		result.add(Messages.getString("BaselinesInput.Header.MortalityPer100K"));

		return result.toArray(String[]::new);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only the age group columns are editable: with 7 columns that is indices 1 to 4, while 5
		// and 6 are computed.
		return column != COUNTRY_REGION_COLUMN_INDEX && column < (getColumnCount() - 2);
	}

	@Override
	protected Object[] createDefaultRow(SingleCountryRegion country) {
		// Only the name and age group cells are set; DefaultTableModel pads the row with null up
		// to the column count, so total and rate stay empty until calculateAggregatedValuesForRow
		// runs.
		Object[] rowValues = new Object[relevantAgeGroups.size() + 1];
		rowValues[0] = country.getDisplayName();
		int index = 1;
		for (QuinquennialAgeGroup quinquennialAgeGroup : relevantAgeGroups) {
			rowValues[index] = Double.valueOf(0.0);
			index++;
		}

		return rowValues;
	}

	public void calculateAggregatedValuesForRow(int i) {
		Vector<?> selectedRow = dataVector.elementAt(i);
		Double aggregatedValue = Double.valueOf(0);
		// Sums columns 1 to getColumnCount()-3, which are exactly the age group columns; each of
		// them must hold a value whose text parses as a number.
		for (int j = 1; j < getColumnCount() - 2; j++) {
			aggregatedValue += Double.valueOf(selectedRow.get(j).toString());
		}

		SingleCountryRegion country = countries.get(i);
		double relevantPopulation = relevantPopulationPerCountry.get(country).intValue();

		// Both writes go through the overridden setValueAt; a Double matches the column class, so
		// it is stored and a cell update event is fired.
		this.setValueAt(aggregatedValue, i, getColumnCount() - 2);
		this.setValueAt((aggregatedValue / relevantPopulation) * 100000, i, getColumnCount() - 1);
	}

	/**
	 * Caps the value of the given cell at the all-cause deaths of its age group
	 * and notifies the listeners if the value had to be capped.
	 */
	public void checkValue(int rowIndex, int columnIndex) {
		SingleCountryRegion country = countries.get(rowIndex);
		Vector<Object> selectedRow = dataVector.elementAt(rowIndex);
		double currentValue = Double.valueOf(selectedRow.get(columnIndex).toString()).doubleValue();
		// Table column c maps to age group c-1 because column 0 is the name, so columnIndex must
		// be an age group column.
		AgeGroup ageGroup = relevantAgeGroups.get(columnIndex-1);
		double allCauseMortalityValue = country.getDemographics2030()
				.getAgeGroupWithMinAge(ageGroup.getMinAge()).getAllCauseDeaths();
		
		if(currentValue>allCauseMortalityValue) {
			// Written straight into the row vector rather than through setValueAt, so this write
			// fires no table model event; e.g. an entry of 1200 against 1000 all-cause deaths
			// becomes 1000.
			selectedRow.set(columnIndex,allCauseMortalityValue);
			fireChangeEvent( new SubPanelChangeEvent(SubPanelOfOrigin.AgeGroupSpecificBaselineInputTableModel, SubPanelChangeProperty.ShowInfoDialog));

		}
	}

	@Override
	public void addEventListener(SubPanelChangeEventListener listener) {
		listners.add(listener);
	}

	@Override
	public void removeEventListener(SubPanelChangeEventListener listener) {
		listners.remove(listener);
	}

	@Override
	public void fireChangeEvent(SubPanelChangeEvent changeEvent) {
		// Listeners are called synchronously in registration order, and only while listenerActive
		// is true.
		if (listenerActive) {
			for (SubPanelChangeEventListener listner : listners) {
				listner.subPanelPropertyChanged(changeEvent);
			}
		}
	}

}
