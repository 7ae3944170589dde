package app.ui2;

import android.text.style.ClickableSpan;

/**
 * A link in a text: subclasses say in onClick(View) what it opens.
 */
public abstract class LinkClickListener extends ClickableSpan {
}
