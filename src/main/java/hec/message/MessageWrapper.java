/*
 * Base for typed read-only views over a JMS MapMessage. Each subclass registers a MessageClassInfo
 * for its class in a static HashMap that all subclasses share, as TsDataStoredMessage does from
 * its static initializer. The static lookups return null for any class not registered yet,
 * including a subclass whose class has not been initialized. Instance getters read keys straight
 * from the wrapped message.
 */
package hec.message;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.jms.JMSException;
import javax.jms.MapMessage;

/**
 * JMS message wrapper
 */
	
public abstract class MessageWrapper
{
    /**
     * Plain HashMap with no synchronization, keyed by the exact wrapper class.
     */
    private static Map<Class, MessageClassInfo> classRegistry = new HashMap<Class, MessageClassInfo>();
    
    private MapMessage mapMessage;
    
    protected static void addClass(Class<? extends MessageWrapper> c, MessageClassInfo info)
    {
        // Registering the same class again replaces its earlier info.
        classRegistry.put(c, info);
    }
    
    public static Set<String> getRequiredMapKeys(Class c)
    {
        // Lookup is by exact class, so an entry for a superclass does not answer for its
        // subclasses.
        MessageClassInfo info = (MessageClassInfo) classRegistry.get(c);
        if (info == null)
            return null;
        return info.getRequiredMapKeys();
    }
    
    public static String getClassType(Class c)
    {
        MessageClassInfo info = (MessageClassInfo) classRegistry.get(c);
        if (info == null)
            return null;
        return info.getType();
    }
    
    public static String getClassSubType(Class c)
    {
        MessageClassInfo info = (MessageClassInfo) classRegistry.get(c);
        if (info == null)
            return null;
        return info.getSubType();
    }
    
    public MessageWrapper(MapMessage msg)
    {
        mapMessage = msg;
    }
    
    public Map<String, Object> getMap() throws JMSException
    {
    	Map<String, Object> map = new HashMap<String, Object>();
    	
    	// Each named entry is copied into a new map, so later changes to the returned map do not
    	// touch the message. A null enumeration gives an empty map.
    	Enumeration e = mapMessage.getMapNames();
    	if (e != null)
    	{
    		while (e.hasMoreElements())
    		{
    			String name = (String) e.nextElement();
    			if (name != null)
    				map.put(name, mapMessage.getObject(name));
    		}
    	}
    		
    	return map;
    }
    
    public String getString(String key) throws JMSException
    {
        return mapMessage.getString(key);
    }
    
    public long getLong(String key) throws JMSException
    {
        return mapMessage.getLong(key);
    }
    
    public int getInt(String key) throws JMSException
    {
        return mapMessage.getInt(key);
    }
    
    protected String getBody() throws JMSException
    {
        return getString(MessageConst.BODY);
    }
    
    public String getType() throws JMSException
    {
        return getString(MessageConst.TYPE);
    }
    
    public String getSubType() throws JMSException
    {
        return getString(MessageConst.SUBTYPE);
    }
    
    /**
     * Creation time is read from the "millis" map entry, not from the JMS header timestamp.
     */
    public long getCreationTime() throws JMSException
    {
        return getLong(MessageConst.MILLIS);
    }
}
