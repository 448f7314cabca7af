/*
 * Kinds of change a sub-panel event can report. Each event carries one of these as its change
 * property, so listeners can tell events apart.
 */
package zenlevio.ui.util.subPanelChangeEvents;

public enum SubPanelChangeProperty
{
    EmissionReductionInput,
    AdvancedConfigTab,
    GoToResultsTab,
    NewAnalysisRegionSelection,
    ResetPopulation,
    ResetAllCauseMortality,
    ResetPmRatios,
    ResetUnitCosts,
    ResetUrbanAdjustmentCoefficient,
    RiskCalculationMethod,
    PmRatioChange,
    UrbanAdjustmentCoefficientChange,
    UpdateCalculation,
    ResultPanelSwitchHideButtons,
    ResultPanelSwitchViewButtons,
    ShowInfoDialog,
    NewMorbidityHealthEndPointSelection,
    NewMortalityHealthEndPointSelection;;
}
