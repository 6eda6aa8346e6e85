package rma.services;

import java.util.ServiceLoader;

/**
 * Hands out one cached ServiceLoader per service class.
 */
public interface GlobalServiceLoaderDelegate
{
  public < S > ServiceLoader< S> getServiceLoader( Class< S> serviceClass);

  public < S > void removeServiceLoader( Class< S> serviceClass);

  public void clearAllServiceLoaders();
}
