/*
 * A clickable text span for one tag that opens TagInfoActivity with the tag's id, drawn in a fixed
 * color without the usual link underline.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenlerel.activity.TagInfoActivity;

public final class TagClickableSpan extends ClickableSpan {

  public final String tagId;
  public final Context context;

  public TagClickableSpan(Context context, String tagId) {
    this.tagId = tagId;
    this.context = context;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent();
    intent.setClass(context, TagInfoActivity.class);
    // The id travels under the extra key 标签id.
    intent.putExtra("标签id", tagId);
    context.startActivity(intent);
  }

  @Override
  public final void updateDrawState(TextPaint textPaint) {
    textPaint.setColor(-2232321);
    textPaint.setUnderlineText(false);
  }
}
