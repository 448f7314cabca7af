/*
 * Backs an editable table with one row per analysed country. Column 0 holds the display name,
 * columns 1 to 20 hold the five-year age groups from 0-4 up to 95-120, column 21 holds the row
 * total and, for all-cause mortality, column 22 holds deaths per 100,000 people.
 * loadDemographicData fills the rows from each country's demographic values sorted by minimum age.
 * updateModel writes edited cells back to the countries and recomputes aggregated regions. For
 * mortality, it lowers any natural-cause mortality baseline above the new death count and reports
 * how many were lowered through a ShowInfoDialog event to registered listeners. Row i is assumed
 * to match the i-th country of the analysis in every method.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.demographics;

import zenlevio.ui.i18n.Messages;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEvent;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEventListener;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeProperty;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelEventEmitter;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelOfOrigin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.table.DefaultTableModel;

import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.AgeGroupSpecificBaselineIncidence;
import org.who.zenlevio.model.entities.demographics.AgeGroup;
import org.who.zenlevio.model.entities.demographics.DemographicValuesForRegion;
import org.who.zenlevio.model.entities.demographics.QuinquennialAgeGroup;
import org.who.zenlevio.model.enumerator.DemographicVariable;

public class DemographicVariableQuinquennialTableModel extends DefaultTableModel implements SubPanelEventEmitter {

    private static final long serialVersionUID = -5721257795174888000L;
    /**
     * Set by loadDemographicData and cleared by resetModel; updateModel,
     * calculateAggregatedValuesForRow and checkValue dereference it, so they need data to be
     * loaded first.
     */
    private ZenleVioAnalysis analysis;
    public static final int COUNTRY_REGION_COLUMN_INDEX = 0;
    public static final int FIRST_AGE_GROUP_INDEX = 1;
    /**
     * The age-group columns are 1 to 20 inclusive; several methods below use the literal 20 rather
     * than this constant.
     */
    public static final int LAST_AGE_GROUP_INDEX = 20;

    /**
     * Listeners receive events from fireChangeEvent in the order they were added; duplicates are
     * allowed.
     */
    private List<SubPanelChangeEventListener> listners = new ArrayList<SubPanelChangeEventListener>();
    private DemographicVariable demographicVariable;
    private final Integer totalColumnIndex;
    /**
     * Null unless the variable is all-cause mortality; isCellEditable and
     * calculateAggregatedValuesForRow branch on this null.
     */
    private final Integer per100KPopulationColumnIndex;
    /**
     * Only read in this class; while false, fireChangeEvent drops every event.
     */
    private boolean listenerActive = true;

    public DemographicVariableQuinquennialTableModel(DemographicVariable demographicVariable) {
        // Starts with zero rows; the column count comes from the header count, e.g. 23 for
        // mortality and 22 for population.
        super(generateColumnHeaders(demographicVariable), 0);
        this.demographicVariable = demographicVariable;
        switch (demographicVariable) {
            case AllCauseMortality:
                per100KPopulationColumnIndex = 22;
                totalColumnIndex = 21;
                break;
            default:
                per100KPopulationColumnIndex = null;
                totalColumnIndex = 21;
                break;
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        //Only the first column contains a String, all others numeric values
        if (columnIndex == 0) {
            // The declared classes let JTable pick text or numeric renderers and editors per
            // column.
            return String.class;
        } else {
            return Double.class;
        }
    }

    public void loadDemographicData(ZenleVioAnalysis analysis) {
        // Clears old rows and the stored analysis first, so a null argument leaves an empty table.
        resetModel();
        if (analysis != null) {
            this.analysis = analysis;
            for (SingleCountryRegion country : analysis.getConsideredRegionsForAnalysis().getCountries()) {
                DemographicValuesForRegion valuesForCountry = country.getDemographics2030();
                List<QuinquennialAgeGroup> ageGroups = valuesForCountry.getAgeGroups();
                // Sorting by minimum age makes column i+1 hold the i-th youngest group, matching
                // the header order and the (j-1)*5 mapping in updateModel.
                ageGroups.sort(new Comparator<AgeGroup>() {

                    @Override
                    public int compare(AgeGroup o1, AgeGroup o2) {
                        return o1.getMinAge().compareTo(o2.getMinAge());
                    }

                });
                int ageGroupNr = ageGroups.size();
                // Holds the name, one slot per age group and one spare slot; DefaultTableModel
                // pads a short row with nulls, and calculateAggregatedValues then fills the total
                // and per-100k cells.
                Object[] rowValues = new Object[ageGroupNr + 2];
                rowValues[0] = country.getDisplayName();
                for (int i = 0; i < ageGroupNr; i++) {
                    switch (demographicVariable) {
                        case AllCauseMortality:
                            rowValues[i + 1] = ageGroups.get(i).getAllCauseDeaths();
                            break;
                        case Population:
                            rowValues[i + 1] = ageGroups.get(i).getPopulation();
                            break;
                        default:
                            break;
                    }
                }
                addRow(rowValues);
            }
            // The aggregates are computed only after every row exists, because they are written
            // into existing rows.
            calculateAggregatedValues();
        } else {
            resetModel();
        }
    }

    /**
     * Needs a loaded analysis. Column j maps to the age group with minimum age (j-1)*5, so column
     * 1 is age 0, column 7 is age 30 and column 20 is age 95. Cells are parsed through toString,
     * so both Double and numeric text values are accepted.
     */
    public void updateModel() {
        int i = 0;
        List<Boolean> invalidBaselines = new ArrayList<Boolean>();
        for (SingleCountryRegion country : analysis.getConsideredRegionsForAnalysis().getCountries()) {
            for (int j = 1; j <= 20; j++) {
                int minAge = (j - 1) * 5;
                switch (demographicVariable) {
                    case AllCauseMortality:
                        Double value = Double.valueOf(dataVector.elementAt(i).elementAt(j).toString());
                        // The baseline check runs before the new death count is stored; each true
                        // result is counted for the event below.
                        invalidBaselines.add(checkValue(value, i, j));
                        country.getDemographics2030().getAgeGroupWithMinAge(minAge).
                                setAllCauseDeaths(value);
                        break;
                    case Population:
                        country.getDemographics2030().getAgeGroupWithMinAge(minAge).
                                setPopulation(Double.valueOf(dataVector.elementAt(i).elementAt(j).toString()));
                        break;
                    default:
                        break;
                }
            }
            i++;
        }
        // Aggregated regions are rebuilt once, after all countries have been updated.
        analysis.getConsideredRegionsForAnalysis().recomputeAggregatedCountries();
        List<Boolean> filteredList = invalidBaselines.stream().filter(booleanValue -> booleanValue.booleanValue()).collect(Collectors.toList());
        if (filteredList.size() > 0) {
            // The event carries the number of lowered baselines, e.g. 4, so a listener can tell
            // the user how many changed.
            fireChangeEvent(new SubPanelChangeEvent(SubPanelOfOrigin.DemographicVariableQuinquennialTableModel,
                    SubPanelChangeProperty.ShowInfoDialog, Integer.valueOf(filteredList.size())));
        }
    }

    public void calculateAggregatedValues() {
        for (int i = 0; i < getRowCount(); i++) {
            calculateAggregatedValuesForRow(i);
        }
    }

    public void calculateAggregatedValuesForRow(int rowIndex) {
        // Reads the raw row vector directly rather than going through getValueAt.
        Vector<?> selectedRow = (Vector<?>) dataVector.elementAt(rowIndex);
        Double aggregatedValue = 0.0d;
        for (int j = 1; j <= 20; j++) {
            aggregatedValue += Double.valueOf(selectedRow.get(j).toString());
        }
        // The population is read from getRegions(false) at the row index, so that list must have
        // the same order as the rows.
        double totalPop = analysis.getConsideredRegionsForAnalysis().getRegions(false).get(rowIndex).
                getDemographics2030().getAllPop();
        if (getPer100KPopulationColumnIndex() != null) {
            // A country with zero population gets 0.0 instead of a division by zero.
            if (totalPop == 0) {
                setValueAt(0.0, rowIndex, getPer100KPopulationColumnIndex());
            } else {
                // Example: 500 deaths in a population of 200,000 give 500 / 200000 * 100000 = 250
                // per 100,000.
                setValueAt(aggregatedValue / totalPop * 100000.0d, rowIndex, getPer100KPopulationColumnIndex());
            }
        }
        // The total column lies outside 1 to 20, so the negative clamp in setValueAt does not
        // apply to it.
        setValueAt(aggregatedValue, rowIndex, getTotalColumnIndex());
    }

    // Lowers the natural-cause mortality baseline of the age group to the given value if it lies below it
    public Boolean checkValue(double value, int rowIndex, int columnIndex) {
        // The row index selects the region from getRegions(false), cast to a single country. The
        // cell's column is turned into an age-group position after sorting by minimum age.
        SingleCountryRegion country = (SingleCountryRegion) analysis.getConsideredRegionsForAnalysis()
                .getRegions(false).get(rowIndex);
        Optional<HealthEndpoint> hepOpt = analysis.getCalcConfig().getHeps().stream()
                .filter(hep -> hep.getName().equals("HealthEndPoint.MortNatCaus30Plus")).findFirst();
        // Without the natural-cause mortality endpoint in the configuration nothing changes and
        // false is returned.
        if (hepOpt.isPresent()) {
            AgeGroupSpecificBaselineIncidence baselines =
                    (AgeGroupSpecificBaselineIncidence) analysis.getCalcConfig().getBaselineIncidenceForCountryAndHealthEndpoint(
                            country, hepOpt.get());
            List<QuinquennialAgeGroup> ageGroups = country.getDemographics2030().getAgeGroups();
            ageGroups.sort(new Comparator<AgeGroup>() {

                @Override
                public int compare(AgeGroup o1, AgeGroup o2) {
                    return o1.getMinAge().compareTo(o2.getMinAge());
                }

            });
            // Column 7 gives index 6, which after sorting is the 30-34 group.
            QuinquennialAgeGroup ageGroup = ageGroups.get(columnIndex - 1);
            double baseLineValue = baselines.getBaselineIncidence(ageGroup);
            // Example: a baseline of 1200 and a new value of 900 set the baseline to 900 and
            // return true; a value of 1500 leaves it unchanged and returns false.
            if (value < baseLineValue) {
                baselines.setNewValueForAgeGroup(ageGroup, value);
                return true;
            }
        }
        return false;
    }

    public void resetModel() {
        analysis = null;
        // Rows are removed from last to first so that the remaining indices stay valid.
        for (int i = getRowCount() - 1; i >= 0; i--) {
            removeRow(i);
        }
    }

    public void resetData() {
        // Every cell except column 0 is zeroed, so country names stay; the writes go through the
        // overridden setValueAt.
        for (int i = getRowCount() - 1; i >= 0; i--) {
            for (int j = getColumnCount() - 1; j > 0; j--) {
                setValueAt(0.0, i, j);
            }
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // The name, total and per-100k columns are derived values and are read-only; all age-group
        // cells can be edited.
        if (getPer100KPopulationColumnIndex() == null) {
            return column != 0 && column != getTotalColumnIndex();
        } else {
            return column != 0 && column != getTotalColumnIndex() && column != getPer100KPopulationColumnIndex();
        }
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        // A null value is ignored and the cell keeps its old content.
        if (aValue != null) {
            // A negative Double in an age-group column is stored as 0.0, e.g. -5.0 becomes 0.0;
            // values of other types are stored as given.
            if (column >= 1 && column <= 20) {
                if (aValue instanceof Double) {
                    Double value = (Double) aValue;
                    if (value < 0) {
                        super.setValueAt(0.0d, row, column);
                        return;
                    }
                }
            }
            super.setValueAt(aValue, row, column);
        }
    }

    private static String[] generateColumnHeaders(DemographicVariable demographicVariable) {
        // Twenty-one fixed headers (name plus 20 age groups) come first, then one or two
        // variable-specific ones, matching the indices set in the constructor.
        List<String> result = new ArrayList<String>();
        result.add(Messages.getString("DemographicsTable.Header.AreaName"));
        result.add(Messages.getString("DemographicsTable.Header.0-4"));
        result.add(Messages.getString("DemographicsTable.Header.5-9"));
        result.add(Messages.getString("DemographicsTable.Header.10-14"));
        result.add(Messages.getString("DemographicsTable.Header.15-19"));
        result.add(Messages.getString("DemographicsTable.Header.20-24"));
        result.add(Messages.getString("DemographicsTable.Header.25-29"));
        result.add(Messages.getString("DemographicsTable.Header.30-34"));
        result.add(Messages.getString("DemographicsTable.Header.35-39"));
        result.add(Messages.getString("DemographicsTable.Header.40-44"));
        result.add(Messages.getString("DemographicsTable.Header.45-49"));
        result.add(Messages.getString("DemographicsTable.Header.50-54"));
        result.add(Messages.getString("DemographicsTable.Header.55-59"));
        result.add(Messages.getString("DemographicsTable.Header.60-64"));
        result.add(Messages.getString("DemographicsTable.Header.65-69"));
        result.add(Messages.getString("DemographicsTable.Header.70-74"));
        result.add(Messages.getString("DemographicsTable.Header.75-79"));
        result.add(Messages.getString("DemographicsTable.Header.80-84"));
        result.add(Messages.getString("DemographicsTable.Header.85-89"));
        result.add(Messages.getString("DemographicsTable.Header.90-94"));
        result.add(Messages.getString("DemographicsTable.Header.95-120"));
        switch (demographicVariable) {
            case AllCauseMortality:
                result.add(Messages.getString("DemographicsTable.Header.TotalMortality"));
                result.add(Messages.getString("DemographicsTable.Header.MortalityPer100K"));
                break;
            case Population:
                result.add(Messages.getString("DemographicsTable.Header.TotalPopulation"));
                break;
            default:
                break;
        }
        return result.toArray(new String[]{});
    }

    public Integer getTotalColumnIndex() {
        return totalColumnIndex;
    }

    public Integer getPer100KPopulationColumnIndex() {
        return per100KPopulationColumnIndex;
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
        // Listeners are called synchronously on the caller's thread.
        if (listenerActive) {
            for (SubPanelChangeEventListener listner : listners) {
                listner.subPanelPropertyChanged(changeEvent);
            }
        }
    }

}
