/*
 * Loads the generated HTML documentation page for a class and cuts out the fragment that describes
 * one field, constructor or method. createParser keeps one parser per class in a weakly held
 * cache, and constructing a parser reads the whole page once into a list of lines. Each lookup
 * builds an anchor from the member's name and parameter types, scans those lines for it and copies
 * lines until an end marker. Field and method lookups that find nothing ask the superclass's
 * parser instead. The syntax methods pull the signature lines that follow a <PRE> tag out of such
 * a fragment.
 */
package hec.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.WeakHashMap;

public class JavaDocParser {
   /**
    * System property that getJavaDocHome reads to find the root of the documentation tree.
    */
   private static final String JAVA_DOC_HOME = "javaDocHome";
   /**
    * Keys are held weakly by WeakHashMap and values are WeakReferences, so a cached parser can be
    * collected while its class is still loaded; createParser then builds and reads a fresh one.
    */
   static Map _mappings = new WeakHashMap();

   private Class _cls;
   /**
    * Page lines in file order without line terminators; stays empty when the page is not found or
    * cannot be read, and is emptied by close.
    */
   private List _fileContents = new ArrayList(100);
   /**
    * Starts as home plus class path plus ".html", is replaced by the located URL's string, and
    * serves as the prefix of every anchor URL built below.
    */
   private String _jdocFile;
   private File _theFile;
   private URL _url;

   /**
    * Reads the page during construction, so every lookup method works on lines already in memory.
    */
   private JavaDocParser(Class cls) {
      _cls = cls;
      readJDocFile();
   }

   /**
    * A cache hit needs both a map entry and a referent not yet collected; otherwise a new parser
    * is read and stored under the class.
    */
   public static JavaDocParser createParser(Class cls) {
      WeakReference ref = (WeakReference) _mappings.get(cls);
      JavaDocParser parser = (ref == null) ? null : (JavaDocParser) ref.get();
      if (parser == null) {
         parser = new JavaDocParser(cls);
         _mappings.put(cls, new WeakReference(parser));
      }

      return parser;
   }

   private void readJDocFile() {
      if (_cls == null) {
         return;
      }

      BufferedReader reader = null;
      String clsName = _cls.getName();
      // Turns the class name into a relative page path, e.g. "hec.io.Foo" becomes "hec/io/Foo",
      // which gives "javaDocs/hec/io/Foo.html" with the default home.
      clsName = clsName.replace('.', '/');
      // we don't treat java packages here
      if (clsName.startsWith("java") || clsName.startsWith("javax")) {
         return;
      }

      String jDocHome = getJavaDocHome();
      _jdocFile = jDocHome + clsName + ".html";
      File f = new File(_jdocFile);
      if (!f.exists()) {
         // maybe inside the jar
         ClassLoader cl = ClassLoader.getSystemClassLoader();
         // Resource lookup on the system class loader; a null result is reported and ends reading
         // below.
         _url = cl.getResource(_jdocFile);
         // A null file marks that the location came from a resource, so _theFile is derived from
         // the URL string further on.
         f = null;

      } else {
         try {
            // If conversion throws, _url stays null and the null check below ends the read.
            _url = f.toURL();
         } catch (MalformedURLException ure) {
            System.out.println("readJDocFile: " + ure);
         }
         _theFile = f;
      }

      if (_url == null) {
         System.out.println("readJDocFile: " + _jdocFile + " not loaded");
         return;
      }

      // override _jdocFile with what we found
      _jdocFile = _url.toString();
      if (f == null) {
         // URI.create turns a "file:" URL into a File path and decodes escapes such as %20; any
         // other non-jar string is used as the path verbatim.
         if (_jdocFile.startsWith("file:/")) {
            _theFile = new File(URI.create(_jdocFile));
         } else {
            _theFile = new File(_jdocFile);
         }
      }

      // Entries inside a jar cannot be tested as files, so only "jar:" URLs skip this existence
      // test.
      if (!_theFile.exists() && !_jdocFile.startsWith("jar:")) {
         System.out.println("readJDocFile: file " + _jdocFile + " doesn't exist");
         _theFile = null;
         return;
      }

      try {
         if (_jdocFile.startsWith("jar:")) {
            // Class.getResourceAsStream resolves a name without a leading "/" relative to this
            // class's package, so the system class loader is tried next with the plain path.
            InputStream is = getClass().getResourceAsStream(jDocHome + clsName + ".html");
            if (is == null) {
               // fall back to the system class loader
               is = ClassLoader.getSystemClassLoader().getResourceAsStream(jDocHome + clsName + ".html");
            }

            if (is == null) {
               System.out.println("readJDocFile: failed to find java doc file " + jDocHome + clsName + ".html");
               return;
            }

            reader = new BufferedReader(new InputStreamReader(is));
         } else {
            // FileReader decodes with the platform default charset.
            reader = new BufferedReader(new FileReader(_theFile));
         }

         StringBuffer buf = new StringBuffer();
         String line;
         // Lines read before an IOException remain in _fileContents, so a failed read can leave a
         // partial page.
         while ((line = reader.readLine()) != null) {
            _fileContents.add(line);
         }
      } catch (IOException ioe) {
         System.out.println("readJDocFile:IOError reading " + _jdocFile + " Error:" + ioe);
         return;
      } finally {
         try {
            if (reader != null) {
               reader.close();
            }
         } catch (IOException ioe) {
            System.out.println("readJDocFile: IOError close file " + _jdocFile + " Error" + ioe);
         }
      }
   }

