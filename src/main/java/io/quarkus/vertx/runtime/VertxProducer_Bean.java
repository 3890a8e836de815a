/*
 * Describes an application-scoped bean of type VertxProducer by reporting its types, scope, bean
 * class and identifier. create builds an instance with the no-argument constructor, but
 * get(CreationalContext) returns a client proxy instead. That proxy is made lazily and shared
 * across threads. Because the proxy field is set at most once through a compare-and-set, every
 * caller sees the same proxy.
 */
package io.quarkus.vertx.runtime;

import io.quarkus.arc.InjectableBean;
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
public class VertxProducer_Bean implements InjectableBean, Supplier {

  private final Set types;
  private volatile VertxProducer_ClientProxy proxy;
  private static final AtomicReferenceFieldUpdater PROXY_UPDATER =
      AtomicReferenceFieldUpdater.newUpdater(VertxProducer_Bean.class, VertxProducer_ClientProxy.class, "proxy");



  /**
   * Lazy, lock-free creation. If two threads race, both build a proxy, but only the compareAndSet
   * winner stores its own. The loser drops its proxy and rereads the field, so both threads return
   * the stored one.
   */
  private VertxProducer_ClientProxy proxy() {
    VertxProducer_ClientProxy proxy = this.proxy;
    if (proxy == null) {
        VertxProducer_ClientProxy newProxy = new VertxProducer_ClientProxy("0wi88W9XZ3x1f4JVI9ZRjPmtA1I");
        if (PROXY_UPDATER.compareAndSet(this, null, newProxy)) {
          return newProxy;
        } 
        proxy = this.proxy;
    } 
    return proxy;
  }



  public VertxProducer_Bean() {
    try {
      // Loads the class by name through the thread's context class loader without initializing it.
      // A ClassNotFoundException escapes unwrapped through rethrow.
      types = Set.of(Class.forName("io.quarkus.vertx.runtime.VertxProducer", false, Thread.currentThread().getContextClassLoader()), Object.class);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public VertxProducer create(CreationalContext creationalContext) {
    try {
       
      return new VertxProducer();
    }
    catch (Exception e) {
       
      // Unchecked exceptions pass through unchanged; only checked ones are wrapped in
      // CreationException.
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

  public VertxProducer get(CreationalContext creationalContext) {
    return proxy();
  }

  public String getIdentifier() {
    return "0wi88W9XZ3x1f4JVI9ZRjPmtA1I";
  }

  public Set getTypes() {
    return types;
  }

  public Class getScope() {
    return ApplicationScoped.class;
  }

  

  public Class getBeanClass() {
    return VertxProducer.class;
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
        return "0wi88W9XZ3x1f4JVI9ZRjPmtA1I".equals(other.getIdentifier());
    } 
  }

  @Override
  public int hashCode() {
    // Returns a fixed value, so every instance of this class hashes alike. This keeps hashCode in
    // line with equals, which compares only the identifier.
    return -1296886140;
  }

  public String toString() {
    return Beans.toString(this);
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
