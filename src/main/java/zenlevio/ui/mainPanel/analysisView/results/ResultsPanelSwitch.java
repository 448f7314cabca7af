/*
 * Abstract Swing panel that frames a subclass-supplied results panel with controls for picking a
 * region, a confidence level (low, mean or high) and absolute values versus rates. loadData stores
 * the analysis and result, rebuilds the region box, swaps in a fresh panel from
 * generateNewResultPanel, resets the toggles to mean and absolute values, and only then turns the
 * listeners on. Each control's listener updates one shared selection field and calls the results
 * panel's loadData with all current selections. The listenerActive flag keeps events fired while
 * controls are repopulated from triggering reloads. Sub-panel change events from the
 * life-years-gained results panel hide or show the controls.
 */
package zenlevio.ui.mainPanel.analysisView.results;

import zenlevio.ui.components.GlobalColorSettings;
import zenlevio.ui.components.GuiTools;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.AnalysisNavigationPanel;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEvent;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEventListener;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeProperty;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelOfOrigin;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.gesundheitsforen.gui.components.controls.BasicButton;
import net.gesundheitsforen.gui.components.controls.BasicComboBox;
import net.gesundheitsforen.gui.components.controls.BasicLabel;
import net.gesundheitsforen.gui.components.controls.GflButtonUI;
import net.gesundheitsforen.gui.components.globalSettings.GlobalFontSettings;

import org.jdesktop.swingx.JXPanel;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.Region;
import org.who.zenlevio.model.enumerator.Confidence;

/**
 * Subclasses supply only the concrete results panel; layout, control state and reloading are
 * handled here.
 */
public abstract class ResultsPanelSwitch extends AnalysisNavigationPanel implements SubPanelChangeEventListener {

   private static final long serialVersionUID = 4824640932307707021L;

   /**
    * Null until the first loadData; each later loadData replaces it with a new instance from
    * generateNewResultPanel.
    */
   private ResultsPanel resultsPanel;

   private HealthRiskLabelPanel hrLabelPanel;

   private BasicButton lowerConfidenceToggleButton;

   private BasicButton meanConfidenceTobbleButton;

   private BasicButton upperConfidenceToggleButton;

   private BasicButton absoluteValuesButton;

   private BasicButton ratesButton;

   /**
    * Must be declared and initialized before regionSelectionPanel, because field initializers run
    * in order and createRegionSelectionPanel adds this box; swapping them would add null to that
    * panel.
    */
   private BasicComboBox<Region> regionComboBox = new BasicComboBox<Region>();

   private JXPanel regionSelectionPanel = createRegionSelectionPanel();

   /**
    * Protected so subclasses can read the analysis last passed to loadData.
    */
   protected ZenleVioAnalysis analysis;

   private CalculationResult result;

   /**
    * These selection fields are the arguments every control listener forwards to
    * resultsPanel.loadData, so each reload shows the combined current choice.
    */
   private Confidence selectedConfidence;

   private boolean viewResultsAsRates;

   private Region selectedRegion;

   /**
    * False until the first loadData finishes, so clicks before then do nothing, and set false
    * again during each reload so that selection changes made while repopulating controls are
    * ignored.
    */
   private boolean listenerActive = false;