   public String getJavaDoc() {
      // Sized at about 80 characters per line; each line gets a trailing newline, and an empty
      // page gives an empty string.
      StringBuffer buf = new StringBuffer(_fileContents.size() * 80);

      for (int i = 0; i < _fileContents.size(); i++) {
         buf.append(_fileContents.get(i));
         buf.append("\n");
      }

      return (buf.toString());
   }

   public File getJavaDocFile() {
      return (_theFile);
   }

   public java.net.URL getJavaDocURL() {
      return (_url);
   }

   public static String getJavaDocHome() {
      // A property that is set but empty fails this test, and the call below then returns that
      // empty string, because the default applies only to an unset property. The home is joined
      // directly to the class path, so it needs a trailing separator.
      if (System.getProperty(JAVA_DOC_HOME) != null && !System.getProperty(JAVA_DOC_HOME).isEmpty()) {
         return (System.getProperty(JAVA_DOC_HOME));
      }

      return (System.getProperty(JAVA_DOC_HOME, "javaDocs/"));
   }

   public String getContructorSyntax(Constructor ctor) {
      String jdoc = getJavaDoc(ctor);
      if (jdoc == null) {
         return (null);
      }

      // StringTokenizer skips empty lines, and the tag must fill its whole line (in any case) to
      // match; the single line after it is taken as the signature, and a fragment without the tag
      // is returned whole.
      StringTokenizer tokenizer = new StringTokenizer(jdoc, "\n");
      StringBuffer buf = new StringBuffer();
      String token;
      while (tokenizer.hasMoreTokens()) {
         token = tokenizer.nextToken();
         if (token.equalsIgnoreCase("<PRE>")) {
            token = tokenizer.nextToken();
            buf.append(token);
            return (buf.toString());
         }
      }

      return (jdoc);
   }

   public String getFieldSyntax(Field f) {
      // Returns null only for a null field, since the field lookup otherwise falls back to
      // superclasses instead of returning null.
      String jdoc = getJavaDoc(f);
      if (jdoc == null) {
         return (null);
      }

      StringTokenizer tokenizer = new StringTokenizer(jdoc, "\n");
      StringBuffer buf = new StringBuffer();
      String token;
      while (tokenizer.hasMoreTokens()) {
         token = tokenizer.nextToken();
         if (token.equalsIgnoreCase("<PRE>")) {
            token = tokenizer.nextToken();
            buf.append(token);
            return (buf.toString());
         }
      }

      return (jdoc);
   }

   /**
    * Returns the javadoc path with the anchor for the field
    * 
    * @param f
    * @return
    */
   public String getJavaDocUrl(Field f) {
      if (f == null) {
         return (null);
      }

      String fieldCall = getField(f);
      // The field anchor is the bare name, e.g. ".../hec/io/Foo.html#count".
      String jdocPath = _jdocFile + "#" + fieldCall;

      return (jdocPath);

   }

