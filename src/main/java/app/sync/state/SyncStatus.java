package app.sync.state;

public enum SyncStatus {
    TODO, PROGRESS, DONE
}
