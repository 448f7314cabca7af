package zenlevio.ui.components;

import zenlevio.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import net.gesundheitsforen.gui.components.controls.BasicButton;

import org.jdesktop.swingx.JXPanel;

public class GuiTools {

	/**
	 * Shows a question dialogue with yes and no
	 *
	 * @param parent Parent class
	 * @param title  Title
	 * @param question Question
	 *
	 * @return Yes and no as Boolean, cancel as null
	 */
	public static Boolean showQuestDialog(Component parent, String title,
			String question,int optionType) {

		// Cancel and closing the window both fall through to null, so callers must test for null
		// before unboxing.
		final int answer = JOptionPane.showConfirmDialog(
				parent, question, title, optionType);

		Boolean ret = null;
		if (answer == JOptionPane.YES_OPTION) {
			ret = true;
		} else if (answer == JOptionPane.NO_OPTION) {
			ret = false;
		}
		return ret;
	}


	/**
	 * Get a new OK button
	 *
	 * @return
	 */
	public static BasicButton createOKButton() {
		final BasicButton okBtn = new BasicButton(Messages.getString("Global.Btn.OK"));
		return okBtn;
	}

	/**
	 * Get a new panel containing the given component scrolled
	 *
	 * @param componentToScroll component which is to be inserted in scroll panel
	 *
	 * @return new JXPanel
	 */
	public static JXPanel createPanelWithScrollPane(Component componentToScroll) {
		final JXPanel ret = new JXPanel(
				new FormLayout("fill:100px:grow", "fill:100px:grow"));

		
		final JScrollPane pane = new JScrollPane(componentToScroll);
		// Preferred size is 450 by 700 pixels. The grow column and row let the pane fill the panel
		// beyond that.
		pane.setPreferredSize(new Dimension(450,700));
 
		pane.setBorder(BorderFactory.createEmptyBorder());
		ret.add(pane, CC.xy(1, 1));

		return ret;
	}
	
	/**
	 * Trimms a string to the maximum length, if required.
	 * 
	 * @param text
	 * @param length
	 * 
	 * @return trimmed text
	 */
	public static String cutText(String text, int length) {
		// Keeps the result at exactly length characters, e.g. "abcdefgh" with length 6 gives
		// "abc...". A length below 3 with longer text throws, and null text throws.
		if (text.length() > length) {
			return text.substring(0, length-3) + "..."; //$NON-NLS-1$
		}
		return text;
	}
}
