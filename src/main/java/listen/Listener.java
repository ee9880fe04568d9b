package listen;

/**
 * The one-argument function of the merged dispatchers (app.dispatch): the same map method also
 * serves them as app.util.consumer.Mapper.
 */
public interface Listener {
    Object map(Object object);
}
