package journeymap.common.migrate;

import java.util.List;

import journeymap.client.task.MigrationTask;
import journeymap.common.Journeymap;
import journeymap.common.log.LogFormatter;
import journeymap.common.version.Version;

/**
 * Runs the migration tasks that are due for the current version; the client start calls it once
 * the config groups can be loaded.
 */
public class Migration
{
    private final List<MigrationTask> tasks;

    public Migration(MigrationTask... tasks)
    {
        // List.of throws on a null task.
        this.tasks = List.of(tasks);
    }

    /** The migrations of this version. */
    public static Migration forClient()
    {
        return new Migration(new Migrate59to60());
    }

    /** True when every due task succeeded. */
    public boolean performTasks(Version currentVersion)
    {
        boolean success = true;
        for (MigrationTask task : tasks)
        {
            try
            {
                // An inactive task is skipped and does not affect the result.
                if (task.isActive(currentVersion))
                {
                    // call() comes before && so every due task runs, even after an earlier one has
                    // failed.
                    success = task.call() && success;
                }
            }
            catch (Throwable t)
            {
                Journeymap.getLogger().error("Migration {} failed: {}", task.getClass().getSimpleName(), LogFormatter.toString(t));
                success = false;
            }
        }
        return success;
    }
}
