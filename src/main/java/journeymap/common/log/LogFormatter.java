package journeymap.common.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Formats throwables for the log.
 */
public class LogFormatter
{
    /**
     * The full trace, including causes, as printStackTrace writes it.
     */
    public static String toString(Throwable t)
    {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** The throwable's class and message, without the stack trace. */
    public static String toPartialString(Throwable t)
    {
        // A throwable without a message gives "Name: null".
        return t.getClass().getSimpleName() + ": " + t.getMessage();
    }
}
