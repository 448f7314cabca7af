/*
 * Builds a white panel with a blue header and a scrollable check tree of countries, from which the
 * user picks exactly one country. The tree has a EUR branch and a branch under WHORegion.NONE that
 * holds the other-country entry plus one sub-branch per remaining region that has countries.
 * Checking a node stores its SingleCountryRegion in selectedCountry and shows a warning dialog for
 * the UNK entry or any non-EUR country. The supplied OK button is enabled only while a selection
 * exists. Pressing OK with the UNK entry selected asks for a name, and callers then read the
 * choice through getSelectedCountry.
 */
package zenlevio.ui.mainPanel.regionSelection;

import zenlevio.ui.HelpTextManager;
import zenlevio.ui.components.GuiTools;
import zenlevio.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import net.gesundheitsforen.gui.components.controls.BasicButton;
import net.gesundheitsforen.gui.components.controls.BasicLabel;
import net.gesundheitsforen.gui.components.controls.SimpleDialog;
import net.gesundheitsforen.gui.components.globalSettings.GlobalFontSettings;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;
import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.countries.comparators.ToStringComparator;
import org.who.zenlevio.model.enumerator.WHORegion;
import org.who.zenlevio.service.DefaultValueService;

public class SingleCountrySelectionPanel extends JXPanel

{

	private static final long serialVersionUID = -5038881625026031796L;
	/**
	 * Null until a country node is checked and reset to null when the check is cleared;
	 * updateOKButton enables OK only while this is set.
	 */
	private SingleCountryRegion selectedCountry;
	private BasicButton okButton;
	/**
	 * Cleared while the tree's check handler runs, so any check-change event raised during that
	 * handling is skipped instead of being handled re-entrantly.
	 */
	private boolean listenerActive = true;

