/*
 * Drives two header-area Swing panels on the event dispatch thread and checks what the user sees.
 * The first test clicks the disclaimer button, reads the dialog text through an answerer
 * registered before the click, and compares it with the disclaimer help text. It then checks that
 * both info documents exist as files for the current locale. The second test starts in German,
 * picks the first language in the combo box, and expects the restart warning to appear and English
 * to be written to the config file.
 */
package zenlevio.ui.mainPanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zenlevio.ui.TestDialogs.findButton;
import static zenlevio.ui.TestDialogs.findFirst;
import static zenlevio.ui.TestDialogs.onEdt;

import zenlevio.ui.HelpTextManager;
import zenlevio.ui.TestDialogs;
import zenlevio.ui.i18n.Messages;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.ZenleVioConfig;

class HeaderPanelTest {

    @Test
    void disclaimerShowsItsHelpTextAndTheDocumentsOfTheInfoButtonsAreShipped() throws Exception {
        // A one-element array lets the lambda run on the event thread set the panel, because a
        // lambda may only capture effectively final locals.
        HeaderPanel[] header = new HeaderPanel[1];
        onEdt(() -> header[0] = new HeaderPanel());

        // Registered before the click so that it is already waiting when the modal dialog opens;
        // it presses OK and completes with the dialog's text.
        CompletableFuture<String> disclaimer = TestDialogs.answerNextDialog(Messages.getString("Global.Btn.OK"));
        // Queued without waiting, because the click does not return until the modal dialog is
        // closed and the test thread must stay free to read the future.
        SwingUtilities.invokeLater(() -> findButton(header[0], Messages.getString("HeaderPanel.Btn.Disclaimer")).doClick());
        assertEquals(HelpTextManager.getInstance().getHelpText("DisclaimerText").trim(), disclaimer.get(15, TimeUnit.SECONDS));

        String locale = ProjectManager.getInstance().getCurrentLocale().toString();
        // The path constants are format patterns filled with the locale's string form.
        assertTrue(new File(String.format(ZenleVioConfig.TOR_PATH, locale)).isFile());
        assertTrue(new File(String.format(ZenleVioConfig.GLOSSARY_PATH, locale)).isFile());
    }

    @Test
    void choosingAnotherLanguageShowsTheRestartWarningAndStoresItForTheNextStart() throws Exception {
        Locale running = Locale.getDefault();
        try {
            // Both the JVM default and the config start locale are German, so selecting index 0 is
            // a change; the final check expects that entry to be English.
            Locale.setDefault(Locale.GERMAN);
            ProjectManager.getInstance().getZenlevioConfig().setStartLocale(Locale.GERMAN);
            onEdt(() -> {
                LocaleHandlingPanel panel = new LocaleHandlingPanel();
                JLabel restartWarning = findFirst(panel, JLabel.class);
                assertFalse(restartWarning.getParent().isVisible());
                findFirst(panel, JComboBox.class).setSelectedIndex(0);
                assertTrue(restartWarning.getParent().isVisible());
            });
            // The config is reloaded from its file, so the check passes only if the choice was
            // written to disk.
            assertEquals(Locale.ENGLISH, ZenleVioConfig.load(new File(ZenleVioConfig.CONFIGFILEPATH)).getStartLocale());
        } finally {
            Locale.setDefault(running);
        }
    }
}
