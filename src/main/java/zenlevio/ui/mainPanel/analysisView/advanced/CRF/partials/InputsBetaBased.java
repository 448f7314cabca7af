/*
 * Plain holder that groups a relative risk, a beta value and a cut-off in public, mutable fields.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.CRF.partials;

import org.who.zenlevio.model.helpers.BetaValue;
import org.who.zenlevio.model.helpers.RelativeRiskValue;

public class InputsBetaBased {
    public RelativeRiskValue rr;
    public BetaValue beta;
    public Double cutOff;
}
