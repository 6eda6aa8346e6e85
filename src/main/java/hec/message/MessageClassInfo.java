/*
 * Holds the type, subtype and optional required map keys that MessageWrapper registers for each
 * wrapper class.
 */
package hec.message;

import java.util.Set;

public class MessageClassInfo {
    
    private String type;
    private String subType;
    private Set<String> requiredMapKeys;
    
    public MessageClassInfo(String type, String subType)
    {
        // Without a key set, getRequiredMapKeys returns null rather than an empty set.
        this(type, subType, null);
    }
    
    public MessageClassInfo(String type, String subType, Set<String> requiredKeys)
    {
        this.type = type;
        this.subType = subType;
        // The caller's set is stored by reference.
        requiredMapKeys = requiredKeys;
       
    }
    
    public Set<String> getRequiredMapKeys()
    {
        return requiredMapKeys;
    }

    public String getType()
    {
        return type;
    }

    public String getSubType()
    {
        return subType;
    }
}
