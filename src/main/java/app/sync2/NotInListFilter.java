/*
 * A stream predicate that keeps items whose id is absent from ids, reading the id according to
 * mode. Mode 0 takes a CaseNoteEntity's uuid, mode 1 a FileModel's getId(), and any other value a
 * FileEntity2's uuid. An item of the wrong type fails with ClassCastException.
 */
package app.sync2;

import app.model.CaseNoteEntity;
import app.model.FileEntity2;
import java.util.function.Predicate;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.FileModel;

import java.util.List;

public final class NotInListFilter implements Predicate
{
    public final List ids;
    public final int mode;

    public NotInListFilter(List ids, int mode)
    {
        this.mode = mode;
        this.ids = ids;
    }

    @Override
    public final boolean test(Object o)
    {
        switch(mode)
        {
            case 0:
            {
                CaseNoteEntity entity = (CaseNoteEntity)o;
                return !ids.contains(entity.uuid);
            }
            case 1:
            {
                FileModel entity = (FileModel)o;
                return !ids.contains(entity.getId());
            }
            default:
            {
                FileEntity2 entity = (FileEntity2)o;
                return !ids.contains(entity.uuid);
            }
        }
    }
}
