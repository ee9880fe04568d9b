/*
 * Lets the singleton graph fill fields on the application object.
 */
package app.di;

import com.ixtadex.inspect4all.installed.IncontrolApplicationWrapper;

public interface ApplicationInjector {

    void injectApplication(IncontrolApplicationWrapper application);
}
