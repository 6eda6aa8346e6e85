package hec.login.data;

/**
 * A basic class for storing information about a server.
 */
public class ServerInfo implements Cloneable {

    /**
     * The user-defined name of the server.
     */
    private String displayName;
    /**
     * The tooltip showed when hover over a server object.
     */
    private String tooltip;
    /**
     * The host of the server.
     */
    private String host;
    /**
     * The port of the server.
     */
    private String port;
    /**
     * The name of the server.
     */
    private String serverName;
    /**
     * An optional extra column.
     */
    private String extraColumn1;

    /**
     * This is a shallow copy. Sharing the fields is harmless because Strings are immutable.
     */
    @Override
    public ServerInfo clone() throws CloneNotSupportedException {
        return (ServerInfo) super.clone();
    }

    /**
     * Uses the same five fields as equals. The tooltip is left out of both, and the two methods
     * must stay in step.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
        result = prime * result + ((host == null) ? 0 : host.hashCode());
        result = prime * result + ((port == null) ? 0 : port.hashCode());
        result = prime * result + ((this.serverName == null) ? 0 : this.serverName.hashCode());
        result = prime * result + ((extraColumn1 == null) ? 0 : extraColumn1.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match is required, so a subclass instance never equals a plain
        // ServerInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ServerInfo other = (ServerInfo) obj;
        if (displayName == null) {
            if (other.displayName != null) {
                return false;
            }
        } else if (!displayName.equals(other.displayName)) {
            return false;
        }
        if (host == null) {
            if (other.host != null) {
                return false;
            }
        } else if (!host.equals(other.host)) {
            return false;
        }
        if (port == null) {
            if (other.port != null) {
                return false;
            }
        } else if (!port.equals(other.port)) {
            return false;
        }
        if (this.serverName == null) {
            if (other.serverName != null) {
                return false;
            }
        } else if (!this.serverName.equals(other.serverName)) {
            return false;
        }
        if (extraColumn1 == null) {
            if (other.extraColumn1 != null) {
                return false;
            }
        } else if (!extraColumn1.equals(other.extraColumn1)) {
            return false;
        }
        return true;
    }

    /**
     * Gets the url for this server info object.
     *
     * @return The url.
     */
    public String getUrl() {
        // For example, host "srv" with port "8080" gives "//srv:8080", and an empty port gives
        // "//srv". A null host appends "null".
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("//");
        urlBuilder.append(this.host);
        if (this.port != null && !this.port.isEmpty()) {
            urlBuilder.append(":");
            urlBuilder.append(this.port);
        }
        return urlBuilder.toString();
    }

    /**
     * An explicit tooltip wins. Otherwise, host "srv" with port "80" gives "Host:srv Port:80", and
     * a null port gives just the host.
     */
    public String getTooltip() {
        if (tooltip != null) {
            return tooltip;
        } else if (port != null) {
            return "Host:" + host + " Port:" + port;
        }
        return host;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    /**
     * Set the user-defined name of the server.
     *
     * @param displayName The name of the server.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Gets the user-defined name of the server.
     *
     * @return The name of the server.
     */
    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * Sets the host for the server.
     *
     * @param host The host of the server.
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Gets the host of the server.
     *
     * @return The host.
     */
    public String getHost() {
        return this.host;
    }

    /**
     * Sets the port for the server.
     *
     * @param port The port of the server.
     */
    public void setPort(String port) {
        this.port = port;
    }

    /**
     * Gets the port of the server.
     *
     * @return The port, or null if it is not set or not a number.
     */
    public Integer getPort() {
        Integer portInt = null;
        if (this.port != null && !this.port.isEmpty()) {
            try {
                portInt = Integer.parseInt(this.port);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        return portInt;
    }

    /**
     * Sets the name of the server.
     *
     * @param serverName The name of the server.
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Gets the name of the server.
     *
     * @return The name of the server.
     */
    public String getServerName() {
        return this.serverName;
    }

    /**
     * Sets the extra column information.
     *
     * @param extraColumn1 The extra column information.
     */
    public void setExtraColumn1(String extraColumn1) {
        this.extraColumn1 = extraColumn1;
    }

    /**
     * Gets the extra column information.
     *
     * @return The extra column information.
     */
    public String getExtraColumn1() {
        return this.extraColumn1;
    }

    /**
     * Gets a string representation of the server info object.
     *
     * @return A string representation.
     */
    @Override
    public String toString() {
        /**
         * If Display Name is set, serviceNameForGui stays null,
         * thus serviceNameForGui is not used to display the server on GUI
         */
        String serviceNameForGui = null;
        // With no display name this shows "host:port", for example "srv:8080". A null port gives
        // "srv:null". The result is never empty, so the display name is used only when one is set.
        if (this.getDisplayName() == null || this.getDisplayName().isEmpty()) {
            serviceNameForGui = this.host + ":" + this.port;
        }
        return (serviceNameForGui != null && !serviceNameForGui.isEmpty()) ? serviceNameForGui : this.displayName;
    }

    /**
     * Gets a string representation of this object for serialization.
     *
     * @return A string representation.
     */
    public String toSerializeString() {
        // The display name is followed directly by the URL, for example "Prod" and "//srv:8080"
        // give "Prod//srv:8080". A null display name appends "null".
        StringBuilder serializeString = new StringBuilder();
        serializeString.append(this.getDisplayName());
        serializeString.append(this.getUrl());
        return serializeString.toString();
    }
}
