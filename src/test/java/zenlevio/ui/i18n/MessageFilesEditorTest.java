package zenlevio.ui.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class MessageFilesEditorTest {

    /** Test bundle: translationcheck_en has two keys, translationcheck_es only one of them. */
    private static final String BUNDLE = "zenlevio.ui.i18n.translationcheck";

    @Test
    void findsTheKeyThatTheSecondLocaleLacks() {
        assertEquals(List.of("Global.Btn.Cancel"),
                MessageFilesEditor.findKeysInLocaleThatAreNotInLocale(BUNDLE, Locale.ENGLISH, Locale.forLanguageTag("es")));
        assertEquals(List.of(),
                MessageFilesEditor.findKeysInLocaleThatAreNotInLocale(BUNDLE, Locale.forLanguageTag("es"), Locale.ENGLISH));
    }
}
