package status;

/**
 * Posted when the server answers a sync request with validation code 1; carries no data.
 */
public final class SyncSuccessEvent {
}
