package app.ui;

/** Adds the id of a reported item to the exposures waiting for upload. */
public final class SelectionListener3 implements com.zenlerel.tools.ExposureReporter.ExposureCallback {
    public final FindIndexItemFragment owner;

    public SelectionListener3(FindIndexItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onVisibilityChanged(int index, boolean center) {
        // Only centered items are added; index must be valid in owner.items.
        if (center) {
            // The item must be a model.WallpaperItem or the cast throws.
            String str = ((model.WallpaperItem) owner.items.get(index)).id;
            com.zenlerel.tools.PendingUploader.pendingKeys.add(str);
        }
    }
}
