/*
 * Wraps one parsed SectionData as a drawer list item identified by its key, with a BitSet of state
 * flags that the drawer reads and writes. Equality and hashing use only the key, so a new Section
 * with the same key finds or replaces an existing one in list lookups. Bit 0 holds selection and
 * bit 1 the hidden state.
 */
package app.draft;

import java.util.BitSet;
import java.util.Objects;

import sectionmodel.SectionData;
import state.StateCodes;

public final class Section {
    public final String key;
    public final String title;
    public final BitSet flags;

    public Section(SectionData sectionData) {
        String key = sectionData.key();
        String title = sectionData.title();
        // one flag bit per state code
        this.flags = new BitSet(StateCodes.codes(4).length);
        this.key = key;
        this.title = title;
        // Bit 1 marks the section hidden and bit 0 holds selection, which is set through setSelected.
        this.flags.set(1, sectionData.isHidden());
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.key);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match, so an instance of a subclass never equals a Section.
        if (obj != null && Section.class == obj.getClass()) {
            return Objects.equals(this.key, ((Section) obj).key);
        }
        return false;
    }

    public void setSelected(boolean z) {
        this.flags.set(0, z);
    }
}
