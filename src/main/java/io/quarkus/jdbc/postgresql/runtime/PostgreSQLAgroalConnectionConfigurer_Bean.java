/*
 * Tells the container, through InjectableBean, about an application-scoped bean producing
 * PostgreSQLAgroalConnectionConfigurer objects under the "postgresql" JdbcDriver qualifier. Its
 * type set holds AgroalConnectionConfigurer, the bean class and Object. Those types are loaded by
 * name through the context class loader when the descriptor is built, and the qualifier set is
 * built at the same time. create makes each real instance. get(CreationalContext) returns a client
 * proxy that is created once, on demand, and shared afterwards. Beans compare equal only by
 * identifier.
 */
package io.quarkus.jdbc.postgresql.runtime;

import io.quarkus.agroal.runtime.JdbcDriver_ArcAnnotationLiteral;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.Beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.CreationException;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.Supplier;

public class PostgreSQLAgroalConnectionConfigurer_Bean
      implements
      InjectableBean,
      Supplier {

   private final Set types;
   private final Set qualifiers;
   /**
    * Volatile so that a proxy published by one thread via compareAndSet is visible to all threads
    * reading it later.
    */
   private volatile PostgreSQLAgroalConnectionConfigurer_ClientProxy proxy;
   private static final AtomicReferenceFieldUpdater PROXY_UPDATER;

   private PostgreSQLAgroalConnectionConfigurer_ClientProxy proxy() {
      PostgreSQLAgroalConnectionConfigurer_ClientProxy p = proxy;
      if (p == null) {
         p = new PostgreSQLAgroalConnectionConfigurer_ClientProxy("bpC3m57_wcOmJxPtpxa4MZfCqIo");
         // Only one thread's compareAndSet from null can succeed. Every other thread reads back
         // and returns that stored proxy, so no two callers hold different proxies.
         if(!PROXY_UPDATER.compareAndSet(this, null, p)) {
            p = proxy;
         }
      }
      return p;
   }

   public PostgreSQLAgroalConnectionConfigurer_Bean() {
      try {
         ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
         // Passing false avoids initializing the class while the descriptor is constructed.
         Class configurerType = Class.forName("io.quarkus.agroal.runtime.AgroalConnectionConfigurer", false, contextClassLoader);
         Class beanType = Class.forName("io.quarkus.jdbc.postgresql.runtime.PostgreSQLAgroalConnectionConfigurer", false, contextClassLoader);
         this.types = Set.of(configurerType, beanType, Object.class);
         this.qualifiers = Set.of(new JdbcDriver_ArcAnnotationLiteral("postgresql"), Any.Literal.INSTANCE);
      } catch (Throwable t) {
         // Throws the original throwable, including a checked ClassNotFoundException, without
         // wrapping it and without declaring it.
         throw rethrow(t);
      }
   }

   public PostgreSQLAgroalConnectionConfigurer create(CreationalContext context) {
      try {
         return new PostgreSQLAgroalConnectionConfigurer();
      } catch (Exception e) {
         // Unchecked failures propagate unchanged, and checked ones are wrapped in
         // CreationException.
         if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
         } else {
            throw new CreationException(e);
         }
      }
   }

   /**
    * As a Supplier the descriptor returns itself, not a bean instance.
    */
   public Object get() {
      return this;
   }

   /**
    * Ignores the context and returns the shared proxy built by proxy(), never a new instance.
    */
   public PostgreSQLAgroalConnectionConfigurer get(CreationalContext context) {
      return this.proxy();
   }

   public String getIdentifier() {
      return "bpC3m57_wcOmJxPtpxa4MZfCqIo";
   }

   public Set getTypes() {
      return this.types;
   }

   public Class getScope() {
      return ApplicationScoped.class;
   }

   public Set getQualifiers() {
      return this.qualifiers;
   }

   public Class getBeanClass() {
      return PostgreSQLAgroalConnectionConfigurer.class;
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
         // Any InjectableBean whose getIdentifier returns this same string counts as equal,
         // whatever its class.
         return "bpC3m57_wcOmJxPtpxa4MZfCqIo".equals(((InjectableBean)other).getIdentifier());
      }
   }

   public int hashCode() {
      return -1954904024;
   }

   public String toString() {
      return Beans.toString(this);
   }

   static {
      // Looks up the volatile "proxy" field by name, so renaming it or changing its type makes
      // class initialization fail.
      PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(PostgreSQLAgroalConnectionConfigurer_Bean.class, PostgreSQLAgroalConnectionConfigurer_ClientProxy.class, "proxy");
   }

   // Rethrows any throwable unchanged without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
