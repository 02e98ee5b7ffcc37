package app.dispatch;

/**
 * Runnable capturing an SDK object and a string; the selector picks which static
 * method of that object's class is called.
 */
public final class DeferredCallRunnable implements Runnable {
    private final int selector;
    private final com.sigmob.sdk.c.a owner;
    private final String message;

    public DeferredCallRunnable(com.sigmob.sdk.c.a owner, String message, int selector) {
        this.selector = selector;
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // Selector 0 calls b and every other value calls a. Both receive the same owner and
        // message, on whichever thread runs this Runnable.
        switch (selector) {
            case 0:
                com.sigmob.sdk.c.a.b(owner, message);
                break;
            default:
                com.sigmob.sdk.c.a.a(owner, message);
                break;
        }
    }
}
