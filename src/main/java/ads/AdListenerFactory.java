/*
 * Both static factories return a new, empty anonymous AdCallback, and ofSource never reads its
 * source argument.
 */
package ads;

public abstract class AdListenerFactory implements AdCallback {

    public static AdCallback ofSource(AdSource source) {
        return new AdCallback() {
        };
    }

    public static AdCallback defaults() {
        return new AdCallback() {
        };
    }
}
