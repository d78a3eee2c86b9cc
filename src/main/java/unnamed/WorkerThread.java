package unnamed;

/** A thread started by RuntimeSupport.startThread. */
public class WorkerThread extends Thread {

    public WorkerThread(Runnable block) {
        super(block);
    }
}
