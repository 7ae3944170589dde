package util;

import android.widget.EditText;

/** Small helpers for the app's input forms. */
public class InputUtils {
    /** The builder's text followed by a and b. */
    public static String concat(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    /** The number of characters typed into the field. */
    public static int textLength(EditText editText) {
        return editText.getText().length();
    }
}
