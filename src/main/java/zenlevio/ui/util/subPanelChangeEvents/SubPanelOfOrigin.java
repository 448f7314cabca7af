/*
 * Identifies which sub-panel or table model raised a SubPanelChangeEvent. It is stored as the
 * event's originSubPanel, so listeners can filter events by source.
 */
package zenlevio.ui.util.subPanelChangeEvents;

public enum SubPanelOfOrigin
{
    EmissionReductionInputTab,
    DemographicVariableTablePanel,
    DemographicVariableQuinquennialTableModel,
    RegionInputDataTab,
    PMRatioTaskPane,
    UrbanAdjustmentTaskPane,
    AdvancedEconomicPanel,
    CRFInputPanel,
    TriangularDistributionPanel,
    LogNormalDistributionPanel,
    LifeYearsGainedResultPanel,
    AgeGroupSpecificBaselineInputTableModel,
    HealthEndPointViewPanel;
}
