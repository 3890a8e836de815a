/*
 * Describes the application-scoped ConfigProducer bean, whose instances are built as
 * ConfigProducer_Subclass objects wired to an interceptor. The constructor stores a Supplier of
 * that interceptor. create calls the Supplier on every invocation, so the interceptor is obtained
 * only when an instance is built, not when this metadata object is made. get(CreationalContext)
 * instead returns a single client proxy, created lazily and shared by all threads.
 */
package io.smallrye.config.inject;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableInterceptor;
import io.quarkus.arc.impl.Beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

/**
 * Main bean metadata class.
 */
public class ConfigProducer_Bean implements InjectableBean, Supplier {

  private final Set types;
  private volatile ConfigProducer_ClientProxy proxy;
  private static final AtomicReferenceFieldUpdater PROXY_UPDATER =
      AtomicReferenceFieldUpdater.newUpdater(ConfigProducer_Bean.class, ConfigProducer_ClientProxy.class, "proxy");
  /**
   * Read only inside create. Its result must be an InjectableInterceptor, or the cast there fails.
   */
  private final Supplier interceptorProviderSupplier;


  private ConfigProducer_ClientProxy proxy() {
    ConfigProducer_ClientProxy proxy = this.proxy;
    if (proxy == null) {
        ConfigProducer_ClientProxy newProxy = new ConfigProducer_ClientProxy("iZGYwDBf1UldOm0SA3hiOVDTbQo");
        // Only the first thread to set the field keeps its proxy. A thread that loses rereads the
        // field and returns the winner's proxy.
        if (PROXY_UPDATER.compareAndSet(this, null, newProxy)) {
          return newProxy;
        } 
        proxy = this.proxy;
    } 
    return proxy;
  }



  public ConfigProducer_Bean(Supplier interceptorProviderSupplier) {
    try {
      types = Set.of(Class.forName("io.smallrye.config.inject.ConfigProducer", false, Thread.currentThread().getContextClassLoader()), Object.class);

      this.interceptorProviderSupplier = interceptorProviderSupplier;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public ConfigProducer create(CreationalContext creationalContext) {
    try {
      // A null supplier fails here, and a result of the wrong type fails at the cast below. Both
      // throw a RuntimeException, which the catch rethrows unchanged.
      java.lang.Object interceptorProvider = interceptorProviderSupplier.get();
      ConfigProducer_Subclass instance = new ConfigProducer_Subclass(creationalContext, (InjectableInterceptor)interceptorProvider);
      // Called before the instance is returned, so no caller receives an instance that has not
      // been marked constructed.
      instance.arc$markConstructed();
      return instance;
    }
    catch (Exception e) {
       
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

  public ConfigProducer get(CreationalContext creationalContext) {
    return proxy();
  }

  public String getIdentifier() {
    return "iZGYwDBf1UldOm0SA3hiOVDTbQo";
  }

  public Set getTypes() {
    return types;
  }

  public Class getScope() {
    return ApplicationScoped.class;
  }

  

  public Class getBeanClass() {
    return ConfigProducer.class;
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
        return "iZGYwDBf1UldOm0SA3hiOVDTbQo".equals(other.getIdentifier());
    } 
  }

  @Override
  public int hashCode() {
    return 1319345157;
  }

  public String toString() {
    return Beans.toString(this);
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site, so a checked Throwable such as
    // ClassNotFoundException escapes the constructor without a throws clause. The RuntimeException
    // return type lets callers write throw rethrow(...) so the compiler sees the constructor end
    // there.
    throw (T) thrown;
  }
}
