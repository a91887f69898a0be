/*
 * Maps a requested class to its dependency-injection factory by matching the class's fully
 * qualified name against a fixed set of eleven entries, so no reflection is needed to find one.
 * getFactory hands the class and its name to a private string switch, which builds a new factory
 * for a matched name. Any other name is passed on to the child registries. No state is kept, so
 * every call for a known class yields a fresh factory object.
 */
package ru.brirolor.installer;

import ru.brirolor.installer.di.provider.GsonProvider$$Factory;
import ru.brirolor.installer.di.provider.ServiceApiProvider$$Factory;
import ru.brirolor.installer.di.provider.ServiceEndpointProvider$$Factory;
import ru.brirolor.installer.di.provider.ServiceHttpClientProvider$$Factory;
import ru.brirolor.installer.interactor.packages.PackageInteractor$$Factory;
import ru.brirolor.installer.interactor.updates.UpdatesInteractor$$Factory;
import ru.brirolor.installer.presentation.main.MainPresenter$$Factory;
import ru.brirolor.installer.presentation.splash.SplashPresenter$$Factory;
import ru.brirolor.installer.repository.PackageLocalDataSource$$Factory;
import ru.brirolor.installer.repository.PackageRepository$$Factory;
import ru.brirolor.installer.ui.components.NotificationDispatcher$$Factory;

import toothpick.Factory;
import toothpick.registries.factory.AbstractFactoryRegistry;

public final class FactoryRegistry extends AbstractFactoryRegistry {
  @Override
  public <T> Factory<T> getFactory(Class<T> clazz) {
    // Class.getName gives the binary name, so a nested class would appear with '$' and would not
    // match a dotted case label.
    return getFactoryByClassName(clazz, clazz.getName());
  }

  private <T> Factory<T> getFactoryByClassName(Class<T> clazz, String className) {
    // Declared as a raw Factory so each case can assign a different concrete factory; the return
    // then converts it to Factory<T> unchecked.
    Factory f;
    switch (className) {
      case "ru.brirolor.installer.di.provider.GsonProvider": f = new GsonProvider$$Factory(); break;
      case "ru.brirolor.installer.di.provider.ServiceApiProvider": f = new ServiceApiProvider$$Factory(); break;
      case "ru.brirolor.installer.di.provider.ServiceEndpointProvider": f = new ServiceEndpointProvider$$Factory(); break;
      case "ru.brirolor.installer.di.provider.ServiceHttpClientProvider": f = new ServiceHttpClientProvider$$Factory(); break;
      case "ru.brirolor.installer.interactor.packages.PackageInteractor": f = new PackageInteractor$$Factory(); break;
      case "ru.brirolor.installer.interactor.updates.UpdatesInteractor": f = new UpdatesInteractor$$Factory(); break;
      case "ru.brirolor.installer.presentation.main.MainPresenter": f = new MainPresenter$$Factory(); break;
      case "ru.brirolor.installer.presentation.splash.SplashPresenter": f = new SplashPresenter$$Factory(); break;
      case "ru.brirolor.installer.repository.PackageLocalDataSource": f = new PackageLocalDataSource$$Factory(); break;
      case "ru.brirolor.installer.repository.PackageRepository": f = new PackageRepository$$Factory(); break;
      case "ru.brirolor.installer.ui.components.NotificationDispatcher": f = new NotificationDispatcher$$Factory(); break;
      // An unmatched name, such as a class from another package, is resolved by the child
      // registries.
      default:
        f = getFactoryInChildrenRegistries(clazz);
    }
    return f;
  }
}
