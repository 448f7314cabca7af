/*
 * Shows a language selector next to a hidden warning icon inside the header. The combo box is
 * filled from a static list and preselected to the entry whose language code matches the project's
 * current locale. Choosing an entry shows the warning when the choice differs from the JVM default
 * locale and updates the warning's tooltip in the chosen language. It also writes a changed start
 * locale to the config file. The nested type pairs display names with a language code and turns
 * that code into a Locale.
 */
package zenlevio.ui.mainPanel;

import zenlevio.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.xml.bind.JAXBException;

import net.gesundheitsforen.gui.components.controls.BasicComboBox;
import net.gesundheitsforen.gui.components.controls.BasicIcon;
import net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings;
import net.gesundheitsforen.gui.components.globalSettings.GlobalFontSettings;
import net.gesundheitsforen.gui.components.util.DialogHelper;

import org.who.zenlevio.ZenleVioConfig;
import org.who.zenlevio.ProjectManager;

public class LocaleHandlingPanel extends JPanel{
	private static final long serialVersionUID = -7775384676920747119L;
	
	/**
	 * Only English is listed, so the combo box holds one entry. localeName must be a bare ISO 639
	 * code, because it is compared with Locale.getLanguage and parsed by forLanguageTag.
	 */
	private static final SupportedLanguage_ISO639[] supportedLocales = new SupportedLanguage_ISO639[] {
		new SupportedLanguage_ISO639("English", "English", "en"),
	};
	
	public LocaleHandlingPanel() {
		initComponents();
	}
	
	private void initComponents() {
		// Column 1 grows and right-aligns the warning against the combo box in column 2. The
		// single 35 px row matches the header's row 2.
		setLayout(new FormLayout("10px:grow, fill:pref", "35px"));
		
		JPanel localeWarning = new JPanel();
		localeWarning.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		localeWarning.setBackground(GlobalColorSettings.WHO_BLUE);
		
		BasicIcon localeWrngImg = BasicIcon.create("img/warningFlat48x48.png")
				.scaleTo(25, 25)
				.changeIconColor(Color.WHITE);
		
		JLabel localeWrngLabel = new JLabel();
		localeWrngLabel.setIcon(localeWrngImg);
		
		localeWarning.add(localeWrngLabel);
		// Starts hidden, and within this class only the combo box's action listener can show it.
		localeWarning.setVisible(false);
		localeWarning.setToolTipText(Messages.getString("LocaleHandlingPanel.restart"));
		
		
		BasicComboBox<SupportedLanguage_ISO639> localeCb = new BasicComboBox<>();
		localeCb.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 2230528386055664435L;

			// Renders each entry as its toString, the native name, in a fixed 11 pt font, with the
			// name as tooltip. Values that are not entries, such as null, get no tooltip.
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					 JLabel ret = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected,
						        cellHasFocus);
					ret.setFont(GlobalFontSettings.tahomaPlain11);
					if (value instanceof SupportedLanguage_ISO639) {
						ret.setToolTipText(((SupportedLanguage_ISO639)value).getName());
					}
					return ret;
			    }
		});
		
		localeCb.setFocusable(false);
		// Every entry whose code equals the current language is selected, so with duplicate codes
		// the last match wins. For example, a current locale of en_US has language en and selects
		// English.
		for (SupportedLanguage_ISO639 lang : supportedLocales) {
			localeCb.addItem(lang);
			if (lang.getLocaleName().equals(ProjectManager.getInstance().getCurrentLocale().getLanguage())) {
				localeCb.setSelectedItem(lang);
			}
		}
		// The listener is added only after filling and preselecting, so those startup calls never
		// trigger a save.
		localeCb.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				SupportedLanguage_ISO639 selectedLanguage = (SupportedLanguage_ISO639) localeCb.getSelectedItem();
				// This compares the full default Locale with a language-only one. A default of
				// en_US differs from en, so the warning shows even when English is chosen.
				localeWarning.setVisible(!Locale.getDefault().equals(selectedLanguage.getLocale()));
				localeWarning.setToolTipText(Messages.getLocaleString("LocaleHandlingPanel.restart",selectedLanguage.getLocale()));
				// Store preferred Locale
				ZenleVioConfig cfg = ProjectManager.getInstance().getZenlevioConfig();
				// Only a real change of start locale is saved, so reselecting the stored language
				// writes nothing.
				if (!cfg.getStartLocale().equals(selectedLanguage.getLocale())) {
					cfg.setStartLocale(selectedLanguage.getLocale());
					try {
						// A JAXBException from saving is printed and shown in an alert dialog. The
						// config object keeps the new start locale in memory either way.
						cfg.save(new File(ZenleVioConfig.CONFIGFILEPATH));
					} catch (JAXBException e1) {
						e1.printStackTrace();
						DialogHelper.showAlertDialog(LocaleHandlingPanel.this, Messages.getString("AirQualityDataInputTab.AlertDlg.UnexpectErr"), e1.getMessage(), e1);
					}
				}
			}
		});
		
		add(localeWarning, CC.xy(1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		add(localeCb, CC.xy(2, 1, CellConstraints.RIGHT, CellConstraints.CENTER));
		
	}
	
	/**
	 * Holds the display names and language code. toString supplies the native name that the combo
	 * box shows.
	 */
	private static class SupportedLanguage_ISO639{
		private String name;
		private String nativeName;
		private String localeName;
		
		public SupportedLanguage_ISO639(String name, String nativeName, String localeName) {
			this.name = name;
			this.nativeName = nativeName;
			this.localeName = localeName;
		}
		
		public String getName() {
			return name;
		}
		
		public String getNativeName() {
			return nativeName;
		}
		
		public String getLocaleName() {
			return localeName;
		}
		
		public Locale getLocale() {
			// For example, forLanguageTag("en") yields a Locale with language en and no country.
			return Locale.forLanguageTag(localeName);
		}
		
		public String toString() {
			return getNativeName();
		}
	}
}
