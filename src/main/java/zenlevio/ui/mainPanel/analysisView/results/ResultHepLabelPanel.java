/*
 * Builds a titled legend of an analysis's health endpoints, each shown as a bold abbreviation
 * followed by its view name, optionally followed by entries that explain the million and billion
 * abbreviations. loadData stores the display flags, picks and sorts the endpoints, then clears the
 * panel and rebuilds the whole layout through updateLabels. Depending on the all flag,
 * updateLabels lays endpoints out in one column or in pairs over two columns. Each rebuild starts
 * from a fresh FormLayout whose single 0px row stays last while new rows are inserted before it.
 */
package zenlevio.ui.mainPanel.analysisView.results;

import zenlevio.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import net.gesundheitsforen.gui.components.controls.BasicLabel;
import net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings;
import net.gesundheitsforen.gui.components.globalSettings.GlobalFontSettings;
import net.gesundheitsforen.gui.components.structure.BasicSeparator;

import org.jdesktop.swingx.JXPanel;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.util.HealthEndpointComparatorCustom;

public class ResultHepLabelPanel extends JXPanel {

	private static final long serialVersionUID = -6154105843177066529L;

	/**
	 * Sorted endpoints from the last loadData call that reached the layout step; the layout
	 * methods read this list.
	 */
	List<HealthEndpoint> heps;

	private boolean all = false;
	private boolean includeMonetaryAbbreviations = false;
	private boolean includeMillionValues = false;
	private boolean includeBillionValues = false;
	
	/**
	 * The flags are stored before the early return, so a call with all false and morbidityHeps
	 * null updates them but leaves the current labels unchanged.
	 */
	public void loadData(ZenleVioAnalysis analysis, Boolean morbidityHeps, boolean all, 
			boolean includeMonetaryAbbreviations, boolean includeMillionValue, boolean includeBillionValue) {
		this.includeMonetaryAbbreviations = includeMonetaryAbbreviations;
		this.includeBillionValues = includeBillionValue;
		this.includeMillionValues = includeMillionValue;
		this.all = all;
		Set<HealthEndpoint> hepsSet = null;
		if (!all) {
			if (morbidityHeps == null)
				return;
			else if (morbidityHeps)
				hepsSet = analysis.getCalcConfig().getMorbidityHeps();
			else
				hepsSet = analysis.getCalcConfig().getMortalityHeps();
		} else {
			// In the combined case the mortality endpoints are added to the set returned for
			// morbidity, so an endpoint present in both appears only once.
			hepsSet = analysis.getCalcConfig().getMorbidityHeps();
			hepsSet.addAll(analysis.getCalcConfig().getMortalityHeps());
		}
		
		if (hepsSet != null) {
			heps = new ArrayList<>();
			heps.addAll(hepsSet);
			// The custom comparator fixes the display order, and updateMultiLineLabels pairs
			// endpoints in that order.
			heps.sort(new HealthEndpointComparatorCustom());

			// Do Layout
			removeAll();
			// Old labels are removed first because updateLabels only adds components; revalidate
			// then has Swing lay out the new rows.
			updateLabels();
			revalidate();
		}
	}
	
	private void updateLabels() {
		// The single 0px row works as an end marker. FormLayout.insertRow(getRowCount(), ...)
		// inserts before the last row, so after one pref row is inserted the rows are pref then
		// 0px, and the new row sits at getRowCount() - 1, here 1.
		FormLayout layout = new FormLayout("fill:pref, 10px, fill:pref", "0px");
		setLayout(layout);
		TitledBorder titleBorder = BorderFactory.createTitledBorder(Messages.getString("ResultHelpLabelPanel.Border.Text"));
		titleBorder.setTitleFont(GlobalFontSettings.tahomaBold12);
		setBorder(titleBorder);
		
		if (all) {
			this.updateMultiLineLabels(layout);
		} else {
			this.updateSingleLineLabels(layout);	
		}
		
		if (this.includeMonetaryAbbreviations) 
			this.updateMonetaryAbbreviations(layout);
	}
	
	private void updateMonetaryAbbreviations(FormLayout layout) {
		BasicSeparator separator = new BasicSeparator();
		separator.setColor(GlobalColorSettings.GRAY_SEPERATOR);
		
		// The separator and its 5px gap are added only when at least one abbreviation entry
		// follows them.
		if (this.includeBillionValues || this.includeMillionValues) {
			layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
			add(separator, CC.xy(1, layout.getRowCount() - 1));
			layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		}
		
		if (this.includeBillionValues) {
			layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
			add(createViewLabel(org.who.zenlevio.i18n.Messages.getString("Helper.BillionsChar"),
					org.who.zenlevio.i18n.Messages.getString("Helper.Billions.Text")), 
					CC.xy(1, layout.getRowCount() - 1, CC.LEFT, CC.FILL));
			layout.insertRow(layout.getRowCount(), RowSpec.decode("5px:grow"));
		}
		
		if (this.includeMillionValues) {
			layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
			add(createViewLabel(org.who.zenlevio.i18n.Messages.getString("Helper.MillionsChar"),
					org.who.zenlevio.i18n.Messages.getString("Helper.Millions.Text")), 
					CC.xy(1, layout.getRowCount() - 1, CC.LEFT, CC.FILL));
			layout.insertRow(layout.getRowCount(), RowSpec.decode("5px:grow"));
		}
	}
	
	private void updateMultiLineLabels(FormLayout layout) {
		// secondHep tells whether the next endpoint completes a pair. With five endpoints, the
		// rows hold (1, 2) and (3, 4) in columns 1 and 3, and endpoint 5 is left in firstHep.
		boolean secondHep = false;
		HealthEndpoint firstHep = null;
		for (HealthEndpoint hep : heps) {
			if (!secondHep) {
				secondHep = true;
				firstHep = hep;
			} else {
				secondHep = false;
				layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
				add(createViewLabel(firstHep), CC.xy(1, layout.getRowCount() - 1, CC.LEFT, CC.FILL));
				add(createViewLabel(hep), CC.xy(3, layout.getRowCount() - 1, CC.LEFT, CC.FILL));
				layout.insertRow(layout.getRowCount(), RowSpec.decode("5px:grow"));
				firstHep = null;
			}
		}
		
		// An endpoint left over from an odd count gets its own row in column 1.
		if (firstHep != null) {
			layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
			add(createViewLabel(firstHep), CC.xy(1, layout.getRowCount() - 1, CC.LEFT, CC.FILL));
			layout.insertRow(layout.getRowCount(), RowSpec.decode("5px:grow"));
		}
	}
	
	private void updateSingleLineLabels(FormLayout layout) {
		for (HealthEndpoint hep : heps) {			
			layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
			add(createViewLabel(hep), CC.xy(1, layout.getRowCount() - 1, CC.LEFT, CC.FILL));
			layout.insertRow(layout.getRowCount(), RowSpec.decode("5px:grow"));
		}
	}
	
	private BasicLabel createViewLabel(HealthEndpoint hep) {
		return createViewLabel(hep.getShortName(), hep.getViewName());
	}
	
	private BasicLabel createViewLabel(String abbreviation, String description) {
		BasicLabel label = new BasicLabel();
		// Swing renders label text that begins with html tags as HTML, so the abbreviation gets an
		// inline bold style ahead of the plain description.
		String text = "<html>";
		text += "<span style=\"font-family:Arial;font-size:10px;font-weight:bold;\">" + abbreviation + ": " + "</span>";
		text += description;
		text += "</html>";
		label.setText(text);		
		return label;
	}
}
