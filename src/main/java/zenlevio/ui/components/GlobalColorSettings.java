/*
 * Holds application-wide java.awt.Color constants as public static final fields, built once when
 * the class is loaded and shared by every caller; it has no methods and no state beyond them.
 */
package zenlevio.ui.components;

import java.awt.Color;

/**
 * This class is used as static collection of color definitions
 */
public class GlobalColorSettings {
	// // Colors used all over the place

	public static final Color WHO_BLUE = new Color(0, 85, 143);

	/**
	 * Four selection shades, numbered 1 to 4, each given as opaque red, green and blue components
	 * from 0 to 255.
	 */
	public static final Color WHO_SELECTION_1 = new Color(246, 239, 210);
	public static final Color WHO_SELECTION_2 = new Color(173, 166, 193);
	public static final Color WHO_SELECTION_3 = new Color(192, 216, 189);
	public static final Color WHO_SELECTION_4 = new Color(149, 219, 251);

	/** Blue colors */
	public static final Color LIGHT_BLUE = new Color(173, 216, 230);
	public static final Color BLUE = new Color(70, 130, 180);
	public static final Color DARK_BLUE = new Color(0, 0, 139);

	/** Grey colors */
	public static final Color STANDARD_GREY = new Color(178, 178, 178);
	public static final Color DARK_GREY = new Color(69, 69, 69);

	/** flat UI colors */
	public static final Color FLATUI_GREEN = new Color(91,147,58);
	public static final Color FLATUI_GREEN_DARK = new Color(46,97,16);

	public static final Color FLATUI_LIGHT = new Color(137,174,112);
	public static final Color FLATUI_MEDIUM = new Color(92,135,63);
	/**
	 * Has the same components as FLATUI_GREEN_DARK, so equals reports them equal although they are
	 * separate objects.
	 */
	public static final Color FLATUI_DARK = new Color(46,97,16);
	/**
	 * Reuses the library constant Color.GRAY instead of creating a new instance.
	 */
	public static final Color FLATUI_INACTIVE = Color.GRAY;
	public static final Color FLATUI_BACKGROUND = new Color(229,228,215);


	/** Grey Theme colors */
	public static final Color GRAY_THEME_PANELGREY1 = new Color(178, 179, 184);
	public static final Color GRAY_THEME_PANELBG = new Color(225, 230, 225);
	public static final Color GRAY_THEME_BUTTONGREYBG1 = new Color(211, 223, 211);
	public static final Color GRAY_THEME_BUTTONGREYBG2 = new Color(240, 239, 236);
	public static final Color GRAY_THEME_BUTTONGREY1 = new Color(175, 180, 185);

	/**
	 * The fourth argument is alpha, so 150 of 255 makes both button colors partly transparent.
	 */
	public static final Color BUTTON_GP_COLOR1 = new Color(240,240,240,150);
	public static final Color BUTTON_GP_COLOR2 = new Color(205,205,205,150);

	public static final Color BUTTON_TEXT = new Color(78,78,78);
}
