/*
 * Wrapper for map messages of type "TSDataStored" that carry a time series id, a start and end
 * time, an original millis value and a replay id. When the class initializes, its static block
 * registers it with MessageWrapper under that type. Until then, MessageWrapper's static lookups
 * for this class return null.
 */
package hec.message;

import javax.jms.JMSException;
import javax.jms.MapMessage;

/**
 * JMS message wrapper
 */
	
public class TsDataStoredMessage extends MessageWrapper
{
    private static final String tsIdKey = "ts_id";
    private static final String startTimeKey = "start_time";
    private static final String endTimeKey = "end_time";
    private static final String originalMillisKey = "original_millis";
    private static final String replayIdKey = "replay_id";
    
    static {
        // Registered with a null subtype and no required keys, so getClassSubType and
        // getRequiredMapKeys return null for this class.
        MessageClassInfo classInfo = new MessageClassInfo("TSDataStored", null);
        addClass(TsDataStoredMessage.class, classInfo);
    }
    
    public TsDataStoredMessage(MapMessage msg)
    {
        super(msg);
    }
    
    public String getTsId() throws JMSException
    {
        return getString(tsIdKey);
    }
    
    public long getStartTime() throws JMSException
    {
        return getLong(startTimeKey);
    }
    
    public long getEndTime() throws JMSException
    {
        return getLong(endTimeKey);
    }
    
    public long getOriginalCreationTime() throws JMSException
    {
        // Reads "original_millis", a separate entry from the "millis" value that getCreationTime
        // returns.
        return getLong(originalMillisKey);
    }
    
    public String getReplayId() throws JMSException
    {
        return getString(replayIdKey);
    }
}
