package app.draft;

/** The view that lists a draft's sections (SectionDrawerFragment). */
public interface SectionsView {
}
