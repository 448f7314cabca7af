package zenlevio.ui.listener;

/**
 * Kinds of AnalysisChangeEvent. NOTIFY is used by NotificationEvent, and PAGE_CHANGE reports a
 * view change with no analysis modified.
 */
public enum AnalysisEventChangeType
{
  /** Confidence interval changed */
  CONFIDENCE_INTERVAL_CHANGE,
  /** The analysis was copied, as a new one in the list. */
  COPY,
  /** The list of regions changed */
  REGIONS_CHANGED,
  /** An analysis was created */
  CREATE,
  /** An analysis was deleted */
  DELETE,
  /** An analysis or a view was exported */
  EXPORT,
  /** Send notification to the notification bar */
  NOTIFY,
  /** The view changed to another page, but not any analysis. */
  PAGE_CHANGE,
  /** Used to indicate that the name of an analysis has changed */
  CHANGEANALYSISNAME,
  
  /**
   * Reset all cause mortality
   */
  RESET_ALL_CAUSE_MORTALITY, 

  /**
   * Reset all PM ratios in the analysis
   */
  RESET_PM_RATIOS, 

  /**
   * Reset all population
   */
  RESET_POPULATION, 

  /**
   * Reset all unit costs
   */
  RESET_UNIT_COSTS, 

  /**
   * Reset all urban adjustment coefficient
   */
  RESET_URBAN_ADJUSTMENT_COEFFICIENT, 

  /** An analysis was saved */
  SAVE;
}
