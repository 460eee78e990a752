/*
 * An immutable three-part version whose string forms join the parts with dots, so CURRENT prints
 * as "6.0.0" and its major-minor form as "6.0".
 */
package journeymap.common.version;

/**
 * A major.minor.micro version.
 */
public class Version
{
    public static final Version CURRENT = new Version(6, 0, 0);

    public final int major;
    public final int minor;
    public final int micro;

    public Version(int major, int minor, int micro)
    {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }

    public String toMajorMinorString()
    {
        return major + "." + minor;
    }

    @Override
    public String toString()
    {
        return toMajorMinorString() + "." + micro;
    }
}
