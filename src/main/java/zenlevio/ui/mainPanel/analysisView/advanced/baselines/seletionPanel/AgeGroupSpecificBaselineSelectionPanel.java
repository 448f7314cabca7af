/*
 * Lets the user pick a CSV file of age-group-specific baselines with three columns: country ISO
 * code, age group and baseline value. It is passed the last used import folder from the project
 * configuration, and reading the selected file writes that file's folder back as the new last used
 * folder.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.baselines.seletionPanel;

import zenlevio.ui.HelpTextManager;
import zenlevio.ui.i18n.Messages;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gesundheitsforen.gui.components.dataImport.CSVSelectionPanel;
import net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings;

import org.who.zenlevio.ProjectManager;

public class AgeGroupSpecificBaselineSelectionPanel extends CSVSelectionPanel {

    private static final long serialVersionUID = 6628160332623987363L;

    public AgeGroupSpecificBaselineSelectionPanel() {
        // Three header labels looked up in the message bundle, followed by the import help text
        // and the starting folder.
        super(List.of(Messages.getString("AgeSpecificBaselineSelectionPanel.Header.CoutryISO"),
                      Messages.getString("AgeSpecificBaselineSelectionPanel.Header.AgeGroup"),
                      Messages.getString("AgeSpecificBaselineSelectionPanel.Header.Baseline")),
              HelpTextManager.getInstance().getHelpText("AgeGroupSpecificBaselineImportInfoText"),
              ProjectManager.getInstance().getZenlevioConfig().getLastUsedDataImportFolderPath());
    }

    /**
     * One colour per header, three in all, in the same order as the headers.
     */
    protected void initColumnColorList() {
        columnColorList = new ArrayList<>();
        columnColorList.add(GlobalColorSettings.WHO_SELECTION_1);
        columnColorList.add(GlobalColorSettings.WHO_SELECTION_2);
        columnColorList.add(GlobalColorSettings.WHO_SELECTION_3);
    }
    
    @Override
    public File getSelectedFile() {
        
        if (super.getSelectedFile().getParentFile().exists() && super.getSelectedFile().getParentFile().isDirectory()) {
            ProjectManager.getInstance().getZenlevioConfig().setLastUsedDataImportFolderPath(super.getSelectedFile().getParentFile().getAbsolutePath());
        }else {
            ProjectManager.getInstance().getZenlevioConfig().setLastUsedDataImportFolderPath(null);            
        }
        
        return super.getSelectedFile();
    }


}
