package listener;

import android.view.View;

import com.zenlerel.activity.NoteEditAtivity;

/**
 * The note editor's back button: closes the editor without saving.
 */
public final class NoteBackClickListener implements View.OnClickListener {
    public final NoteEditAtivity activity;

    public NoteBackClickListener(NoteEditAtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
