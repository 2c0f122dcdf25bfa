/*
 * Asks the PresenterFactory for an IntroScreen, taking no other input.
 */
package com.daldanex.app.di.service;

import com.daldanex.core.PresenterFactory;
import com.daldanex.intro.IntroScreen;

public abstract class ServiceFactories {
    static IntroScreen createService(PresenterFactory factory) {
        return factory.createIntroScreen();
    }
}
