package ir.renbelia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ir.renbelia";
  public static final String BUILD_TYPE = "release";
  public static final String API_Get_Product = "customer/products?";
  public static final String API_Get_Stream = "product/textbook/stream/";
  public static final String API_Last_Version = "android/version/latest";
  public static final String API_Login = "auth/customer/login";
  public static final String Domain = "https://books.example";
  public static final String Domain_Image = "https://books.example/api/public/products/image/";
  public static final String Version = "/api/v1/";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
