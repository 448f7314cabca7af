/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.util;

import java.io.File;

public class UITools {

    /**
     * @return folder/baseName+extension, or the first of baseName_1, baseName_2, ... that does not exist
     */
    public static File findNextFreeFileName(File folder, String baseName, String extension) {
        File file = new File(folder, baseName + extension);
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, baseName + "_" + i + extension);
        }
        return file;
    }
}
