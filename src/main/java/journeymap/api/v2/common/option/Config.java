package journeymap.api.v2.common.option;

/**
 * Where an option's value is kept; the mod links each registered option to one at the server start.
 */
public interface Config<T> {
    T get();

    /**
     * Returns a Config, so calls can be chained.
     */
    Config<T> set(T value);
}
