/*
 * A click listener that does nothing; the drawer's version row uses it.
 */
package app.ui;

import android.view.View;

// 空点击监听器
public final class EmptyClickListener implements View.OnClickListener
{
    @Override
    public final void onClick(View v)
    {
    }
}
