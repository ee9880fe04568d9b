/*
 * Filters objects by a list of names: mode 0 keeps column definitions whose name is listed, and
 * any other mode keeps models whose id is not listed.
 */
package migration;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.FileModel;

import java.util.List;

public final class ColumnFilter implements java.util.function.Predicate<Object>
{
    public final int mode;
    public final List names;

    public ColumnFilter(List names, int mode)
    {
        this.mode = mode;
        this.names = names;
    }

    @Override
    public final boolean test(Object object)
    {
        // The cast depends on the mode, so passing the other kind of object throws
        // ClassCastException.
        switch (this.mode)
        {
            case 0:
                return this.names.contains(((ColumnDef) object).name);
            default:
                return !this.names.contains(((FileModel) object).getId());
        }
    }
}
