/*
 * A FileWriter opened by file name, appending when asked, that flushes before closing; this$0
 * holds the owning HecFileImpl.
 */
package hec.io;

import java.io.FileWriter;
import java.io.IOException;

class HecFileImpl$4 extends FileWriter {
   final HecFileImpl this$0;

   HecFileImpl$4(HecFileImpl impl, String fileName, boolean append) throws IOException {
      super(fileName, append);
      this.this$0 = impl;
   }

   @Override
   public void close() throws IOException {
      this.flush();
      super.close();
   }
}
