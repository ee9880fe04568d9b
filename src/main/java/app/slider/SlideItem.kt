/*
 * Plain holder of one page's title, image resource id and description.
 */
package app.slider

class SlideItem(val title: String, val imageRes: Int, val description: String)
