/*
 * Holds one host record: IP address, name, user id, coop type, startup state, system type, coop
 * server port and remote IP. It offers getters, system-type tests, a completeness check and a
 * key=value rendering. Fields are package-private, so only code in this package can fill them; the
 * constructor sets only the IP address. Equality and hashing use the IP address alone.
 */
package hec.io;

public class TopologyFileEntry implements Cloneable {
	String ipAddress;
	String name;
	String userId;
	String coopType;
	String startupState;
	String systemType;
	/**
	 * -1 marks an unset port, which isValid treats as missing.
	 */
	int coopServerPort = -1;
	String remoteIp;

	TopologyFileEntry(String ip) { ipAddress = ip; }

	public int getCoopServerPort() { return coopServerPort; }
	public String getCoopType() { return coopType; }
	public String getIpAddress() { return ipAddress; }
	public String getName() { return name; }
	public String getRemoteIp() { return remoteIp; }
	public String getStartupState() { return startupState; }
	public String getSystemType() { return systemType; }
	public String getUserId() { return userId; }
	/**
	 * Throws NullPointerException if coopType was never set.
	 */
	public boolean isPrimarySite() { return coopType.equalsIgnoreCase("primary"); }
	/**
	 * Matches a substring after upper-casing, so a type such as "da,db" makes both isDASystem and
	 * isDBSystem true.
	 */
	public boolean isDASystem() { if(systemType.toUpperCase().indexOf("DA")>-1) return true; else return false; }  
	public boolean isDBSystem() { if(systemType.toUpperCase().indexOf("DB")>-1) return true; else return false; }
	public boolean isModelingSystem() { if(systemType.toUpperCase().indexOf("MO")>-1) return true; else return false; }

	/**
	 * Shallow copy; because the class is Cloneable, Object.clone does not throw, so null is not
	 * returned.
	 */
	public Object clone() { 
		try{ return super.clone(); } 
		catch (CloneNotSupportedException ex) {
			System.out.println("clone exception " + ex);
		}
		return null;
	}
	
	/**
	 * systemType is not checked here.
	 */
	public boolean isValid() {
		if( ipAddress==null 
		|| name==null      
		|| userId==null    
		|| coopType==null  
		|| startupState==null
		|| coopServerPort==-1
		|| remoteIp==null) return false;
		else return true;
	}
	
	public String toString() { return ipAddress; }
	public String paramString() {
		StringBuffer buf = new StringBuffer();
		// Null fields print as "null".
		buf.append("hostip"); buf.append("="); buf.append(ipAddress); buf.append("\n");
		buf.append("host.name"); buf.append("="); buf.append(name); buf.append("\n");
		buf.append("host.userid"); buf.append("="); buf.append(userId); buf.append("\n");
		buf.append("host.coop.type"); buf.append("="); buf.append(coopType); buf.append("\n");
		buf.append("host.startup.state"); buf.append("="); buf.append(startupState); buf.append("\n");
		buf.append("cwms.system.type"); buf.append("="); buf.append(systemType); buf.append("\n");
		buf.append("host.coop.server.port"); buf.append("="); buf.append(coopServerPort); buf.append("\n");
		buf.append("remoteserver.coop.hostip"); buf.append("="); buf.append(remoteIp); buf.append("\n");
		return buf.toString();
	}
	
	public boolean equals(Object obj) {
		if(obj instanceof TopologyFileEntry) return equals((TopologyFileEntry) obj);
		else return false;
	}
	/**
	 * Throws NullPointerException if that or its ipAddress is null.
	 */
	public boolean equals(TopologyFileEntry that) {
		if(this == that) return true;
		return that.ipAddress.equals(this.ipAddress);
	}
	
	
	public int hashCode() {
		return ipAddress.hashCode();
	}
}
