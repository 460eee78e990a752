/*
 * Calls the Realms main screen's private getSelectedServer method and reads its private server
 * list.
 */
package journeymap.common.mixin.client;

import com.mojang.realmsclient.RealmsMainScreen;
import com.mojang.realmsclient.dto.RealmsServer;
import com.mojang.realmsclient.gui.RealmsServerList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(RealmsMainScreen.class)
public interface RealmsMainScreenAccessor {

    @Invoker(value = "getSelectedServer")
    RealmsServer invokeGetSelectedServer();

    @Accessor(value = "serverList")
    RealmsServerList getServerList();
}
