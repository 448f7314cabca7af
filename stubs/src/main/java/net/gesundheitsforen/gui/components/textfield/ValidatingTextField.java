/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.textfield;

import java.awt.Color;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import net.gesundheitsforen.gui.components.textfield.validation.ValidationState;
import net.gesundheitsforen.gui.components.textfield.validation.Validator;

/**
 * A text field for a value checked by a validator. Every change of the text revalidates it; an invalid
 * field gets a red border and the error message as tool tip.
 * <p>
 * Changes are reported after the whole edit (a replacement is one change, not a removal and an
 * insertion), and after the validation, so listeners see the new state.
 */
public class ValidatingTextField<T> extends JTextField {

    private static final long serialVersionUID = 1L;

    private Validator<T> validator;
    private final List<TextFieldChangeListener<T>> listeners = new ArrayList<>();
    private ValidationState state = ValidationState.VALID;
    private boolean settingText;
    private final Border normalBorder;
    private final Border errorBorder;

    ValidatingTextField(Validator<T> validator) {
        this.validator = validator;
        setColumns(6);
        normalBorder = getBorder();
        Insets insets = normalBorder != null ? normalBorder.getBorderInsets(this) : new Insets(2, 2, 2, 2);
        errorBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.RED),
                BorderFactory.createEmptyBorder(Math.max(0, insets.top - 1), Math.max(0, insets.left - 1),
                        Math.max(0, insets.bottom - 1), Math.max(0, insets.right - 1)));
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
                    throws BadLocationException {
                super.insertString(fb, offset, string, attr);
                textChanged();
            }

            @Override
            public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
                super.remove(fb, offset, length);
                textChanged();
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                    throws BadLocationException {
                super.replace(fb, offset, length, text, attrs);
                textChanged();
            }
        });
        revalidateInput();
    }

    /** The component to put into layouts: the field itself. */
    public JComponent getComponent() {
        return this;
    }

    /** @return the value, null when the text is empty or invalid */
    public T parseText() {
        return validator.parse(getText());
    }

    /** Shows the value in the validator's format and validates it; not reported as a change by the user. */
    public void setValue(T value) {
        setText(validator.format(value));
        revalidateInput();
    }

    /** A text set by the program is not reported as a change by the user. */
    @Override
    public void setText(String text) {
        settingText = true;
        try {
            super.setText(text);
        } finally {
            settingText = false;
        }
    }

    /** @return false after a failed validation or after the state was set to ERROR */
    public boolean isInputValid() {
        return state != ValidationState.ERROR;
    }

    /** Checks the current text again (e.g. after a field it is compared with changed). */
    public void revalidateInput() {
        String message = validator.check(getText());
        setValidationState(message == null ? ValidationState.VALID : ValidationState.ERROR, message);
    }

    public void setValidationState(ValidationState newState, String message) {
        boolean wasValid = isInputValid();
        state = newState;
        if (newState == ValidationState.ERROR) {
            setBorder(errorBorder);
            setToolTipText(message);
        } else {
            if (getBorder() == errorBorder) {
                setBorder(normalBorder);
            }
            setToolTipText(null);
        }
        if (wasValid != isInputValid()) {
            TextFieldChangeEvent<T> event = new TextFieldChangeEvent<>(this);
            for (TextFieldChangeListener<T> listener : new ArrayList<>(listeners)) {
                listener.validationChanged(event);
            }
        }
    }

    public void setValidator(Validator<T> validator) {
        this.validator = validator;
    }

    public void addChangeListener(TextFieldChangeListener<T> listener) {
        listeners.add(listener);
    }

    private void textChanged() {
        boolean byUser = !settingText;
        revalidateInput();
        TextFieldChangeEvent<T> event = new TextFieldChangeEvent<>(this);
        for (TextFieldChangeListener<T> listener : new ArrayList<>(listeners)) {
            listener.textChanged(event);
            if (byUser) {
                listener.textChangedByUser(event);
            }
        }
    }
}
