package unnamed;

import java.io.IOException;

class AppendableExtKt extends TextAppenderBase {

    /**
     * A transform always wins. Null or CharSequence elements are appended directly; Appendable
     * writes null as "null". A Character is appended as a char, and anything else as
     * String.valueOf.
     */
    public static final <T> void appendElement(
    Appendable $this$appendElement, T element,
    Transformer<? super T, ? extends CharSequence> transform) throws IOException
             {
        if (transform != null) {
            $this$appendElement.append(transform.transform(element));
        } else if (element != null ? element instanceof CharSequence : true) {
            $this$appendElement.append((CharSequence)element);
        } else if (element instanceof Character) {
            $this$appendElement.append(((Character)element).charValue());
        } else {
            $this$appendElement.append((CharSequence) String.valueOf(element));
        }

    }

}
