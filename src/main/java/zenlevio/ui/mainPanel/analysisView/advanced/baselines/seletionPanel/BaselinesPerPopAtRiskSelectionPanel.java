/*
 * Lets the user pick a CSV file with three columns: a country ISO code, a baseline column and a
 * percentage-of-population-at-risk column, where the caller passes the last two labels. It shares
 * its help text key with PercentagePopAtRiskSelectionPanel, is passed the last used import folder,
 * and records the folder of the selected file back in the project configuration.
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

public class BaselinesPerPopAtRiskSelectionPanel extends CSVSelectionPanel {

    private static final long serialVersionUID = -3912407192552496775L;
    public static Class<?>[] columnDataTypes =
            {String.class, Double.class};


    public BaselinesPerPopAtRiskSelectionPanel(String baselineColumnName, String percentagePopAtTiskColumnName) {
        // The ISO header comes from the message bundle, and the two caller-supplied labels are
        // used exactly as given.
        super(List.of(Messages.getString("SimpleBaselineSelectionPanel.ColumnName.ISOofCountry"), baselineColumnName, percentagePopAtTiskColumnName),
                 HelpTextManager.getInstance().getHelpText("PercentageOfPopBaselineImportInfoText"),
                 ProjectManager.getInstance().getZenlevioConfig().getLastUsedDataImportFolderPath());
    }

    
    /**
     * Three colours, one for each of the three headers, in header order.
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
