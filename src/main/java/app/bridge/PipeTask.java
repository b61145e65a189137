package app.bridge;

class PipeTask implements Runnable {
    final JsBridge bridge;
    final String pipeName;
    final String pipeData;

    PipeTask(JsBridge bridge, String pipeName, String pipeData) {
        this.bridge = bridge;
        this.pipeName = pipeName;
        this.pipeData = pipeData;
    }

    @Override
    public void run() {
        // JsBridge.pipe checked for a listener before posting; it is read again here on the UI
        // thread.
        SspConfig.getPipeListener().pipe(pipeName, pipeData);
    }
}
