package layout

import android.view.View

/**
 * View holder of template_fragment, filled by TemplateFragment.onCreateView after it looked up
 * every view. guideline is optional, the other views are required. kind tells which layout the
 * views come from (2 = template_fragment).
 */
class Binding(
    val root: View,
    val guideline: View?,
    val addButton: View,
    val description: View,
    val previewButton: View,
    val previewImage: View,
    val kind: Int
)
