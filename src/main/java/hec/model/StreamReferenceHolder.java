package hec.model;

/**
 * A model object placed on a stream, known by the stream's name.
 */
public interface StreamReferenceHolder
{
	void setStreamName(String streamName);

	String getStreamName();
}
