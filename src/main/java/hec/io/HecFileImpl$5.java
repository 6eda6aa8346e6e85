/*
 * An OutputStreamWriter tied to a HecFileImpl whose close pushes any pending characters to the
 * stream before closing it.
 */
package hec.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

class HecFileImpl$5 extends OutputStreamWriter {
   final HecFileImpl impl;

   HecFileImpl$5(HecFileImpl impl, OutputStream stream) {
      super(stream);
      this.impl = impl;
   }

   @Override
   public void close() throws IOException {
      this.flush();
      super.close();
   }
}
