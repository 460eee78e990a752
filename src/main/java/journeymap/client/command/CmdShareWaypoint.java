/*
 * Handles the "wpshare" client command: the first argument is a sender token and the rest is
 * waypoint text. When waypoints are allowed and not restricted to global ones, it parses the text
 * and opens the pending waypoints screen showing the waypoint and who sent it.
 */
package journeymap.client.command;

import com.google.common.base.Joiner;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.client.Constants;
import journeymap.client.InternalStateHandler;
import journeymap.client.JourneymapClient;
import journeymap.client.ui.waypointmanager.notification.PendingWaypointsScreen;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.WaypointParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public class CmdShareWaypoint implements JMCommand
   {
   public static final String COMMAND = "/jmc wpshare ";
   public static final String SYSTEM_SENDER_TOKEN = "__system__";

   @Override
   public String getName()
      {
      return "wpshare";
      }

   @Override
   public int execute(LocalPlayer sender, String[] args) throws CommandSyntaxException
      {
      // At least a sender token and one word of waypoint text are required.
      if (args.length < 2)
         {
         return 0;
         }
      InternalStateHandler stateHandler = JourneymapClient.getInstance().getStateHandler();
      if (!stateHandler.isWaypointsAllowed() || stateHandler.isGlobalWaypointsOnly())
         {
         return 0;
         }

      String senderToken = args[0];
      // The remaining arguments are rejoined with single spaces, skipping nulls; args {"Bob", "a",
      // "b"} give sender "Bob" and text "a b".
      String waypointText = Joiner.on(" ").skipNulls().join(Arrays.copyOfRange(args, 1, args.length));

      Waypoint parsed = WaypointParser.parse(waypointText);
      if (parsed == null)
         {
         return 0;
         }

      ClientWaypointImpl holder = new ClientWaypointImpl(parsed);
      // The system token is shown as a translated label instead of the raw token.
      String displaySender = SYSTEM_SENDER_TOKEN.equals(senderToken) ? Constants.getString("jm.common.share.chat.system") : senderToken;
      // The screen is opened through Minecraft.execute, so it runs on the client thread rather
      // than inside the command call.
      Minecraft.getInstance().execute(() -> PendingWaypointsScreen.openWithTransient(holder, displaySender));

      // Every path returns 0, whether or not the waypoint was shown.
      return 0;
      }

   @Override
   public String getUsage(LocalPlayer sender)
      {
      return null;
      }
   }
