/*
 * Finds the Realms server the client is connected to and derives a name, an id and a composite id
 * from it. Every public method goes through getConnectedRealmsServer, which returns null in
 * singleplayer, with no connection, or when the post-disconnect screen is not the Realms main
 * screen. Otherwise it takes the server selected there and matches it by id in that screen's
 * server list. Any exception is logged and treated as no server.
 */
package journeymap.client.data;

import com.mojang.realmsclient.RealmsMainScreen;
import com.mojang.realmsclient.dto.RealmsServer;

import java.util.stream.StreamSupport;

import journeymap.common.Journeymap;
import journeymap.common.log.LogFormatter;
import journeymap.common.mixin.client.RealmsMainScreenAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.realms.RealmsScreen;

public final class RealmsHelper
   {
   private RealmsHelper()
      {
      }

   public static boolean isOnRealmsServer()
      {
      return getConnectedRealmsServer() != null;
      }

   public static String getCurrentRealmsServerName()
      {
      RealmsServer server = getConnectedRealmsServer();
      if (server == null)
         {
         return null;
         }

      if (server.name != null)
         {
         // Each run of non-word characters becomes "~", so "My Realm!" becomes "My~Realm~".
         return server.name.replaceAll("\\W+", "~").trim();
         }
      else
         {
         // Without a name, falls back to the "Realms_" owner-and-id form.
         return getRealmsServerXaeroId();
         }
      }

   public static long getCurrentRealmsServerId()
      {
      RealmsServer server = getConnectedRealmsServer();
      if (server == null)
         {
         // -1 marks that no Realms server was found.
         return -1;
         }
      return server.id;
      }

   public static String getRealmsServerXaeroId()
      {
      RealmsServer server = getConnectedRealmsServer();
      if (server == null)
         {
         return null;
         }
      return "Realms_" + server.ownerUUID + "." + server.id;
      }

   private static RealmsServer getConnectedRealmsServer()
      {
      try
         {
         Minecraft mc = Minecraft.getInstance();

         if(mc.hasSingleplayerServer())
            {
            return null;
            }

         ClientPacketListener netHandler = mc.getConnection();
         if(netHandler == null)
            {
            return null;
            }

         // The screen the connection returns to after disconnecting is what identifies a Realms
         // session.
         if(!(netHandler.postDisconnectScreen instanceof RealmsScreen realmsScreen))
            {
            return null;
            }

         if(!(realmsScreen instanceof RealmsMainScreen mainScreen))
            {
            return null;
            }

         RealmsMainScreenAccessor accessor = (RealmsMainScreenAccessor)mainScreen;
         RealmsServer selectedServer = accessor.invokeGetSelectedServer();
         if(selectedServer == null)
            {
            return null;
            }

         // Looks the server up again by id in the list, so a selected server missing from the list
         // yields null.
         return StreamSupport.stream(accessor.getServerList().spliterator(), false)
                                       .filter(s -> s.id == selectedServer.id)
                                       .findFirst()
                                       .orElse(null);
         }
      catch(Throwable t)
         {
         // Catches Throwable, so errors from the accessor calls are also logged and reported as no
         // server.
         Journeymap.getLogger().warn("Unable to get Realms server info: " + LogFormatter.toPartialString(t));
         return null;
         }
      }
   }
