/*
 * Builds the top banner strip of the main window: a panel that paints a locale-specific banner
 * image at its left, a large white title in the middle, and a column of action buttons plus the
 * language selector on the right. The constructor loads the banner, creates each button with its
 * own anonymous action, then places everything on one FormLayout grid. paintComponent draws the
 * cached banner on every repaint. The current locale is read once at construction for the banner
 * and again at each click to pick localized document files.
 */
package zenlevio.ui.mainPanel;

import zenlevio.ui.HelpTextManager;
import zenlevio.ui.components.GlobalColorSettings;
import zenlevio.ui.components.GuiTools;
import zenlevio.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

import net.gesundheitsforen.gui.components.controls.BasicButton;
import net.gesundheitsforen.gui.components.controls.BasicIcon;
import net.gesundheitsforen.gui.components.controls.BasicLabel;
import net.gesundheitsforen.gui.components.controls.ButtonUI;
import net.gesundheitsforen.gui.components.controls.GflButtonUI;
import net.gesundheitsforen.gui.components.controls.SimpleDialog;
import net.gesundheitsforen.gui.components.textpane.BasicTextPane;

import org.jdesktop.swingx.JXPanel;
import org.who.zenlevio.ZenleVioConfig;
import org.who.zenlevio.ProjectManager;

/**
 * This Class represents the upper part of the Climaq-H App containing the
 * WHO banner with the App Title
 * 
 */
public class HeaderPanel extends JPanel {
	
	private static final long serialVersionUID = 5839963817024985885L;
	/**
	 * Kept as a field so getAboutBtn can hand it out after construction.
	 */
	private BasicButton aboutBtn;
	/**
	 * Loaded once in the constructor and drawn by paintComponent, so it must be set before the
	 * first paint.
	 */
	private BasicIcon banner;

