package zenlevio.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Test helper that finds components and answers modal dialogs: call {@link #answerNextDialog(String)} before the code that opens the
 * dialog. Requests are served one after the other, so two requests made in a row answer two dialogs in a row.
 */
public final class TestDialogs {

    /**
     * Upper bound for one wait; the timeout message says 10 s, so keep the two in step.
     */
    private static final long TIMEOUT_MILLIS = 10_000;

    /**
     * A single thread runs requests in the order they are made, which gives the one-after-another
     * answering. It is a daemon so a pending wait does not keep the JVM alive.
     */
    private static final ExecutorService WATCHER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "TestDialogs");
        thread.setDaemon(true);
        return thread;
    });

    /** Dialogs already answered; never answered twice. */
    private static final Set<Window> ANSWERED = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    private TestDialogs() {
    }

    /**
     * Waits (max 10 s) for the next showing JDialog, collects the text of its labels and text components, then
     * presses the button whose text equals {@code buttonText} (disposes the dialog when it is null).
     *
     * @return completes with the collected text (lines joined with '\n')
     */
    public static CompletableFuture<String> answerNextDialog(String buttonText) {
        return answerNextDialog(buttonText, null);
    }

    /**
     * Like {@link #answerNextDialog(String)}; {@code beforeAnswer} runs on the EDT with the dialog before the button
     * is pressed (e.g. to fill a text field).
     */
    public static CompletableFuture<String> answerNextDialog(String buttonText, Consumer<JDialog> beforeAnswer) {
        // The snapshot is taken on the caller's thread before the dialog is opened, so a dialog
        // already showing is never taken for the new one.
        Set<Window> showingBefore = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                showingBefore.add(window);
            }
        }
        CompletableFuture<String> result = new CompletableFuture<>();
        WATCHER.execute(() -> {
            try {
                JDialog dialog = waitForDialog(showingBefore);
                if (dialog == null) {
                    result.completeExceptionally(new TimeoutException("no dialog appeared within 10 s"));
                    return;
                }
                AtomicReference<String> text = new AtomicReference<>();
                AtomicReference<RuntimeException> failure = new AtomicReference<>();
                // Components are read and buttons pressed on the EDT. The AtomicReferences carry
                // the text and the failure back to the watcher thread.
                SwingUtilities.invokeAndWait(() -> {
                    if (beforeAnswer != null) {
                        beforeAnswer.accept(dialog);
                    }
                    StringBuilder sb = new StringBuilder();
                    collectText(dialog.getContentPane(), sb);
                    text.set(sb.toString());
                    if (buttonText == null) {
                        // The dialog is closed after its text has been read; the future still
                        // completes with that text.
                        SwingUtilities.invokeLater(dialog::dispose);
                        return;
                    }
                    AbstractButton button = findButton(dialog.getContentPane(), buttonText);
                    if (button == null) {
                        SwingUtilities.invokeLater(dialog::dispose);
                        // The message includes the collected text, so a failure shows what the
                        // dialog offered instead.
                        failure.set(new IllegalStateException("no button '" + buttonText + "' in dialog: " + sb));
                        return;
                    }
                    // pressed later, so that a dialog opened by the button does not block this watcher
                    SwingUtilities.invokeLater(button::doClick);
                });
                if (failure.get() != null) {
                    result.completeExceptionally(failure.get());
                } else {
                    result.complete(text.get());
                }
            } catch (Exception e) {
                // Covers failures from beforeAnswer and interruption, which would otherwise be
                // lost on the watcher thread.
                result.completeExceptionally(e);
            }
        });
        return result;
    }

    /**
     * Polls every 50 ms and returns null once the timeout has passed.
     */
    private static JDialog waitForDialog(Set<Window> showingBefore) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && !showingBefore.contains(window)
                        && ANSWERED.add(window)) {
                    // let the dialog finish its layout before reading it
                    Thread.sleep(200);
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Depth-first: blank texts are skipped, the rest are trimmed and joined with '\n'.
     */
    private static void collectText(Component component, StringBuilder sb) {
        String text = null;
        if (component instanceof JLabel) {
            text = ((JLabel) component).getText();
        } else if (component instanceof JTextComponent) {
            Document document = ((JTextComponent) component).getDocument();
            try {
                text = document.getText(0, document.getLength());
            } catch (BadLocationException e) {
                text = ((JTextComponent) component).getText();
            }
        }
        if (text != null && !text.isBlank()) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(text.trim());
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                collectText(child, sb);
            }
        }
    }

    /** The button with the given text below the component, null if none. */
    public static AbstractButton findButton(Component component, String buttonText) {
        // Exact, case-sensitive match; the first button in depth-first order wins.
        return findAll(component, AbstractButton.class).stream().filter(b -> buttonText.equals(b.getText())).findFirst().orElse(null);
    }

    /** The first component of the given type below the component, null if none. */
    public static <T> T findFirst(Component component, Class<T> type) {
        List<T> found = findAll(component, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** All components of the given type below the component (itself included), in depth-first order. */
    public static <T> List<T> findAll(Component component, Class<T> type) {
        List<T> result = new ArrayList<>();
        if (type.isInstance(component)) {
            result.add(type.cast(component));
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                result.addAll(findAll(child, type));
            }
        }
        return result;
    }

    /** Types the text into the cell's editor and commits it, as a user does. */
    public static void editCell(JTable table, int row, int column, String text) {
        // The cell must be editable, with a JTextField editor, for the cast below.
        table.editCellAt(row, column);
        ((JTextField) table.getEditorComponent()).setText(text);
        // Commits through the editor, as pressing Enter does, so the model receives the value the
        // editor parses.
        table.getCellEditor().stopCellEditing();
    }

    /** Replaces the text of the field as a user typing does. */
    public static void type(JTextComponent field, String text) {
        // Replaces the whole content, empty or not, through the selection as typing does.
        field.selectAll();
        field.replaceSelection(text);
    }

    /** Runs the code on the event dispatch thread and waits for it. */
    public static void onEdt(Runnable runnable) throws Exception {
        // Must not be called from the EDT; invokeAndWait throws an Error there.
        SwingUtilities.invokeAndWait(runnable);
    }
}
