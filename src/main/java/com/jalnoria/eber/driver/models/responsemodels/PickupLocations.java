/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.jalnoria.eber.driver.models.responsemodels;

public class PickupLocations {
}
