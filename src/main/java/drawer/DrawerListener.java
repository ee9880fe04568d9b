package drawer;

/**
 * Host of a NewDraftFragment: shows the title the fragment hands it in its tool bar. ThemedActivity
 * already has this method, so a themed host needs nothing more.
 */
public interface DrawerListener {
    void setActionBarTitle(String text);
}
