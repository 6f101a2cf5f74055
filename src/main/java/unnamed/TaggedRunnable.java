/*
 * Runs the Runnable it was made with; the tag tells posted tasks apart.
 */
package unnamed;

public final class TaggedRunnable implements Runnable {
    public final Object target;
    public final int tag;

    public TaggedRunnable(Object target, int tag) {
        this.target = target;
        this.tag = tag;
    }

    @Override
    public void run() {
        ((Runnable) target).run();
    }
}
