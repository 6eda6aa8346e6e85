package hec.io;

import hec.appInterface.AppDaddy;
import hec.heclib.util.HecTime;
import hec.lang.DeserializeObjectException;
import hec.lang.Logger;
import hec.model.PairedValues;
import hec.model.SeasonalRecord;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
 * Allows an object to be read from an ASCII file in its serialized form. <br>Any object can read it's form from an ASCII file as long as its
 * fields are public or it implements the AsciiSerializable interface.
 * 
 * @see hec.io.AsciiSerializable
 */
public class AsciiDeserializer implements AsciiSerializableConstants {
    /**
     * The buffered reader that will parse the file.
     */
    protected BufferedReader _in = null;

    /**
     * Empty array of Classes to be used when a method takes no parameters.
     */
    private static final Class[] NULL_CLASS_ARGS = new Class[0];

    /**
     * Empty array of Objects to be used when a method takes no parameters.
     */
    private static final Object[] NULL_METHOD_ARGS = new Object[0];

    /**
     * Table of objects that have been read. <br>The key is the object's integer id from the file. <br>The value of the map is the object
     * that was read for that id.
     * 
     */
    protected Map _objectTable = new HashMap();

    /**
     * Object stack, reset by {@link #clear()}.
     */
    Stack _objectStack = new Stack();

    /**
     * Current object, reset by {@link #clear()}.
     */
    Object _currentObject = null;

    /**
     * Version of Ascii Serializer read from file. <br>Determines which reader will be used to read the file. <br>Version 1 files are read
     * by AsciiDeserializerV1.
     */
    int _version = 1;

    /**
     * use to time how long it takes to read a class. Set by the system property AsciiSerializer.showTiming.
     */
    protected static boolean _showTiming = Boolean.getBoolean("AsciiSerializer.showTiming");

    /**
     * Sets up to create an ascii reader for the BufferedReader passed in
     * 
     * @param in the BufferedReader that will parse the data.
     */
    public AsciiDeserializer(BufferedReader in) {
        _in = in;
        if (_in == null) return;
        getVersion();
    }

    /**
     * puts an objects in a table Of objects that have already been deserialized.
     * 
     * @param id objects id
     * @param obj the object that has been deserialized.
     */
    protected void putObjectInTable(Object id, Object obj) {
        _objectTable.put(id, obj);
    }

    /**
     * Resets this AsciiDeserializer so it can be used to read from the given BufferedReader.
     * 
     * @param in BufferedReader for the next file to read object from.
     */
    public void reset(BufferedReader in) {
        _in = in;
        clear();
        _version = 1;
        if (_in == null) return;
        getVersion();
    }

    /**
     * Sets the Object caches and state used in reading the file class to their initial state. <br>If the same object is not going to be
     * read multiple times it is not necessary to clear before beginning to read a new object.
     */
    public void clear() {
        _objectTable.clear();
        _objectStack.clear();
        _currentObject = null;
        _curLine = null;
        _curType = null;
        _curParam = null;
    }

