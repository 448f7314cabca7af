package zenlevio.ui.interfaces;

import zenlevio.ui.listener.AnalysisChangeListener;

/**
 * Implementers of this interface have "listener(s)" for analysis changes.
 */
public interface ObjectWithListenersInterface
{
  /**
   * Registers a listener for this object's AnalysisChangeEvents; removeChangeListener undoes it.
   */
  public void addChangeListener(AnalysisChangeListener listener);
  public void removeChangeListener(AnalysisChangeListener listener);
}
