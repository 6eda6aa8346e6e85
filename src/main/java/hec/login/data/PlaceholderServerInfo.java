package hec.login.data;

/**
 * PlaceholderServerInfo has a value for the name and url. Otherwise defaults.
 */
public class PlaceholderServerInfo extends ServerInfo {

  /**
   * Display name and host both get the same string; ServerSetupDialog.fillForm filters these
   * entries out.
   */
  public PlaceholderServerInfo(String dain) {
    setDisplayName(dain);
    setHost(dain);
  }
}
