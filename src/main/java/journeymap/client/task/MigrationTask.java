package journeymap.client.task;

import java.util.concurrent.Callable;

import journeymap.common.version.Version;

/**
 * A migration step run at the client start when {@link #isActive} says it is due; call() answers
 * whether it succeeded.
 */
public interface MigrationTask extends Callable<Boolean>
{
    /**
     * This is given the running version; false means call() is not run for this start.
     */
    boolean isActive(Version currentVersion);
}