   public String getJavaDoc(Field f) {
      if (f == null) {
         return (null);
      }

      String fieldCall = getField(f);
      String jdocFile = _jdocFile + "#" + fieldCall;

      // Matched with exact case; copying starts at the anchor line and stops before the first line
      // holding "</DL>", which is left out.
      String lookForLine = "<A NAME=\"" + fieldCall + "\">";
      String endLine = "</DL>";
      StringBuffer buf = new StringBuffer();

      boolean done = false;
      for (int i = 0; i < _fileContents.size(); i++) {
         String line = (String) _fileContents.get(i);
         if (line.indexOf(lookForLine) > -1) {
            buf.append("<html>");
            buf.append(line);
            buf.append("\n");

            for (int j = i + 1; j < _fileContents.size(); j++) {
               line = (String) _fileContents.get(j);

               if (line.indexOf(endLine) > -1) {
                  done = true;
                  break;
               }

               buf.append(line);
               buf.append("\n");
            }
         }

         if (done) {
            break;
         }
      }

      // An empty buffer means the anchor was not found. Recursion ends at a parser whose class is
      // null, e.g. after Object or an interface, because createParser(null) reads nothing and that
      // parser returns just "</html>".
      if (buf.length() == 0 && _cls != null) {
         Class superCls = _cls.getSuperclass();
         JavaDocParser superJavaDoc = JavaDocParser.createParser(superCls);
         return (superJavaDoc.getJavaDoc(f));
      }

      buf.append("</html>");
      return (buf.toString());
   }

   /**
    * Returns the name of the field
    * 
    * @param f
    * @return
    */
   public String getField(Field f) {
      if (f == null) {
         return (null);
      }
      // Field anchors use only the simple name, with no type information.
      return (f.getName());
   }

   public String getMethodSyntax(Method m) {
      String jdoc = getJavaDoc(m);
      if (jdoc == null) {
         return (getMethodCall(m));
      }

      StringTokenizer tokenizer = new StringTokenizer(jdoc, "\n");
      StringBuffer buf = new StringBuffer();
      String token;
      while (tokenizer.hasMoreTokens()) {
         // Lines after the tag are concatenated with no separator until one contains ")", so a
         // signature wrapped as "void set(int a," and "  int b)" becomes "void set(int a,  int
         // b)".
         token = tokenizer.nextToken();
         if (token.equalsIgnoreCase("<PRE>")) {
            // the method syntax follows the pre tag
            token = tokenizer.nextToken();

            buf.append(token);
            while (token.indexOf(")") == -1 && tokenizer.hasMoreTokens()) {
               token = tokenizer.nextToken();
               buf.append(token);
            }

            return (buf.toString());
         }
      }

      return (jdoc);
   }

   /**
    * Returns the javadoc path with the anchor for the constructor
    * 
    * @param ctor
    * @return
    */
   public String getJavaDocUrl(Constructor ctor) {
      if (ctor == null) {
         return (null);
      }

      String ctorCall = getConstructorCall(ctor);
      // Constructor anchors join parameter types with "," and no space, e.g.
      // "Foo(int,java.lang.String)".
      String jdocPath = _jdocFile + "#" + ctorCall;

      return (jdocPath);

   }

   /**
    * Returns the javadoc for this constructor
    * 
    * @param ctor
    * @return
    */
   public String getJavaDoc(Constructor ctor) {
      if (ctor == null) {
         return (null);
      }

      String ctorCall = getConstructorCall(ctor);
      String jdocFile = _jdocFile + "#" + ctorCall;

      // Exact-case anchor; copying ends at the first "<HR>" or "</DL>". Constructors get no
      // superclass fallback, so an absent anchor yields null, which getContructorSyntax passes on.
      String lookForLine = "<A NAME=\"" + ctorCall + "\">";
      String endLine = "<HR>";
      String endLine2 = "</DL>";
      StringBuffer buf = new StringBuffer();

      boolean done = false;
      for (int i = 0; i < _fileContents.size(); i++) {
         String line = (String) _fileContents.get(i);
         if (line.indexOf(lookForLine) > -1) {
            buf.append("<html>");
            buf.append(line);
            buf.append("\n");

            for (int j = i + 1; j < _fileContents.size(); j++) {
               line = (String) _fileContents.get(j);

               if (line.indexOf(endLine) > -1 || line.indexOf(endLine2) > -1) {
                  done = true;
                  break;
               }

               buf.append(line);
               buf.append("\n");
            }
         }

         if (done) {
            break;
         }
      }

      if (buf.length() == 0) {
         return (null);
      }

      buf.append("</html>");
      return (buf.toString());
   }

