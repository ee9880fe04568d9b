package app.action;

/** Something that happened and is handed to an {@link EventCallback}. */
public interface Event {
}
