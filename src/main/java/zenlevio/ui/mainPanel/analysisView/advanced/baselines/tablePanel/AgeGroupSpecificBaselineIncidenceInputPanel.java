/*
 * Lets the user enter or import baseline incidences per country and per five-year age group for
 * one health endpoint. Imported CSV rows (country ISO, age group label, baseline) are first
 * filtered by removeBadlyFormatedLines, then grouped by country in generateImportedBaselines into
 * AgeGroupSpecificBaselineIncidence objects. The table puts the age group columns and the last two
 * columns under separate grouped headers. A table model listener recomputes each edited row's
 * aggregated values. The panel also listens to the table model's sub-panel events to show an info
 * dialog once an edit is committed.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.baselines.tablePanel;

import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.advanced.baselines.seletionPanel.AgeGroupSpecificBaselineSelectionPanel;
import zenlevio.ui.mainPanel.analysisView.advanced.baselines.tableModel.AgeGroupSpecificBaselineInputTableModel;
import zenlevio.ui.mainPanel.analysisView.advanced.baselines.tableModel.BaselineInputTableModel;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEvent;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEventListener;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeProperty;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelOfOrigin;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import net.gesundheitsforen.gui.components.controls.BasicTable;
import net.gesundheitsforen.gui.components.dataImport.CSVSelectionPanel;
import net.gesundheitsforen.gui.components.groupedHeaderTable.ColumnGroup;
import net.gesundheitsforen.gui.components.groupedHeaderTable.GroupableTableHeader;
import net.gesundheitsforen.gui.components.util.DialogHelper;

import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.AgeGroupSpecificBaselineIncidence;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.entities.demographics.DemographicValuesForRegion;
import org.who.zenlevio.model.entities.demographics.QuinquennialAgeGroup;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;

public class AgeGroupSpecificBaselineIncidenceInputPanel extends BaselineInputTablePanel
		implements SubPanelChangeEventListener {

	private static final long serialVersionUID = 7712883934514220705L;

	//Patterns for age groups. Matches eg. 20-24, 25to29, 10to 14, 10  -  14
	private static final String ageGroup95MinusRegex = "(?<minAge>\\d{1,2})(?:-|to)(?<maxAge>\\d{1,2})";

	//Patterns for age groups. Matches eg. 95+, 95plus, 95to120, 95-120
	private static final String ageGroup95PlusRegex = "95(?:\\+|plus|-120|to120)";
	
	/**
	 * Passed to the table model in initTableModel; loadAnalysis replaces this reference after the
	 * superclass has loaded the analysis.
	 */
	private Map<SingleCountryRegion, DemographicValuesForRegion> demographicValues;
	
	/**
	 * Cleared while the model listener writes aggregated values back, so the UPDATE events those
	 * writes may fire do not trigger the listener again.
	 */
	private boolean listenerActive = true;

	protected AgeGroupSpecificBaselineIncidenceInputPanel(HealthEndpoint hep,
			Map<SingleCountryRegion, DemographicValuesForRegion> demographicValues) {
		super(hep);
		// Assigned before initComponents so that a table model built during component setup
		// receives the map instead of null.
		this.demographicValues = demographicValues;
		initComponents();
	}
	
	@Override
	public boolean isConfigValid() {
		return true;
	}

	@Override
	protected CSVSelectionPanel generateCSVSelectionPanel() {
		return new AgeGroupSpecificBaselineSelectionPanel();
	}

	@Override
	protected BaselineInputTableModel initTableModel() {
		return new AgeGroupSpecificBaselineInputTableModel(hep, demographicValues);
	}

	@Override
	protected NumberFormat getNumberFormatForColumn(int index) {
		// Every column gets the same integer format, whatever the index.
		return ZenleVioNumberFormats.getInstance().getGlobalNumberFormatInteger();
	}

	@Override
	protected TableCellEditor getCellEditorForColumn(int index) {
		// All columns share the positive-value editor, whatever the index.
		return positiveCellEditor;
	}

	@Override
	protected String removeBadlyFormatedLines(List<Object[]> parsedImportFile) {
		int numberOfNegativeBaselinesFound = 0;
		int badAgeGroupCount = 0;
		List<Object[]> objectsToRemove = new ArrayList<>();
		for (Object[] parsedLine : parsedImportFile) {
			// Column 1 holds the age group label; column 0 is the ISO code and column 2 the
			// baseline, matching getExpectedImportDataTypes.
			String ageCohortString = (String) parsedLine[1];
			QuinquennialAgeGroup ageGroup = getQuinquennialAgeGroupFromString(ageCohortString);
			if (ageGroup == null) {
				badAgeGroupCount++;
				objectsToRemove.add(parsedLine);
				// A row with an unusable age group is counted only as a bad age group, and its
				// baseline sign is not checked.
				continue;
			}
			Double baseline = (Double) parsedLine[2];
			if(baseline<0) {
				numberOfNegativeBaselinesFound++;
				objectsToRemove.add(parsedLine);
			}
		}
		// Stays empty when no row is removed; each warning that is added starts on a new line.
		String warningMessage = "";
		if (badAgeGroupCount > 0) {
			warningMessage = warningMessage + "\n";
			warningMessage = warningMessage + MessageFormat.format(
					Messages.getString("AgeGroupSpecificBaselineIncidenceInputPanel.ErrorMessage.BadAgeGroups"),
					badAgeGroupCount);
		}
		if (numberOfNegativeBaselinesFound > 0) {
			warningMessage = warningMessage + "\n";
			// A single negative row gets its own message; larger counts use the parameterised
			// message.
			if (numberOfNegativeBaselinesFound == 1) {
				warningMessage = warningMessage + Messages.getString("SimpleBaselineDataImporter.ErrorMessage.Negative.OneLine");
			} else {
				warningMessage = warningMessage + MessageFormat.format(Messages.getString("SimpleBaselineDataImporter.ErrorMessage.Negative"), numberOfNegativeBaselinesFound);
			}
		}
		// Removal happens after the loop, because removing from the list while iterating over it
		// would throw a ConcurrentModificationException.
		parsedImportFile.removeAll(objectsToRemove);
		return warningMessage;
	}

	@Override
	protected Map<SingleCountryRegion, BaselineIncidence> generateImportedBaselines(List<Object[]> parsedImportFile) {
		Map<SingleCountryRegion, BaselineIncidence> result = new HashMap<>();
		//Sort the baselines by country ISO to make the grouping easier. 
		parsedImportFile.sort(Comparator.comparing(o -> (String)o[0]));
		String previousContryISO = null;

		// Begins zero-filled, so age groups missing from the file keep a baseline of 0.0.
		AgeGroupSpecificBaselineIncidence newIncidence = createNewEmptyBaselineIncidence();
		for (Object[] objects : parsedImportFile) {
			String currentCountryISO = ((String) objects[0]).trim();
			// A change of ISO closes the previous country. For rows DEU/0-4, DEU/5-9, FRA/0-4, the
			// DEU incidence is stored when FRA is reached, and FRA is stored after the loop.
			if (previousContryISO != null && !previousContryISO.equals(currentCountryISO)) {
				// The key is null when the ISO is not among the selected countries, so all such
				// countries share one null entry and the last one wins.
				result.put(getCountryInAnalysisForIso(previousContryISO), newIncidence);
				newIncidence = createNewEmptyBaselineIncidence();
			}
			QuinquennialAgeGroup ageGroup = getQuinquennialAgeGroupFromString((String) objects[1]);
			Double baseline = (Double) objects[2];
			newIncidence.setBaselineForAgeGroup(ageGroup, baseline);
			previousContryISO = currentCountryISO;
		}
		// Stores the last country; an empty list leaves previousContryISO null and yields an empty
		// map.
		if (previousContryISO != null) {
			result.put(getCountryInAnalysisForIso(previousContryISO), newIncidence);
		}
		return result;
	}
	
	private QuinquennialAgeGroup getQuinquennialAgeGroupFromString(String ageCohortString) {
		// Whitespace is stripped first, so "10 - 14" and "10to 14" become "10-14" and "10to14".
		ageCohortString = ageCohortString.replaceAll("\\s+", "");
		Pattern pattern = Pattern.compile(ageGroup95MinusRegex); 
		Matcher matcher = pattern.matcher(ageCohortString);
		if (matcher.matches()) {
			int minAge = Integer.valueOf(matcher.group("minAge"));
			int maxAge = Integer.valueOf(matcher.group("maxAge"));
			// "20-24" gives min 20, max 24, a multiple of 5 and a span of 4, so it is accepted;
			// "20-25" fails the span and "95-99" fails the 90 limit. Groups of 95 and over are
			// only reached through the second pattern.
			if (minAge >= 0 && minAge <= 90 && (minAge % 5 == 0) && (maxAge - minAge == 4)) {
				return new QuinquennialAgeGroup(minAge, maxAge);
			} else {
				return null;
			}
		} else if (Pattern.matches(ageGroup95PlusRegex, ageCohortString)) {
			return new QuinquennialAgeGroup(95, 120);
		}
		return null;
	}

	private SingleCountryRegion getCountryInAnalysisForIso(String iso) {
		// The match ignores case; if no selected country has the ISO, the result is null.
		return selectedCountries.stream().filter(c -> c.getISOCode().equalsIgnoreCase(iso)).findFirst().orElse(null);
	}

	private AgeGroupSpecificBaselineIncidence createNewEmptyBaselineIncidence() {
		AgeGroupSpecificBaselineIncidence newIncidence = new AgeGroupSpecificBaselineIncidence(
				hep.getIncidenceUnit());
		// Only the endpoint's relevant age groups are pre-filled; any other group set from the
		// file is added on top.
		for (QuinquennialAgeGroup ageGroup : hep.getRelevantAgeGroups()) {
			newIncidence.setBaselineForAgeGroup(ageGroup, 0.0);
		}
		return newIncidence;
	}

	@Override
	protected Class<?>[] getExpectedImportDataTypes() {
		return new Class<?>[]{String.class, String.class, Double.class};
	}
	
	@Override
	protected void generateTable(HealthEndpoint hep) {
		((AgeGroupSpecificBaselineInputTableModel) tableModel).addEventListener(this);
		table = new BasicTable(tableModel, List.of(0)) {
			private static final long serialVersionUID = -3417725271807186700L;
		
			@Override
			protected JTableHeader createDefaultTableHeader() {
				// A GroupableTableHeader is required, because the ColumnGroups below are attached
				// to the header cast from getTableHeader.
				return new GroupableTableHeader(columnModel);
			}
		};
		table.setSortable(false);
	
		TableColumnModel columnModel = table.getColumnModel();
		ColumnGroup ageGroupsCG = new ColumnGroup(Messages.getString("AgeGroupSpecificBaselineIncidenceInputPanel.GroupedHeader.AgeGroups"));
		// Columns 1 up to count minus 3 are age groups and the last two go under the all-ages
		// group. With 20 columns, that is 1 to 17 and then 18 and 19.
		for (int i = 1; i < tableModel.getColumnCount() - 2; i++) {
			ageGroupsCG.add(columnModel.getColumn(i));
		}
		ColumnGroup addedHeadersCG = new ColumnGroup(Messages.getString("AgeGroupSpecificBaselineIncidenceInputPanel.GroupedHeader.AllAges"));
		for (int i = tableModel.getColumnCount()-2; i < tableModel.getColumnCount(); i++) {
			addedHeadersCG.add(columnModel.getColumn(i));
		}

		GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();
		header.addColumnGroup(ageGroupsCG);
		header.addColumnGroup(addedHeadersCG);

		tableModel.addTableModelListener(new TableModelListener() {		
			@Override
			public void tableChanged(TableModelEvent e) {
				// Only cell updates are handled; inserts and deletes are ignored.
				if(listenerActive && e.getType() == TableModelEvent.UPDATE) {
					listenerActive = false;	
					for (int i = e.getFirstRow(); i <= e.getLastRow(); i++) {
						// The value check runs only for this endpoint name, before the row's
						// aggregates are recalculated.
						if(hep.getName().equals("HealthEndPoint.MortNatCaus30Plus")) {
							((AgeGroupSpecificBaselineInputTableModel)tableModel).checkValue(i, e.getColumn());
						}
						((AgeGroupSpecificBaselineInputTableModel)tableModel).calculateAggregatedValuesForRow(i);
					}
					listenerActive = true;	
				}				
			}
		});

		// The superclass step runs after the model listener and the column groups are set up.
		super.generateTable(hep);
	}

	@Override
	protected TableCellEditor getCellEditorForColumn(int index, boolean limitedNumberRequired) {	
		// This overload supplies no editor for any column.
		return null;
	}
	
	@Override
	public void subPanelPropertyChanged(SubPanelChangeEvent subPanelChangeEvent) {
		if(subPanelChangeEvent.getOriginSubPanel().equals(SubPanelOfOrigin.AgeGroupSpecificBaselineInputTableModel)
				&& subPanelChangeEvent.getChangeProperty().equals(SubPanelChangeProperty.ShowInfoDialog)) {
			// shown once the edit is committed: the dialog's focus change would otherwise commit the uncapped value again
			SwingUtilities.invokeLater(() -> DialogHelper.showInfoDialog(this, Messages.getString("AgeGroupSpecificBaselineInputTableModel.Info.Dialog")));
		} 
		
	}

	@Override
	public void loadAnalysis(ZenleVioAnalysis analysis) {
		// The superclass loads the analysis first; the new demographic values are taken from it
		// afterwards.
		super.loadAnalysis(analysis);
		this.demographicValues = analysis.getDemographicValues();
	}
}
