package app.account

/**
 * The account the syncs run for: the session's account in [Configuration2].
 */
object SyncAccount {
    @JvmField val instance: Configuration2 = Configuration2
    @JvmField val current: Configuration2 = Configuration2
}
