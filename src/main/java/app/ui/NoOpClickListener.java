/*
 * Click listener whose onClick ignores the click and does nothing.
 */
package app.ui;

import android.view.View;

public final class NoOpClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }
