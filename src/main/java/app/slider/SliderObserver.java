package app.slider;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Fills the slider from the first emitted model, links the dots, then removes the fragment's
 * observers.
 */
public final class SliderObserver implements Observer {
    public final WhatsNewFragment  fragment;
    public final WhatsNewViewModel  viewModel;

    @Override
    public final void 	onChanged(Object whatsNewModel)
	{
		
        Context    context;
		
        WhatsNewFragment  ctx = this.fragment;
        WhatsNewViewModel  vm = this.viewModel;
        WhatsNewModel  model = (WhatsNewModel)whatsNewModel;
		int id = WhatsNewFragment.START_PAGE;
		
		// Slides are built only when ctx.getContext() is non-null. Otherwise no adapter is set, but the
		// tabs below are still linked.
		if ((context = (Context)ctx.getContext()) != null)
		{
            ViewPager imageSlider = ctx.imageSlider;

            Iterable slides = model.getSlides();
            ArrayList <SlideItem> slideItemList = new ArrayList <SlideItem> ();
            Iterator iterator = slides.iterator();
			
            while (iterator.hasNext()) {
                Slide slide = (Slide)iterator.next();
                Context slideContext = ctx.getContext();
                // Each slide checks ctx.getContext() again and is skipped when it is null.
                if (slideContext != null) {

                    slideItemList.add(new SlideItem(slide.getTitle(), slide.getDrawableId(slideContext), slide.getMessage()));
                }
            }
            imageSlider.setAdapter(new SlidesAdapter(context, slideItemList));
        }
		
		
        TabLayout tabDots = ctx.tabDots;
		
        ViewPager imageSlider = ctx.imageSlider;
		// This runs even when no adapter was set above.
		tabDots.setupWithViewPager((ViewPager)imageSlider, false);
		LiveData viewModel = vm.liveModel;
		
		// Detaches every observer that belongs to the fragment. If this observer was registered
		// with the fragment as owner, it is removed here too, so it handles only one emission.
		viewModel.removeObservers(ctx);
    }

    public SliderObserver(WhatsNewFragment fragment, WhatsNewViewModel viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
    }
}
