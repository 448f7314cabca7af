/*
 * Table model for a single-country analysis, with one row per region from getRegions(false). Each
 * row holds the region name, its four pollutant emission reductions and the PM2.5 concentration
 * change in MGM3, giving six columns. loadResults clears the model first, so each call rebuilds
 * the table from scratch.
 */
package zenlevio.ui.mainPanel.analysisView.results.reducedExposure;

import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;

import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.Region;
import org.who.zenlevio.model.enumerator.Confidence;
import org.who.zenlevio.model.enumerator.PollutantConcentrationUnit;

public class SingleRegionReducedExposuseTableModel extends ReducedExposureResultTableModel {
    private static final long serialVersionUID = -7128478202713397318L;
    
    /**
     * Column 5 reuses the concentration-change heading text, because this model has only one PM2.5
     * column instead of the national and total pair.
     */
    private static String[] columnNames = { Messages.getString("ReducedExposureResultTableModel.Header.AreaName"), //$NON-NLS-1$
            Messages.getString("ReducedExposureResultTableModel.Header.Pollutant.PrimaryPM25"), //$NON-NLS-1$
            Messages.getString("ReducedExposureResultTableModel.Header.Pollutant.SO2"), //$NON-NLS-1$
            Messages.getString("ReducedExposureResultTableModel.Header.Pollutant.NOx"), //$NON-NLS-1$
            Messages.getString("ReducedExposureResultTableModel.Header.Pollutant.NH3"), //$NON-NLS-1$
            MessageFormat.format(Messages.getString("EmissionReductionTable.Header.EmissionReduction.pm"), //$NON-NLS-1$
                                 PollutantConcentrationUnit.MGM3.getHtmlString())};

    
    public SingleRegionReducedExposuseTableModel() {
        super(columnNames);
    }

    @Override
    public void loadResults(ZenleVioAnalysis analysis,
                            CalculationResult results,
                            Confidence confidence) {
        // Clearing first keeps repeated loads from adding rows twice.
        this.resetModel();
        if (analysis != null && results != null) {

            for (Region region : analysis.getConsideredRegionsForAnalysis().getRegions(false)) {
                Object[] rowValues = new Object[6];
                rowValues[0] = region.getDisplayName();
                // Indexes 1 to 4 map through the inherited pollutantIndexes to the four pollutant
                // reduction columns.
                for (int j = 1; j < 5; j++) {
                    rowValues[j] = analysis.getEmissionReductions2030().getEmissionReduction(region.getISOCode(), pollutantIndexes.get(j));
                }
                // Only the total concentration change is shown here, with no separate national
                // share.
                rowValues[5] = results.getConcentrationChanges().getPM25ConcentrationChange(region.getISOCode()).getValueInUnit(PollutantConcentrationUnit.MGM3);

                this.addRow(rowValues);
            }
        } else {
            // A null analysis or null result leaves the table empty.
            this.resetModel();
        }
    }

}
