/*
 * Gives every grid position a span of two, so the six-span grid lays out three items per row.
 */
package app.ui;

import androidx.recyclerview.widget.GridLayoutManager;

public final class RankingSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

  @Override
  public int getSpanSize(int position) {
    return 2;
  }
    
  }
