/*
 * Maps codes 1 and 2 to names; any other code yields the string "null", not a null reference.
 */
package status;

public final class ResultNames {
  public static String getAuthErrorName(int code) {
    return (code == 1) ? "INVALID_TOKEN" : ((code == 2) ? "INVALID_ACCOUNT" : "null");
  }
  
  public static String getBoundStatusName(int code) {
    return (code == 1) ? "BoundReached" : ((code == 2) ? "Finished" : "null");
  }
}
