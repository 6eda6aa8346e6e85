/*
 * Map keys used in JMS map messages, plus two type values. Interface fields are implicitly public,
 * static and final.
 */
package hec.message;

public interface MessageConst {
	 static final String TYPE = "type";
	 static final String SUBTYPE = "subtype";
	 static final String BODY = "body";
	 static final String MILLIS = "millis";
	 static final String CONTROL_MESSAGE = "ControlMessage";
	 static final String STATUS_MESSAGE = "Status";
     static final String COMPONENT = "component";
}
