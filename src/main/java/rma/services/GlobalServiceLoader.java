package rma.services;

public class GlobalServiceLoader 
{
  /**
   * volatile is required for double-checked locking, so that other threads never see a partly
   * constructed singleton.
   */
  private static volatile GlobalServiceLoader$GlobalServiceLoaderSingleton singleton = null;

  /**
   * This is a singleton class that retrieves or creates the service loader instance.
   */
  public static GlobalServiceLoaderDelegate getInstance()
  {
    //  double-checked locking to eliminate possible synchronization cost
    if( singleton == null)
    {
      synchronized( GlobalServiceLoader.class)
      {
        if( singleton == null)
        {
          singleton = new GlobalServiceLoader$GlobalServiceLoaderSingleton();
        }
      }
    }
    
    return singleton;
  }


}
