/*
 * Checks that a ZenleVioConfig written with save is read back by load with the same locale, both
 * last-used folder paths, analysis years and start currency. The target file sits under folders
 * that do not exist yet, so save must also create them.
 */
package org.who.zenlevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZenleVioConfigTest {

    @Test
    void savedSettingsAreLoadedBackAndFoldersAreCreated(@TempDir Path folder) throws Exception {
        File file = folder.resolve("new/folder/zenlevio-config.xml").toFile();
        ZenleVioConfig config = new ZenleVioConfig();
        config.setStartLocale(Locale.FRENCH);
        config.setLastUsedDataImportFolderPath("/data/in");
        config.setLastUsedExportFolderPath("/data/out");

        config.save(file);
        ZenleVioConfig loaded = ZenleVioConfig.load(file);

        assertTrue(file.isFile());
        assertEquals(Locale.FRENCH, loaded.getStartLocale());
        assertEquals("/data/in", loaded.getLastUsedDataImportFolderPath());
        assertEquals("/data/out", loaded.getLastUsedExportFolderPath());
        // The years were not set here, so these lines compare whatever the constructor gave with
        // what survives the round trip.
        assertEquals(config.getStartYearOfAnalysis(), loaded.getStartYearOfAnalysis());
        assertEquals(config.getTargetYearOfAnalysis(), loaded.getTargetYearOfAnalysis());
        // The currency was not set either; the loaded one must have code USD.
        assertEquals("USD", loaded.getStartCurrency().getCurrencyCode());
    }
}
