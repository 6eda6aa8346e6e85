/*
 * Keeps one ServiceLoader per service class, so repeated lookups of a class reuse the same loader.
 * A loader can be dropped for one class or for all classes, and the next getServiceLoader call for
 * a dropped class then builds a fresh loader.
 */
package rma.services;

import java.util.Hashtable;
import java.util.Map;
import java.util.ServiceLoader;

public class GlobalServiceLoader$GlobalServiceLoaderSingleton implements GlobalServiceLoaderDelegate 
{
  private Map< Class, ServiceLoader> serviceLoaders;

  /**
   * creates a new Loader instance. Call getInstance to retrieve the loader.
   * This is a singleton class.
   */
  public GlobalServiceLoader$GlobalServiceLoaderSingleton()
  {
    serviceLoaders = new Hashtable< Class, ServiceLoader>();
  } 


  @Override
  public < S > ServiceLoader< S> getServiceLoader( Class< S> serviceClass)
  {
    ServiceLoader< S> loader = serviceLoaders.get( serviceClass);

    if( loader == null)
    {
      // ServiceLoader.load uses the thread context class loader and finds providers lazily, only
      // as the returned loader is iterated.
      loader = ServiceLoader.load( serviceClass);
      serviceLoaders.put( serviceClass, loader);
    }
    
    return loader;
  }

  @Override
  public < S > void removeServiceLoader( Class< S> serviceClass)
  {
    serviceLoaders.remove( serviceClass);
  }

  @Override
  public void clearAllServiceLoaders()
  {
    serviceLoaders.clear();
  }
}
