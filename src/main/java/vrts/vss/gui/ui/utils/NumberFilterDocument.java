package vrts.vss.gui.ui.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a text field that keeps only digits: every other character inserted is dropped.
 */

public class NumberFilterDocument extends PlainDocument
{
    public void insertString(int offs, String str, AttributeSet a)
            throws BadLocationException
    {
        StringBuffer digits = new StringBuffer();
        for(int i = 0; i < str.length(); i++)
        {
            if(Character.isDigit(str.charAt(i)))
            {
                digits.append(str.charAt(i));
            }
        }
        super.insertString(offs, digits.toString(), a);
    }
}
