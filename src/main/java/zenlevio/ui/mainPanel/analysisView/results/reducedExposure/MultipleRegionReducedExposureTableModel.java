/*
 * Table model that lists one row per country in a multi-country analysis. Each row holds the
 * country name, its four pollutant emission reductions, and the PM2.5 concentration change in MGM3
 * from national emissions and from all emissions. loadResults clears the model and then rebuilds
 * every row from the analysis and the calculation result.
 */
package zenlevio.ui.mainPanel.analysisView.results.reducedExposure;

import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;

import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.enumerator.Confidence;
import org.who.zenlevio.model.enumerator.PollutantConcentrationUnit;

public class MultipleRegionReducedExposureTableModel extends ReducedExposureResultTableModel {
    private static final long serialVersionUID = 1926606379569970608L;
    /**
     * Seven headers whose order must match the row array indexes filled in loadResults. Being
     * static, they are read from Messages once, when the class loads.
     */
    private static String[] columnNames = { Messages.getString("ReducedExposureResultTableModel.Header.AreaName"), //$NON-NLS-1$
            Messages.getString("ReducedExposureResultTableModel.Header.Pollutant.PrimaryPM25"), //$NON-NLS-1$
            Messages.getString("ReducedExposureResultTableModel.Header.Pollutant.SO2"), //$NON-NLS-1$
            Messages.getString("ReducedExposureResultTableModel.Header.Pollutant.NOx"), //$NON-NLS-1$
            Messages.getString("ReducedExposureResultTableModel.Header.Pollutant.NH3"), //$NON-NLS-1$
            MessageFormat.format(Messages.getString("ReducedExposureResultTableModel.Header.NationalEmissions"), PollutantConcentrationUnit.MGM3.getHtmlString()), //$NON-NLS-1$
            MessageFormat.format(Messages.getString("ReducedExposureResultTableModel.Header.AllEmissions"), PollutantConcentrationUnit.MGM3.getHtmlString()) //$NON-NLS-1$
    };

    public MultipleRegionReducedExposureTableModel() {
        super(columnNames);
    }
    
    @Override
    public void loadResults(ZenleVioAnalysis analysis,
                            CalculationResult results,
                            Confidence confidence) {
        // Clearing first stops rows from building up when results are loaded again.
        this.resetModel();
        if (analysis != null && results != null) {

            for (SingleCountryRegion country : analysis.getConsideredRegionsForAnalysis().getCountries()) {
                Object[] rowValues = new Object[7];
                rowValues[0] = country.getDisplayName();
                // Indexes 1 to 4 map through the inherited pollutantIndexes to the four pollutant
                // columns whose headers are given above.
                for (int j = 1; j < 5; j++) {
                    rowValues[j] = analysis.getEmissionReductions2030().getEmissionReduction(country.getISOCode(),
                                                                                             pollutantIndexes.get(j));
                }
                // Column 5 holds the change caused by national emissions only, and column 6 the
                // change from all emissions, both in MGM3.
                rowValues[5] = results.getConcentrationChanges().getPM25NationalConcentrationChange(country.getISOCode()).getValueInUnit(PollutantConcentrationUnit.MGM3);
                rowValues[6] = results.getConcentrationChanges().getPM25ConcentrationChange(country.getISOCode()).getValueInUnit(PollutantConcentrationUnit.MGM3);

                this.addRow(rowValues);
            }
        } else {
            // With a null analysis or null result the model stays empty.
            this.resetModel();
        }
    }

}
