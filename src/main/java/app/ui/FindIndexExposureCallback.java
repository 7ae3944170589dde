package app.ui;

/** Adds the value of a reported item to the shared registry. */
public final class FindIndexExposureCallback implements com.zenlerel.tools.ExposureReporter.ExposureCallback {
    public final FindIndexItemFragment owner;

    public FindIndexExposureCallback(FindIndexItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onVisibilityChanged(int index, boolean center) {
        // Only centered items are added; index must be valid in owner.items.
        if (center) {
            // The item must be a u3.WallpaperItem or the cast throws.
            String str = ((model.WallpaperItem) owner.items.get(index)).id;
            com.zenlerel.tools.StringRegistry.entries.add(str);
        }
    }
}
