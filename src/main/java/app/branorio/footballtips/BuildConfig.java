package app.branorio.footballtips;

public final class BuildConfig {
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String API_URL = System.getProperty("footballtips.api_url", "https://api-football-v1.p.rapidapi.com/v2/");
    public static final String APPLICATION_ID = "app.branorio.footballtips";
    public static final String BANNER_RECT = "YOUR_BANNER_RECT_AD_UNIT_ID";
    public static final String BANNER_SMALL = "YOUR_BANNER_SMALL_AD_UNIT_ID";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "product";
    public static final String INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String NATIVE_ADS = "YOUR_NATIVE_AD_UNIT_ID";
    public static final int VERSION_CODE = 33;
    public static final String VERSION_NAME = "3.5";
    public static final String TIPS_URL = System.getProperty("footballtips.tips_url", "https://predictz.com/");
}
