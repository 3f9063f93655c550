package ads;

/**
 * The source an ad callback is made for (AdListenerFactory.ofSource).
 */
public interface AdSource {
}
