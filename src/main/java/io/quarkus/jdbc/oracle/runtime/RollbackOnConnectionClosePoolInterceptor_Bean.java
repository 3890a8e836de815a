/*
 * Exposes to the container, through InjectableBean, an application-scoped bean typed as
 * AgroalPoolInterceptor and as RollbackOnConnectionClosePoolInterceptor. Unlike the configurer
 * beans, it keeps no qualifier set and overrides no qualifier getter. The constructor loads both
 * interface and bean class by name from the context class loader. create builds the real
 * interceptor, and get(CreationalContext) returns a single client proxy that is made on first use.
 * Equality compares identifier strings only.
 */
package io.quarkus.jdbc.oracle.runtime;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.Beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

public class RollbackOnConnectionClosePoolInterceptor_Bean
      implements
      InjectableBean,
      Supplier {

   private final Set types;
   /**
    * Volatile, and written only through PROXY_UPDATER, so that concurrent first calls agree on one
    * proxy.
    */
   private volatile RollbackOnConnectionClosePoolInterceptor_ClientProxy proxy;
   private static final AtomicReferenceFieldUpdater PROXY_UPDATER;

   private RollbackOnConnectionClosePoolInterceptor_ClientProxy proxy() {
      RollbackOnConnectionClosePoolInterceptor_ClientProxy p = proxy;
      if (p == null) {
         p = new RollbackOnConnectionClosePoolInterceptor_ClientProxy("P6_JfdNzHSPNY2roCrXTmA9owUY");
         // If another thread stored its proxy first, this compareAndSet fails and the stored proxy
         // is read back. The locally built one is discarded.
         if(!PROXY_UPDATER.compareAndSet(this, null, p)) {
            p = proxy;
         }
      }
      return p;
   }

   public RollbackOnConnectionClosePoolInterceptor_Bean() {
      try {
         ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
         // Loaded with initialize set to false, so static initializers of the interceptor API do
         // not run here.
         Class interceptorType = Class.forName("io.agroal.api.AgroalPoolInterceptor", false, contextClassLoader);
         Class beanType = Class.forName("io.quarkus.jdbc.oracle.runtime.RollbackOnConnectionClosePoolInterceptor", false, contextClassLoader);
         this.types = Set.of(interceptorType, beanType, Object.class);
      } catch (Throwable t) {
         // Rethrows lookup failures with their original type instead of wrapping them.
         throw rethrow(t);
      }
   }

   public RollbackOnConnectionClosePoolInterceptor create(CreationalContext context) {
      try {
         return new RollbackOnConnectionClosePoolInterceptor();
      } catch (Exception e) {
         // A RuntimeException from the constructor passes through untouched, and a checked one
         // becomes a CreationException.
         if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
         } else {
            throw new CreationException(e);
         }
      }
   }

   public Object get() {
      return this;
   }

   /**
    * The context plays no part in this method. It returns the lazily made proxy, not the result of
    * create.
    */
   public RollbackOnConnectionClosePoolInterceptor get(CreationalContext context) {
      return this.proxy();
   }

   public String getIdentifier() {
      return "P6_JfdNzHSPNY2roCrXTmA9owUY";
   }

   public Set getTypes() {
      return this.types;
   }

   public Class getScope() {
      return ApplicationScoped.class;
   }

   public Class getBeanClass() {
      return RollbackOnConnectionClosePoolInterceptor.class;
   }

   public boolean isSuppressed() {
      return false;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other == null) {
         return false;
      } else if (!(other instanceof InjectableBean)) {
         return false;
      } else {
         return "P6_JfdNzHSPNY2roCrXTmA9owUY".equals(((InjectableBean)other).getIdentifier());
      }
   }

   public int hashCode() {
      return -1186921396;
   }

   public String toString() {
      return Beans.toString(this);
   }

   static {
      // Resolves the field named "proxy" reflectively. If that field is renamed or is not
      // volatile, class initialization fails.
      PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(RollbackOnConnectionClosePoolInterceptor_Bean.class, RollbackOnConnectionClosePoolInterceptor_ClientProxy.class, "proxy");
   }

   // Rethrows any throwable unchanged without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
