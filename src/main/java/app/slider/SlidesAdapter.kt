/*
 * Feeds a ViewPager one inflated page per SlideItem, each showing its title, its description and a
 * circularly clipped image. instantiateItem inflates a page, fills it, attaches it to the
 * container and returns the view itself as the page key. isViewFromObject and destroyItem both
 * rely on that key being the view. Paging state is neither saved nor restored.
 */
package app.slider

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.viewpager.widget.PagerAdapter
import com.ixtadex.inspect4all.R

internal class SlidesAdapter(val context: Context, val items: List<SlideItem>) : PagerAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * The key handed out by instantiateItem is the page view, so a view matches only its own key.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean {
        return view == item
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = inflater.inflate(R.layout.whats_new_slider_item, container, false)
        val imageView = itemView.findViewById<View>(R.id.image) as ImageView
        val titleView = itemView.findViewById<View>(R.id.title) as TextView
        val textView = itemView.findViewById<View>(R.id.text) as TextView

        // The resource is decoded to a full Bitmap and wrapped in a drawable that draws it clipped
        // to a circle.
        imageView.setImageDrawable(
            RoundedBitmapDrawableFactory.create(
                context.resources,
                BitmapFactory.decodeResource(context.resources, items[position].imageRes)
            ).apply {
                isCircular = true
            }
        )

        titleView.text = items[position].title
        textView.text = items[position].description

        // The pager expects instantiateItem to attach the page it returns; index 0 inserts it in
        // front of the existing children.
        container.addView(itemView, 0)

        return itemView
    }

    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(parcelable: Parcelable?, loader: ClassLoader?) {}
}
