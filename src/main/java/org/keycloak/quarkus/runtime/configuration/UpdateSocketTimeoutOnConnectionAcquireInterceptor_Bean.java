/*
 * Registers UpdateSocketTimeoutOnConnectionAcquireInterceptor with the CDI container as an
 * application-scoped bean that can be injected as an Agroal pool interceptor, as Object, or as its
 * own class. The container calls create to build the real instance, while injection points receive
 * one shared client proxy from get(context), created lazily and published by compare-and-set. Two
 * beans count as equal when they report the same identifier string.
 */
package org.keycloak.quarkus.runtime.configuration;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.Beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

public class UpdateSocketTimeoutOnConnectionAcquireInterceptor_Bean implements InjectableBean, Supplier {
   private final Set types;
   private volatile UpdateSocketTimeoutOnConnectionAcquireInterceptor_ClientProxy proxy;
   private static final AtomicReferenceFieldUpdater PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(UpdateSocketTimeoutOnConnectionAcquireInterceptor_Bean.class, UpdateSocketTimeoutOnConnectionAcquireInterceptor_ClientProxy.class, "proxy");

   /**
    * When two threads race here with no proxy stored, both construct one, but only the
    * compare-and-set winner's proxy is kept. The other thread rereads the field and returns the
    * winner's proxy, so the proxy stays unique.
    */
   private UpdateSocketTimeoutOnConnectionAcquireInterceptor_ClientProxy proxy() {
      UpdateSocketTimeoutOnConnectionAcquireInterceptor_ClientProxy current = this.proxy;
      if (current == null) {
         UpdateSocketTimeoutOnConnectionAcquireInterceptor_ClientProxy created = new UpdateSocketTimeoutOnConnectionAcquireInterceptor_ClientProxy("Ke09jOtdt0Y_F8I59rWzrJrG2-4");
         return PROXY_UPDATER.compareAndSet(this, null, created) ? created : this.proxy;
      } else {
         return current;
      }
   }

   public UpdateSocketTimeoutOnConnectionAcquireInterceptor_Bean() {
      try {
         // Passing false to Class.forName loads the three types without running their static
         // initializers; a ClassNotFoundException is rethrown as is through rethrowUnchecked.
         ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
         Class interceptorType = Class.forName("io.agroal.api.AgroalPoolInterceptor", false, classLoader);
         Class objectType = Object.class;
         Class beanType = Class.forName("org.keycloak.quarkus.runtime.configuration.UpdateSocketTimeoutOnConnectionAcquireInterceptor", false, classLoader);
         this.types = Set.of(interceptorType, objectType, beanType);
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   /**
    * Runtime exceptions from the constructor propagate unchanged; any checked exception is wrapped
    * in CreationException.
    */
   public UpdateSocketTimeoutOnConnectionAcquireInterceptor create(CreationalContext context) {
      try {
         return new UpdateSocketTimeoutOnConnectionAcquireInterceptor();
      } catch (Exception e) {
         if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
         } else {
            throw new CreationException(e);
         }
      }
   }

   /**
    * As a Supplier the bean yields itself, not an instance.
    */
   public Object get() {
      return this;
   }

   public UpdateSocketTimeoutOnConnectionAcquireInterceptor get(CreationalContext context) {
      return this.proxy();
   }

   public String getIdentifier() {
      return "Ke09jOtdt0Y_F8I59rWzrJrG2-4";
   }

   public Set getTypes() {
      return this.types;
   }

   public Class getScope() {
      return ApplicationScoped.class;
   }

   public Class getBeanClass() {
      return UpdateSocketTimeoutOnConnectionAcquireInterceptor.class;
   }

   public boolean isSuppressed() {
      return false;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other == null) {
         return false;
      } else {
         return !(other instanceof InjectableBean) ? false : "Ke09jOtdt0Y_F8I59rWzrJrG2-4".equals(((InjectableBean)other).getIdentifier());
      }
   }

   /**
    * A fixed value, so every instance of this class hashes alike, consistent with equals, which
    * compares only the identifier.
    */
   public int hashCode() {
      return 553990392;
   }

   public String toString() {
      return Beans.toString(this);
   }

   // Rethrows any throwable without having to declare it.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