   public ResultsPanelSwitch(final boolean ratesVisible, final int order, final String title,
         final AnalysisPanelType type, final String lowerConfidenceButtonText, final String upperConfidenceButtonText) {
      super(order, title, type);

      // Columns are a 5px margin, three equally growing columns holding the confidence buttons,
      // and a 5px margin; the single 0px row stays as the bottom row.
      final FormLayout layout = new FormLayout("5px, fill:pref:grow, fill:pref:grow, fill:pref:grow, 5px", "0px");
      this.setLayout(layout);

      initConfidenceToggleButtons(lowerConfidenceButtonText, upperConfidenceButtonText);
      initRegionSelectionComboBox();

      this.hrLabelPanel = new HealthRiskLabelPanel();
      // insertRow at index getRowCount places the new row just above the trailing 0px row, so
      // getRowCount() - 1 is the row just inserted; starting from one row, this row becomes row 1
      // and the 0px row moves to row 2.
      layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
      // Width 4 covers columns 2 through 5, including the right margin, while the region and rate
      // rows span only columns 2 to 4.
      this.add(this.hrLabelPanel, CC.xyw(2, layout.getRowCount() - 1, 4));

      layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

      layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
      this.add(this.regionSelectionPanel, CC.xyw(2, layout.getRowCount() - 1, 3));

      layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
      this.add(this.lowerConfidenceToggleButton, CC.xy(2, layout.getRowCount() - 1));
      this.add(this.meanConfidenceTobbleButton, CC.xy(3, layout.getRowCount() - 1));
      this.add(this.upperConfidenceToggleButton, CC.xy(4, layout.getRowCount() - 1));

      layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

      // Built even when rates are hidden, because this call creates absoluteValuesButton and
      // ratesButton, which loadData and subPanelPropertyChanged use without a null check.
      final JXPanel rateOrAbsoluteButtonPanel = creatRateOrAbsoluteValuesTogglePanel();

      if (ratesVisible) {
         layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
         this.add(rateOrAbsoluteButtonPanel, CC.xyw(2, layout.getRowCount() - 1, 3));
         layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
      }

      // This growing row is where loadData later places the results panel; it is always the third
      // row from the bottom, above the 5px row and the 0px row.
      layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref:grow"));

      layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
   }

