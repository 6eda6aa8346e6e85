/*
 * A FileWriter tied to a HecFileImpl whose close flushes buffered characters before closing the
 * underlying file.
 */
package hec.io;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class HecFileImpl$1 extends FileWriter {
   final HecFileImpl impl;

   HecFileImpl$1(HecFileImpl impl, File file) throws IOException {
      super(file);
      this.impl = impl;
   }

   @Override
   public void close() throws IOException {
      this.flush();
      super.close();
   }
}
