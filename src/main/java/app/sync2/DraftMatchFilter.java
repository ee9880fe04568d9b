/*
 * Filters entities by a string value, with the check chosen by mode: mode 0 matches a draft whose
 * uuid equals the value, and any other mode matches a case that is not closed and whose group id
 * equals the value.
 */
package app.sync2;

import app.model.CaseEntity;
import app.model.DraftEntity;
import app.util.consumer.Predicate;
import issue.Status2;

public final class DraftMatchFilter implements Predicate
{
    public final int mode;
    public final String value;

    @Override
    public final boolean test(Object item) {
        // The cast depends on the mode, so a mode 0 filter must only see drafts and any other mode
        // only cases, or the cast throws.
        switch (this.mode) {
            case 0:
                {
                    String id = this.value;
                    return ((DraftEntity) item).uuid.equals(id);
                }
            default:
                {
                    String groupId = this.value;
                    CaseEntity entity = (CaseEntity) item;
                    Status2 status = entity.status;
                    Status2 closed = Status2.CLOSED;
                    boolean matches = false;
                    // A closed case never matches, whatever its group id, and a case with a null
                    // group id never matches either.
                    if (status != closed) {
                        String entityGroupId = entity.groupId;
                        if (entityGroupId != null && entityGroupId.equals(groupId)) {
                            matches = true;
                        }
                    }
                    return matches;
                }
        }
    }

    public DraftMatchFilter(String value, int mode)
    {
        this.mode = mode;
        this.value = value;
    }
}
