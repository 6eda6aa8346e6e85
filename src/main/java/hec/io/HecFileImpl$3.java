/*
 * A BufferedWriter tied to a HecFileImpl whose newLine writes that object's _lnSeparator string
 * instead of the platform line separator.
 */
package hec.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

class HecFileImpl$3 extends BufferedWriter {
   final HecFileImpl impl;

   HecFileImpl$3(HecFileImpl impl, Writer writer) {
      super(writer);
      this.impl = impl;
   }

   @Override
   public void newLine() throws IOException {
      this.write(this.impl._lnSeparator);
   }
}
