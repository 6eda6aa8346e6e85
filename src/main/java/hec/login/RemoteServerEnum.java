package hec.login;

/**
 * The services of the server suite, by the names under which they are bound in its registry.
 */
public enum RemoteServerEnum {

    LOGIN_SERVER("Login Server", "LoginServer"),
    FILE_MANAGER("File Manager", "FileManager"),
    DSS_FILE_MANAGER("DSS File Manager", "DssFileManager"),
    DBI_HANDLER("DBI Handler", "DbiHandler"),
    RMI_SCHEDULER("Scheduler", "RmiScheduler"),
    VT_SERVER("Validate Transform Server", "VtServer");

    private final String displayName;
    private final String remoteName;

    private RemoteServerEnum(String displayName, String remoteName) {
        this.displayName = displayName;
        this.remoteName = remoteName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** @return the name under which the service is bound in the registry */
    public String getRemoteName() {
        return remoteName;
    }

    /** @return the service that signs the users in */
    public static RemoteServerEnum getLoginManager() {
        return LOGIN_SERVER;
    }
}
