/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.controls;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * The library's button. Theme 0 is the light theme for dark backgrounds (white text).
 */
public class BasicButton extends JButton {

    private static final long serialVersionUID = 1L;

    public BasicButton() {
        super();
    }

    public BasicButton(String text) {
        super(text);
    }

    public BasicButton(Action action) {
        super(action);
    }

    public void setTheme(byte theme) {
        if (theme == 0) {
            setForeground(Color.WHITE);
        }
    }

    /**
     * Keeps the text and icon set before when the action has none (callers set them first).
     */
    @Override
    public void setAction(Action action) {
        String text = getText();
        Icon icon = getIcon();
        super.setAction(action);
        if (action != null) {
            if (action.getValue(Action.NAME) == null) {
                setText(text);
            }
            if (action.getValue(Action.SMALL_ICON) == null && action.getValue(Action.LARGE_ICON_KEY) == null) {
                setIcon(icon);
            }
        }
    }
}
