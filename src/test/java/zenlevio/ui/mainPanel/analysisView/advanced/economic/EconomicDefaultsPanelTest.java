/*
 * Checks that the unit cost preview follows edits to the cost estimates and that the reset
 * restores them. The panel is built for the first available country. Only the visible text fields
 * of the cost distribution panel count as estimates, and the first of them is edited. The
 * preview's second label must then show 1000 times the country's price level ratio in the global
 * zero-decimal format. The single-value reset button must put back the text shown before the edit.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.economic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static zenlevio.ui.TestDialogs.findAll;
import static zenlevio.ui.TestDialogs.findButton;
import static zenlevio.ui.TestDialogs.findFirst;
import static zenlevio.ui.TestDialogs.onEdt;
import static zenlevio.ui.TestDialogs.type;

import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.AnalysisNavigationPanel.AnalysisPanelType;

import java.awt.Component;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;

import net.gesundheitsforen.gui.components.textfield.ValidatingTextField;

import org.junit.jupiter.api.Test;
import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;
import org.who.zenlevio.service.DefaultValueService;

class EconomicDefaultsPanelTest {

    @Test
    void unitCostPreviewFollowsTheEstimatesAndTheResetRestoresThem() throws Exception {
        SingleCountryRegion country = DefaultValueService.getInstance().getAvailableCountries().iterator().next();
        ZenleVioAnalysis analysis = ProjectManager.getInstance().createAnalysis(country);
        onEdt(() -> {
            EconomicDefaultsPanel panel = new EconomicDefaultsPanel(6, "Economics", AnalysisPanelType.INPUT);
            panel.loadAnalysis(analysis);
            // Hidden fields are left out so that the indexes match the fields a user sees.
            List<ValidatingTextField<?>> estimates = findAll(findFirst(panel, EconomicCostDistributionInputPanel.class), ValidatingTextField.class)
                    .stream().filter(Component::isVisible).map(f -> (ValidatingTextField<?>) f).collect(Collectors.toList());
            // Kept before editing, to compare with the text after the reset.
            String defaultLower = estimates.get(0).getText();

            type(estimates.get(0), "1000");
            JLabel lowPreview = findAll(findFirst(panel, UnitCostPreviewPanel.class), JLabel.class).get(1);
            // The expected text is the typed value times the price level ratio; for a ratio of 0.8
            // that is 800, formatted with no decimals.
            assertEquals(ZenleVioNumberFormats.getInstance().getGlobalNumberFormat(0, true).format(1000 * country.getPriceLevelRatio()),
                    lowPreview.getText());

            findButton(panel, Messages.getString("EconomicsDefaultsPanel.Button.ResetSingleValue")).doClick();
            assertEquals(defaultLower, estimates.get(0).getText());
        });
    }
}
