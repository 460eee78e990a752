package journeymap.client.task.main;

import journeymap.client.JourneymapClient;

import net.minecraft.client.Minecraft;

/**
 * Work that must run on the client thread; perform returns the next task to queue, or null.
 */
public interface IMainThreadTask
{
    /**
     * Return null to end the chain; returning this queues the same task again.
     */
    IMainThreadTask perform(Minecraft mc, JourneymapClient jm);

    String getName();
}
