/*
 * Resolves member injectors while holding none of its own: every lookup goes straight to the child
 * registries, whatever the class.
 */
package ru.brirolor.installer;

import toothpick.MemberInjector;
import toothpick.registries.memberinjector.AbstractMemberInjectorRegistry;

public final class MemberInjectorRegistry extends AbstractMemberInjectorRegistry {
  @Override
  public <T> MemberInjector<T> getMemberInjector(Class<T> clazz) {
    return getMemberInjectorInChildrenRegistries(clazz);
  }
}
