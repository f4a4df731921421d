/* Stand-in for the hosting business platform (kd.bos), which cannot be had here. */
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Hands on to java.util.logging; "{}" in a message takes the arguments in turn. */
public class Log {
    private final Logger logger;

    Log(String name) {
        logger = Logger.getLogger(name);
    }

    public void info(String msg, Object... args) {
        for (Object arg : args) {
            msg = msg.replaceFirst("\\{}", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg)));
        }
        logger.log(Level.INFO, msg);
    }

    public void warn(String msg) {
        logger.warning(msg);
    }

    public void error(String msg) {
        logger.severe(msg);
    }
}
