// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

import org.jetbrains.annotations.Nullable;

public class NetworkEvent extends Event {
    /**
     * What a message handler gets: the sending player (for client-to-server messages) and a way
     * to run work on the receiving side's main thread.
     */
    public static class Context {
        private final ServerPlayer sender;
        private final Executor mainThread;
        private boolean packetHandled;

        /**
         * Host-only: sender is null for messages that reach a client; mainThread runs the work
         * given to enqueueWork.
         */
        public Context(@Nullable ServerPlayer sender, Executor mainThread) {
            this.sender = sender;
            this.mainThread = mainThread;
        }

        /**
         * Hands the work to the main thread; an exception thrown by the work is not swallowed.
         */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            // Work always goes through the executor, even on its own thread; Forge runs it at once
            // when already on the main thread.
            mainThread.execute(() -> {
                runnable.run();
                done.complete(null);
            });
            return done;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }

        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }
    }
}
