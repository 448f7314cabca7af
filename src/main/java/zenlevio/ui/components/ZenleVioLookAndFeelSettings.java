/*
 * Configures process-wide Swing defaults and the default locale through one static call: every
 * UIManager font entry becomes plain 14-point Tahoma, panels, task panes, tables and option panes
 * get fixed colors and borders, and the look and feel becomes the system one on Windows or Metal
 * elsewhere, after extra tab and scroll-pane settings for the latter. It then installs a
 * replacement double parser on ValidatorBuilder and sets the default locale, so it belongs before
 * any UI is built.
 */
package zenlevio.ui.components;

import java.awt.Color;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.FontUIResource;

import net.gesundheitsforen.gui.components.globalSettings.GlobalFontSettings;
import net.gesundheitsforen.gui.components.textfield.validation.NumericalParser;
import net.gesundheitsforen.gui.components.textfield.validation.ValidatorBuilder;

public class ZenleVioLookAndFeelSettings {

	/**
	 * Fixed to Locale.ENGLISH, so it ignores the default locale set later in
	 * setGeneralLookAndFeelSetting.
	 */
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);

	/**
	 * Requires a leading letter or digit, then letters, digits, underscores or spaces: "ab_1 c"
	 * fits, "_ab" does not.
	 */
	public static String regex = "[a-zA-Z0-9][a-zA-Z0-9_ ]*";

	/**
	 * Sets the general look and feel settings and the default locale.
	 *
	 * @param locale the locale to be used as default
	 */
	public static void setGeneralLookAndFeelSetting(Locale locale) {



		// Any failure, such as setLookAndFeel rejecting a class, skips the remaining steps,
		// including the parser and the locale.
		try {

			String NON_WINDOWS_LOOK_AND_FEEL = "javax.swing.plaf.metal.MetalLookAndFeel";
			FontUIResource font = new FontUIResource("Tahoma", Font.PLAIN, 14);
			// Keys need not be strings, hence String.valueOf; a key such as "Button.font" gets the
			// shared font.
			for (final Object o : UIManager.getDefaults().keySet()) {
				if (String.valueOf(o).endsWith(".font")) {
					UIManager.getDefaults().put(String.valueOf(o), font);
				}
			}

			UIManager.put("Panel.background", Color.WHITE);

			UIManager.put(
					"TaskPane.titleBackgroundGradientStart",
					new Color(230, 230, 230));

			UIManager.put(
					"TaskPane.titleBackgroundGradientEnd",
					new Color(210, 210, 210));

			UIManager.put("TaskPane.titleBackground",
					net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings.STANDARD_GREY);

			UIManager.put("TaskPane.titleForeground", Color.DARK_GRAY);

			UIManager.put("TaskPane.borderColor",
					net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings.STANDARD_GREY);

			// Runs after the loop, so it replaces the Tahoma font for task panes.
			UIManager.put("TaskPane.font", new FontUIResource(GlobalFontSettings.f_big));

			UIManager.put("TaskPaneContainer.useGradient", Boolean.FALSE);

			UIManager.put("TaskPaneContainer.borderColor",
					net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings.STANDARD_GREY);

			UIManager.put("TaskPane.titleOver", Color.BLACK);

			UIManager.put("TaskPane.background", Color.WHITE);

			UIManager.put("OptionPane.background", Color.WHITE);

			UIManager.put("Table.selectionBackground",
					net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings.FLATUI_LIGHT);

			UIManager.put("Table.selectionForeground",  Color.WHITE);

			UIManager.put("Table.focusCellHighlightBorder",
					new BorderUIResource.EmptyBorderUIResource(0, 1, 0, 1));
			UIManager.put("GFL.basicSeperatorColor",
					net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings.WHO_BLUE);


			// Entries set with UIManager.put override look-and-feel defaults, so those set above
			// survive the switch here.
			if (System.getProperty("os.name").contains("Windows")) {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} else {
				UIManager.put("ScrollPane.border",
						BorderFactory.createLineBorder(
								net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings.STANDARD_GREY));

				UIManager.put("TabbedPane.borderHightlightColor",
						net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings.STANDARD_GREY);

				UIManager.put("TabbedPane.selectHighlight",
						Color.WHITE);

				UIManager.put("TabbedPane.highlight",
						Color.WHITE);

				UIManager.put("TabbedPane.contentAreaColor",
						Color.WHITE);

				UIManager.put("TabbedPane.selected",
						Color.WHITE);

				UIManager.setLookAndFeel(NON_WINDOWS_LOOK_AND_FEEL);

			}


			/**
			 * this is a parser for double values, that can handle commas as
			 * decimal separator
			 */
			ValidatorBuilder.doubleParser = new NumericalParser<Double>() {

				@Override
				public Double parseNumber(Number input) {
					if (input == null) {
						return null;
					}
					// Commas become dots before parsing: a text of "3,25" yields 3.25, while
					// "1,234,5" becomes "1.234.5" and fails, returning null.
					try {
						// replace commas with dots
				        String number = input.toString().replace(',', '.');
				        // parse double value
				        return Double.parseDouble(number);
					} catch (NumberFormatException e) {
						return null;
					}
				}
			};

			Locale.setDefault(locale);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}


}