    /**
     * Reads in the serialized object. This method assumes that the file being passed in only contains one object meaning that the first
     * line containing a tag will be the object tag that data will be read into.
     * 
     * @param obj the object that will contain the data.
     */
    public boolean deserializeObject(Object obj) {
        if (_in == null) return false;
        try {
            if (_version == 1) {
                AsciiDeserializerV1 v1deserializer = new AsciiDeserializerV1(_in);
                return v1deserializer.deserializeObject(obj);
            } else if (_version >= 2) {
                return deserializeObjectV2(obj);
            }
            System.out.println("deserializeObject: unknown version " + _version);
            if (AppDaddy.getApp() != null) AppDaddy.getApp().postError("Load Error unknown AsciiSerialized File version" + _version, "Load Error");
        } finally {
            try {
                Class c = obj.getClass();
                Method cleanupMethod = c.getDeclaredMethod("cleanupFromDeSerialization", NULL_CLASS_ARGS);
                cleanupMethod.invoke(obj, NULL_METHOD_ARGS);
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Reads in the serialized object. This method assumes that the file being passed in only contains one object meaning that the first
     * line containing a tag will be the object tag that data will be read into.
     * 
     * @param obj the object that will contain the data.
     */
    private boolean deserializeObjectV2(Object obj) {
        if (obj == null) return false;
        
        long t1 = System.currentTimeMillis();
        try {
            _curLine = _in.readLine();
            while (_curLine != null) {
                if (_curLine.length() == 0) {
                    _curLine = _in.readLine();
                    continue;
                }
                _curType = RMAIO.getType(_curLine, "=");
                if (_curType.equals("{")) {
                    _curParam = RMAIO.getParam(_curLine, "=");
                    if (obj.getClass().getName().equals(_curParam)) {
                        try {
                            if (_showTiming) System.out.print("readObject:");
                            if (readOBJECT(obj) == null) return false;
                        } catch (DeserializeObjectException e) {
                            System.out.println("DeserializeObject error " + e);
                            if (AppDaddy.getApp() != null) AppDaddy.getApp().postError("Load Error " + e, "Error");
                            return false;
                        } finally {
                            if (_showTiming) System.out.println("\n");
                        }
                        long t2 = System.currentTimeMillis();
                        if (_showTiming) {
                            System.out.println("deserializeObjectV2 " + obj.getClass() + " took " + (t2 - t1) + " ms.");
                        }
                        return true;
                    } else {
                        System.out.println("deserializeObjectV2: ERROR expected a " + obj.getClass().getName() + " but found a " + _curParam);
                    }
                }
                _curLine = _in.readLine();
            }
        } catch (IOException e) {
            System.out.println("Error reading file in AsciiDeserializer." + e);
        } finally {
            clear();
            _in = null;
        }
        return false;
    }

    /**
     * Reads in the next object from the current file.
     */
    private Object readNextObject() throws DeserializeObjectException {
        Object obj = null;
        try {
            _curLine = _in.readLine();
            while (_curLine != null) {
                if (_curLine.length() == 0) {
                    _curLine = _in.readLine();
                    continue;
                }
                _curType = RMAIO.getType(_curLine, "=");
                if (_curType.equals("I")) return readInteger();
                if (_curType.equals("B")) return readByte();
                if (_curType.equals("F")) return readFloat();
                if (_curType.equals("D")) return readDouble();
                if (_curType.equals("J")) return readLong();
                if (_curType.equals("S")) return readShort();
                if (_curType.equals("C")) return readCharacter();
                if (_curType.equals("Z")) return readBoolean();
                if (_curType.equals("L")) return readClass();
                if (_curType.equals("STR")) return readString();
                if (_curType.equals("java.awt.Shape")) return readShape(RMAIO.getParam(_curLine, "="));
                if (_curType.equals("{ENUM")) return readEnumType();
                if (_curType.equals("hec.heclib.util.HecTime")) return readHecTime();
                if (_curType.equals("java.awt.Color"))
                    return readColor();
                else if (_curType.equals("java.awt.Insets"))
                    return readInsets();
                else if (_curType.equals("java.awt.Font"))
                    return readFont();
                else if (_curType.equals("REF"))
                    return readREFERENCE();
                else if (_curType.equals("{"))
                    return readOBJECT(null);
                else if (_curType.indexOf("{") == 0) {
                    skipToNextEnd();
                } else if (_curType.equals("ID")) {
                    return null;
                } else if (_curType.equals("FLD")) {
                    return null;
                } else if (_curType.indexOf("}") == 0) return null;
                _curLine = _in.readLine();
            }
        } catch (IOException e) {
            System.out.println("Error reading file in AsciiDeserializer." + e);
            System.out.println("Line: " + _curLine);
            throw new DeserializeObjectException("Error reading file in AsciiDeserializer." + e);
        }
        return obj;
    }

    /**
     * Reads in the string representation of an Integer object.
     * 
     * @return the value that was read in.
     */
    protected Integer readInteger() {
        _curParam = RMAIO.getParam(_curLine, "=");
        try {
            Integer obj = Integer.parseInt(_curParam);
            return obj;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Reads in the string representation of an byte object.
     * 
     * @return the value that was read in.
     */
    private Byte readByte() {
        _curParam = RMAIO.getParam(_curLine, "=");
        try {
            Byte obj = Byte.parseByte(_curParam);
            return obj;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Reads in the string representation of an float object.
     * 
     * @return the value that was read in.
     */
    private Float readFloat() {
        _curParam = RMAIO.getParam(_curLine, "=");
        try {
            Float obj = new Float(_curParam);
            return obj;
        } catch (NumberFormatException e) {
            if (_curParam.equals("-Infinity")) return Float.NEGATIVE_INFINITY;
            if (_curParam.equals("Infinity")) return Float.POSITIVE_INFINITY;
            return null;
        }
    }

    /**
     * Reads in the string representation of an long object.
     * 
     * @return the value that was read in.
     */
    private Long readLong() {
        _curParam = RMAIO.getParam(_curLine, "=");
        try {
            Long obj = Long.parseLong(_curParam);
            return obj;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Reads in the string representation of an double object.
     * 
     * @return the value that was read in.
     */
    private Double readDouble() {
        _curParam = RMAIO.getParam(_curLine, "=");
        try {
            Double obj = new Double(_curParam);
            return obj;
        } catch (NumberFormatException e) {
            if (_curParam.equals("-Infinity")) return Double.NEGATIVE_INFINITY;
            if (_curParam.equals("Infinity")) return Double.POSITIVE_INFINITY;
            return null;
        }
    }

    /**
     * Reads in the string representation of an short object.
     * 
     * @return the value that was read in.
     */
    private Short readShort() {
        _curParam = RMAIO.getParam(_curLine, "=");
        try {
            Short obj = Short.parseShort(_curParam);
            return obj;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Reads in the string representation of an Char object.
     * 
     * @return the value that was read in.
     */
    private Character readCharacter() {
        _curParam = RMAIO.getParam(_curLine, "=");
        try {
            Character obj = new Character(_curParam.charAt(0));
            return obj;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Reads in the string representation of an boolean object.
     * 
     * @return the value that was read in.
     */
    private Boolean readBoolean() {
        _curParam = RMAIO.getParam(_curLine, "=");
        try {
            Boolean obj = new Boolean(_curParam);
            return obj;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Reads in the string representation of an String object.
     * 
     * @return the value that was read in.
     */
    private String readString() {
        String obj = RMAIO.getParam(_curLine, "=").replace('\u0001', '\n').replace('\u0002', '\r');
        return obj;
    }

    /**
     * Reads in the class object for a class name. Uses the Class.forName(String) to find the class.
     * 
     * @returns the class object for the specified class name.
     */
    private Class readClass() {
        _curParam = RMAIO.getParam(_curLine, "=");
        Class cls = null;
        try {
            cls = Class.forName(_curParam);
        } catch (ClassNotFoundException ce) {
            System.out.println("Class not found " + _curParam + " Error " + ce);
            System.out.println("Line: " + _curLine);
            throw new DeserializeObjectException("Error finding class for object " + _curParam + " Error " + ce.toString());
        } catch (NoClassDefFoundError ne) {
            System.out.println("Class not found " + _curParam + " Error " + ne);
            System.out.println("Line: " + _curLine);
            throw new DeserializeObjectException("Error finding class for object " + _curParam + " Error " + ne.toString());
        }
        return cls;
    }

    /**
     * Reads in a Color from its RGB value.
     * 
     * @returns the Color that was read in.
     */
    private Color readColor() {
        _curParam = RMAIO.getParam(_curLine, "=");
        int rgb = Integer.parseInt(_curParam.trim());
        return new Color(rgb);
    }

    /**
     * Reads in the Font class and creates a font with the name, style and size specified.
     * 
     * @returns the class object for the specified class type.
     */
    private Font readFont() {
        _curParam = RMAIO.getParam(_curLine, "=");
        StringTokenizer strTok = new StringTokenizer(_curParam, ",", false);
        String fontName = strTok.nextToken();
        int fontSize = Integer.parseInt(strTok.nextToken());
        int fontStyle = Integer.parseInt(strTok.nextToken());
        return new Font(fontName, fontStyle, fontSize);
    }

    /**
     * Reads in an Insets object with the top, left, bottom and right values specified.
     * 
     * @returns the Insets that were read in.
     */
    private Insets readInsets() {
        _curParam = RMAIO.getParam(_curLine, "=");
        StringTokenizer strTok = new StringTokenizer(_curParam, ",", false);
        int top = Integer.parseInt(strTok.nextToken());
        int left = Integer.parseInt(strTok.nextToken());
        int bot = Integer.parseInt(strTok.nextToken());
        int rt = Integer.parseInt(strTok.nextToken());
        return new Insets(top, left, bot, rt);
    }

    /**
     * Reads in the Area class. The area class is serialized as a List of list that define the set of line segements that define the area.
     * 
     * @param className The name of the Shape class. This method is only intended to handle the Area class.
     * @returns an object of the Shape class.
     */
    private Object readShape(String className) {
        try {
            _curLine = _in.readLine();
            _curType = RMAIO.getType(_curLine, "=");
            _curParam = RMAIO.getParam(_curLine, "=");
            List shapeList = (List) readOBJECT(new ArrayList());
            if (shapeList == null || shapeList.size() == 0) return null;
            GeneralPath path = new GeneralPath();
            Line2D.Double lineSeg = new Line2D.Double();
            for (int j = 0; j < shapeList.size(); j++) {
                List ptList = (List) shapeList.get(j);
                double[] pt0 = (double[]) ptList.get(0);
                for (int i = 1; i < ptList.size(); i++) {
                    double[] pt1 = (double[]) ptList.get(i);
                    lineSeg.setLine(pt0[0], pt0[1], pt1[0], pt1[1]);
                    path.append(lineSeg, true);
                    pt0 = pt1;
                }
            }
            return new Area(path);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Reads in the HecTime class and creates a new HecTime object.
     * 
     * @returns a HecTime object.
     */
    private HecTime readHecTime() {
        _curParam = RMAIO.getParam(_curLine, "=");
        int idx = _curParam.indexOf(',');
        int val = Integer.parseInt(_curParam.substring(0, idx));
        int incr = Integer.parseInt(_curParam.substring(idx + 1));
        return new HecTime(val, incr);
    }

    /**
     * Reads a reference tag, which holds the ID of a previously read object, and returns that object.
     * 
     * @return The previously read object, or null if the ID is invalid or unknown.
     */
    protected Object readREFERENCE() {
        Object obj;
        _curParam = RMAIO.getParam(_curLine, "=");
        Integer id;
        try {
            id = Integer.parseInt(_curParam);
        } catch (NumberFormatException e) {
            System.out.println("readREFERENCE:NumberFormatException parsing [" + _curParam + "]");
            id = null;
        }
        if (id == null) return null;
        obj = _objectTable.get(id);

        if (obj == null) System.out.println("WARNING:readREFERENCE: ref " + id + " is null");
        return obj;
    }

    /**
     * Reads in an object. The object tag identifies the class of the object. If the old object is of the same class then the old object
     * will be used and the elements that are read in are added to it. Array type objects return the results of readArrayOBJECT.
     * 
     * @param oldobj object to be used to add read in elements to. For inner classes it is passed to the constructor as the enclosing
     *        object. If the current object being read is for a class that is not the same as the old object then a new object of that
     *        class will be created and returned.
     * @return object of the currently read class.
     */
    protected Object readOBJECT(Object oldobj) {
        Object obj;
        Class c;
        Integer id = null;
        _curParam = RMAIO.getParam(_curLine, "=");
        if (_curParam.equals("null"))
            obj = null;
        else {
            // Get the class name from the map if possible otherwise just use the name passed;
            _curParam = getNewClassMapping(_curParam);
            if (_curParam.equals("hec.model.PairedValues") && _version >= 3) {
                return readPairedValues();
            } else if (_curParam.equals("hec.model.PairedValuesExt")) {
                return null;
            } else if (_curParam.equals("hec.model.SeasonalRecord") && _version >= 4) {
                return readSeasonalRecord();
            }
            try {
                c = Class.forName(_curParam);
            } catch (ClassNotFoundException e) {
                System.out.println("Error finding class for object " + _curParam + " Error " + e.toString());
                System.out.println("Line: " + _curLine);
                throw new DeserializeObjectException("Error finding class for object " + _curParam + " Error " + e.toString());
            } catch (NoClassDefFoundError ne) {
                System.out.println("Error finding class for object " + _curParam + " Error " + ne.toString());
                System.out.println("Line: " + _curLine);
                throw new DeserializeObjectException("Error finding class for object " + _curParam + " Error " + ne.toString());
            } catch (UnsatisfiedLinkError e) {
                System.out.println("Error finding class for object " + _curParam + " Error " + e.toString());
                System.out.println("Line: " + _curLine);
                throw new DeserializeObjectException("Error finding class for object " + _curParam + " Error " + e.toString());
            }
            if (c.isArray()) {
                return readArrayOBJECT(oldobj);
            }
            if (oldobj != null && oldobj.getClass() == c) {
                obj = oldobj;
            } else {
                // see if it is an inner class.
                int idx = 0;
                if ((idx = _curParam.indexOf('$')) > 0) {
                    // make sure the outer class can be loaded
                    try {
                        Class.forName(_curParam.substring(0, idx));
                    } catch (ClassNotFoundException e) {
                        System.out.println("Error finding outer class for object " + _curParam.substring(0, idx) + " Error " + e.toString());
                        System.out.println("Line: " + _curLine);
                        throw new DeserializeObjectException("Error finding class for object " + _curParam + " Error " + e.toString());
                    } catch (NoClassDefFoundError ce) {
                        System.out.println("Error finding outer class for object " + _curParam + " Error " + ce.toString());
                        System.out.println("Line: " + _curLine);
                        throw new DeserializeObjectException("Error finding class for object " + _curParam + " Error " + ce.toString());
                    }
                    Object[] params = {oldobj};
                    try {
                        Constructor ctor = c.getDeclaredConstructors()[0];
                        obj = ctor.newInstance(ctor.getParameterTypes().length == 0 ? NULL_METHOD_ARGS : params);
                    } catch (UnsatisfiedLinkError e) {
                        System.out.println("Error creating inner class object " + c.getName() + " Error " + e);
                        System.out.println("Line: " + _curLine);
                        throw new DeserializeObjectException("Error creating object " + c.getName() + " Error " + e);
                    } catch (NoSuchMethodError e) {
                        System.out.println("Error creating inner class object. (probably no default constructor) " + c.getName() + " Error " + e);
                        System.out.println("Line: " + _curLine);
                        throw new DeserializeObjectException("Error creating object. (probably no default constructor) " + c.getName() + " Error " + e);
                    } catch (InstantiationException e) {
                        System.out.println("Error creating inner class object " + c.getName() + " Error " + e.toString());
                        System.out.println("Line: " + _curLine);
                        throw new DeserializeObjectException("Error creating object " + c.getName() + " Error " + e.toString());
                    } catch (IllegalAccessException e) {
                        System.out.println("Error creating inner class object " + c.getName() + " Error " + e.toString());
                        System.out.println("Line: " + _curLine);
                        throw new DeserializeObjectException("Error creating object " + c.getName() + " Error " + e.toString());
                    } catch (InvocationTargetException e) {
                        System.out.println("Error creating inner class object " + c.getName() + " Error " + e.toString() + " " + e.getMessage());
                        System.out.println("Line: " + _curLine);
                        throw new DeserializeObjectException("Error creating object " + c.getName() + " Error " + e.toString() + " " + e.getMessage());
                    }
                } else {
                    try {
                        obj = c.newInstance();
                    } catch (UnsatisfiedLinkError e) {
                        System.out.println("Error creating object " + c.getName() + " Error " + e);
                        System.out.println("Line: " + _curLine);
                        throw new DeserializeObjectException("Error creating object " + c.getName() + " Error " + e);
                    } catch (NoSuchMethodError e) {
                        System.out.println("Error creating object. (probably no default constructor) " + c.getName() + " Error " + e);
                        System.out.println("Line: " + _curLine);
                        throw new DeserializeObjectException("Error creating object. (probably no default constructor) " + c.getName() + " Error " + e);
                    } catch (InstantiationException e) {
                        System.out.println("Error creating object " + c.getName() + " Error " + e.toString());
                        System.out.println("Line: " + _curLine);
                        throw new DeserializeObjectException("Error creating object " + c.getName() + " Error " + e.toString());
                    } catch (IllegalAccessException e) {
                        System.out.println("Error creating object " + c.getName() + " Error " + e.toString());
                        System.out.println("Line: " + _curLine);
                        throw new DeserializeObjectException("Error creating object " + c.getName() + " Error " + e.toString());
                    }
                }

            }
        }
        try {
            _curLine = _in.readLine();
            while (_curLine != null) {
                if (_curLine.length() == 0) {
                    _curLine = _in.readLine();
                    continue;
                }
                _curType = RMAIO.getType(_curLine, "=");
                if (_showTiming) System.out.print(".");
                if (_curType.equals("ID")) {
                    id = readInteger();
                    if (id != null) _objectTable.put(id, obj);
                } else if (_curType.equals("FLD")) {
                    readObjectField(obj);
                } else if (_curType.equals("{COLLECT")) {
                    if (obj instanceof Collection)
                        readObjectCollection((Collection) obj);
                    else {
                        System.out.println("incorrect Collection data in AsciiDeserialize");
                        skipToNextEnd();
                    }
                } else if (_curType.equals("{MAP")) {
                    if (obj instanceof Map)
                        readObjectMap((Map) obj);
                    else {
                        System.out.println("incorrect Map data in AsciiDeserialize");
                        skipToNextEnd();
                    }
                } else if (_curType.indexOf("}") == 0) {
                    return obj;
                } else if (_curType.indexOf("{") == 0) {
                    skipToNextEnd();
                }
                _curLine = _in.readLine();
                continue;
            }
        } catch (IOException e) {
            System.out.println("readObject():Error reading file in AsciiDeserializer. " + e.toString());
            System.out.println("Line: " + _curLine);
            throw new DeserializeObjectException("Error reading file in AsciiDeserializer. Error " + e.toString());
        }
        return obj;

    }

    /**
     * Reads in an object that is an array of any type. The object tag identifies the class of the array. The array elements are read in
     * until the object end tag is found.
     * 
     * @param oldobj object to be used to add read in elements to if it is of the array's class.
     * @return the array that was read in.
     */
    protected Object readArrayOBJECT(Object oldobj) {
        Object obj;
        Class c = null;
        Integer id = null;
        _curParam = getNewClassMapping(RMAIO.getParam(_curLine, "="));
        try {
            c = Class.forName(_curParam);
        } catch (ClassNotFoundException e) {
            System.out.println("readArrayOBJECT:Failed to find Array Class " + _curParam);
            return null;
        }
        obj = null;
        try {
            _curLine = _in.readLine();
            while (_curLine != null) {
                if (_curLine.length() == 0) {
                    _curLine = _in.readLine();
                    continue;
                }
                _curType = RMAIO.getType(_curLine, "=");
                if (_curType.equals("ID")) {
                    id = readInteger();
                } else if (_curType.equals("{[")) {
                    _curParam = RMAIO.getParam(_curLine, "=");
                    int len = RMAIO.parseInt(_curParam);
                    if (len == Integer.MIN_VALUE) return null;
                    int[] dim = new int[1];
                    dim[0] = len;
                    if (oldobj != null && oldobj.getClass() == c)
                        obj = oldobj;
                    else {
                        try {
                            obj = Array.newInstance(c.getComponentType(), dim);
                        } catch (NegativeArraySizeException e) {
                            System.out.println("readArrayOBJECT() negative array error for " + c.getName() + " error " + e.toString());
                            return null;
                        } catch (IllegalArgumentException e) {
                            System.out.println("readArrayOBJECT() IllegalArgumentException error for " + c.getName() + " error " + e.toString());
                            return null;
                        }
                    }
                    if (id != null) _objectTable.put(id, obj);
                    if (c.getComponentType().isPrimitive())
                        readArrayElements(obj);
                    else
                        readObjectArrayElements(obj, len);
                } else if (_curType.indexOf("}") == 0) {
                    return obj;
                } else if (_curType.indexOf("{") == 0) {
                    skipToNextEnd();
                }
                _curLine = _in.readLine();
                continue;
            }
        } catch (IOException e) {
            System.out.println("Error reading file in AsciiDeserializer. " + e.toString());
            System.out.println("Line: " + _curLine);
            throw new DeserializeObjectException("Error reading file in AsciiDeserializer. Error " + e.toString());
        }
        return obj;

    }

    /**
     * Reads in an object that is a field of the passed in class. The field name is passed in with its tag. The field is made accessible
     * before it is set; if that is not permitted, public fields are set directly and objects implementing the AsciiSerializable interface
     * are given the value through their setFieldObject method.
     * 
     * @param obj Object that is being read into.
     */
    protected void readObjectField(Object obj) throws java.io.IOException {
        _curParam = RMAIO.getParam(_curLine, "=");
        String fname = _curParam;
        Field fld = null;
        Class fclass = obj.getClass();
        while (fclass != null) {
            try {
                fld = fclass.getDeclaredField(fname);
                break;
            } catch (NoSuchFieldException e) {
                fclass = fclass.getSuperclass();
            } catch (SecurityException e) {
                System.out.println(e.toString());
                return;
            }
        }
        if (fld == null) {
            if (_showTiming) System.out.println("Error finding Field " + fname + " in Class " + obj.getClass().getName());
            return;
        }
        Object fobj = readNextObject();

        if (fobj != null) {
            try {
                try {
                    fld.setAccessible(true);
                    fld.set(obj, fobj);
                    fld.setAccessible(false);
                } catch (IllegalAccessException e) {
                    System.out.println("Field " + fld.getName() + " " + e.toString());
                    e.printStackTrace();
                } catch (java.lang.SecurityException se) {
                    // if can't do setAccessible just use normal set for public fields
                    if (Modifier.isPublic(fld.getModifiers()))
                        fld.set(obj, fobj);
                    else if (obj instanceof AsciiSerializable) {
                        ((AsciiSerializable) obj).setFieldObject(fld, fobj);
                    }
                }
            } catch (IllegalAccessException e) {
                System.out.println("field " + fld.getName() + " " + e.toString());
            } catch (IllegalArgumentException e) {
                if (obj instanceof AsciiSerializable) {
                    ((AsciiSerializable) obj).setFieldObject(fld, fobj);
                }
                if (Logger.canDebug("AsciiDeserializer")) {
                    System.out.println("field " + fld.getName() + " " + e.toString());
                }
            }
        }
    }

    /**
     * reads in elements of a primitive array.
     * 
     * @param obj the array that the elements are being read into
     */
    protected void readArrayElements(Object obj) throws IOException {
        int icnt = 0;
        int startIdx = 0;
        int endIdx = 0;
        while ((_curLine = _in.readLine()) != null) {
            endIdx = startIdx = 0;
            _curType = RMAIO.getType(_curLine, "=");
            if (_curType.indexOf("}") == 0) {
                return;
            }
            _curParam = RMAIO.getParam(_curLine, "=");

            // each element is terminated by a comma
            while ((endIdx = _curParam.indexOf(',', startIdx)) > -1) {
                String token = _curParam.substring(startIdx, endIdx);
                if (token == null) break;
                Object elem = getArrayElement(_curType, token);
                if (obj != null) {
                    try {
                        Array.set(obj, icnt, elem);
                    } catch (Exception e) {
                        System.out.println("readArrayElements() error " + e.toString());
                    }
                }
                // always advance to the next element
                icnt++;
                startIdx = endIdx + 1;
            }
        }
    }

    /**
     * Creates a primitive object using the string value that is passed in.
     * 
     * @param primType Primitive type that is being read
     * @param value string form of the element to be added to the array
     */
    private Object getArrayElement(String primType, String value) {
        try {
            switch (primType.charAt(0)) {
            case 'Z':
                return Boolean.valueOf(value);
            case 'B':
                return Byte.parseByte(value);
            case 'C':
                return new Character(value.charAt(0));
            case 'S':
                return Short.parseShort(value);
            case 'I':
                return Integer.parseInt(value);
            case 'J':
                return Long.parseLong(value);
            case 'F':
                return Float.valueOf(value);
            case 'D':
                return Double.valueOf(value);
            default:
                System.out.println("getArrayElement: unknown type " + primType + " value " + value);
                return null;
            }
        } catch (NumberFormatException e) {
            switch (primType.charAt(0)) {
            case 'D':
                if (value.equals("-Infinity")) return Double.NEGATIVE_INFINITY;
                if (value.equals("Infinity")) return Double.POSITIVE_INFINITY;
                if (value.equals("NaN")) return Double.NaN;
                return null;
            case 'F':
                if (value.equals("-Infinity")) return Float.NEGATIVE_INFINITY;
                if (value.equals("Infinity")) return Float.POSITIVE_INFINITY;
                if (value.equals("NaN")) return Float.NaN;
                return null;
            default:
                return null;
            }
        } catch (Exception e) {
            System.out.println("getArrayElement: error creating object for type " + primType + " value " + value);
            System.out.println("\terror " + e);
            return null;
        }
    }

    /**
     * reads in elements of an object array.
     */
    private void readObjectArrayElements(Object obj, int len) throws IOException {
        int icnt = 0;
        while (icnt < len) {
            Object vobj = readNextObject();
            try {
                Array.set(obj, icnt, vobj);
            } catch (Exception e) {
                System.out.println("readObjectArrayElements() error " + e.toString());
            }
            icnt++;
        }
        readNextObject(); // end array tag
    }

    /**
     * Reads in elements of a Collection object.
     * 
     * @param obj Collection that the elements are being added to.
     */
    protected void readObjectCollection(Collection obj) throws IOException {
        Object vobj = readNextObject();
        while (vobj != null) {
            obj.add(vobj);
            vobj = readNextObject();
        }
    }

    /**
     * Reads in an enumerated type
     */
    protected Object readEnumType() {
        boolean ended = false;
        try {
            Object enumClassObj = readNextObject();
            Object enumNameObj = readNextObject();
            skipToNextEnd();
            ended = true;
            Class enumClass = (Class) enumClassObj;
            Object[] enumConstants = enumClass.getEnumConstants();
            if (enumConstants == null) return null;
            for (Object enumObj : enumConstants) {
                if (enumObj.toString().equalsIgnoreCase(enumNameObj.toString())) {
                    return enumObj;
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            if (!ended) {
                try {
                    skipToNextEnd();
                } catch (IOException ioe) {
                }
            }
        }
        return null;
    }

    /**
     * Reads in elements of a Map key-value pair. <br>Keys must be of the Object type or subclass of Object <br>for ascii serialization.
     * 
     * @param obj Map that the elements are being added to.
     */
    protected void readObjectMap(Map obj) throws IOException {
        Object kobj = readNextObject();
        while (kobj != null) {
            Object tobj = readNextObject();
            if (tobj == null) break;
            obj.put(kobj, tobj);
            kobj = readNextObject();
        }
    }

    /**
     * Used to skip to the end of the lines relating to this object line until the object closing tag is found.
     */
    protected void skipToNextEnd() throws IOException {
        _curLine = _in.readLine();
        while (_curLine != null) {
            if (_curLine.length() == 0) {
                _curLine = _in.readLine();
                continue;
            }
            _curType = RMAIO.getType(_curLine, "=");
            if (_curType.indexOf("}") == 0) {
                return;
            }
            if (_curType.indexOf("{") == 0) skipToNextEnd();
            _curLine = _in.readLine();

        }
    }

    /**
     * Read file a line at a time looking for the {@link AsciiSerializer} version. If this version is found _version is set to that value
     * (1 if it can't be parsed). Stops at the first object tag.
     */
    protected void getVersion() {
        try {
            _curLine = _in.readLine();
            while (_curLine != null) {
                if (_curLine.length() > 0) {
                    _curType = RMAIO.getType(_curLine, "=");
                    if (_curType.equals("AsciiSerializer")) {
                        _curParam = RMAIO.getParam(_curLine, "=");
                        _version = RMAIO.parseInt(_curParam, 1);
                        return;
                    } else if (_curType.indexOf("{") == 0) return;
                }
                _curLine = _in.readLine();
            }
        } catch (IOException ioe) {
            return;
        }
    }

    /**
     * Current parameter read from a line
     */
    protected String _curParam;

    /**
     * Set the current parameter
     */
    public void setCurParam(String curParam) {
        _curParam = curParam;
    }

    /**
     * Get the current parameter
     */
    public String getCurParam() {
        return _curParam;
    }

    /**
     * Current line read from the serialization
     */
    protected String _curLine;

    /**
     * Return the current line read from the serialization
     */
    public String getCurLine() {
        return _curLine;
    }

    /**
     * Current type Parameter (how objects are represented in the ascii file) set after a line has been read from the serialization
     */
    protected String _curType;

    /**
     * Maps old class names to the class names to use instead.
     */
    private Map<String, String> _clsMappings = new HashMap<String, String>();

    /**
     * Adds a new to old map entry
     * 
     * @param oldClass old class name string
     * @param newClass new class name string
     */
    public void addClassMapping(String oldClass, String newClass) {
        _clsMappings.put(oldClass, newClass);
    }

    /**
     * return the new class mapping for an old class name
     */
    protected String getNewClassMapping(String curClass) {
        if (curClass == null) return curClass;
        String newClass = _clsMappings.get(curClass);
        if (newClass != null) return newClass;

        return curClass;
    }

    /**
     * reads a SeasonalRecord Object
     */
    protected SeasonalRecord readSeasonalRecord() {
        SeasonalRecord sr;
        Integer id;

        _curParam = RMAIO.getParam(_curLine, "=");
        if (_curParam.equals("null")) {
            return null;
        }
        sr = new SeasonalRecord();
        try {
            while ((_curLine = _in.readLine()) != null) {
                if (_curLine.length() == 0) {
                    continue;
                }
                _curType = RMAIO.getType(_curLine, "=");
                if (_curType.equals("DSSPATH")) {
                    continue;
                } else if (_curType.equals("ID")) {
                    id = readInteger();
                    if (id != null) _objectTable.put(id, sr);
                } else if (_curType.equals("REF")) {
                    return (SeasonalRecord) readREFERENCE();
                } else if (_curType.equals("FLD")) {
                    readObjectField(sr);
                } else if (_curType.indexOf("}") == 0) {
                    return sr;
                } else if (_curType.indexOf("{") == 0) {
                    skipToNextEnd();
                }
            }
        } catch (IOException e) {
            System.out.println("readSeasonalRecord():Error reading file in AsciiDeserializer. " + e.toString());
            System.out.println("Line: " + _curLine);
            throw new DeserializeObjectException("Error reading file in AsciiDeserializer. Error " + e.toString());
        }
        return sr;
    }

    /**
     * Reads a Paired Values Object basically just inserts the x,y arrays into the paired values object.
     */
    protected PairedValues readPairedValues() {
        PairedValues pv;
        Integer id;
        int len;
        double[] xValues = null;
        double[] yValues = null;
        boolean firstArray = true;

        _curParam = RMAIO.getParam(_curLine, "=");
        if (_curParam.equals("null")) {
            return null;
        }
        pv = new PairedValues();
        try {
            _curLine = _in.readLine();

            while (_curLine != null) {
                if (_curLine.length() == 0) {
                    _curLine = _in.readLine();
                    continue;
                }
                _curType = RMAIO.getType(_curLine, "=");
                if (_curType.equals("DSSPATH")) {
                    _curLine = _in.readLine();
                    continue;
                } else if (_curType.equals("ID")) {
                    id = readInteger();
                    if (id != null) _objectTable.put(id, pv);
                } else if (_curType.equals("{[")) {
                    _curParam = RMAIO.getParam(_curLine, "=");
                    len = RMAIO.parseInt(_curParam);
                    if (len == Integer.MIN_VALUE) {
                        _curLine = _in.readLine();
                        continue;
                    }
                    if (!firstArray) {
                        yValues = new double[len];
                        readArrayElements(yValues);
                        for (int i = 0; i < len; i++)
                            pv.addPair(xValues[i], yValues[i]);
                    } else {
                        xValues = new double[len];
                        readArrayElements(xValues);
                        firstArray = false;
                    }
                } else if (_curType.equals("FLD")) {
                    readObjectField(pv);
                } else if (_curType.indexOf("}") == 0) {
                    return pv;
                } else if (_curType.indexOf("{") == 0) {
                    skipToNextEnd();
                }
                _curLine = _in.readLine();
            }
        } catch (IOException e) {
            System.out.println("readPairedValues():Error reading file in AsciiDeserializer. " + e.toString());
            System.out.println("Line: " + _curLine);
            throw new DeserializeObjectException("Error reading file in AsciiDeserializer. Error " + e.toString());
        }
        return pv;
    }

}
