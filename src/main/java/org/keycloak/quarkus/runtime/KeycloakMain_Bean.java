/*
 * Describes KeycloakMain to the CDI container as an application-scoped bean. It lists the types
 * the bean can be injected as, builds the real instance on request in create, and hands callers a
 * single shared client proxy from get(context). The proxy is created lazily and shared through a
 * compare-and-set on the volatile proxy field, and equality rests entirely on a fixed identifier
 * string.
 */
package org.keycloak.quarkus.runtime;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.Beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

public class KeycloakMain_Bean implements InjectableBean, Supplier {
   private final Set types;
   private volatile KeycloakMain_ClientProxy proxy;
   private static final AtomicReferenceFieldUpdater PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(KeycloakMain_Bean.class, KeycloakMain_ClientProxy.class, "proxy");

   /**
    * Several threads may see null here and each build a proxy; the compare-and-set lets only the
    * first store its proxy, and the others return that stored proxy, so every caller gets the same
    * object.
    */
   private KeycloakMain_ClientProxy proxy() {
      KeycloakMain_ClientProxy current = this.proxy;
      if (current == null) {
         KeycloakMain_ClientProxy created = new KeycloakMain_ClientProxy("YWrzWVeE8jJe4B72Y00mYALwhtE");
         return PROXY_UPDATER.compareAndSet(this, null, created) ? created : this.proxy;
      } else {
         return current;
      }
   }

   public KeycloakMain_Bean() {
      try {
         // Types are looked up through the context class loader without being initialized; a
         // missing class escapes as its original checked exception through rethrowUnchecked.
         ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
         Class applicationType = Class.forName("io.quarkus.runtime.QuarkusApplication", false, classLoader);
         Class objectType = Object.class;
         Class beanType = Class.forName("org.keycloak.quarkus.runtime.KeycloakMain", false, classLoader);
         this.types = Set.of(applicationType, objectType, beanType);
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   /**
    * Checked exceptions from construction are wrapped in CreationException, while runtime
    * exceptions pass through unchanged.
    */
   public KeycloakMain create(CreationalContext context) {
      try {
         return new KeycloakMain();
      } catch (Exception e) {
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
    * Returns the shared proxy, never a fresh instance from create.
    */
   public KeycloakMain get(CreationalContext context) {
      return this.proxy();
   }

   public String getIdentifier() {
      return "YWrzWVeE8jJe4B72Y00mYALwhtE";
   }

   public Set getTypes() {
      return this.types;
   }

   public Class getScope() {
      return ApplicationScoped.class;
   }

   public Class getBeanClass() {
      return KeycloakMain.class;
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
         return !(other instanceof InjectableBean) ? false : "YWrzWVeE8jJe4B72Y00mYALwhtE".equals(((InjectableBean)other).getIdentifier());
      }
   }

   public int hashCode() {
      return -1353818281;
   }

   public String toString() {
      return Beans.toString(this);
   }

   // Rethrows any throwable without having to declare it.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
