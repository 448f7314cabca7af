package zenlevio.ui.listener;

/**
 * Listens to change events in the analysis. This event can be
 * the actual change in the analysis, a change in the view or a
 * change of the analysis selected.
 * 
 */
public interface AnalysisChangeListener
{
  /** 
   * Notifies this listener that a change occurred in the analysis,
   * or in the view or that another analysis is selected.
   */
  public void analysisChanged(AnalysisChangeEvent evt);
}
