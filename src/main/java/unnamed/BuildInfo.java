/*
 * Compile-time constants describing this build: a release build with debugging off, plus its
 * application id, flavor label and version.
 */
package unnamed;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.hello.wxspmy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "混wxmeiyan微视频美颜版美女";
  public static final int VERSION_CODE = 275;
  public static final String VERSION_NAME = "2.7.5";
}
