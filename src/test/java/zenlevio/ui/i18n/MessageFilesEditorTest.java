/*
 * Checks MessageFilesEditor against a small test bundle. It lists the keys of one locale that
 * another lacks, in both directions. It also calls the private writer that puts the missing
 * translations into a UTF-8 text file.
 */
package zenlevio.ui.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class MessageFilesEditorTest {

    /** Test bundle: translationcheck_en has two keys, translationcheck_es only one of them. */
    private static final String BUNDLE = "zenlevio.ui.i18n.translationcheck";

    @Test
    void findsTheKeyThatTheSecondLocaleLacks() {
        // English has Global.Btn.Cancel, which Spanish lacks. The reverse check is empty because
        // Spanish's only key is also in English.
        assertEquals(List.of("Global.Btn.Cancel"),
                MessageFilesEditor.findKeysInLocaleThatAreNotInLocale(BUNDLE, Locale.ENGLISH, Locale.forLanguageTag("es")));
        assertEquals(List.of(),
                MessageFilesEditor.findKeysInLocaleThatAreNotInLocale(BUNDLE, Locale.forLanguageTag("es"), Locale.ENGLISH));
    }

    @Test
    void writesTheMissingTranslationsAsUtf8() throws Exception {
        // The private static method is reached by reflection and invoked with a null receiver. It
        // writes to resources/missing_translations_es.txt relative to the working directory.
        Method create = MessageFilesEditor.class.getDeclaredMethod("createFileWithMissingTranslations", String.class, Locale.class);
        create.setAccessible(true);
        File written = new File("resources/missing_translations_es.txt");
        try {
            create.invoke(null, BUNDLE, Locale.forLanguageTag("es"));
            // One line of the form key=English text; the ellipsis character checks that non-ASCII
            // text survives UTF-8 writing and reading.
            assertEquals(List.of("Global.Btn.Cancel=Cancel\u2026"), Files.readAllLines(written.toPath(), StandardCharsets.UTF_8));
        } finally {
            // Deleted in finally, so the file is removed even when the assertion fails.
            written.delete();
        }
    }
}
