/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package interfaces;

public interface AdapterCallback {
}
