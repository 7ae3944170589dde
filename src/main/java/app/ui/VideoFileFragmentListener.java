package app.ui;

/** Local file listener bound to a VideoFileFragment. */
public final class VideoFileFragmentListener implements adapter.LocalVideoAdapter.LocalFileListener {
    /**
     * Holds only the owner; this class declares no methods of its own.
     */
    public final VideoFileFragment owner;

    public VideoFileFragmentListener(VideoFileFragment owner) {
        this.owner = owner;
    }

}
