package hec.lang;

import hec.event.ModifiableListener;
import hec.io.AsciiSerializable;

import java.io.ObjectStreamException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import rma.lang.Modifiable;

/**
 *
 * <p>Title: NamedType</p>
 *
 * <p>Description: A base class for all options data types </p>
 *
 */
@XmlAccessorType(XmlAccessType.NONE)
abstract public class NamedType extends java.util.Observable implements java.io.Serializable, 
        Cloneable, AsciiSerializable, java.util.Observer, 
        rma.lang.Modifiable, Comparable {

    /**
     * Changing this makes previously serialized instances unreadable.
     */
    static final long serialVersionUID = -2020130821625251277L;

    public static final String NAME_CHANGED = "NAME_CHANGED";
    public static final String DESCRIPTION_CHANGED = "DESCRIPTION_CHANGED";
    public static final String RENAME_EVENT = "RENAME_EVENT";

    /**
     * With XmlAccessType.NONE, JAXB binds only these three annotated fields.
     */
    @XmlElement(name = "Index")
    public int _index = Integer.MIN_VALUE;
    @XmlElement(name = "Name")
    public String _name = defaultName;
    @XmlElement(name = "Description")
    public String _description = defaultDescription;
    protected transient boolean _modified = false;
    protected transient boolean _ignoreModifiedEvents = false;
    protected transient boolean _isValid = true;
    public static final String defaultName = "Untitled";
    public static final String defaultDescription = "";

    /**
     * Constructs a default instance of a <code>NamedType</code> with a name and
     * description.
     */
    public NamedType() {
        _ignoreModifiedEvents = true;
        _ignoreModifiedEvents = false;
    }

    /**
     * Constructs a named instance of a <code>NamedType</code> with a name.
     *
     * @param name a <code>String</code> naming the <code>NamedType</code>.
     */
    public NamedType(String name) {
        this();
        // Suppresses setModified during construction, so the new object is not marked modified and
        // no observer or listener is told.
        _ignoreModifiedEvents = true;

        setName(name);

        _ignoreModifiedEvents = false;
    }

    /**
     * Constructs a named instance of a <code>NamedType </code> with a name and
     * description.
     *
     * @param name a <code>String</code> naming the <code>NamedType</code>.
     * @param description a <code>String</code> for a description of the
     * <code>NamedType</code>.
     */
    public NamedType(String name, String description) {
        this();
        // The name and description are set without marking the object modified or notifying
        // anyone.
        _ignoreModifiedEvents = true;

        setName(name);
        setDescription(description);

        _ignoreModifiedEvents = false;
    }

    /**
     * copy constructor
     *
     * @param namedType a <code>NamedType</code> object.
     */
    public NamedType(NamedType namedType) {
        if (namedType == null) {
            return;
        }
        // Events are ignored while the fields are copied, so the copy starts unmodified. A null
        // source leaves the defaults in place.
        _ignoreModifiedEvents = true;
        setName(namedType.getName());
        setDescription(namedType.getDescription());
        _index = namedType._index;
        _isValid = namedType._isValid;
        _ignoreModifiedEvents = false;
    }

    /**
     * Gets a display name for a <code>NamedType</code>.
     *
     * @return a <code>String</code> identify the <code>NamedType</code>.
     */
    public String getDisplayName() {
        return getName();
    }

    /**
     * Sets a new name for a <code>NamedType</code>.
     *
     * @param name A <code>String</code> naming the <code>NamedType</code>.
     */
    public void setName(String name) {
        // This must come before notifyObservers. Observable delivers only while its changed flag
        // is set, and it clears that flag after delivering.
        setModified(true);
        _name = name;
        notifyObservers(NAME_CHANGED);
    }

    /**
     * Sets a new name for a <code>NamedType</code>.
     *
     * @param name A <code>String</code> naming the <code>NamedType</code>.
     */
    public void rename(String name) {
        if (name == null) {
            return;
        }
        String oldName = _name;
        _name = name;
        setModified(true);
        // Observers get one string; renaming "A" to "B" sends "RENAME_EVENT:A:B". Unlike setName,
        // a null name is ignored.
        notifyObservers(RENAME_EVENT + ':' + oldName + ':' + _name);

    }

    /**
     * Gets the current name of a <code>NamedType</code>.
     *
     * @return a String naming the <code>NamedType</code>.
     */
    public String getName() {
        return _name;
    }

    /**
     * Sets a optional description of a <code>NamedType</code>.
     *
     * @param description A <code>String</code> to describe the
     * <code>NamedType</code>.
     */
    public void setDescription(String description) {
        setModified(true);
        _description = description;
        notifyObservers(DESCRIPTION_CHANGED);
    }

    /**
     * Gets the current description of a <code>NamedType</code>.
     *
     * @return a <code>String</code> with a description of the
     * <code>NamedType</code>.
     */
    public String getDescription() {
        return _description;
    }

    /*
    * This element identifies this element for multi-record set data.
     */
    public int getIndex() {
        return _index;
    }

    /*
    * Sets the index value.
     */
    public void setIndex(int index) {
        _index = index;
    }

    @Override
    public boolean isModified() {
        // The object's own flag wins. Child fields are inspected only when
        // useRecursiveModifiedTest is true.
        if (_modified) {
            return true;
        }
        if (useRecursiveModifiedTest()) {
            return isAnyFieldModified();
        }
        return false;
    }

    /**
     * Does nothing while _ignoreModifiedEvents is set, which is how the constructors avoid marking
     * a new object modified. Otherwise it keeps the Observable changed flag equal to modified, so
     * the next notifyObservers call delivers. Listeners fire even when the value did not change.
     * Only clearing propagates to child fields; setting true marks this object alone.
     */
    @Override
    public void setModified(boolean modified) {
        if (_ignoreModifiedEvents) {
            return;
        }
        if (modified && !super.hasChanged()) {
            super.setChanged();
        }
        if (!modified && super.hasChanged()) {
            super.clearChanged();
        }
        _modified = modified;
        fireModifiedStateChanged();
        if (!modified) {
            if (useRecursiveModifiedTest()) {
                propagateModified(modified);
            }
        }
    }

    /**
     * While true, setModified does nothing, so setName and setDescription change the fields
     * without notifying anyone.
     */
    public void setIgnoreModifiedEvents(boolean ignoreModifiedEvents) {
        _ignoreModifiedEvents = ignoreModifiedEvents;
    }

    public boolean getIgnoreModifiedEvents() {
        return _ignoreModifiedEvents;
    }

    public boolean isValid() {
        return _isValid;
    }

    public void setValid(boolean isValid) {
        this._isValid = isValid;
    }

    /**
     * Subclasses return true to make isModified inspect child fields and to make clearing
     * propagate to them.
     */
    public boolean useRecursiveModifiedTest() {
        return false;
    }

    private boolean isAnyFieldModified() {
        Object obj = null;
        Vector colFields = getAggregateFields();
        if (colFields == null) {
            return false;
        }
        // Always true, since NamedType implements AsciiSerializable, so non-public fields are read
        // through getFieldObject.
        boolean useFieldobject = this instanceof AsciiSerializable;
        for (Enumeration e = colFields.elements();
                e.hasMoreElements();) {
            obj = null;
            Field f = (Field) e.nextElement();
            boolean isPublicFld = (Modifier.isPublic(f.getModifiers()));
            if (isPublicFld) {
                try {
                    obj = f.get(this);
                } catch (IllegalAccessException x) {
                    obj = null;
                }
            } else if (useFieldobject) {
                obj = getFieldObject(f);
            }
            if (obj == null) {
                continue;
            }
            // Children are matched by their runtime type. Arrays are walked only when their
            // component type is NamedType or Collection, or a subtype of either.
            if (obj instanceof Modifiable) {
                if (((Modifiable) obj).isModified()) {
                    return true;
                }
            } else if (obj instanceof Collection) {
                Collection col = (Collection) obj;
                for (Iterator iter = col.iterator(); iter.hasNext();) {
                    Object mem = iter.next();
                    if ((mem instanceof Modifiable) && (((Modifiable) mem).isModified())) {
                        return true;
                    }
                }
            } else if ((obj.getClass().isArray())) {
                // not checking modifiable interface as array will not implement this
                if (NamedType.class.isAssignableFrom(obj.getClass().getComponentType())) {
                    NamedType nt[] = (NamedType[]) obj;
                    for (int i = 0; i < nt.length; i++) {
                        if (nt[i] != null && nt[i].isModified()) {
                            return true;
                        }
                    }
                } else if (Collection.class.isAssignableFrom(obj.getClass().getComponentType())) {
                    Collection c[] = (Collection[]) obj;
                    for (int i = 0; i < c.length; i++) {
                        for (Iterator iter = c[i].iterator(); iter.hasNext();) {
                            Object mem = iter.next();
                            if ((mem instanceof NamedType) && (((NamedType) mem).isModified())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Clears the flag on every NamedType child reached through aggregate fields. Each child goes
     * further down only if its own useRecursiveModifiedTest is true, and a child ignoring modified
     * events stops there. Modifiable children that are not NamedType are left as they are.
     */
    private void propagateModified(boolean modified) {
        Object obj = null;
        Vector colFields = getAggregateFields();
        if (colFields == null) {
            return;
        }
        boolean useFieldobject = this instanceof AsciiSerializable;
        for (Enumeration e = colFields.elements();
                e.hasMoreElements();) {
            obj = null;
            Field f = (Field) e.nextElement();
            boolean isPublicFld = (Modifier.isPublic(f.getModifiers()));
            if (isPublicFld) {
                try {
                    obj = f.get(this);
                } catch (IllegalAccessException x) {
                    obj = null;
                }
            } else if (useFieldobject) {
                obj = getFieldObject(f);
            }
            if (obj == null) {
                continue;
            }
            if (obj instanceof NamedType) {
                ((NamedType) obj).setModified(modified);
            } else if (obj instanceof Collection) {
                Collection col = (Collection) obj;
                for (Iterator iter = col.iterator(); iter.hasNext();) {
                    Object mem = iter.next();
                    if ((mem instanceof NamedType)) {
                        ((NamedType) mem).setModified(modified);
                    }
                }
            } else if ((obj.getClass().isArray())) {
                if (NamedType.class.isAssignableFrom(obj.getClass().getComponentType())) {
                    NamedType nt[] = (NamedType[]) obj;
                    for (int i = 0; i < nt.length; i++) {
                        if (nt[i] != null) {
                            nt[i].setModified(modified);
                        }
                    }
                } else if (Collection.class.isAssignableFrom(obj.getClass().getComponentType())) {
                    Collection c[] = (Collection[]) obj;
                    for (int i = 0; i < c.length; i++) {
                        for (Iterator iter = c[i].iterator(); iter.hasNext();) {
                            Object mem = iter.next();
                            if ((mem instanceof NamedType)) {
                                ((NamedType) mem).setModified(modified);
                            }
                        }
                    }
                }
            }
        }
    }

    /*
    * This method returns the list of aggregate fields, cached per class name.
    * Only non-static, non-transient fields of a NamedType or Collection type,
    * or arrays of those, are included.
    */
    private Vector getAggregateFields() {
        Class clazz = getClass();
        String className = clazz.getName();
        // Cached by class name in a shared table. The first call for a class builds the list, and
        // every instance of that class reuses it.
        Vector aggregateFields = (Vector) _aggregateFieldsTable.get(className);
        if (aggregateFields != null) {
            return aggregateFields;
        }
        aggregateFields = new Vector();
        // Superclasses are pushed after the class itself and popped first, so fields come from the
        // top of the hierarchy down.
        Stack stack = new Stack();
        Class parent = clazz;
        stack.push(parent);
        do {
            parent = parent.getSuperclass();
            if (parent == null) {
                break;
            }
            stack.push(parent);
        } while (true);
        while (!stack.empty()) {
            Class c = (Class) stack.pop();
            Field fld[] = c.getDeclaredFields();
            for (int i = 0; i < fld.length; i++) {
                int mod = fld[i].getModifiers();
                if (Modifier.isTransient(mod)) {
                    continue;
                }
                if (Modifier.isStatic(mod)) {
                    continue;
                }
                Class type = fld[i].getType();
                if (isSubclassOf(type, NamedType.class)) {
                    aggregateFields.addElement(fld[i]);
                } else if (isSubclassOf(type, Collection.class)) {
                    aggregateFields.addElement(fld[i]);
                } else if (type.isArray()) {
                    if (isSubclassOf(type.getComponentType(), NamedType.class)) {
                        aggregateFields.addElement(fld[i]);
                    } else if (isSubclassOf(type.getComponentType(), Collection.class)) {
                        aggregateFields.addElement(fld[i]);
                    }
                }
            }
        }
        _aggregateFieldsTable.put(clazz.getName(), aggregateFields);
        return aggregateFields;
    }

    private static final Hashtable _aggregateFieldsTable = new Hashtable();

    /**
     * Matches the superclass chain and implemented interfaces, so a List or ArrayList field is
     * collected as a Collection.
     */
    private boolean isSubclassOf(Class type, Class parent) {
        if (type == parent || parent.isAssignableFrom(type)) {
            return true;
        }
        do {
            Class ftc = type.getSuperclass();
            if (ftc == null) {
                return false;
            }
            if (ftc == parent) {
                return true;
            }
            type = ftc;
        } while (true);
    }

    /**
     * Create an identical copy of this <code>NamedType</code>.
     *
     * @return a identical copy of the object, or null if cloning fails.
     * @throws CloneNotSupportedException declared only; a failed clone
     * returns null.
     *
     */
    @Override
    public synchronized Object clone() throws CloneNotSupportedException {
        try {
            // Object.clone is shallow. The copy gets its own, empty listener list, but still
            // shares the Observable observer list, which is private to java.util.Observable.
            NamedType nt = (NamedType) super.clone();
            nt.modifiableListeners = new ArrayList();
            nt._name = _name;
            nt._description = _description;
            nt._index = _index;
            return nt;
        } catch (CloneNotSupportedException e) {
            // This should never happen
            System.out.println("Exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Imposes a comparable relationship on the NamedType based on its name.
     *
     * @param obj Object to compare the NamedType to.
     *
     * @return an <code>int</code> denoting the relationship between this
     * object and the specified object.
     *
     */
    @Override
    public int compareTo(Object obj) {
        // Orders by name only. Throws ClassCastException for an object that is not a NamedType,
        // and NullPointerException when either name is null.
        return _name.compareTo(((NamedType) obj).getName());
    }

    /**
     * Gets object stored in the data field.
     *
     * @param f the data field that contains object stored in this field.
     *
     * @return the object contained in the field.
     *
     */
    @Override
    public Object getFieldObject(Field f) {
        try {
            return f.get(this);
        } catch (IllegalAccessException iae) {
            // Null here cannot be told apart from a field that holds null.
            return null;
        }
    }

    /**
     * Sets object to be stored in the data field.
     *
     * @param f the data field that will hold the <code>Object</code>.
     * @param value the <code>Object</code> to be stored in the field.
     *
     * @return if the data <code>Object</code> is successfully stored.
     *
     */
    @Override
    public boolean setFieldObject(Field f, Object value) {
        try {
            f.set(this, value);
        } catch (IllegalAccessException iae) {
            // Returns false for denied access or a value of the wrong type, and the field keeps
            // its old value.
            return false;
        } catch (IllegalArgumentException iae) {
            return false;
        }
        return true;
    }

    /**
     * This methods is required to satisfy the observer interface.
     */
    @Override
    public void update(java.util.Observable obs, Object obj) {
        //   Nothing to do.
    }

    /**
     * Not serialized; readResolve recreates it.
     */
    private transient java.util.List modifiableListeners = new ArrayList();

    public void addModifiableListener(hec.event.ModifiableListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are kept, so a listener added twice is notified twice.
        // removeModifiableListener removes one occurrence.
        modifiableListeners.add(listener);
    }

    public void removeModifiableListener(hec.event.ModifiableListener listener) {
        modifiableListeners.remove(listener);
    }

    protected void fireModifiedStateChanged() {
        ModifiableListener ml;
        // Iterates from the end, so a listener that removes itself during the callback does not
        // cause the next one to be skipped. isModified is evaluated once per listener.
        for (int i = modifiableListeners.size() - 1; i >= 0; i--) {
            ml = (hec.event.ModifiableListener) modifiableListeners.get(i);
            if (ml != null) {
                ml.modifiedStateChanged(this, isModified());
            }
        }
    }

    protected Object readResolve() throws ObjectStreamException {
        // The listener list is transient, and field initializers are not run when deserializing,
        // so without this it would be null.
        modifiableListeners = new ArrayList();
        return this;
    }

    //---------------------------
    //  Methods for setting the whole object.
    //  During deserialization
    //  observer/observable goes awry this
    //  resets for deserialization.
    public void set(NamedType namedType) {
        // Runs with events enabled. Unlike the copy constructor, this marks the object modified
        // and notifies observers twice, once per setter.
        setName(namedType.getName());
        setDescription(namedType.getDescription());
        _index = namedType._index;
        _isValid = namedType._isValid;
    }

    @Override
    public String toString() {
        return getName();
    }
}
