/*
 * Implements AdapterCallback with an empty body, adding no behaviour of its own.
 */
package app.adapters;

import interfaces.AdapterCallback;

public class NoOpCallback implements AdapterCallback {
}
