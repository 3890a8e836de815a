/*
 * Exposes the KeycloakSession returned by KeycloakBeanProducer.getKeycloakSession as a
 * request-scoped bean, injectable as KeycloakSession, AutoCloseable or Object. To build a session,
 * create fetches the declaring producer through its provider, unwraps the client proxy to the real
 * producer instance and calls the producer method. destroy follows the same path to hand the
 * session to the producer's dispose method. Injection points receive one shared client proxy from
 * get(context), created lazily and published by compare-and-set.
 */
package org.keycloak.quarkus.runtime.integration.cdi;

import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.UncaughtExceptions;

import jakarta.enterprise.context.RequestScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;
import jakarta.enterprise.inject.IllegalProductException;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

import org.jboss.logging.Logger;
import org.keycloak.models.KeycloakBeanProducer_ProducerMethod_getKeycloakSession_tTDz_QOoPgdSCsZ1pnarMe9p64A_ClientProxy;
import org.keycloak.models.KeycloakSession;

public class KeycloakBeanProducer_ProducerMethod_getKeycloakSession_tTDz_QOoPgdSCsZ1pnarMe9p64A_Bean implements InjectableBean, Supplier {
   private final Set types;
   /**
    * Yields the provider for the declaring KeycloakBeanProducer bean; create, destroy and
    * getDeclaringBean all call it each time rather than caching the result.
    */
   private final Supplier declaringProviderSupplier;
   private volatile KeycloakBeanProducer_ProducerMethod_getKeycloakSession_tTDz_QOoPgdSCsZ1pnarMe9p64A_ClientProxy proxy;
   private static final AtomicReferenceFieldUpdater PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(KeycloakBeanProducer_ProducerMethod_getKeycloakSession_tTDz_QOoPgdSCsZ1pnarMe9p64A_Bean.class, KeycloakBeanProducer_ProducerMethod_getKeycloakSession_tTDz_QOoPgdSCsZ1pnarMe9p64A_ClientProxy.class, "proxy");

   /**
    * Concurrent first calls may each build a proxy, but compare-and-set keeps only one, and losing
    * threads return the stored proxy instead of their own.
    */
   private KeycloakBeanProducer_ProducerMethod_getKeycloakSession_tTDz_QOoPgdSCsZ1pnarMe9p64A_ClientProxy proxy() {
      KeycloakBeanProducer_ProducerMethod_getKeycloakSession_tTDz_QOoPgdSCsZ1pnarMe9p64A_ClientProxy current = this.proxy;
      if (current == null) {
         KeycloakBeanProducer_ProducerMethod_getKeycloakSession_tTDz_QOoPgdSCsZ1pnarMe9p64A_ClientProxy created = new KeycloakBeanProducer_ProducerMethod_getKeycloakSession_tTDz_QOoPgdSCsZ1pnarMe9p64A_ClientProxy("XngXc17Yi_Qr6flNVnwU7hitjd0");
         return PROXY_UPDATER.compareAndSet(this, null, created) ? created : this.proxy;
      } else {
         return current;
      }
   }

