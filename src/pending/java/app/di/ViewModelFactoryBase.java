package app.di;

import app.util.InjectedComponent;
import app.viewmodel.ViewModelMapFactory;

/**
 * Bundles the map entry point that ViewModelFactoryMap implements.
 */
public abstract class ViewModelFactoryBase implements ViewModelMapFactory.MapEntryPoint, InjectedComponent {

}
