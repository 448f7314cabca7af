/*
 * Checks the relative-risk input panel against the analysis model. An analysis is made for the
 * first available country, and the default relative risk of its first health endpoint is kept. On
 * the event thread, typing a relative risk must move the beta field, and typing a concentration
 * then calling updateModel must write both values into the analysis. The reset button must then
 * restore the default in the model and in the field.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.CRF;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static zenlevio.ui.TestDialogs.findAll;
import static zenlevio.ui.TestDialogs.findButton;
import static zenlevio.ui.TestDialogs.findFirst;
import static zenlevio.ui.TestDialogs.onEdt;
import static zenlevio.ui.TestDialogs.type;

import zenlevio.ui.components.ConfidenceInputPanel;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.AnalysisNavigationPanel.AnalysisPanelType;
import zenlevio.ui.mainPanel.analysisView.advanced.CRF.partials.MethodInputBasicPanel;
import zenlevio.ui.mainPanel.analysisView.advanced.CRF.partials.MethodInputPanelRelativeRisks;

import java.util.List;

import net.gesundheitsforen.gui.components.textfield.ValidatingTextField;

import org.junit.jupiter.api.Test;
import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.BetaBasedCalculationParameters;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.enumerator.PollutantConcentrationUnit;
import org.who.zenlevio.service.DefaultValueService;

class CRFInputPanelTest {

    @Test
    void relativeRiskAndConcentrationEditsMoveBetaAndReachTheModelUntilReset() throws Exception {
        SingleCountryRegion country = DefaultValueService.getInstance().getAvailableCountries().iterator().next();
        ZenleVioAnalysis analysis = ProjectManager.getInstance().createAnalysis(country);
        HealthEndpoint firstHep = analysis.getCalcConfig().getHeps().iterator().next();
        // Read before the panel touches the model, so it is the value the reset must bring back.
        double defaultRR = parameters(analysis, firstHep).getRelativeRisk().getValue();
        onEdt(() -> {
            CRFInputPanel panel = new CRFInputPanel(2, "CRF", AnalysisPanelType.INPUT);
            panel.loadAnalysis(analysis);
            // Within the relative-risk panel the first confidence input is taken as the relative
            // risk and the second as beta; the test depends on that order.
            List<ConfidenceInputPanel> rrAndBeta = findAll(findFirst(panel, MethodInputPanelRelativeRisks.class), ConfidenceInputPanel.class);
            ValidatingTextField<?> rrMean = findFirst(rrAndBeta.get(0), ValidatingTextField.class);
            ValidatingTextField<?> betaMean = findFirst(rrAndBeta.get(1), ValidatingTextField.class);

            type(rrMean, "1.07");
            // Beta is expected to be ln(RR)/10: ln(1.07) ≈ 0.06766, so beta ≈ 0.006766, with a
            // tolerance of 1e-4 for the rounding of the shown text.
            assertEquals(Math.log(1.07) / 10, ((Number) betaMean.parseText()).doubleValue(), 1e-4);
            // The first text field of the basic input panel is taken to be the PM2.5 concentration
            // field.
            type(findFirst(findFirst(panel, MethodInputBasicPanel.class), ValidatingTextField.class), "12.5");
            // Copies the fields into the analysis; the checks below read the model, not the
            // fields.
            panel.updateModel();
            assertEquals(1.07, parameters(analysis, firstHep).getRelativeRisk().getValue(), 1e-9);
            // Read back in MGM3, so the typed 12.5 is expected to be taken in that unit.
            assertEquals(12.5, country.getPm25BAUConcentration().getValueInUnit(PollutantConcentrationUnit.MGM3), 1e-9);

            // Reset must act on both sides: the model value and the text shown in the
            // relative-risk field.
            findButton(panel, Messages.getString("MethodInputPanelBetaBased.Button.Reset")).doClick();
            assertEquals(defaultRR, parameters(analysis, firstHep).getRelativeRisk().getValue(), 1e-9);
            assertEquals(defaultRR, ((Number) rrMean.parseText()).doubleValue(), 1e-9);
        });
    }

    /**
     * Looks up the endpoint's beta-based parameters in the calculation config's map.
     */
    private static BetaBasedCalculationParameters parameters(ZenleVioAnalysis analysis, HealthEndpoint hep) {
        return analysis.getCalcConfig().getCalculationParametersMap().get(hep);
    }
}
