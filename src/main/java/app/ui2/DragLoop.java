package app.ui2;

/**
 * Runs on its own thread while move mode is open: about 60 times a second it lets the
 * DragController pass on a changed placement. Interrupting the thread ends it.
 */
public final class DragLoop implements Runnable {
    public final DragController controller;

    public DragLoop(DragController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            while (!Thread.interrupted()) {
                controller.update();
                Thread.sleep(16);
            }
        } catch (InterruptedException ignored) {
        }
    }
}
