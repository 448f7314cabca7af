/*
 * Builds a one-field form for a PM2.5 BAU concentration in MGM3, set under a titled separator, and
 * converts between that field's text and a ConcentrationValue. setInputs writes a value as text in
 * a two-decimal format, or 0 when given null. getPmBAUConcentration parses the text back with the
 * same format and returns null when the field fails validation or the text cannot be parsed.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.CRF.partials;

import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.text.NumberFormat;
import java.text.ParseException;

import net.gesundheitsforen.gui.components.controls.BasicLabel;
import net.gesundheitsforen.gui.components.structure.BasicSeparator;
import net.gesundheitsforen.gui.components.textfield.TextFieldFactory;
import net.gesundheitsforen.gui.components.textfield.ValidatingTextField;
import net.gesundheitsforen.gui.components.textfield.validation.ValidatorBuilder;

import org.jdesktop.swingx.JXPanel;
import org.who.zenlevio.model.entities.ConcentrationValue;
import org.who.zenlevio.model.enumerator.PollutantConcentrationUnit;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;

public class MethodInputBasicPanel extends JXPanel {

    private static final long serialVersionUID = 1L;

    private ValidatingTextField<Double> pm25BauConcentrationTextField;

    /**
     * The same format is used both to write and to parse the field, so text produced by
     * setPM25ConcentrationValue parses back without error.
     */
    private static final NumberFormat number_format_two_decimals = ZenleVioNumberFormats.getInstance().getGlobalNumberFormat(2, true);

    public MethodInputBasicPanel() {
        super(true);
        initComponents();
    }

    private void initComponents() {

        // Concentration
        pm25BauConcentrationTextField = TextFieldFactory.create(ValidatorBuilder.doubleNumber().minimum(0d).mandatory());

        // Panel
        FormLayout layout=new FormLayout("10px, fill:pref, 10px, 120px, 50px, fill:pref:grow","0px");
        setLayout(layout);
        // The grow rows above and below centre the text field vertically within the label's row.
        JXPanel validatingTextFieldPanel=new JXPanel(new FormLayout("fill:pref:grow","0px:grow, fill:pref, 0px:grow"));
        validatingTextFieldPanel.add(pm25BauConcentrationTextField.getComponent(),CC.xy(1,2));

        // Separator
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        // The separator spans all six columns; the label later goes in column 2 and the field in
        // the 120px column 4.
        add(new BasicSeparator(Messages.getString("MethodInputPanelIER.Separator.BAUConcentration")), CC.xyw(1,layout.getRowCount()-1, 6));

        // BAU Concentration
        layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
        add(new BasicLabel(MessageFormat.format(Messages.getString("CRFInputTab.Label.pm25BAUConcentration"),PollutantConcentrationUnit.MGM3.getHtmlString())),CC.xy(2,layout.getRowCount()-1));
        add(validatingTextFieldPanel,CC.xy(4,layout.getRowCount()-1));
        layout.insertRow(layout.getRowCount(), RowSpec.decode("10px"));

    }

    private void setPM25ConcentrationValue(ConcentrationValue concentrationValue){
    	if(concentrationValue==null){
    		resetModel();
    		return;
    	}
        // The stored value is converted to MGM3 first, so a concentration kept in another unit is
        // shown in the unit that the label names.
        pm25BauConcentrationTextField.setText(number_format_two_decimals.format(concentrationValue.getValueInUnit(PollutantConcentrationUnit.MGM3)));
    }

    public void setInputs(ConcentrationValue pm25BauConcentration){
        setPM25ConcentrationValue(pm25BauConcentration);
    }

    // Validate //

    public boolean isConfigValid(){

        // This is the only check: the panel counts as valid whenever the text field passes its
        // mandatory, minimum-0 validator.
        if(!pm25BauConcentrationTextField.isInputValid()) return false;

        return true;
    }

    // Model //


    private void resetModel() {
        // Sets the value directly instead of formatted text, so the field shows 0 whenever
        // setInputs receives null.
        pm25BauConcentrationTextField.setValue(0d);
    }

    public ConcentrationValue getPmBAUConcentration(){

        // Invalid input returns null before parsing, so callers get null both for invalid text and
        // for text that fails to parse.
        if(!isConfigValid()) return null;
        try {
            return new ConcentrationValue(number_format_two_decimals.parse(pm25BauConcentrationTextField.getText()).doubleValue(), PollutantConcentrationUnit.MGM3, true);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

}
