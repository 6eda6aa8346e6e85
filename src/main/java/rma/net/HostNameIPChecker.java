package rma.net;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Checks whether two host names refer to the same host, by comparing the
 * names, their IP addresses and the names resolved from those addresses.
 */
public class HostNameIPChecker
{

	/**
	 * Returns true when the names match ignoring case, or when any pair of their resolved
	 * addresses has the same IP text or the same resolved host name. A null name skips the text
	 * comparison.
	 */
	public static boolean areHostsSame( String host1, String host2)
	{
		boolean isSameHostname = false;

		if(host1 != null && host2 != null)
		{
			// compare string values first
			isSameHostname = host1.equalsIgnoreCase( host2);

			Logger.getLogger(HostNameIPChecker.class.getName()).log(Level.FINEST, "Hostnames String compare result: " + isSameHostname);
		}

		if( !isSameHostname)
		{
			InetAddress[] host1Addresses = new InetAddress[0];
			InetAddress[] host2Addresses = new InetAddress[0];

			try
			{
				// look up the IP addresses of both hosts
				host1Addresses = InetAddress.getAllByName( host1);
				// If either lookup fails, at least one array stays empty, so the loops below do
				// nothing and the result is false.
				host2Addresses = InetAddress.getAllByName( host2);
			}
			catch( UnknownHostException uhe)
			{
				isSameHostname = false;
				Logger.getLogger(HostNameIPChecker.class.getName()).log(Level.FINEST, "DNS reverse/lookup failed: " + uhe.getMessage(), uhe);
			}

			for( InetAddress host1Address: host1Addresses)
			{
				for( InetAddress host2Address: host2Addresses)
				{
					String host1IP = host1Address.getHostAddress();
					String host2IP = host2Address.getHostAddress();

					Logger.getLogger(HostNameIPChecker.class.getName()).log(Level.FINEST,
						"Comparing IP for Host 1: " + host1IP + " and IP for Host 2: " + host2IP);

					// compare IP values
					isSameHostname = host1IP.equalsIgnoreCase( host2IP);


					if( !isSameHostname)
					{
						// compare host names from the addresses
						String name1 = host1Address.getHostName();
						// getHostName may perform a reverse DNS lookup, so each pair compared here
						// can block.
						String name2 = host2Address.getHostName();
						Logger.getLogger(HostNameIPChecker.class.getName()).log(Level.FINEST,
							"Comparing name for Host 1: " + name1 + " and name for Host 2: " + name2);

						// compare the hostnames of the addresses
						isSameHostname = name1.equalsIgnoreCase( name2);
					}

					if (isSameHostname)
					{
						break;
					}
				}

				// The inner break exits only the inner loop, so this check stops the outer loop
				// too.
				if (isSameHostname)
				{
					break;
				}
			}
		}

		if( isSameHostname)
		{
			Logger.getLogger(HostNameIPChecker.class.getName()).log(Level.FINEST, "Hosts are the same.");
		}
		else
		{
			Logger.getLogger(HostNameIPChecker.class.getName()).log(Level.FINEST, "Hosts are NOT the same.");
		}

		return isSameHostname;
	}
}
