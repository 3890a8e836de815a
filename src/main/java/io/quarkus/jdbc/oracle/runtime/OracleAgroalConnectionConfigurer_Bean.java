/*
 * Registers with the container, through InjectableBean, an application-scoped bean whose instances
 * are OracleAgroalConnectionConfigurer objects, selected by the "oracle" JdbcDriver qualifier. The
 * types and qualifiers are resolved in the constructor, which uses the context class loader, and
 * are then fixed for the life of the descriptor. Each call to create builds a new real object.
 * get(CreationalContext) returns one lazily made client proxy that every caller shares. Equality
 * and identity rest only on the identifier string.
 */
package io.quarkus.jdbc.oracle.runtime;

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

public class OracleAgroalConnectionConfigurer_Bean
      implements
      InjectableBean,
      Supplier {

   private final Set types;
   private final Set qualifiers;
   /**
    * Stays null until the first get(CreationalContext). Because it is volatile, the proxy that
    * PROXY_UPDATER publishes is visible across threads.
    */
   private volatile OracleAgroalConnectionConfigurer_ClientProxy proxy;
   private static final AtomicReferenceFieldUpdater PROXY_UPDATER;

   private OracleAgroalConnectionConfigurer_ClientProxy proxy() {
      OracleAgroalConnectionConfigurer_ClientProxy p = proxy;
      if (p == null) {
         p = new OracleAgroalConnectionConfigurer_ClientProxy("OxREsa3GlxmBcTd-CE3FTUTI3AU");
         // A failed compareAndSet means another thread has already stored a proxy. That stored
         // proxy wins, and the one built here is dropped.
         if(!PROXY_UPDATER.compareAndSet(this, null, p)) {
            p = proxy;
         }
      }
      return p;
   }

   public OracleAgroalConnectionConfigurer_Bean() {
      try {
         ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
         // With false the class is loaded but not initialized, so building the descriptor runs
         // none of its static code.
         Class configurerType = Class.forName("io.quarkus.agroal.runtime.AgroalConnectionConfigurer", false, contextClassLoader);
         Class beanType = Class.forName("io.quarkus.jdbc.oracle.runtime.OracleAgroalConnectionConfigurer", false, contextClassLoader);
         this.types = Set.of(configurerType, beanType, Object.class);
         this.qualifiers = Set.of(new JdbcDriver_ArcAnnotationLiteral("oracle"), Any.Literal.INSTANCE);
      } catch (Throwable t) {
         // Any failure, such as a missing class, leaves the constructor unwrapped, without a
         // checked-exception declaration.
         throw rethrow(t);
      }
   }

   public OracleAgroalConnectionConfigurer create(CreationalContext context) {
      try {
         return new OracleAgroalConnectionConfigurer();
      } catch (Exception e) {
         // Runtime exceptions are rethrown as they are, and checked exceptions are wrapped in
         // CreationException.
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
    * Hands out the shared proxy and ignores the context, so repeated calls return the same object.
    */
   public OracleAgroalConnectionConfigurer get(CreationalContext context) {
      return this.proxy();
   }

   public String getIdentifier() {
      return "OxREsa3GlxmBcTd-CE3FTUTI3AU";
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
      return OracleAgroalConnectionConfigurer.class;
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
         // The other side only has to be an InjectableBean, so a different class that reports this
         // identifier also compares equal.
         return "OxREsa3GlxmBcTd-CE3FTUTI3AU".equals(((InjectableBean)other).getIdentifier());
      }
   }

   public int hashCode() {
      return 1535426179;
   }

   public String toString() {
      return Beans.toString(this);
   }

   static {
      // Bound to the volatile "proxy" field by name, so a mismatch in name or type breaks class
      // initialization.
      PROXY_UPDATER = AtomicReferenceFieldUpdater.newUpdater(OracleAgroalConnectionConfigurer_Bean.class, OracleAgroalConnectionConfigurer_ClientProxy.class, "proxy");
   }

   // Rethrows any throwable unchanged without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
