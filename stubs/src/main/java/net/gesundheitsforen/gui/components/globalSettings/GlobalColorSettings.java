/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.globalSettings;

import java.awt.Color;

/**
 * The program's colours (inherited from zenlevio.ui.components.GlobalColorSettings) plus the one the
 * library adds.
 */
public class GlobalColorSettings extends zenlevio.ui.components.GlobalColorSettings {

    public static final Color GRAY_SEPERATOR = new Color(204, 204, 204);
}
