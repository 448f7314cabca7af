package zenlevio.ui.listener;

/**
 *
 * Indicates the property that changes in the analysis import/creation/and more.
 *
 */
public enum AnalysisProperty
{
  /** Undefined property */
  UNDEFINED,
  /** The name of the analysis changed */
  NAME,
  /** Low confidence level */
  CONF_LOW,
  /** Mean confidence level */
  CONF_MEAN,
  /** High confidence level */
  CONF_HIGH;

}
