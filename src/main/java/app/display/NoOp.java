/*
 * Shared singleton whose invoke method does nothing when called.
 */
package app.display;

public final class NoOp {
    public static final NoOp instance = new NoOp();

    public final void invoke() {
    }
}
