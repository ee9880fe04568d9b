package migration;

/**
 * A table migration that cannot be carried out as recorded.
 */
public final class MigrationException extends RuntimeException
{
    public MigrationException(String message)
    {
        super(message);
    }
}
