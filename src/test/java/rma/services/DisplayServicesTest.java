/*
 * Checks that ServiceLookup and GlobalServiceLoader return cached objects, and what the time-zone
 * and units services push to registered components. Shown is a label implementing both component
 * interfaces. It records the last zone and unit system it receives and every scale factor as
 * "parameter=factor". nest places a Shown two panels deep, so registering a container must reach
 * nested children. Each push test registers components directly, through a container, and as a
 * listener, then removes one to show it stops receiving.
 */
package rma.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import rma.services.tz.TimeZoneComponent;
import rma.services.tz.TimeZoneDisplayService;
import rma.services.tz.impl.TimeZoneDisplayServiceImpl;
import rma.services.units.UnitsComponent;
import rma.services.units.UnitsDisplayService;
import rma.services.units.impl.UnitsDisplayServiceImpl;

/** The display services: lookup, and what the time-zone and units services push to whom. */
class DisplayServicesTest
{
	static class Shown extends JLabel implements TimeZoneComponent, UnitsComponent
	{
		TimeZone zone;
		int system;
		List<String> scales = new ArrayList<>();

		public void setTimeZone(TimeZone tz) { zone = tz; }
		public void setDisplayUnitsSystem(int s) { system = s; }
		public void setDisplayScaleFactor(int p, double f) { scales.add(p + "=" + f); }
	}

	/** A panel holding a panel holding the component. */
	static JPanel nest(Shown inner)
	{
		JPanel outer = new JPanel();
		JPanel middle = new JPanel();
		middle.add(inner);
		outer.add(middle);
		return outer;
	}

	@Test
	void lookupGivesTheBuiltInServicesOnce()
	{
		assertTrue(ServiceLookup.getTimeZoneDisplayService() instanceof TimeZoneDisplayServiceImpl);
		assertTrue(ServiceLookup.getUnitsDisplayService() instanceof UnitsDisplayServiceImpl);
		// Two lookups give the same instance, so the service is created once.
		assertSame(ServiceLookup.getUnitsDisplayService(), ServiceLookup.getUnitsDisplayService());
		GlobalServiceLoaderDelegate loaders = GlobalServiceLoader.getInstance();
		assertSame(loaders.getServiceLoader(TimeZoneDisplayService.class), loaders.getServiceLoader(TimeZoneDisplayService.class));
		Object first = loaders.getServiceLoader(TimeZoneDisplayService.class);
		loaders.removeServiceLoader(TimeZoneDisplayService.class);
		// Removing the loader makes the next request build a new one.
		assertNotSame(first, loaders.getServiceLoader(TimeZoneDisplayService.class));
	}

	@Test
	void timeZoneGoesToComponentsNestedContainersAndWeakListeners() throws Exception
	{
		TimeZoneDisplayService service = new TimeZoneDisplayServiceImpl();
		// Picks a zone whose raw offset differs from the default's.
		TimeZone zone = TimeZone.getTimeZone(TimeZone.getDefault().getRawOffset() == 0 ? "GMT+5" : "GMT");
		Shown direct = new Shown();
		Shown inContainer = new Shown();
		Shown listener = new Shown();
		service.addTimeZoneComponentListener(direct);
		service.addContainer(nest(inContainer));
		service.addTimeZoneListener(listener);
		Shown dropped = new Shown();
		service.addTimeZoneListener(dropped);
		WeakReference<Shown> ref = new WeakReference<>(dropped);
		dropped = null;
		// Up to 50 collections, 20 ms apart, give the collector about a second to clear the
		// dropped listener.
		for (int i = 0; i < 50 && ref.get() != null; i++)
		{
			System.gc();
			Thread.sleep(20);
		}
		assertNull(ref.get(), "the service holds its listeners weakly");
		// Adds another listener after the dropped one has been collected, before the zone is set.
		service.addTimeZoneListener(new Shown());

		service.setTimeZone(zone);
		assertSame(zone, direct.zone);
		assertSame(zone, inContainer.zone, "containers get the zone just set");
		assertSame(zone, listener.zone);

		Shown later = new Shown();
		service.addContainer(nest(later));
		// A container added after setTimeZone receives the current zone at once.
		assertSame(zone, later.zone);
		service.removeTimeZoneComponentListener(direct);
		service.setTimeZone(TimeZone.getTimeZone("GMT+1"));
		// A removed component keeps the zone it last received.
		assertSame(zone, direct.zone);
	}

	@Test
	void unitsGoToComponentsAndNestedContainersAndInvalidSystemsAreRefused()
	{
		UnitsDisplayService service = new UnitsDisplayServiceImpl();
		Shown direct = new Shown();
		Shown inContainer = new Shown();
		service.addUnitsComponent(direct);
		service.addContainer(nest(inContainer));
		service.setDisplayUnitSystem(2);
		assertEquals(2, direct.system);
		assertEquals(2, inContainer.system);
		service.setDisplayScaleFactor(7, 0.001);
		// Each call reaches the component in order. The stored factor is the last one set, 1000.0.
		service.setDisplayScaleFactor(7, 1000.0);
		assertEquals(1000.0, service.getDisplayScaleFactor(7));
		// A parameter with no factor set returns negative infinity.
		assertEquals(Double.NEGATIVE_INFINITY, service.getDisplayScaleFactor(8));
		assertEquals(List.of("7=0.001", "7=1000.0"), direct.scales);
		assertTrue(inContainer.scales.contains("7=1000.0"));

		// System 5 is refused, so both the service and the components keep 2.
		service.setDisplayUnitSystem(5);
		assertEquals(2, service.getDisplayUnitsSystem());
		assertEquals(2, direct.system);
		service.removeUnitsComponent(direct);
		service.setDisplayUnitSystem(1);
		// Only the removed component misses the change to system 1; the nested one still gets it.
		assertEquals(2, direct.system);
		assertEquals(1, inContainer.system);
	}
}
