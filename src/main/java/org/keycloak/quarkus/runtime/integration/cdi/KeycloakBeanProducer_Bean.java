/*
 * Registers KeycloakBeanProducer as an application-scoped bean that can also be injected as a
 * TransactionalSessionHandler, and performs its field injection. create builds the producer and
 * fills its factory field with a QuarkusKeycloakSessionFactory. That factory comes from the
 * provider supplied at construction, and it is tied to a child of the caller's creational context.
 * Callers of get(context) receive one lazily created client proxy, shared across threads through a
 * compare-and-set on the volatile proxy field.
 */
package org.keycloak.quarkus.runtime.integration.cdi;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

import org.keycloak.quarkus.runtime.integration.QuarkusKeycloakSessionFactory;

public class KeycloakBeanProducer_Bean implements InjectableBean, Supplier {
   private final Set types;
   private volatile KeycloakBeanProducer_ClientProxy proxy;
   private static final AtomicReferenceFieldUpdater PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(KeycloakBeanProducer_Bean.class, KeycloakBeanProducer_ClientProxy.class, "proxy");
   /**
    * Supplies the provider for the factory field; it is queried on each create call, not in the
    * constructor.
    */
   private final Supplier injectProviderSupplier;

   /**
    * If no proxy exists yet, a new one is built and compare-and-set into the field. A thread that
    * loses the race discards its own proxy and returns the stored one.
    */
   private KeycloakBeanProducer_ClientProxy proxy() {
      KeycloakBeanProducer_ClientProxy current = this.proxy;
      if (current == null) {
         KeycloakBeanProducer_ClientProxy created = new KeycloakBeanProducer_ClientProxy("197a0RwAKUf_kyQDC_joz0dX2UE");
         return PROXY_UPDATER.compareAndSet(this, null, created) ? created : this.proxy;
      } else {
         return current;
      }
   }

   public KeycloakBeanProducer_Bean(Supplier injectProviderSupplier) {
      try {
         // The declared types are resolved through the context class loader without
         // initialization; a missing class is rethrown unchanged as a checked exception via
         // rethrowUnchecked.
         ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
         Class objectType = Object.class;
         Class producerType = Class.forName("org.keycloak.quarkus.runtime.integration.cdi.KeycloakBeanProducer", false, classLoader);
         Class handlerType = Class.forName("org.keycloak.quarkus.runtime.transaction.TransactionalSessionHandler", false, classLoader);
         this.types = Set.of(objectType, producerType, handlerType);
         this.injectProviderSupplier = injectProviderSupplier;
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   public KeycloakBeanProducer create(CreationalContext context) {
      try {
         KeycloakBeanProducer producer = new KeycloakBeanProducer();

         try {
            InjectableReferenceProvider provider = (InjectableReferenceProvider)this.injectProviderSupplier.get();
            // The child context records the factory dependency as part of the producer's creation,
            // so dependent objects made for it are tracked under the context passed in.
            CreationalContextImpl childContext = CreationalContextImpl.child(provider, context);
            producer.factory = (QuarkusKeycloakSessionFactory)provider.get(childContext);
            return producer;
         } catch (RuntimeException e) {
            // An injection failure is rewrapped with a message naming the target field. The outer
            // catch then rethrows it unchanged because it is a RuntimeException.
            throw new RuntimeException("Error injecting org.keycloak.quarkus.runtime.integration.QuarkusKeycloakSessionFactory org.keycloak.quarkus.runtime.integration.cdi.KeycloakBeanProducer.factory", e);
         }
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

   public KeycloakBeanProducer get(CreationalContext context) {
      return this.proxy();
   }

   public String getIdentifier() {
      return "197a0RwAKUf_kyQDC_joz0dX2UE";
   }

   public Set getTypes() {
      return this.types;
   }

   public Class getScope() {
      return ApplicationScoped.class;
   }

   public Class getBeanClass() {
      return KeycloakBeanProducer.class;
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
         return !(other instanceof InjectableBean) ? false : "197a0RwAKUf_kyQDC_joz0dX2UE".equals(((InjectableBean)other).getIdentifier());
      }
   }

   public int hashCode() {
      return -1125407147;
   }

   public String toString() {
      return Beans.toString(this);
   }

   // Rethrows any throwable without having to declare it.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
