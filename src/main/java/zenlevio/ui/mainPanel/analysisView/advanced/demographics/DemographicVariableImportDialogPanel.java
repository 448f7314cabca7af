/*
 * Sets up the CSV import dialog for a demographic variable. It shows fixed ISO code and age group
 * columns plus a column named after the variable, with four selection colours. The dialog opens in
 * the last used import folder from the project configuration, and each call to getSelectedFile
 * writes the chosen file's folder back to that setting, so the next dialog starts there.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.demographics;

import zenlevio.ui.HelpTextManager;
import zenlevio.ui.i18n.Messages;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.gesundheitsforen.gui.components.dataImport.CSVSelectionPanel;
import net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings;

import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.model.enumerator.DemographicVariable;

public class DemographicVariableImportDialogPanel extends CSVSelectionPanel {

    private static final long serialVersionUID = 3100178161906048791L;
    /**
     * Types of the imported columns in order: two text columns (ISO code, age group) followed by
     * two numeric ones.
     */
    public static Class<?>[] columnDataTypes = new Class[]{String.class, String.class, Double.class,
            Double.class};

    public DemographicVariableImportDialogPanel(DemographicVariable demographicVariable) {
        // The last used import folder from the global config is passed as the starting directory;
        // getSelectedFile keeps that setting current.
        super(generateColumnNames(demographicVariable),
                HelpTextManager.getInstance().getHelpText("DemographicsImportInfoText"),
                ProjectManager.getInstance().getZenlevioConfig().getLastUsedDataImportFolderPath());
    }

    @Override
    protected void initColumnColorList() {
        // Replaces the list with four colours, one per column position in order.
        columnColorList = new ArrayList<>();
        columnColorList.add(GlobalColorSettings.WHO_SELECTION_1);
        columnColorList.add(GlobalColorSettings.WHO_SELECTION_2);
        columnColorList.add(GlobalColorSettings.WHO_SELECTION_3);
        columnColorList.add(GlobalColorSettings.WHO_SELECTION_4);
    }

    @Override
    public File getSelectedFile() {
        // Calling this has a side effect: it stores the parent folder as the last used import path
        // only if that folder exists and is a directory, and clears the setting to null otherwise.
        if (super.getSelectedFile().getParentFile().exists() && super.getSelectedFile()
                .getParentFile().isDirectory()) {
            ProjectManager.getInstance().getZenlevioConfig().setLastUsedDataImportFolderPath(super
                    .getSelectedFile().getParentFile().getAbsolutePath());
        } else {
            ProjectManager.getInstance().getZenlevioConfig().setLastUsedDataImportFolderPath(null);
        }
        return super.getSelectedFile();
    }

    private static List<String> generateColumnNames(DemographicVariable demographicVariable) {
        // The list is copied into an ArrayList because Arrays.asList returns a fixed-size list
        // that would reject the add below.
        List<String> columns = new ArrayList<String>(Arrays.asList(
                Messages.getString("PopulationImportDialogPanel.dlyCol.ISOCode"),
                Messages.getString("PopulationImportDialogPanel.dlyCol.AgeGroup")));
        switch (demographicVariable) {
            case Population:
                columns.add(Messages.getString("PopulationImportDialogPanel.dlyCol.Population"));
                break;
            case AllCauseMortality:
                columns.add(Messages.getString("PopulationImportDialogPanel.dlyCol.AllCauseMortality"));
                break;
            // Other variables get only the ISO code and age group columns.
            default:
                break;
        }
        return columns;
    }
}