   public KeycloakBeanProducer_ProducerMethod_getKeycloakSession_tTDz_QOoPgdSCsZ1pnarMe9p64A_Bean(Supplier declaringProviderSupplier) {
      try {
         // Only the session type is loaded by name, via the context class loader and without
         // initialization; failure surfaces as the original exception through rethrowUnchecked.
         ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
         Class closeableType = AutoCloseable.class;
         Class objectType = Object.class;
         Class sessionType = Class.forName("org.keycloak.models.KeycloakSession", false, classLoader);
         this.types = Set.of(closeableType, objectType, sessionType);
         this.declaringProviderSupplier = declaringProviderSupplier;
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   public KeycloakSession create(CreationalContext context) {
      try {
         InjectableReferenceProvider provider = (InjectableReferenceProvider)this.declaringProviderSupplier.get();
         CreationalContextImpl creationalContext = new CreationalContextImpl(this);
         // The provider returns the producer's client proxy; arc_contextualInstance unwraps it so
         // the method is invoked on the actual application-scoped producer.
         ClientProxy clientProxy = (ClientProxy)provider.get(creationalContext);
         KeycloakBeanProducer producer = (KeycloakBeanProducer)clientProxy.arc_contextualInstance();
         Object session = producer.getKeycloakSession();
         // A request-scoped bean must be a real object held in its context, so a null session is
         // rejected with IllegalProductException instead of being stored.
         if (session == null) {
            throw new IllegalProductException("Normal scoped producer method may not return null: org.keycloak.quarkus.runtime.integration.cdi.KeycloakBeanProducer.getKeycloakSession()");
         } else {
            return (KeycloakSession)session;
         }
      } catch (Exception e) {
         if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
         } else {
            throw new CreationException(e);
         }
      }
   }

   /**
    * Disposes a session through the producer's dispose method, then releases the temporary context
    * used to look up the producer and the session's own context. Any throwable is caught and
    * logged, never rethrown.
    */
   public void destroy(KeycloakSession session, CreationalContext context) {
      try {
         InjectableReferenceProvider provider = (InjectableReferenceProvider)this.declaringProviderSupplier.get();
         // This context is not tied to any bean and exists only for this lookup, which is why it
         // is released right after dispose.
         CreationalContext declaringContext = new CreationalContextImpl(null);
         ClientProxy clientProxy = (ClientProxy)provider.get(declaringContext);
         ((KeycloakBeanProducer)clientProxy.arc_contextualInstance()).dispose(session);
         declaringContext.release();
         context.release();
      } catch (Throwable e) {
         Logger logger;
         // Without debug logging the error is logged as one line with the exception's string form;
         // with debug enabled the full exception and stack trace are passed to the logger.
         if (!(logger = UncaughtExceptions.LOGGER).isDebugEnabled()) {
            logger.error("Error occurred while destroying instance of PRODUCER METHOD bean [types=[java.lang.AutoCloseable, java.lang.Object, org.keycloak.models.KeycloakSession], qualifiers=[@Any, @Default], target=org.keycloak.models.KeycloakSession getKeycloakSession(), declaringBean=org.keycloak.quarkus.runtime.integration.cdi.KeycloakBeanProducer]" + ": " + e);
         } else {
            logger.error("Error occurred while destroying instance of PRODUCER METHOD bean [types=[java.lang.AutoCloseable, java.lang.Object, org.keycloak.models.KeycloakSession], qualifiers=[@Any, @Default], target=org.keycloak.models.KeycloakSession getKeycloakSession(), declaringBean=org.keycloak.quarkus.runtime.integration.cdi.KeycloakBeanProducer]", e);
         }
      }
   }

   /**
    * Untyped entry point for the container; the cast fails with ClassCastException if the instance
    * is not a KeycloakSession, and that exception is not caught here.
    */
   public void destroy(Object instance, CreationalContext context) {
      this.destroy((KeycloakSession)instance, context);
   }

   public Object get() {
      return this;
   }

   public KeycloakSession get(CreationalContext context) {
      return this.proxy();
   }

   public String getIdentifier() {
      return "XngXc17Yi_Qr6flNVnwU7hitjd0";
   }

   public Set getTypes() {
      return this.types;
   }

   public Class getScope() {
      return RequestScoped.class;
   }

   public InjectableBean getDeclaringBean() {
      return (InjectableBean)this.declaringProviderSupplier.get();
   }

   /**
    * The bean class is the declaring producer class, whereas getImplementationClass reports the
    * produced KeycloakSession type.
    */
   public Class getBeanClass() {
      return KeycloakBeanProducer.class;
   }

   public Class getImplementationClass() {
      return KeycloakSession.class;
   }

   public InjectableBean.Kind getKind() {
      return InjectableBean.Kind.PRODUCER_METHOD;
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
         return !(other instanceof InjectableBean) ? false : "XngXc17Yi_Qr6flNVnwU7hitjd0".equals(((InjectableBean)other).getIdentifier());
      }
   }

   public int hashCode() {
      return -1496801756;
   }

   public String toString() {
      return Beans.toString(this);
   }

   // Rethrows any throwable without having to declare it.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
