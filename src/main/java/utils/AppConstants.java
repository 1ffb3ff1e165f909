package utils;

public class AppConstants {

    public static String IMAGE_BASE_URL = System.getProperty("driver.server.url", "http://127.0.0.1:8765/");
}
