/*
 * Appends one element to an Appendable through transform when one is given; otherwise it appends
 * the element as text, as a char, or in its String.valueOf form.
 */
package unnamed;

import java.io.IOException;

class AppendableExtKt extends TextAppenderBase {

    public static final <T> void appendElement(
    Appendable appendable, T element,
    Transformer<? super T, ? extends CharSequence> transform) throws IOException
             {
        if (transform != null) {
            appendable.append(transform.transform(element));
        } else if (element != null ? element instanceof CharSequence : true) {
            appendable.append((CharSequence)element);
        } else if (element instanceof Character) {
            appendable.append(((Character)element).charValue());
        } else {
            appendable.append(String.valueOf(element));
        }

    }

}
