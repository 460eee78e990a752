/*
 * Contract for a client command: a name, an execute step that takes the player and the space-split
 * arguments, usage text, and a helper that raises a Brigadier syntax exception.
 */
package journeymap.client.command;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import journeymap.client.Constants;

import net.minecraft.client.player.LocalPlayer;

@Deprecated
public interface JMCommand
   {
   String getName();
   int execute(LocalPlayer sender, String[] args) throws CommandSyntaxException;
   String getUsage(LocalPlayer sender);

   /**
    * The message key is translated, with the throwable's string form as its argument.
    */
   default void exception(String err, Throwable t) throws CommandSyntaxException
      {
      throw new SimpleCommandExceptionType(Constants.getTranslatedTextComponent(err, t)).create();
      }
   }
