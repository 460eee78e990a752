/*
 * Declares one no-argument hook, onRemove, for implementers to run.
 */
package journeymap.client.ui.component;

public interface Removable {
    void onRemove();
}
