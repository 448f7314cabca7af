package zenlevio.ui.interfaces;

import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.enumerator.Confidence;

/**
 * An interface for result table models
 * 
 */
public interface ResultTableModelInterface
{
  /**
   * Reset the table
   */
  public void resetModel();

  /**
   * Load the result into the table model
   * 
   * @param analysis
   *          The active analysis
   * @param result
   *          The result to load
   * @param confidence
   *          The confidence value
   * @param displayAll
   *          Whether to display all entries
   */
  public void loadResults(ZenleVioAnalysis analysis, CalculationResult result, Confidence confidence, boolean displayAll);
}
