/*
 * Implements the "pending" client command, which opens the pending waypoints screen. Execution
 * only queues a main-thread task, so the screen is built and displayed later by that task rather
 * than during the command call.
 */
package journeymap.client.command;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import journeymap.client.JourneymapClient;
import journeymap.client.task.main.IMainThreadTask;
import journeymap.client.ui.waypointmanager.notification.PendingWaypointsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public class JmPendingCommand implements JMCommand
   {
   @Override
   public String getName()
      {
      return "pending";
      }

   @Override
   public int execute(LocalPlayer sender, String[] args) throws CommandSyntaxException
      {
      // Arguments are ignored; the task is named so it can be identified in the queue.
      JourneymapClient.getInstance().queueMainThreadTask(new IMainThreadTask()
         {
         @Override
         public IMainThreadTask perform(Minecraft mc, JourneymapClient jm)
            {
            new PendingWaypointsScreen().display();
            return null;
            }

         @Override
         public String getName()
            {
            return "Open Pending Waypoints";
            }
         });
      // Returns 0 right after queuing, before the screen has opened.
      return 0;
      }

   @Override
   public String getUsage(LocalPlayer sender)
      {
      return "pending";
      }
   }
