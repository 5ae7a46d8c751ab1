/*
 * A text field whose document upper-cases each inserted string character by character while its
 * flag is on, which is the default. The flag lives in the document, and the field's setter and
 * getter forward to it, so a caller such as a cell editor can turn it off while loading existing
 * text.
 */
package com.borland.dbtools.common;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class UpperCaseTextField extends JTextField {
    private UpperCaseDocument document;

    /**
     * JTextField's constructor calls this, so document is set before either accessor can be used.
     */
    protected Document createDefaultModel () {
        document = new UpperCaseDocument();
        return  document;
    }

    public void setUpperCaseInput (boolean state) {
        document.setUpperCaseInput( state);
    }

    public boolean isUpperCaseInput () {
        return  document.isUpperCaseInput();
    }


    static class UpperCaseDocument extends PlainDocument {
        private boolean upperCaseInput = true;

        public void insertString(int offset, String  str, AttributeSet attributes) throws BadLocationException {
            // Null strings are dropped without being inserted.
            if ((str != null)) {
                // Only text inserted while the flag is on is changed; text already present keeps
                // its case when the flag is turned on later.
                if ((upperCaseInput == true))  {
                    char[] characters = str.toCharArray();

                    for (int i = 0; i < characters.length; i++) {
                        characters[i] = Character.toUpperCase( characters[i]);
                    }

                    str = new String( characters);
                }
                super.insertString(offset, str, attributes);
            }
        }

        public void setUpperCaseInput (boolean state) {
            upperCaseInput = state;
        }

        public boolean isUpperCaseInput () {
            return  upperCaseInput;
        }
    }
}
