package steps;

/**
 * The tutorial steps by id; the name is part of the "tutorial_step_" preference key.
 */
public final class TutorialStep {

    private TutorialStep() {
    }

    public static String nameOf(int stepId) {
        switch (stepId) {
            case 1:
                return "MAIN_DRAWER";
            case 2:
                return "FORM_ADD";
            case 3:
                return "TEMPLATE_COLLECTION";
            case 4:
                return "TEMPLATE_COLLECTION_EDIT";
            case 5:
                return "EDITOR_DRAWER";
            case 6:
                return "DOCUMENT_SHARE";
            default:
                return "STEP_" + stepId;
        }
    }
}
