package interfaces;

/**
 * Marker interface for adapter callbacks: it declares no methods.
 */
public interface AdapterCallback {
}