	public SingleCountrySelectionPanel(BasicButton okButton)
	{
		this.okButton = okButton;
		this.okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Only the UNK entry asks for a name, here compared ignoring case.
				if(selectedCountry.getISOCode().equalsIgnoreCase("UNK"))
				{
				String input = JOptionPane.showInputDialog(okButton,
						Messages.getString("NewZenleVioAnalysisPanel.OtherCountry.NameInputQuestion"),
						Messages.getString("NewZenleVioAnalysisPanel.OtherCountry.NameInputHeader"),
						JOptionPane.QUESTION_MESSAGE);
				// The typed name is stored under the language code of the project's current
				// locale, for example "de" when that locale is German.
				selectedCountry.getCountryData().addLocaleTodisplayName(ProjectManager.getInstance().getCurrentLocale().getLanguage(), input);
				}
			}
		});
		// Runs before updateOKButton, which then disables OK because nothing is selected yet.
		initComponents();
		updateOKButton();

	}

	private void initComponents()
	{

		// Grid 0.5, FixedWidth,5, FixedWidth, 5, 0.5(Grow, Fill)
		FormLayout layout = new FormLayout("5px:grow(0.5),150px, 5px, 200px ,5px:grow(0.5)", "0px");
		// Columns: two growing 5px margins share any extra width equally around a fixed 150px +
		// 5px + 200px centre. Rows start as one 0px row, and each insertRow at getRowCount() puts
		// the new row just before that trailing row, so getRowCount() - 1 is the row just added.
		this.setLayout(layout);
		this.setBackground(Color.WHITE);
		JXPanel header = new JXPanel(new FormLayout("5px:grow, fill:pref, 5px:grow", "5px:grow, fill:pref, 5px:grow"));
		header.setBackground(new Color(0, 85, 143));
		String newAnalysisLabel = Messages.getString("CountrySelectionPanel.BasicLabel.CountrySelection");
		BasicLabel headerText = new BasicLabel(newAnalysisLabel);
		headerText.setOpaque(false);
		headerText.setForeground(Color.WHITE);
		headerText.setFont(new Font(headerText.getFont().getName(), Font.BOLD, 25));
		header.add(headerText, CC.xy(2, 2));
		// Rows become [50px, 0px]; the header at row 1 spans all five columns.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("50px"));
		this.add(header, CC.xyw(1, layout.getRowCount() - 1, 5));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// Row 2 is the fill:pref row inserted just above, so the fixed 2 matches getRowCount() - 1
		// here; the label spans the three centre columns.
		this.add(new BasicLabel(Messages.getString("NewZenleVioAnalysisPanel.Lbl.SelectCountry")), CC.xyw(2, 2, 3));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		// Rows are now [50px, pref, 5px, 200px, 0px], so the tree goes into the 200px row 4.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("200px"));
		this.add(createCountrySelectionPanel(), CC.xyw(1, layout.getRowCount() - 1, 5));
		
		// Final rows: [50px, pref, 5px, 200px, pref, 0px].
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		
	}

	private JScrollPane createCountrySelectionPanel()
	{
		SingleNodeDepthSingleSelectionTree cbt = new SingleNodeDepthSingleSelectionTree(false);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		createNodesForAllCountries(root);
		DefaultTreeModel model = new DefaultTreeModel(root);
		cbt.setModel(model);
		cbt.addCheckChangeEventListener(new SingleNodeDepthSingleSelectionTree.CheckChangeEventListener()
		{

			@Override
			public void checkStateChanged(SingleNodeDepthSingleSelectionTree.CheckChangeEvent event)
			{
				if (listenerActive)
				{
					listenerActive = false;

					// A null path means the check was removed, so the selection is cleared.
					TreePath selectedPath = cbt.getCheckedPath();

					if (selectedPath == null)
					{
						selectedCountry=null;
					}
					else
					{
						Object[] treepath = selectedPath.getPath();

						// The path runs from the root down to the checked node. Region nodes hold
						// WHORegion values and are skipped, so only nodes holding a
						// SingleCountryRegion become the selection.
						for (Object object : treepath)
						{
							if (((DefaultMutableTreeNode) object).getUserObject() instanceof SingleCountryRegion)
							{
								selectedCountry = (SingleCountryRegion) ((DefaultMutableTreeNode) object).getUserObject();
								// The warning is shown for the UNK entry and for every country
								// outside the EUR region.
								if (selectedCountry.getISOCode().equals("UNK") || selectedCountry.getCountryData().getWHO_Region()!=WHORegion.EUR)
								{
									SimpleDialog dialog = new SimpleDialog(cbt.getParent(),Messages.getString("ZenleVioEmissionReductionInputTab.PanelHeader.CountrySelection.Header"),new BasicButton[]{GuiTools.createOKButton()});
									FormLayout layout = new FormLayout("20px, pref, 20px", "0px");
									JXPanel panel = new JXPanel(layout);
									JTextPane pane = new JTextPane();
									pane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
									pane.setContentType("text/html");
									pane.setEditable(false);
									pane.setBackground(null);
									pane.setBorder(null);
									pane.setFont(GlobalFontSettings.DEFAULT_FONT);
									pane.setText(HelpTextManager.getInstance().getHelpText("OtherCountrySelectionWarning")); 
									layout.insertRow(layout.getRowCount(),RowSpec.decode("fill:pref"));
									panel.add(pane,CC.xy(2, layout.getRowCount()-1));
									dialog.getContentPane().add(panel);
									dialog.pack();
									dialog.open();
								}
							}
						}

					}
					// Keeps the OK button in step with the new selection after each handled
					// change.
					updateOKButton();
				}
				// Reset outside the if, so the flag is true again after every event.
				listenerActive = true;

			}
		});

		JXPanel  panel = new JXPanel();
		// A left-aligned FlowLayout keeps the tree at its preferred size instead of stretching it.
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		panel.add(cbt);
		// The panel stretches to the viewport height when the tree is shorter, and scrolls once
		// the tree is taller.
		panel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		JScrollPane countrySelectionPanel = new JScrollPane(panel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		countrySelectionPanel.setPreferredSize(new Dimension(60, 200));
		return countrySelectionPanel;
	}

	private void updateOKButton()
	{
		if (selectedCountry != null)
		{
			okButton.setEnabled(true);
		}
		else
		{
			okButton.setEnabled(false);

		}
	}

	public SingleCountryRegion getSelectedCountry()
	{
		return selectedCountry;
	}

	private void createNodesForAllCountries(DefaultMutableTreeNode root)
	{
		// Copied into a new list so removeAll below changes only this copy.
		List<SingleCountryRegion> availableCountries = new ArrayList<>(DefaultValueService.getInstance().getAvailableCountries());

		List<WHORegion> sortedWHORegions = new ArrayList<>(Arrays.asList(WHORegion.values()));

		// Sorting enum constants gives their declaration order. NONE stays in the list, so
		// countries whose region is NONE get their own sub-node under the NONE branch.
		Collections.sort(sortedWHORegions);
		sortedWHORegions.remove(WHORegion.EUR);

		SingleCountryRegion scr = SingleCountryRegion.createOtherCountry();

		DefaultMutableTreeNode eurNode = new DefaultMutableTreeNode(WHORegion.EUR);

		DefaultMutableTreeNode otherNode = new DefaultMutableTreeNode(WHORegion.NONE);
		// The other-country entry is the first child of the NONE branch, ahead of the region
		// sub-nodes.
		otherNode.add(new DefaultMutableTreeNode(scr));
//		Für EUR-Länder:
		List<SingleCountryRegion> euroCountries = availableCountries.stream().filter(a -> a.getCountryData().getWHO_Region().equals(WHORegion.EUR))
				.sorted(new ToStringComparator()).collect(Collectors.toList());

		for (SingleCountryRegion country : euroCountries)
		{
			eurNode.add(new DefaultMutableTreeNode(country));
		}

		// Leaves only non-EUR countries for the per-region filters below.
		availableCountries.removeAll(euroCountries);

		for (WHORegion whoRegion : sortedWHORegions)
		{
			DefaultMutableTreeNode whoRegionNode = new DefaultMutableTreeNode(whoRegion);

//			Für alle anderen Länder
			List<SingleCountryRegion> availableCountriesForRegion = availableCountries.stream()
					.filter(a -> a.getCountryData().getWHO_Region().equals(whoRegion)).sorted(new ToStringComparator()).collect(Collectors.toList());

			for (SingleCountryRegion country : availableCountriesForRegion)
			{
				whoRegionNode.add(new DefaultMutableTreeNode(country));
			}

			// Regions without any available country are left out of the tree.
			if (whoRegionNode.getChildCount() > 0)
			{
				otherNode.add(whoRegionNode);
			}
		}

		root.add(eurNode);
		root.add(otherNode);

	}

}
