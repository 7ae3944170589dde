/*
 * Opens CreatorEditActivity for the tapped row, passing the bound creator's id under the extra
 * "作者id". It reads holder.item at click time, so the holder must already have been bound.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.zenlerel.activity.CreatorEditActivity;

public final class OfflineCreatorClickListener implements View.OnClickListener{
    public final OfflineCreatorAdapter.OfflineCreatorHolder holder;
    public OfflineCreatorClickListener(OfflineCreatorAdapter.OfflineCreatorHolder holder){
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.holder.activity, CreatorEditActivity.class);
        intent.putExtra("作者id", this.holder.item.id);
        this.holder.activity.startActivity(intent);
    }
}
