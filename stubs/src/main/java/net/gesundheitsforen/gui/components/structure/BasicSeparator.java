/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.structure;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXPanel;

/**
 * A horizontal line with an optional title on its left, both in the separator colour (by default
 * the UIManager colour "GFL.basicSeperatorColor").
 */
public class BasicSeparator extends JXPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel titleLabel = new JLabel();
    private Color color;

    public BasicSeparator() {
        this(null);
    }

    public BasicSeparator(String title) {
        super(new GridBagLayout());
        setOpaque(false);
        Color uiColor = UIManager.getColor("GFL.basicSeperatorColor");
        color = uiColor != null ? uiColor : Color.GRAY;

        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        JComponent line = new JComponent() {
            private static final long serialVersionUID = 1L;

            @Override
            protected void paintComponent(Graphics g) {
                g.setColor(color);
                g.fillRect(0, getHeight() / 2 - 1, getWidth(), 2);
            }
        };
        line.setPreferredSize(new Dimension(20, 6));

        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 0, 2, 5);
        add(titleLabel, c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 0, 2, 0);
        add(line, c);

        setTitle(title);
        setColor(color);
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
        titleLabel.setVisible(title != null && !title.isEmpty());
        revalidate();
        repaint();
    }

    public void setColor(Color color) {
        this.color = color;
        titleLabel.setForeground(color);
        repaint();
    }
}
