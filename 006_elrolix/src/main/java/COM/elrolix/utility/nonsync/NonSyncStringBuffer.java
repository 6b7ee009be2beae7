/*
 * Wraps a StringBuilder; append returns this so calls chain, and toString gives the text so far.
 */
package COM.elrolix.utility.nonsync;

/**
 * Unsynchronized counterpart of StringBuffer.
 */
public class NonSyncStringBuffer
{
    private final StringBuilder buffer_ = new StringBuilder();

    public NonSyncStringBuffer append(String s)
    {
        buffer_.append(s);
        return this;
    }

    public String toString()
    {
        return buffer_.toString();
    }
}