   /**
    * Returns the javadoc path with the anchor for the method
    * 
    * @param m
    * @return
    */
   public String getJavaDocUrl(Method m) {
      if (m == null) {
         return (null);
      }

      String methodCall = getMethodCall(m);
      // Method anchors join parameter types with ", ", e.g. "read(byte[], int)", unlike
      // constructor anchors.
      String jdocPath = _jdocFile + "#" + methodCall;

      return (jdocPath);

   }

   /**
    * Returns the java doc for the method
    * 
    * @param m
    * @return
    */
   public String getJavaDoc(Method m) {
      if (m == null) {
         return (null);
      }

      String methodCall = getMethodCall(m);
      String jdocFile = _jdocFile + "#" + methodCall;

      String lookForLine = "<A NAME=\"" + methodCall + "\">";
      // The anchor test ignores case because both sides are lowercased, so the opening line is
      // appended in lower case. Later lines are appended as read and compared in lower case.
      lookForLine = lookForLine.toLowerCase();

      // Lines are lowercased before the end-marker test, so "<HR>", "<hr>" and "</UL>" all end the
      // fragment and are left out.
      String endLine = "<HR>";
      endLine = endLine.toLowerCase();

      String endLine2 = "</ul>";

      StringBuffer buf = new StringBuffer();

      boolean done = false;
      for (int i = 0; i < _fileContents.size(); i++) {
         String line = (String) _fileContents.get(i);
         line = line.toLowerCase();
         if (line.indexOf(lookForLine) > -1) {
            buf.append("<html>");
            buf.append(line);
            buf.append("\n");

            for (int j = i + 1; j < _fileContents.size(); j++) {
               line = (String) _fileContents.get(j);

               if (line.toLowerCase().indexOf(endLine) > -1 || line.toLowerCase().indexOf(endLine2) > -1) {
                  done = true;
                  break;
               }

               buf.append(line);
               buf.append("\n");
            }
         }

         if (done) {
            break;
         }
      }

      // Same superclass fallback as for fields, so inherited methods are found on the page of the
      // class that declares them.
      if (buf.length() == 0 && _cls != null) {
         Class superCls = _cls.getSuperclass();
         JavaDocParser superJavaDoc = JavaDocParser.createParser(superCls);
         return (superJavaDoc.getJavaDoc(m));
      }

      buf.append("</html>");
      return (buf.toString());
   }

   public void close() {
      // The parser stays cached in _mappings while referenced. Later lookups on this class find nothing, and field
      // and method lookups fall through to the superclass.
      _fileContents.clear();
   }

   public static String getConstructorCall(Constructor ctor) {
      try {
         StringBuffer sb = new StringBuffer();

         // Constructor.getName returns the qualified class name; only the part after the last "."
         // is kept, so a nested class keeps its "$" form, e.g. "Outer$Inner".
         String name = ctor.getName();
         int idx = name.lastIndexOf(".");
         if (idx > -1) {
            name = name.substring(idx + 1);
         }
         sb.append(name + "(");
         Class[] params = ctor.getParameterTypes();
         for (int j = 0; j < params.length; j++) {
            sb.append(getTypeName(params[j]));
            if (j < (params.length - 1))
               sb.append(",");
         }
         sb.append(")");
         return (sb.toString());
      } catch (Exception e) {
         // Any failure becomes a bracketed exception text, which matches no anchor in the page.
         return ("<" + e + ">");
      }
   }

   public static String getMethodCall(Method method) {
      try {
         StringBuffer sb = new StringBuffer();

         sb.append(method.getName() + "(");
         Class[] params = method.getParameterTypes();
         for (int j = 0; j < params.length; j++) {
            sb.append(getTypeName(params[j]));
            if (j < (params.length - 1))
               sb.append(", ");
         }

         sb.append(")");
         return (sb.toString());
      } catch (Exception e) {
         return ("<" + e + ">");
      }
   }

   /**
    * Converts Class.getName array forms to source form: "[[I" has two dimensions and component
    * int, giving "int[][]", and a String array gives "java.lang.String[]"; non-array types keep
    * getName unchanged.
    */
   public static String getTypeName(Class type) {
      if (type.isArray()) {
         try {
            Class cl = type;
            int dimensions = 0;
            while (cl.isArray()) {
               dimensions++;
               cl = cl.getComponentType();
            }
            StringBuffer sb = new StringBuffer();
            sb.append(cl.getName());
            for (int i = 0; i < dimensions; i++) {
               sb.append("[]");
            }
            return sb.toString();
         } catch (Throwable e) { /* FALLTHRU */
         }
      }
      return (type.getName());
   }
}
