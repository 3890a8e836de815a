/*
 * Describes a synthetic, application-scoped default bean for SmallRyeManagedExecutor, exposed
 * under its own class, Object and ManagedExecutor. The bean does not construct the executor
 * itself. create wraps the container's creational context with empty parameter maps and passes it
 * to createSynthetic, which looks up a Function in ArcRecorder.syntheticBeanProviders and applies
 * it. That Function must be registered before the first create, or creation fails with an
 * explanatory CreationException. get(CreationalContext) hands out a single lazily made client
 * proxy, shared across threads through a compare-and-set.
 */
package io.smallrye.context;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableBean.Kind;
import io.quarkus.arc.SyntheticCreationalContext;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.SyntheticCreationalContextImpl;
import io.quarkus.arc.runtime.ArcRecorder;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Synthetic bean metadata class.
 */
@SuppressWarnings("all")
public class SmallRyeManagedExecutor_GmZEhoO7TWfgjaVOAj3fHO9IsnA_Synthetic_Bean implements InjectableBean, Supplier {

  private final Set types;
  private volatile SmallRyeManagedExecutor_GmZEhoO7TWfgjaVOAj3fHO9IsnA_Synthetic_ClientProxy proxy;
  private static final AtomicReferenceFieldUpdater PROXY_UPDATER =
      AtomicReferenceFieldUpdater.newUpdater(SmallRyeManagedExecutor_GmZEhoO7TWfgjaVOAj3fHO9IsnA_Synthetic_Bean.class, SmallRyeManagedExecutor_GmZEhoO7TWfgjaVOAj3fHO9IsnA_Synthetic_ClientProxy.class, "proxy");
  /**
   * Always the empty map set in the constructor. It is passed, together with an equally empty
   * type-parameter map, to every SyntheticCreationalContextImpl built in create.
   */
  private final Map params;

  private SmallRyeManagedExecutor_GmZEhoO7TWfgjaVOAj3fHO9IsnA_Synthetic_ClientProxy proxy() {
    SmallRyeManagedExecutor_GmZEhoO7TWfgjaVOAj3fHO9IsnA_Synthetic_ClientProxy proxy = this.proxy;
    if (proxy == null) {
        // The proxy receives the same identifier string that getIdentifier returns.
        SmallRyeManagedExecutor_GmZEhoO7TWfgjaVOAj3fHO9IsnA_Synthetic_ClientProxy newProxy = new SmallRyeManagedExecutor_GmZEhoO7TWfgjaVOAj3fHO9IsnA_Synthetic_ClientProxy("GmZEhoO7TWfgjaVOAj3fHO9IsnA");
        if (PROXY_UPDATER.compareAndSet(this, null, newProxy)) {
          return newProxy;
        } 
        proxy = this.proxy;
    } 
    return proxy;
  }



  public SmallRyeManagedExecutor_GmZEhoO7TWfgjaVOAj3fHO9IsnA_Synthetic_Bean() {
    try {
      types = Set.of(Class.forName("io.smallrye.context.SmallRyeManagedExecutor", false, Thread.currentThread().getContextClassLoader()), Object.class, Class.forName("org.eclipse.microprofile.context.ManagedExecutor", false, Thread.currentThread().getContextClassLoader()));
      params = Map.of();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public Object createSynthetic(SyntheticCreationalContext syntheticCreationalContext) {
    // The key is fixed, but the map entry for it is put there at runtime, so a lookup made before
    // that returns null.
    Function function = (Function) ArcRecorder.syntheticBeanProviders.get("io_smallrye_context_SmallRyeManagedExecutor_c8a6ee336643116a9fee059a268fd28fbb8024a8");
    if (function == null) {
        throw new CreationException("Synthetic bean instance for io.smallrye.context.SmallRyeManagedExecutor not initialized yet: "
                + "io_smallrye_context_SmallRyeManagedExecutor_c8a6ee336643116a9fee059a268fd28fbb8024a8"
                + "\n\t- a synthetic bean initialized during RUNTIME_INIT must not be accessed during STATIC_INIT"
                + "\n\t- RUNTIME_INIT build steps that require access to synthetic beans initialized during RUNTIME_INIT should consume the SyntheticBeansRuntimeInitBuildItem");
    } 
    // The Function receives the synthetic context, and its result is returned as is. create checks
    // that result for type and null.
    return function.apply(syntheticCreationalContext);
  }

  @Override
  public SmallRyeManagedExecutor create(CreationalContext creationalContext) {
    try {
      Map typeParams = Map.of();
      SyntheticCreationalContextImpl ctx = new SyntheticCreationalContextImpl(creationalContext, params, typeParams);
      SmallRyeManagedExecutor instance = null;
      // Any exception here, including a ClassCastException from the cast, is wrapped with the bean
      // identifier. For example, a provider throwing IllegalStateException("x") yields the message
      // "Error creating synthetic bean [identifier]: java.lang.IllegalStateException: x".
      try {
          instance = (SmallRyeManagedExecutor) createSynthetic(ctx);
      } catch (Exception e) {
          throw new CreationException(
                  "Error creating synthetic bean [" + getIdentifier() + "]: " + e, e);
      }
      // A normal-scoped bean may not produce null, so a provider that returns null is rejected
      // here.
      if (instance == null) {
          throw new CreationException("Null contextual instance was produced by a normal scoped synthetic bean: " + this);
      } 
      return instance;
    }
    catch (Exception e) {
       
      // The CreationExceptions thrown above are RuntimeExceptions, so they reach the caller
      // unchanged instead of being wrapped a second time.
      if (e instanceof RuntimeException) {
          throw (RuntimeException) e;
      } else {
          throw new CreationException(e);
      }
    }
  }

  public Object get() {
    return this;
  }

  public SmallRyeManagedExecutor get(CreationalContext creationalContext) {
    return proxy();
  }

  public String getIdentifier() {
    return "GmZEhoO7TWfgjaVOAj3fHO9IsnA";
  }

  public Set getTypes() {
    return types;
  }

  public Class getScope() {
    return ApplicationScoped.class;
  }

  

  public Class getBeanClass() {
    return SmallRyeManagedExecutor.class;
  }

  public Class getImplementationClass() {
    return SmallRyeManagedExecutor.class;
  }

  public boolean isDefaultBean() {
    return true;
  }

  public Kind getKind() {
    return Kind.SYNTHETIC;
  }

  public boolean isSuppressed() {
    return false;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
        return true;
    }
    if (o == null || !(o instanceof InjectableBean)) {
        return false;
    } else {
        InjectableBean other = (InjectableBean) o;
        return "GmZEhoO7TWfgjaVOAj3fHO9IsnA".equals(other.getIdentifier());
    } 
  }

  @Override
  public int hashCode() {
    return -121388833;
  }

  public String toString() {
    return Beans.toString(this);
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
