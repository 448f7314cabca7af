/*
 * Edits each region's PM10-to-PM2.5 ratio for a loaded analysis inside a collapsible task pane.
 * loadAnalysis fills the region combo box from the analysis's considered countries and shows the
 * selected region's stored ratio in a validated text field. Switching regions first writes the
 * field back to the region that was selected until then. Leaving the field or pressing Enter
 * writes the value into the selected region and sends a PmRatioChange event to registered
 * listeners. The listenerActive flag is shared by the combo listener and fireChangeEvent, and it
 * mutes both while the combo model is being replaced.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.CRF;

import zenlevio.ui.components.GuiTools;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEvent;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeEventListener;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelChangeProperty;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelEventEmitter;
import zenlevio.ui.util.subPanelChangeEvents.SubPanelOfOrigin;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;

import net.gesundheitsforen.gui.components.controls.BasicButton;
import net.gesundheitsforen.gui.components.controls.BasicComboBox;
import net.gesundheitsforen.gui.components.controls.BasicIcon;
import net.gesundheitsforen.gui.components.controls.BasicLabel;
import net.gesundheitsforen.gui.components.controls.GflButtonUI;
import net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings;
import net.gesundheitsforen.gui.components.globalSettings.GlobalFontSettings;
import net.gesundheitsforen.gui.components.textfield.TextFieldFactory;
import net.gesundheitsforen.gui.components.textfield.ValidatingTextField;
import net.gesundheitsforen.gui.components.textfield.validation.ValidatorBuilder;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTaskPane;
import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.enumerator.AnalysisType;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;

public class PMRatioTaskPane extends JXPanel implements SubPanelEventEmitter
{
	private static final long serialVersionUID = -9090941597021705439L;

	private JXTaskPane pane = new JXTaskPane(Messages.getString("RegionSpecificInputTab.Label.PMRatio"));
	private BasicComboBox<SingleCountryRegion> regionCB = new BasicComboBox<SingleCountryRegion>();
	/**
	 * Accepts only a mandatory double from 0.0 to 1.0, shown with two decimals; 0.65 passes, while
	 * 1.2 or an empty field makes isInputValid false, so updateModel leaves the region unchanged.
	 */
	private ValidatingTextField<Double> pm10toPm25RationTF = TextFieldFactory.create(ValidatorBuilder.doubleNumber().format(ZenleVioNumberFormats.getInstance().getGlobalNumberFormat(2, true)).minimum(0.0).maximum(1.0).mandatory());
    /**
     * Cleared by loadAnalysis while it swaps the combo model, so selection changes during the
     * reload neither save the field nor reach listeners.
     */
    private boolean listenerActive = true;		
    private List<SubPanelChangeEventListener> listners = new ArrayList<SubPanelChangeEventListener>();
    private BasicLabel regionLabel;
	/**
	 * Region whose ratio the field shows and updateModel writes into; null until loadAnalysis runs
	 * and again after resetModel.
	 */
	private SingleCountryRegion selectedCountry;
	private ZenleVioAnalysis analysis;
	
    
	public PMRatioTaskPane()
	{
		initComponents();
	}
	
	private void initComponents()
	{
        FormLayout layout = new FormLayout("fill:pref:grow", "fill:pref");
        setLayout(layout);
        
        this.regionCB.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Order matters here: updateModel stores the field's text into the region selected
				// until now, and only then does regionCBSelectionChanged move selectedCountry to
				// the new item and load its ratio. Reversed, the old text would overwrite the
				// newly chosen region.
				if(listenerActive)
				{
					PMRatioTaskPane.this.updateModel();
					regionCBSelectionChanged();
				}
			}
        });

		pm10toPm25RationTF.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				// Focus loss and Enter both commit; when the text is invalid updateModel writes
				// nothing, but the PmRatioChange event is still sent.
				PMRatioTaskPane.this.updateModel();
				fireChangeEvent(new SubPanelChangeEvent(SubPanelOfOrigin.CRFInputPanel, SubPanelChangeProperty.PmRatioChange));
			}
		});

		pm10toPm25RationTF.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					PMRatioTaskPane.this.updateModel();
					fireChangeEvent(new SubPanelChangeEvent(SubPanelOfOrigin.CRFInputPanel, SubPanelChangeProperty.PmRatioChange));
				}
			}
		});

		this.regionLabel = new BasicLabel(Messages.getString("CRFInputTab.Label.Region"));
		pane.setBackground(Color.WHITE);
		pane.setCollapsed(true);
		// Columns 1 and 7 grow as side margins, column 3 holds labels at a fixed 200px and column
		// 5 the inputs; a 5px gap row separates rows 1 and 3.
		pane.setLayout(new FormLayout("fill:pref:grow(0.2),5px, fill:200px, 5px, fill:pref:grow(0.3),5px, fill:pref:grow(0.2)", "fill:pref,5px,fill:pref"));
		
		pane.add(regionLabel,  CC.xy(3,1));
		pane.add(regionCB, CC.xy(5,1));
		
        JXPanel subPanel = new JXPanel();
        subPanel.setLayout(new FormLayout("fill:pref:grow, 5px, fill:pref", "fill:pref"));

		
		pane.add(new BasicLabel(Messages.getString("RegionSpecificInputTab.Pane.PMRatio")),  CC.xy(3,3));
		subPanel.add(pm10toPm25RationTF.getComponent(), CC.xy(1,1));
		subPanel.add(initPmRationsResetButton(), CC.xy(3,1));
		pane.add(subPanel, CC.xy(5,3));	

		add(pane, CC.xy(1, 1));
	}
	
	/**
	 * Expects at least one considered country, because the single-country branch reads element 0
	 * and regionCBSelectionChanged needs a selected item.
	 */
	public void loadAnalysis(ZenleVioAnalysis analysis)
	{
		this.analysis = analysis;
		
		if(analysis.getAnalysisType().equals(AnalysisType.SINGLE_COUNTRY))
		{
			// With one country the combo is hidden and that country's name is appended to the
			// label, yet the combo is still filled below so selectedCountry gets set.
			this.regionCB.setVisible(false);
			this.regionLabel.setText(Messages.getString("CRFInputTab.Label.Region")
					+ " "
					+ analysis.getConsideredRegionsForAnalysis().getCountries().get(0).toString());
		}
		else // handle multicountry
		{
			regionCB.setVisible(true);
			regionLabel.setText(Messages.getString("CRFInputTab.Label.Region"));
		}
		
		listenerActive = false;
		List<SingleCountryRegion> regionCollection = analysis.getConsideredRegionsForAnalysis().getCountries();
		// A DefaultComboBoxModel built from a non-empty array selects its first element, so every
		// reload shows the first region whatever was selected before.
		regionCB.setModel(new DefaultComboBoxModel<SingleCountryRegion>(regionCollection.toArray(new SingleCountryRegion[regionCollection.size()])));

		regionCBSelectionChanged();
		listenerActive = true;
	}
	
	public boolean isConfigValid()
	{
		return pm10toPm25RationTF.isInputValid();
	}
	
	
	public void resetModel()
	{
		this.analysis = null;
		this.selectedCountry = null;
		this.listenerActive = true;
	}
	
	public void updateModel()
	{
		// Skips the write when validation fails or no region is loaded, so an out-of-range entry
		// never reaches the model.
		if(isConfigValid()&&selectedCountry!=null)
		{
			selectedCountry.setPm10to25Ratio(pm10toPm25RationTF.parseText());
		}
	}

	@SuppressWarnings("boxing")
	private void regionCBSelectionChanged()
	{
		this.selectedCountry = regionCB.getItemAt(regionCB.getSelectedIndex());
		// setValue replaces whatever text the user had typed with the stored ratio of the newly
		// selected region.
		pm10toPm25RationTF.setValue(selectedCountry.getPm10to25Ratio());
	}
	@Override
	public void addEventListener(SubPanelChangeEventListener listener)
	{
		listners.add(listener);
	}
	@Override
	public void removeEventListener(SubPanelChangeEventListener listener)
	{
		listners.remove(listener);
	}
	@Override
	public void fireChangeEvent(SubPanelChangeEvent changeEvent)
	{
		// Events raised while the flag is false are dropped, not queued.
		if(listenerActive)
		{
		    for (SubPanelChangeEventListener listner : listners)
            {
                listner.subPanelPropertyChanged(changeEvent);
            }
		}
	}

    private BasicButton initPmRationsResetButton()
    {
        BasicButton result = new BasicButton();
        result.setFont(new Font(GlobalFontSettings.standardFont.getFontName(), Font.BOLD, 12));
        result.setText(GuiTools.cutText(Messages.getString("RegionSpecificInputTab.Button.Reset"), 25));
        result.setIcon(BasicIcon.create("img/convert24x24.png").scaleTo(20, 20).changeIconColor(GlobalColorSettings.WHO_BLUE));
        result.setUI(new GflButtonUI());
        result.setForeground(Color.DARK_GRAY);
        result.setAction(new AbstractAction()
        {
            private static final long serialVersionUID = -79042431501053437L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // ProjectManager restores the analysis's ratios, then loadAnalysis rebuilds the
                // combo and re-reads the field; the first region becomes selected again and no
                // change event is fired from here.
                ProjectManager.getInstance().resetPMRatios(PMRatioTaskPane.this.analysis);
                loadAnalysis(analysis);
            }
        });
        return result;
    }
}