   /**
    * Creates three buttons that act as a radio group: each listener selects its own button and
    * clears the other two, so exactly one confidence level is marked. Labels are shortened with
    * GuiTools.cutText at 30, and the full text stays in the tooltip.
    */
   private void initConfidenceToggleButtons(final String lowerConfidenceButtonText,
         final String upperConfidenceButtonText) {
      this.lowerConfidenceToggleButton = new BasicButton();
      this.lowerConfidenceToggleButton
            .setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
      final String editRegionsBtnText = GuiTools.cutText(lowerConfidenceButtonText, 30);
      this.lowerConfidenceToggleButton.setText(editRegionsBtnText);
      this.lowerConfidenceToggleButton.setToolTipText(lowerConfidenceButtonText);
      this.lowerConfidenceToggleButton.setUI(new GflButtonUI());
      this.lowerConfidenceToggleButton.setForeground(GlobalColorSettings.WHO_BLUE);
      this.lowerConfidenceToggleButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            // Ignored while loadData is resetting state, so programmatic changes never start an
            // extra reload.
            if (ResultsPanelSwitch.this.listenerActive) {
               ResultsPanelSwitch.this.lowerConfidenceToggleButton.setSelected(true);
               ResultsPanelSwitch.this.meanConfidenceTobbleButton.setSelected(false);
               ResultsPanelSwitch.this.upperConfidenceToggleButton.setSelected(false);
               ResultsPanelSwitch.this.selectedConfidence = Confidence.LOW;
               // The results panel may not exist yet; without this check a click before the first
               // loadData would fail.
               if (ResultsPanelSwitch.this.resultsPanel != null) {
                  ResultsPanelSwitch.this.resultsPanel.loadData(ResultsPanelSwitch.this.analysis,
                        ResultsPanelSwitch.this.result, ResultsPanelSwitch.this.selectedRegion,
                        ResultsPanelSwitch.this.selectedConfidence, ResultsPanelSwitch.this.viewResultsAsRates);
               }
            }
         }
      });

      this.meanConfidenceTobbleButton = new BasicButton();
      this.meanConfidenceTobbleButton
            .setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
      // Unlike the lower and upper labels, which come from the constructor, the mean label is
      // always read from Messages.
      this.meanConfidenceTobbleButton.setText(
            GuiTools.cutText(Messages.getString("HealthBenefitsResultsPanelSwitch.BtnTxt.MeanConfidence"), 30));
      this.meanConfidenceTobbleButton
            .setToolTipText(Messages.getString("HealthBenefitsResultsPanelSwitch.BtnTxt.MeanConfidence"));
      this.meanConfidenceTobbleButton.setUI(new GflButtonUI());
      this.meanConfidenceTobbleButton.setForeground(GlobalColorSettings.WHO_BLUE);
      this.meanConfidenceTobbleButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            if (ResultsPanelSwitch.this.listenerActive) {
               ResultsPanelSwitch.this.lowerConfidenceToggleButton.setSelected(false);
               ResultsPanelSwitch.this.meanConfidenceTobbleButton.setSelected(true);
               ResultsPanelSwitch.this.upperConfidenceToggleButton.setSelected(false);
               ResultsPanelSwitch.this.selectedConfidence = Confidence.MEAN;
               if (ResultsPanelSwitch.this.resultsPanel != null) {
                  ResultsPanelSwitch.this.resultsPanel.loadData(ResultsPanelSwitch.this.analysis,
                        ResultsPanelSwitch.this.result, ResultsPanelSwitch.this.selectedRegion,
                        ResultsPanelSwitch.this.selectedConfidence, ResultsPanelSwitch.this.viewResultsAsRates);
               }
            }
         }
      });

      this.upperConfidenceToggleButton = new BasicButton();
      this.upperConfidenceToggleButton
            .setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
      this.upperConfidenceToggleButton.setText(GuiTools.cutText(upperConfidenceButtonText, 30));
      this.upperConfidenceToggleButton.setToolTipText(upperConfidenceButtonText);
      this.upperConfidenceToggleButton.setUI(new GflButtonUI());
      this.upperConfidenceToggleButton.setForeground(GlobalColorSettings.WHO_BLUE);
      this.upperConfidenceToggleButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            if (ResultsPanelSwitch.this.listenerActive) {
               ResultsPanelSwitch.this.lowerConfidenceToggleButton.setSelected(false);
               ResultsPanelSwitch.this.meanConfidenceTobbleButton.setSelected(false);
               ResultsPanelSwitch.this.upperConfidenceToggleButton.setSelected(true);
               ResultsPanelSwitch.this.selectedConfidence = Confidence.HIGH;
               if (ResultsPanelSwitch.this.resultsPanel != null) {
                  ResultsPanelSwitch.this.resultsPanel.loadData(ResultsPanelSwitch.this.analysis,
                        ResultsPanelSwitch.this.result, ResultsPanelSwitch.this.selectedRegion,
                        ResultsPanelSwitch.this.selectedConfidence, ResultsPanelSwitch.this.viewResultsAsRates);
               }
            }
         }
      });
   }

   /**
    * Builds a one-row, two-column panel whose two buttons toggle between absolute values and rates
    * in the same way as the confidence buttons, flipping viewResultsAsRates and reloading the
    * results panel.
    */
   private JXPanel creatRateOrAbsoluteValuesTogglePanel() {
      final FormLayout layout = new FormLayout("fill:pref:grow, fill:pref:grow", "fill:pref");
      final JXPanel panel = new JXPanel(layout);

      this.absoluteValuesButton = new BasicButton();
      this.absoluteValuesButton
            .setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
      this.absoluteValuesButton.setText(
            GuiTools.cutText(Messages.getString("HealthBenefitsResultsPanelSwitch.BtnTxt.AbsoluteValues"), 30));
      this.absoluteValuesButton
            .setToolTipText(Messages.getString("HealthBenefitsResultsPanelSwitch.BtnTxt.AbsoluteValues"));
      this.absoluteValuesButton.setUI(new GflButtonUI());
      this.absoluteValuesButton.setForeground(GlobalColorSettings.WHO_BLUE);
      this.absoluteValuesButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            if (ResultsPanelSwitch.this.listenerActive) {
               ResultsPanelSwitch.this.absoluteValuesButton.setSelected(true);
               ResultsPanelSwitch.this.ratesButton.setSelected(false);
               ResultsPanelSwitch.this.viewResultsAsRates = false;
               if (ResultsPanelSwitch.this.resultsPanel != null) {
                  ResultsPanelSwitch.this.resultsPanel.loadData(ResultsPanelSwitch.this.analysis,
                        ResultsPanelSwitch.this.result, ResultsPanelSwitch.this.selectedRegion,
                        ResultsPanelSwitch.this.selectedConfidence, ResultsPanelSwitch.this.viewResultsAsRates);
               }
            }
         }
      });

      this.ratesButton = new BasicButton();
      this.ratesButton.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
      this.ratesButton
            .setText(GuiTools.cutText(Messages.getString("HealthBenefitsResultsPanelSwitch.BtnTxt.Rates"), 30));
      this.ratesButton.setToolTipText(Messages.getString("HealthBenefitsResultsPanelSwitch.BtnTxt.Rates"));
      this.ratesButton.setUI(new GflButtonUI());
      this.ratesButton.setForeground(GlobalColorSettings.WHO_BLUE);
      this.ratesButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            if (ResultsPanelSwitch.this.listenerActive) {
               ResultsPanelSwitch.this.absoluteValuesButton.setSelected(false);
               ResultsPanelSwitch.this.ratesButton.setSelected(true);
               ResultsPanelSwitch.this.viewResultsAsRates = true;
               if (ResultsPanelSwitch.this.resultsPanel != null) {
                  ResultsPanelSwitch.this.resultsPanel.loadData(ResultsPanelSwitch.this.analysis,
                        ResultsPanelSwitch.this.result, ResultsPanelSwitch.this.selectedRegion,
                        ResultsPanelSwitch.this.selectedConfidence, ResultsPanelSwitch.this.viewResultsAsRates);
               }
            }
         }
      });

      panel.add(this.absoluteValuesButton, CC.xy(1, 1));
      panel.add(this.ratesButton, CC.xy(2, 1));

      return panel;
   }

   /**
    * Runs from a field initializer, before the constructor body, and uses the same
    * insert-above-last-row pattern as the constructor: label in column 1, a 10px gap, and the
    * combo box growing in column 3.
    */
   private JXPanel createRegionSelectionPanel() {
      final FormLayout layout = new FormLayout("fill:pref, 10px, fill:pref:grow", "0px");
      final JXPanel result = new JXPanel(layout);

      layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
      result.add(new BasicLabel(Messages.getString("ResultPanelSwitch.Label.Region")),
            CC.xy(1, layout.getRowCount() - 1));
      result.add(this.regionComboBox, CC.xy(3, layout.getRowCount() - 1));
      layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

      return result;
   }

   /**
    * Unlike the button listeners, this one has no null check on resultsPanel; it relies on
    * listenerActive, which becomes true only at the end of loadData, after resultsPanel has been
    * set.
    */
   private void initRegionSelectionComboBox() {
      this.regionComboBox.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            if (ResultsPanelSwitch.this.listenerActive) {
               ResultsPanelSwitch.this.selectedRegion = (Region) ResultsPanelSwitch.this.regionComboBox
                     .getSelectedItem();
               ResultsPanelSwitch.this.resultsPanel.loadData(ResultsPanelSwitch.this.analysis,
                     ResultsPanelSwitch.this.result, ResultsPanelSwitch.this.selectedRegion,
                     ResultsPanelSwitch.this.selectedConfidence, ResultsPanelSwitch.this.viewResultsAsRates);
            }
         }
      });
   }

   @Override
   public void loadData(final ZenleVioAnalysis analysis, final CalculationResult result) {
      // Initialization
      this.analysis = analysis;
      // The hrLabelPanel receives only the analysis, while the result is kept for later reloads
      // triggered by the controls.
      this.result = result;
      this.hrLabelPanel.loadAnalysis(analysis);
      this.selectedConfidence = Confidence.MEAN;
      this.viewResultsAsRates = false;
      // Turned off before the combo box is rebuilt, because removing, adding and selecting items
      // fire action events that would otherwise reach the combo listener.
      this.listenerActive = false;

      // Reload Region Box and get selected Region
      reloadRegionComboBox(analysis);
      // After reloadRegionComboBox this is the first region in the list.
      this.selectedRegion = (Region) this.regionComboBox.getSelectedItem();

      // Display new result Panel (remove old one if it existed)
      if (this.resultsPanel != null) {
         // Removing the old panel keeps only one component in the growing results row across
         // repeated loads.
         this.remove(this.resultsPanel);
      }
      this.resultsPanel = generateNewResultPanel();
      // Registering here lets the new panel send hide and show requests to
      // subPanelPropertyChanged.
      this.resultsPanel.addEventListener(this);
      this.resultsPanel.loadData(analysis, result, this.selectedRegion, this.selectedConfidence,
            this.viewResultsAsRates);

      // Reload confidence and absolute or rate toggle buttons
      this.lowerConfidenceToggleButton.setSelected(false);
      this.meanConfidenceTobbleButton.setSelected(true);
      this.upperConfidenceToggleButton.setSelected(false);
      this.absoluteValuesButton.setSelected(true);
      this.ratesButton.setSelected(false);

      // The growing row is third from the bottom: without rates there are 8 rows, so 8 - 2 = 6;
      // with rates there are 10, so 10 - 2 = 8.
      this.add(this.resultsPanel, CC.xyw(2, ((FormLayout) this.getLayout()).getRowCount() - 2, 3));

      // Render the changes
      this.validate();
      // validate is needed because a component was added to an already laid-out container; the
      // listeners are turned back on only after this, as the last step.
      this.repaint();

      // Activate listener again
      this.listenerActive = true;
   }

   /**
    * Fills the box with the analysis's regions and selects index 0; JComboBox.setSelectedIndex
    * throws IllegalArgumentException for index 0 on an empty list, so at least one region is
    * required.
    */
   private void reloadRegionComboBox(final ZenleVioAnalysis analysis) {
      this.regionComboBox.removeAllItems();
      for (final Region r : analysis.getConsideredRegionsForAnalysis().getRegions(true)) {
         this.regionComboBox.addItem(r);
      }
      this.regionComboBox.setSelectedIndex(0);

      // The selector is shown only when more than one country is considered; with a single country
      // the box still holds its regions and first selection but stays hidden.
      final boolean regionPanelToBeVisible = analysis.getConsideredRegionsForAnalysis().getCountries().size() > 1;
      this.regionSelectionPanel.setVisible(regionPanelToBeVisible);
   }

   /**
    * The class generating the actual result panels should override this method
    * with its corresponding new result panel.
    */
   protected abstract ResultsPanel generateNewResultPanel();

   /**
    * These navigation callbacks do nothing here; data reaches this panel only through loadData
    * with an analysis and a result.
    */
   @Override
   public void resetModel() {
   }

   @Override
   public void loadAnalysis(final ZenleVioAnalysis analysis) {
   }

   @Override
   public void updateModel() {
   }

   /**
    * Reacts only to events from LifeYearsGainedResultPanel carrying the hide or view property; all
    * other events are ignored. Hiding covers all five buttons and the region selector.
    */
   @Override
   public void subPanelPropertyChanged(final SubPanelChangeEvent subPanelChangeEvent) {
      if (subPanelChangeEvent.getOriginSubPanel().equals(SubPanelOfOrigin.LifeYearsGainedResultPanel)
            && subPanelChangeEvent.getChangeProperty().equals(SubPanelChangeProperty.ResultPanelSwitchHideButtons)) {
         this.lowerConfidenceToggleButton.setVisible(false);
         this.meanConfidenceTobbleButton.setVisible(false);
         this.upperConfidenceToggleButton.setVisible(false);
         this.absoluteValuesButton.setVisible(false);
         this.ratesButton.setVisible(false);
         this.regionSelectionPanel.setVisible(false);
      } else if (subPanelChangeEvent.getOriginSubPanel().equals(SubPanelOfOrigin.LifeYearsGainedResultPanel)
            && subPanelChangeEvent.getChangeProperty().equals(SubPanelChangeProperty.ResultPanelSwitchViewButtons)) {
         this.lowerConfidenceToggleButton.setVisible(true);
         this.meanConfidenceTobbleButton.setVisible(true);
         this.upperConfidenceToggleButton.setVisible(true);
         this.absoluteValuesButton.setVisible(true);
         this.ratesButton.setVisible(true);
         // Uses the same more-than-one-country rule as reloadRegionComboBox, so showing the
         // controls does not reveal the region selector for single-country analyses; it reads
         // this.analysis, so a view event must come after loadData.
         this.regionSelectionPanel.setVisible(this.analysis.getConsideredRegionsForAnalysis().getCountries().size() > 1);
      }
   }
}
