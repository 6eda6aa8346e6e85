/*
 * A FileWriter tied to a HecFileImpl, opened by name in append or overwrite mode, whose close
 * flushes before closing.
 */
package hec.io;

import java.io.FileWriter;
import java.io.IOException;

class HecFileImpl$4 extends FileWriter {
   final HecFileImpl impl;

   HecFileImpl$4(HecFileImpl impl, String fileName, boolean append) throws IOException {
      super(fileName, append);
      this.impl = impl;
   }

   @Override
   public void close() throws IOException {
      this.flush();
      super.close();
   }
}
