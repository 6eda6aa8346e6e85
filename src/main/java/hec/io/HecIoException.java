/*
 * A checked exception built either around another exception as its cause or from a message alone.
 */
package hec.io;

public class HecIoException extends Exception {
   public HecIoException(Exception cause) {
      super(cause);
   }

   public HecIoException(String message) {
      super(message);
   }
}
