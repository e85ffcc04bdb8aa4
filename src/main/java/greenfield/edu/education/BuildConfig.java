package greenfield.edu.education;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "greenfield.edu.education";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final int VERSION_CODE = 40;
  // Field from default config.
  public static final String VERSION_NAME = "3.10";
}
