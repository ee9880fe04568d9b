package app.chain;

import migration.MigrationState;

/**
 * One step of a table migration chain. Each step knows the step before it; applying a step first
 * applies every step before it, so the state is filled in chain order.
 */
public abstract class ChainNode
{
    public final ChainNode parent;

    public ChainNode(ChainNode parent)
    {
        this.parent = parent;
    }

    public MigrationState apply(MigrationState state)
    {
        if (parent != null)
        {
            parent.apply(state);
        }
        return state;
    }
}
