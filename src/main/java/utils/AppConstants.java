/*
 * Image base URL, taken once at class load from the driver.server.url system property, or else the
 * API client's default.
 */
package utils;

import api.ApiClient;

public class AppConstants {

    public static String IMAGE_BASE_URL = System.getProperty("driver.server.url", ApiClient.DEFAULT_SERVER_URL);
}