	/**
	 * constructor of the HeaderPanel
	 */
	public HeaderPanel() {
		
		// This color also supplies both ends of the gradient in paintComponent.
		setBackground(GlobalColorSettings.WHO_BLUE);
		
		// Load Banner
		final Locale locale = ProjectManager.getInstance().getCurrentLocale();
		try {
			// The file name comes from the uppercased locale string; for example, en_US gives
			// WHO-EN_US-W-H.png. Any exception while loading falls back to the English image. Both
			// are scaled to 76 px high.
			banner = BasicIcon.create("img/WHO-" + locale.toString().toUpperCase() + "-W-H.png").scaleToHeigth(76);
		} catch (Exception e) {
			banner = BasicIcon.create("img/WHO-EN-W-H.png").scaleToHeigth(76);
		}
		
		LocaleHandlingPanel localeContentPane = new LocaleHandlingPanel();
		// Alpha 0 makes the selector panel's background fill fully transparent, so the header's
		// own painting shows through behind it.
		localeContentPane.setBackground(new Color(0,0,0,0));
		localeContentPane.setOpaque(true);
		
		aboutBtn = new BasicButton(new AbstractAction() {
			private static final long serialVersionUID = 0L;

			public void actionPerformed(ActionEvent e) {
				try {
					Locale locale = ProjectManager.getInstance().getCurrentLocale();
					// TOR_PATH is a format string that receives the locale string, such as en_US.
					// The resulting file is opened with the platform's default application, and an
					// IOException is only printed to the error stream.
					Desktop.getDesktop().open(new File(String.format(ZenleVioConfig.TOR_PATH,locale.toString())));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});
		// Theme 0 is applied between the two UI assignments, and the later GflButtonUI is the
		// delegate the button keeps.
		aboutBtn.setUI(new ButtonUI());
		aboutBtn.setTheme((byte) 0);
		aboutBtn.setUI(new GflButtonUI());
		aboutBtn.setContentAreaFilled(false);
		// The about button shows only a 40 px wide icon and no text.
		aboutBtn.setIcon(BasicIcon.create("img/info.png").scaleToWidth(40));
		
		BasicButton glossaryButton = new BasicButton(new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				try {
					Locale locale = ProjectManager.getInstance().getCurrentLocale();
					// Same pattern as the about action, but the locale string is formatted into
					// GLOSSARY_PATH.
					Desktop.getDesktop().open(new File(String.format(ZenleVioConfig.GLOSSARY_PATH,locale.toString())));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});
		glossaryButton.setTheme((byte) 0);
		glossaryButton.setUI(new GflButtonUI());
		glossaryButton.setContentAreaFilled(false);
		glossaryButton.setText(Messages.getString("HeaderPanel.Btn.Glossary"));
		
		BasicButton disclaimerBtn = new BasicButton(new AbstractAction() {
			private static final long serialVersionUID = 0L;

			public void actionPerformed(ActionEvent e) {
				// Each click builds a fresh dialog, parented to the header's container, with a
				// single OK button.
				SimpleDialog dialog = new SimpleDialog(HeaderPanel.this.getParent(),
						Messages.getString("HeaderPanel.DisclaimerHeader"), new BasicButton[] { GuiTools.createOKButton() });
				// A fixed 540 x 310 px cell holds the disclaimer text looked up in
				// HelpTextManager.
				JXPanel panel = new JXPanel(new FormLayout("540px", "310px"));
				BasicLabel disclaimer = new BasicLabel(HelpTextManager.getInstance().getHelpText("DisclaimerText"));
				// Removes any tooltip from the label so hovering over the long text shows nothing.
				disclaimer.setToolTipText(null);
				panel.add(disclaimer, CC.xy(1, 1));
				dialog.getContentPane().add(panel);
				dialog.open();
			};
		});
		disclaimerBtn.setUI(new ButtonUI());
		disclaimerBtn.setTheme((byte) 0);
		disclaimerBtn.setUI(new GflButtonUI());
		disclaimerBtn.setContentAreaFilled(false);
		disclaimerBtn.setText(Messages.getString("HeaderPanel.Btn.Disclaimer"));
		
		
		BasicButton manualBtn = new BasicButton(new AbstractAction() {
			private static final long serialVersionUID = 0L;

			public void actionPerformed(ActionEvent e) {
				try {
					// Opens the public tool page in the default browser. Any exception, including
					// a malformed URL or missing desktop support, is printed and swallowed.
					Desktop.getDesktop().browse(new URL("https://www.who.int/europe/tools-and-toolkits/climate-change-mitigation--air-quality-and-health-(climaq-h)").toURI());
				}catch(Exception e1) {e1.printStackTrace();}
			}
		});
		manualBtn.setUI(new ButtonUI());
		manualBtn.setTheme((byte) 0);
		manualBtn.setUI(new GflButtonUI());
		manualBtn.setContentAreaFilled(false);
		manualBtn.setText(Messages.getString("HeaderPanel.Btn.Manuals"));
		
		BasicButton citationBtn = new BasicButton(new AbstractAction() {
			private static final long serialVersionUID = 0L;

			public void actionPerformed(ActionEvent e) {
				SimpleDialog dialog = new SimpleDialog(HeaderPanel.this.getParent(),
						Messages.getString("HeaderPanel.CitationHeader"), new BasicButton[] { GuiTools.createOKButton() });
				// Uses 20 px margin columns around a pref-width text column, and starts with a
				// single 0 px row.
				FormLayout layout = new FormLayout("20px, pref, 20px","0px");
				JXPanel panel = new JXPanel(layout);
				BasicTextPane pane = new BasicTextPane();
				pane.setText(HelpTextManager.getInstance().getHelpText("CitationID"));
				// insertRow at index getRowCount() inserts before the last row. With one row, the
				// new fill:pref row becomes row 1 and the 0 px row moves to row 2, so
				// getRowCount()-1 = 1 targets the new row.
				layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
				panel.add(pane, CC.xy(2, layout.getRowCount()-1));
				dialog.getContentPane().add(panel);
				// pack sizes this dialog to the text pane's preferred size, whereas the disclaimer
				// dialog relies on its fixed cell.
				dialog.pack();
				dialog.open();
				
			};
		});
		citationBtn.setUI(new ButtonUI());
		citationBtn.setTheme((byte) 0);
		citationBtn.setUI(new GflButtonUI());
		citationBtn.setContentAreaFilled(false);
		citationBtn.setText(Messages.getString("HeaderPanel.Btn.Citation"));
		
		// The grid has eleven columns and eight rows. Column 3 absorbs spare width and row 8
		// absorbs spare height, while column 2 stays empty and reserves 250 px on the left.
		FormLayout headerLayout = new FormLayout(
				// Columns
				"5px, 250px, fill:pref:grow, 2px, fill:pref, 2px, 50px, 60px, 3px, fill:110px, 10px",
				// Rows
				"5px, 35px, 5px,  pref, pref, pref, pref, 15px:grow");

		setLayout(headerLayout);
		
		BasicLabel zenleVioText = new BasicLabel("<html><center>CLIMAQ-H</center></html>");
		zenleVioText.setOpaque(false);
		zenleVioText.setForeground(Color.WHITE);
		zenleVioText.setFont(new Font(zenleVioText.getFont().getName(), Font.PLAIN, 60));
		// The title spans rows 2 to 6 in the growing column 3 and is centered horizontally there.
		add(zenleVioText, CC.xywh(3, 2, 1, 5, CellConstraints.CENTER, CellConstraints.DEFAULT));
		// The about icon covers column 8, rows 4 and 5. Glossary, manuals and citation stack in
		// column 10, rows 4 to 6. The disclaimer spans columns 7 and 8 in row 6, and the language
		// selector spans columns 7 to 10 in the 35 px row 2.
		add(aboutBtn, CC.xywh(8, 4, 1, 2));
		add(glossaryButton, CC.xy(10, 4));
		add(manualBtn, CC.xy(10, 5));
		add(citationBtn, CC.xy(10, 6));
		add(disclaimerBtn, CC.xyw(7,6,2));
		add(localeContentPane, CC.xywh(7,2,4,1));
		
	}

	/**
	 * Getter for the AboutBtn
	 * 
	 * @return the BasicButton aboutBtn
	 */
	public final BasicButton getAboutBtn() {
		return aboutBtn;
	}
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Draws on a copy of the graphics context so the hint and paint set here do not carry over
		// to child painting. The copy is disposed at the end.
		Graphics2D g2d = (Graphics2D) g.create();

		// Anti-Alias for smooth rendering
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// This is a cyclic gradient from x=0 to half the width with the background color at both
		// ends, so the fill is that single color across the whole panel.
		GradientPaint gp = new GradientPaint(0, 0, getBackground(), getWidth() / 2, 0, 
				getBackground(), true);
		g2d.setPaint(gp);
		g2d.fillRect(0, 0, getWidth(), getHeight());

		// The banner is drawn at the fixed offset 7,17 on top of the fill.
		g2d.drawImage(banner.getImage(), 7, 17, null);

		g2d.dispose();
	}
	
}
