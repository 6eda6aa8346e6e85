package hec.io;

/**
 * Constants of the ASCII serialization format shared by its writer and readers.
 */
public interface AsciiSerializableConstants
{
	/** the format version that AsciiSerializer writes */
	int ASCII_SERIALIZER_VERSION = 4;
}
