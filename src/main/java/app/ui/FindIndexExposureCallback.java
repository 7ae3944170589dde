package app.ui;

/** Adds the id of a reported item to the shared registry. */
public final class FindIndexExposureCallback implements com.zenlerel.tools.ExposureReporter.ExposureCallback {
    public final FindIndexItemFragment owner;

    public FindIndexExposureCallback(FindIndexItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onVisibilityChanged(int index, boolean center) {
        // Only centered items are added; index must be valid in owner.items.
        if (center) {
            com.zenlerel.tools.StringRegistry.entries.add(owner.items.get(index).id);
        }
    }
}
