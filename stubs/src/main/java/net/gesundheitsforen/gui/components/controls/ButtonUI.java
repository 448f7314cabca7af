/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.controls;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Flat button: no border or 3D effects; a tint of the text colour marks rollover, pressed and
 * selected buttons.
 */
public class ButtonUI extends BasicButtonUI {

    @Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        if (b.getBorder() == null || b.getBorder() instanceof UIResource) {
            b.setBorder(new BorderUIResource.EmptyBorderUIResource(4, 8, 4, 8));
        }
        LookAndFeel.installProperty(b, "opaque", Boolean.FALSE);
        LookAndFeel.installProperty(b, "rolloverEnabled", Boolean.TRUE);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        int alpha = 0;
        if (model.isSelected() || (model.isArmed() && model.isPressed())) {
            alpha = 45;
        } else if (model.isRollover() && b.isEnabled()) {
            alpha = 20;
        }
        if (alpha > 0) {
            Color fg = b.getForeground();
            g.setColor(new Color(fg.getRed(), fg.getGreen(), fg.getBlue(), alpha));
            g.fillRect(0, 0, b.getWidth(), b.getHeight());
        }
        if (model.isSelected()) {
            paintSelectionMark(g, b);
        }
        super.paint(g, c);
    }

    /** Hook for an extra mark on selected buttons. */
    protected void paintSelectionMark(Graphics g, AbstractButton b) {
    }

    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        // done in paint
    }

    @Override
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect,
            Rectangle iconRect) {
        // flat buttons show no focus rectangle
    }

    @Override
    protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
        FontMetrics fm = b.getFontMetrics(b.getFont());
        g.setColor(b.isEnabled() ? b.getForeground() : Color.GRAY);
        BasicGraphicsUtils.drawStringUnderlineCharAt(b, (Graphics2D) g, text, b.getDisplayedMnemonicIndex(),
                textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset());
    }
}
