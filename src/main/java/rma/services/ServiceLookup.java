package rma.services;

import java.util.Iterator;
import java.util.ServiceLoader;

import rma.services.tz.TimeZoneDisplayService;
import rma.services.tz.impl.TimeZoneDisplayServiceImpl;
import rma.services.units.UnitsDisplayService;
import rma.services.units.impl.UnitsDisplayServiceImpl;

/**
 * Loads all services implemented for the specified class found in the
 * non-compile time path
 *
 */
public class ServiceLookup {
	/**
	 * Prevents the class from being instantiated.
	 */
	private ServiceLookup(){}

	/**
	 * Locks used for the synchronized blocks
	 */
	private static Object unitsLock = new Object();
	/**
	 * Each service has its own lock, so resolving one service never blocks the other.
	 */
	private static Object timeZoneLock = new Object();

	/**
     * returns the units display service for use
     */
	public static UnitsDisplayService getUnitsDisplayService(){

		synchronized(unitsLock){
			// Resolved once, then cached for the life of the class.
			if( unitsDisplayService == null){
				// Locate any third party classes
				Iterator< UnitsDisplayService> it = ServiceLoader.load(
						UnitsDisplayService.class).iterator();

				while(it.hasNext()){
					// The first non-null provider found wins, and any others are ignored.
					unitsDisplayService = it.next();
					if( unitsDisplayService != null)
						break;
				}

				// it means a third party class was never found.
				// Using default.
				if( unitsDisplayService == null)
					unitsDisplayService = new UnitsDisplayServiceImpl();

			}

			return unitsDisplayService; 
		}

	}

	/**
	 * The unitsDisplayService
	 */
	private static UnitsDisplayService unitsDisplayService;

	/**
	 * returns the time zone display service for use
	 */
	public static TimeZoneDisplayService getTimeZoneDisplayService(){

		synchronized(timeZoneLock){
			// Same lookup as the units service: first provider found, otherwise the default
			// implementation, cached after the first call.
			if( timeZoneDisplayService == null){
				// Locate any third party classes
				Iterator< TimeZoneDisplayService> it = ServiceLoader.load(
						TimeZoneDisplayService.class).iterator();

				while(it.hasNext()){
					timeZoneDisplayService = it.next();
					if( timeZoneDisplayService != null)
						break;
				}

				// it means a third party class was never found.
				// Using default.
				if( timeZoneDisplayService == null)
					timeZoneDisplayService = new TimeZoneDisplayServiceImpl();

			}		

			return timeZoneDisplayService;
		}
	}

	/**
	 * The timeZoneDisplayService
	 */
	private static TimeZoneDisplayService timeZoneDisplayService;



}
