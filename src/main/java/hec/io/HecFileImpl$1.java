/*
 * A FileWriter on a given File whose close flushes pending characters first; this$0 holds the
 * owning HecFileImpl.
 */
package hec.io;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class HecFileImpl$1 extends FileWriter {
   final HecFileImpl this$0;

   HecFileImpl$1(HecFileImpl impl, File file) throws IOException {
      super(file);
      this.this$0 = impl;
   }

   @Override
   public void close() throws IOException {
      this.flush();
      super.close();
   }
}
