package utils;

/**
 * Constants shared by the adapters.
 */
public class AppConstants {

    /**
     * Prefix of every image path the server sends: the server's base URL (system property
     * driver.server.url), where the server also serves the images.
     */
    public static String IMAGE_BASE_URL = System.getProperty("driver.server.url", "http://127.0.0.1:8765/");

    private AppConstants() {
    }
}
