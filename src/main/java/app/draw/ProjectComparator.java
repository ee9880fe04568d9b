package app.draw;

import java.util.Comparator;

import app.model.FormTemplate2;
import app.model.GroupEntity;

/**
 * Orders by name, ignoring case, with a missing name first: groups (kind 0, the default) or form
 * templates (kind 1, templateComparator).
 */
public final class ProjectComparator implements Comparator<Object> {
    public static final ProjectComparator templateComparator = new ProjectComparator(1);

    public final int kind;

    public ProjectComparator() {
        this(0);
    }

    public ProjectComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        String a;
        String b;
        if (kind == 1) {
            a = ((FormTemplate2) first).name;
            b = ((FormTemplate2) second).name;
        } else {
            a = ((GroupEntity) first).name;
            b = ((GroupEntity) second).name;
        }
        return (a != null ? a : "").compareToIgnoreCase(b != null ? b : "");
    }
}
