package zenlevio.ui.listener;

import zenlevio.ui.mainPanel.analysisView.AnalysisNavigationPanel;

import org.who.zenlevio.model.analysis.ZenleVioAnalysis;

/** An event that occurs when the analysis changes. */
public class AnalysisChangeEvent
{
  /**
   * Null for events not tied to an analysis, such as those built with the type-only constructor.
   */
  private ZenleVioAnalysis analysis = null;

  /**
   * Set only by the navigation-panel constructor; null otherwise.
   */
  private AnalysisNavigationPanel panel = null;

  /** Type of change. */
  private AnalysisEventChangeType     changeType;

  /** Property of the analysis that changed. */
  private AnalysisProperty      changeProperty;

  /**
   * Creates an event change that is not associated to a particular analysis.
   */
  public AnalysisChangeEvent(AnalysisEventChangeType changeType)
  {
    // analysis, panel and changeProperty stay null for this event.
    this.changeType = changeType;
  }

  /**
   * Creates an event that is associated to a particular analysis.
   *
   * @param analysis
   *          the analysis that has changed
   */
  public AnalysisChangeEvent(ZenleVioAnalysis analysis, AnalysisEventChangeType changeType)
  {
    this.analysis = analysis;
    this.changeType = changeType;
  }

  /**
   * Creates an event for a particular analysis together with the
   * property of the analysis that changed.
   */
  public AnalysisChangeEvent(ZenleVioAnalysis analysis, AnalysisEventChangeType changeType, AnalysisProperty changeProperty)
  {
    this.analysis = analysis;
    this.changeType = changeType;
    this.changeProperty = changeProperty;
  }

  /**
   * Creates an analysis change event associated to a particular navigation panel
   *
   * @param analysis
   *          The analysis
   * @param panel
   *          The navigation panel
   */
  public AnalysisChangeEvent(ZenleVioAnalysis analysis, AnalysisEventChangeType type, AnalysisNavigationPanel panel)
  {
    this.analysis = analysis;
    changeType = type;
    this.panel = panel;
  }

  public AnalysisEventChangeType getChangeType()
  {
    return changeType;
  }

  /**
   * Events are mutable after construction; every holder of the same instance sees the new type.
   */
  public void setChangeType(AnalysisEventChangeType changeType)
  {
    this.changeType = changeType;
  }

  public ZenleVioAnalysis getAnalysis()
  {
    return analysis;
  }

  /**
   * Null unless given to the three-argument property constructor or set later.
   */
  public AnalysisProperty getChangeProperty()
  {
    return changeProperty;
  }

  public void setChangeProperty(AnalysisProperty changeProperty)
  {
    this.changeProperty = changeProperty;
  }

  public AnalysisNavigationPanel getPanel()
  {
    return panel;
  }

}
