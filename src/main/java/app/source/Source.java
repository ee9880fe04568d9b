package app.source;

/** Type of the holders that the posted loader notifications receive (see app.dispatch). */
public interface Source {
}
