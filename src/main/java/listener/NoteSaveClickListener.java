package listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zenlerel.activity.NoteEditAtivity;
import com.zenlerel.receiver.Note;
import com.zenlerel.receiver.SmallNote;

/**
 * The note editor's confirm button: saves the text under the key of the widget that opened the
 * editor ("text1" small, "text2" big), shows it on that widget and closes the editor.
 */
public final class NoteSaveClickListener implements View.OnClickListener {
    public final NoteEditAtivity activity;

    public NoteSaveClickListener(NoteEditAtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("note", Context.MODE_PRIVATE).edit();
        String text = activity.noteEditText.getText().toString();
        if (activity.noteType.equals("small")) {
            editor.putString("text1", text).commit();
            SmallNote.updateViews();
        } else {
            editor.putString("text2", text).commit();
            Note.updateViews();
        }
        activity.finish();
    }
}
