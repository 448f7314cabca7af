/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.globalSettings;

import java.awt.Font;

public class GlobalFontSettings {

    public static final Font DEFAULT_FONT = new Font("Tahoma", Font.PLAIN, 14);
    public static final Font standardFont = new Font("Tahoma", Font.PLAIN, 12);
    public static final Font f_big = new Font("Tahoma", Font.PLAIN, 16);
    public static final Font tahomaPlain11 = new Font("Tahoma", Font.PLAIN, 11);
    public static final Font tahomaPlain12 = new Font("Tahoma", Font.PLAIN, 12);
    public static final Font tahomaBold8 = new Font("Tahoma", Font.BOLD, 8);
    public static final Font tahomaBold10 = new Font("Tahoma", Font.BOLD, 10);
    public static final Font tahomaBold12 = new Font("Tahoma", Font.BOLD, 12);
}
