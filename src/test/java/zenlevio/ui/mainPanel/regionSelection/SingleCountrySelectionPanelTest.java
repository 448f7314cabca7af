/*
 * Drives the country tree of the single-country selection panel with synthetic mouse presses.
 * Before each test, an OK button is made and handed to the panel, and the panel enables it only
 * while a country is checked. The first test toggles a country on and off, expands every row,
 * checks a country outside Europe, and compares the warning with its help text. The second test
 * checks the other-country entry and answers its warning. It then presses OK and types a name into
 * the follow-up question, which must become the selected country's display name.
 */
package zenlevio.ui.mainPanel.regionSelection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zenlevio.ui.TestDialogs.findFirst;
import static zenlevio.ui.TestDialogs.onEdt;

import zenlevio.ui.HelpTextManager;
import zenlevio.ui.TestDialogs;
import zenlevio.ui.components.GuiTools;
import zenlevio.ui.i18n.Messages;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.gesundheitsforen.gui.components.controls.BasicButton;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.who.zenlevio.model.countries.SingleCountryRegion;

class SingleCountrySelectionPanelTest {

    private BasicButton okButton;

    private SingleCountrySelectionPanel panel;

    private SingleNodeDepthSingleSelectionTree tree;

    @BeforeEach
    void openPanel() throws Exception {
        onEdt(() -> {
            okButton = GuiTools.createOKButton();
            panel = new SingleCountrySelectionPanel(okButton);
            tree = findFirst(panel, SingleNodeDepthSingleSelectionTree.class);
        });
    }

    @Test
    void okNeedsACheckedCountryAndACountryOutsideEuropeIsWarnedAbout() throws Exception {
        onEdt(() -> {
            // Disabled with nothing checked; the first press checks the country and the second
            // unchecks it.
            assertFalse(okButton.isEnabled());
            check("Germany");
            assertTrue(okButton.isEnabled());
            check("Germany");
            assertFalse(okButton.isEnabled());
            // Expanding from the last row upward keeps the indexes of rows not yet visited
            // unchanged, because expanding a row only inserts rows below it.
            for (int row = tree.getRowCount() - 1; row >= 0; row--) {
                tree.expandRow(row);
            }
        });

        CompletableFuture<String> warning = TestDialogs.answerNextDialog(Messages.getString("Global.Btn.OK"));
        SwingUtilities.invokeLater(() -> check("India"));
        // Tags, backslashes and whitespace runs become spaces, and only the first 40 characters
        // are compared, so the check does not depend on the help text's markup; the text needs at
        // least 40 characters or substring throws.
        String helpText = HelpTextManager.getInstance().getHelpText("OtherCountrySelectionWarning").replaceAll("<[^>]+>|\\\\|\\s+", " ");
        assertTrue(warning.get(15, TimeUnit.SECONDS).replaceAll("\\s+", " ").contains(helpText.trim().substring(0, 40)));
        // The warning is only informative: after OK, India stays selected.
        onEdt(() -> assertEquals("IND", panel.getSelectedCountry().getISOCode()));
    }

    @Test
    void otherCountryTakesTheTypedNameAsItsDisplayName() throws Exception {
        CompletableFuture<String> warning = TestDialogs.answerNextDialog(Messages.getString("Global.Btn.OK"));
        // The tree row for the other-country entry is found by the display name of a freshly
        // created other country.
        SwingUtilities.invokeLater(() -> check(SingleCountryRegion.createOtherCountry().getDisplayName()));
        warning.get(15, TimeUnit.SECONDS);

        // This question is answered with Swing's own OK text from UIManager rather than the
        // application's messages.
        CompletableFuture<String> nameQuestion = TestDialogs.answerNextDialog(UIManager.getString("OptionPane.okButtonText"),
                dialog -> findFirst(dialog, JTextField.class).setText("Atlantis"));
        SwingUtilities.invokeLater(okButton::doClick);
        nameQuestion.get(15, TimeUnit.SECONDS);
        onEdt(() -> assertEquals("Atlantis", panel.getSelectedCountry().getDisplayName()));
    }

    /** Presses the check box of the leaf shown with the name, as a mouse click does. */
    private void check(String name) {
        for (int row = 0; row < tree.getRowCount(); row++) {
            if (tree.getPathForRow(row).getLastPathComponent().toString().equals(name)) {
                Rectangle bounds = tree.getRowBounds(row);
                // dispatchEvent delivers the press at once, so the check state has changed when
                // this method returns.
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, bounds.x + 5, bounds.y + 5, 1, false));
                return;
            }
        }
        // Only rows currently shown are searched, so a country under a collapsed node is reported
        // as missing.
        throw new AssertionError("no row " + name);
    }
}
