/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.controls;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXPanel;

/**
 * Several panels of which at most one is open, each with a toggle button in a bar on top. Clicking a
 * button opens its panel and closes the others; clicking the button of the open panel closes it.
 * <p>
 * The toggling listener is added to a button when the panel is added, before callers can add theirs.
 * Swing calls the last added listener first, so the callers' listeners run first and still see the
 * state before the click (e.g. {@code !isSelected()} means "this panel is being opened").
 */
public class MultiCollapsiblePane extends JXPanel {

    private static final long serialVersionUID = 1L;

    private final JXCollapsiblePane.Direction direction;
    private final JXPanel buttonBar = new JXPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    private final JXPanel paneArea = new JXPanel(new ShareLayout());
    private final List<BasicButton> buttons = new ArrayList<>();
    private final List<JXCollapsiblePane> panes = new ArrayList<>();

    public MultiCollapsiblePane(JXCollapsiblePane.Direction direction) {
        super(new BorderLayout(0, 5));
        this.direction = direction;
        setOpaque(false);
        buttonBar.setOpaque(false);
        buttonBar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalColorSettings.STANDARD_GREY));
        paneArea.setOpaque(false);
        add(buttonBar, BorderLayout.NORTH);
        add(paneArea, BorderLayout.CENTER);
    }

    public void addPanel(String title, JComponent panel) {
        JXCollapsiblePane pane = new JXCollapsiblePane(direction);
        pane.setLayout(new BorderLayout());
        pane.add(panel, BorderLayout.CENTER);
        pane.setAnimated(false);
        pane.setCollapsed(true);

        BasicButton button = new BasicButton(title);
        button.setUI(new GflButtonUI());
        button.setForeground(GlobalColorSettings.WHO_BLUE);
        button.setFont(button.getFont().deriveFont(Font.BOLD));
        button.addActionListener(e -> toggle(button));

        buttons.add(button);
        panes.add(pane);
        buttonBar.add(button);
        paneArea.add(pane);
        revalidate();
    }

    /** The toggle buttons, in the order the panels were added. */
    public List<BasicButton> getCollPaneControlList() {
        return Collections.unmodifiableList(buttons);
    }

    /** The button of the open panel, null when all are closed. */
    public BasicButton getOpenedPanelButton() {
        for (BasicButton button : buttons) {
            if (button.isSelected()) {
                return button;
            }
        }
        return null;
    }

    private void toggle(BasicButton clicked) {
        boolean open = !clicked.isSelected();
        for (int i = 0; i < buttons.size(); i++) {
            boolean opened = open && buttons.get(i) == clicked;
            buttons.get(i).setSelected(opened);
            panes.get(i).setCollapsed(!opened);
        }
        paneArea.revalidate();
        paneArea.repaint();
    }

    private boolean horizontal() {
        return direction == JXCollapsiblePane.Direction.LEFT || direction == JXCollapsiblePane.Direction.RIGHT;
    }

    /**
     * Lines the panes up along the direction and shares the space in proportion to their preferred
     * extent: a closed pane gets nothing, the open one everything.
     */
    private final class ShareLayout implements LayoutManager {

        @Override
        public void layoutContainer(Container parent) {
            Insets in = parent.getInsets();
            int width = parent.getWidth() - in.left - in.right;
            int height = parent.getHeight() - in.top - in.bottom;
            Component[] components = parent.getComponents();
            double sum = 0;
            for (Component c : components) {
                sum += extent(c.getPreferredSize());
            }
            int position = 0;
            for (Component c : components) {
                int size = sum <= 0 ? 0 : (int) Math.round(extent(c.getPreferredSize()) / sum * (horizontal() ? width : height));
                if (horizontal()) {
                    c.setBounds(in.left + position, in.top, size, height);
                } else {
                    c.setBounds(in.left, in.top + position, width, size);
                }
                position += size;
            }
        }

        private int extent(Dimension d) {
            return horizontal() ? d.width : d.height;
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            Dimension result = new Dimension();
            for (Component c : parent.getComponents()) {
                Dimension d = c.getPreferredSize();
                if (horizontal()) {
                    result.width += d.width;
                    result.height = Math.max(result.height, d.height);
                } else {
                    result.height += d.height;
                    result.width = Math.max(result.width, d.width);
                }
            }
            Insets in = parent.getInsets();
            result.width += in.left + in.right;
            result.height += in.top + in.bottom;
            return result;
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(0, 0);
        }

        @Override
        public void addLayoutComponent(String name, Component comp) {
        }

        @Override
        public void removeLayoutComponent(Component comp) {
        }
    }
}
