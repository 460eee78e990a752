// Stand-in for the gamepad library's events, which cannot be had here.
package dev.isxander.controlify.api.event;

import dev.isxander.controlify.controller.ControllerEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ControlifyEvents {
    /** After each tick of the active controller. */
    public static final Event<ActiveControllerTicked> ACTIVE_CONTROLLER_TICKED = new Event<>();

    public record ActiveControllerTicked(ControllerEntity controller) {
    }

    public static class Event<T> {
        private final List<Consumer<T>> listeners = new ArrayList<>();

        public void register(Consumer<T> listener) {
            listeners.add(listener);
        }

        public void invoke(T event) {
            listeners.forEach(l -> l.accept(event));
        }
    }
}
